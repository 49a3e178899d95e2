package net.pridavo.utility.net;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.utility.button.NewLookButton;

public class DialogSubnetMask extends JDialog {

	private static ResourceBundle res = ResourceBundle.getBundle(NetUtilsRes.class.getName());

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	NewLookButton btnCancel = new NewLookButton();
	NewLookButton btnOk = new NewLookButton();
	JLabel lblMask = new JLabel();
	JTextField txtMask = new JTextField();
	/**
	 * Result read by getMask. It is null until a valid OK, after Cancel, and after the window
	 * button is used while the text is invalid.
	 */
	String mask = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblError = new JLabel();

	public DialogSubnetMask(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
			pack();
			setLocationRelativeTo(frame);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public DialogSubnetMask(JDialog frame, String title, boolean modal) {
		super(frame, title, modal);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
			pack();
			// Positioning after pack centres the final packed size over the owner.
			setLocationRelativeTo(frame);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		res = ResourceBundle.getBundle(NetUtilsRes.class.getName());

		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setSize(new Dimension(400, 300));
		panel1.setLayout(borderLayout1);
		lblMask.setText(res.getString("Enter_Subnet_Mask"));
		txtMask.setPreferredSize(new Dimension(100, 21));
		txtMask.setToolTipText(res.getString("Use_Decimal_Dot"));
		// The pre-filled mask is 13 characters long, so activation does not pull focus to the
		// field unless the text is shortened below seven.
		txtMask.setText("255.255.255.0");
		txtMask.addKeyListener(new DialogSubnetMask_txtMask_keyAdapter(this));
		
		btnCancel.setIcon(new ImageIcon("./net/pridavo/icons/newlook/cross.png"));
		btnCancel.addActionListener(new DialogSubnetMask_btnCancel_actionAdapter(this));

		btnOk.setIcon(new ImageIcon("./net/pridavo/icons/newlook/tick.png"));
		btnOk.addActionListener(new DialogSubnetMask_btnOk_actionAdapter(this));
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		jPanel1.setLayout(gridBagLayout1);
		lblError.setText("          ");
		
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(lblMask, 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		jPanel1.add(txtMask, 
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		jPanel1.add(lblError, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOk, null);
		jPanel2.add(btnCancel, null);
		
		this.addWindowListener(new DialogSubnetMask_this_windowAdapter(this));
		
		this.getContentPane().setFocusCycleRoot(true);

		// Set a new focus traversal policy.
		this.getContentPane().setFocusTraversalPolicy(new FocusTraversalPolicy() {
			public Component getFirstComponent(Container c) {
				return txtMask;
			}
			public Component getDefaultComponent(Container c) {
				return txtMask;
			}
			public Component getLastComponent(Container c) {
				return btnCancel;
			}
			public Component getComponentBefore(Container c, Component comp) {
				if (comp.equals(txtMask)) return btnCancel;
				else if (comp.equals(btnOk)) return txtMask;
				else return btnOk;
			}
			public Component getComponentAfter(Container c, Component comp) {
				if (comp.equals(txtMask)) return btnOk;
				else if (comp.equals(btnOk)) return btnCancel;
				else return txtMask;
			}
		});

		setComponentNames();
	}

	public void setComponentNames() {
		txtMask.setName(this.getClass().getName() + ".txtMask");
	}

	/**
	 * Runs on open, activation and deiconify, and focuses the field only while its text is under
	 * seven characters.
	 */
	void this_Activated(WindowEvent e) {
		if ( txtMask.getText()==null ||
				txtMask.getText().length()<7 )
			txtMask.requestFocus();
	}

	void this_windowClosing(WindowEvent e) {
		System.out.println("Window Closing");
		// Clears mask only when the current text is invalid. Valid text is not stored here, so
		// mask keeps its last value, which is null unless an earlier OK succeeded.
		if ( !IPUtils.isValidSubnet(txtMask.getText()) ) mask = null;
	}

	void btnOk_actionPerformed(ActionEvent e) {
		// Validation happens only here. On failure the dialog stays visible and mask keeps its
		// previous value.
		if ( !IPUtils.isValidSubnet(txtMask.getText()) ) {
			lblError.setText(res.getString("Invalid_Subnet_Mask"));
		}
		else {
			mask = txtMask.getText();
			setVisible(false);
		}
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		mask = null;
		setVisible(false);
	}

	void txtMask_keyReleased(KeyEvent e) {
		if ( e.getSource().equals(txtMask) )

			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if ( txtMask.getText().length()>6 )  btnOk.doClick(0);
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				btnCancel.doClick(0);

	}

	public String getMask() {
		return mask;
	}
}
