/*
 * Shows a small dialog where the user types one address as text. OK stores the raw field text in
 * ip, and Cancel or Escape stores null. Both only hide the window, so a caller can read getIP
 * after a modal setVisible(true) returns. Key, button and window events reach the handler methods
 * through separate adapter classes, and a custom focus policy cycles through the field, OK and
 * Cancel. No format check is made beyond Enter needing at least seven characters.
 */
package net.pridavo.utility.net;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.utility.button.NewLookButton;

public class DialogIP extends JDialog {

	private static ResourceBundle res = ResourceBundle.getBundle(NetUtilsRes.class.getName());

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	NewLookButton btnCancel = new NewLookButton();
	NewLookButton btnOk = new NewLookButton();
	JLabel lblIP = new JLabel();
	JTextField txtIP = new JTextField();
	/**
	 * Result read by getIP. It is null until OK runs and after Cancel, and closing with the window
	 * button leaves it unchanged.
	 */
	String ip = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblError = new JLabel();

	public DialogIP(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DialogIP() {
		this(null, "", false);
	}

	private void jbInit() throws Exception {
		res = ResourceBundle.getBundle(NetUtilsRes.class.getName());

		// The window button only hides the dialog, like OK and Cancel, so a modal setVisible(true)
		// returns and the same instance can be shown again.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setSize(new Dimension(400, 300));
		panel1.setLayout(borderLayout1);
		lblIP.setText(res.getString("Enter_IP"));
		txtIP.setPreferredSize(new Dimension(100, 21));
		txtIP.setToolTipText(res.getString("Use_Decimal_Dot"));
		txtIP.setText("");
		txtIP.addKeyListener(new DialogIP_txtIP_keyAdapter(this));
		
		btnCancel.setIcon(new ImageIcon("./net/pridavo/icons/newlook/cross.png"));
		btnCancel.addActionListener(new DialogIP_btnCancel_actionAdapter(this));

		btnOk.setIcon(new ImageIcon("./net/pridavo/icons/newlook/tick.png"));
		btnOk.addActionListener(new DialogIP_btnOk_actionAdapter(this));
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		jPanel1.setLayout(gridBagLayout1);
		lblError.setText("          ");
		
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(lblIP, 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		jPanel1.add(txtIP, 
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		jPanel1.add(lblError, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOk, null);
		jPanel2.add(btnCancel, null);
		
		this.addWindowListener(new DialogIP_this_windowAdapter(this));
		
		// Making the content pane a focus cycle root lets the policy below set Tab order: forward
		// goes txtIP, btnOk, btnCancel and back to txtIP, backward runs the same ring in reverse,
		// and any other component is treated as btnCancel.
		this.getContentPane().setFocusCycleRoot(true);

		// Set a new focus traversal policy.
		this.getContentPane().setFocusTraversalPolicy(new FocusTraversalPolicy() {
			public Component getFirstComponent(Container c) {
				return txtIP;
			}
			public Component getDefaultComponent(Container c) {
				return txtIP;
			}
			public Component getLastComponent(Container c) {
				return btnCancel;
			}
			public Component getComponentBefore(Container c, Component comp) {
				if (comp.equals(txtIP)) return btnCancel;
				else if (comp.equals(btnOk)) return txtIP;
				else return btnOk;
			}
			public Component getComponentAfter(Container c, Component comp) {
				if (comp.equals(txtIP)) return btnOk;
				else if (comp.equals(btnOk)) return btnCancel;
				else return txtIP;
			}
		});

		setComponentNames();
	}

	public void setComponentNames() {
		txtIP.setName(this.getClass().getName() + ".txtIP");
	}

	void this_Activated(WindowEvent e) {
		if ( txtIP.getText()==null ||
				txtIP.getText().length()<7 )
			txtIP.requestFocus();
	}

	void this_windowClosing(WindowEvent e) {
		System.out.println("Window Closing");
	}

	void btnOk_actionPerformed(ActionEvent e) {
		ip = txtIP.getText();
		setVisible(false);
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		ip = null;
		setVisible(false);
	}

	/**
	 * Enter triggers OK only when the text has at least seven characters, so "1.2.3" (five) is
	 * ignored, while Escape always cancels; doClick(0) fires the button's action listeners with no
	 * press delay.
	 */
	void txtIP_keyReleased(KeyEvent e) {
		if ( e.getSource().equals(txtIP) )

			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if ( txtIP.getText().length()>6 )  btnOk.doClick(0);
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				btnCancel.doClick(0);

	}

	public String getIP() {
		return ip;
	}

}
