/*
 * Lets the user pick one local network interface from a list filled from IPUtils, using its IPv6
 * lookup when isIpv6 is set and the IPv4 one otherwise. Only the keys of the returned table are
 * shown. OK or a left double-click copies the selected entry into the static NETWORK_INTERFACE,
 * which every instance shares, and disposes the dialog. Cancel disposes it without touching that
 * field, so callers read the choice from NETWORK_INTERFACE rather than from the dialog.
 */
package net.pridavo.utility.net;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DialogNetInterface extends JDialog implements MouseListener {

	private static ResourceBundle res = ResourceBundle.getBundle(NetUtilsRes.class.getName());
	/**
	 * Holds the last non-empty choice across all dialogs. It stays as it was when nothing is
	 * selected or the dialog is cancelled.
	 */
	public static String NETWORK_INTERFACE = null;

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JList lstAddress = new JList();
	JPanel jPanel1 = new JPanel();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	GeneralListModel model = null;
	boolean isIpv6 = false;

	public DialogNetInterface(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DialogNetInterface(Frame frame, String title, boolean modal, boolean isIpv6) {
		super(frame, title, modal);
		try {
			// Must be set before jbInit, which reads it to choose the address lookup; the
			// three-argument constructor leaves it false.
			this.isIpv6 = isIpv6;
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DialogNetInterface() {
		this(null, "", false);
	}

	private void jbInit() throws Exception {
		res = ResourceBundle.getBundle(NetUtilsRes.class.getName());
		// Closing with the window button disposes the dialog without changing NETWORK_INTERFACE,
		// the same as Cancel.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(240, 180));
		panel1.setLayout(borderLayout1);
		lstAddress.setBorder(BorderFactory.createEtchedBorder());
		lstAddress.setPreferredSize(new Dimension(240, 160));
		lstAddress.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		btnOk.setIcon(null);
		btnOk.setText(res.getString("Ok"));
		btnOk.addActionListener(new DialogNetInterface_btnOk_actionAdapter(this));
		btnCancel.setText(res.getString("Cancel"));
		btnCancel.addActionListener(new DialogNetInterface_btnCancel_actionAdapter(this));

		jPanel1.setAlignmentX((float) 0.5);

		panel1.add(lstAddress, BorderLayout.NORTH);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(btnOk, null);
		jPanel1.add(btnCancel, null);
		this.getContentPane().add(panel1, BorderLayout.CENTER);

		Hashtable<String, String> ht = null;
		if ( isIpv6 ) 
			ht = IPUtils.getLocalHostAddresses6();
		else
			ht = IPUtils.getLocalHostAddresses();

		// Hashtable key order is unspecified, so the list order can differ between runs.
		Vector<String> v = new Vector<String>();
		if ( ht!=null ) {
			Enumeration<String> ekeys = ht.keys();
			while (ekeys.hasMoreElements()) {
				String key = ekeys.nextElement();
				v.add(key);
			}
			model = new GeneralListModel(v);
		}

		lstAddress.setModel(model);
		lstAddress.addMouseListener(this);

		// Centres using the size set above, because pack has not run yet: a 240x180 dialog on a
		// 1920x1080 screen goes to (840, 450). A size larger than the screen is clamped first so
		// the offset never goes negative.
		Dimension screenSize = this.getToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		setComponentNames();
	}

	public void setComponentNames() {
		btnOk.setName(this.getClass().getName() + ".btnOk");
		btnCancel.setName(this.getClass().getName() + ".btnCancel");
	}

	/**
	 * Selects the list entry equal to ifc and scrolls it into view.
	 */
	public void setSelectedInterface(String ifc) {
		lstAddress.setSelectedValue(ifc, true);
	}
	
	/**
	 * An empty or missing selection leaves NETWORK_INTERFACE unchanged but still closes the
	 * dialog.
	 */
	void btnOk_actionPerformed(ActionEvent e) {
		String selectedAdapter = (String)lstAddress.getSelectedValue();
		if ( selectedAdapter!=null &&
				!selectedAdapter.equals("") ) {
			NETWORK_INTERFACE = selectedAdapter;
		}
		this.dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	public void changeIcon(ImageIcon iIcon) {
		this.setIconImage(iIcon.getImage());
	}

	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		// True only for a second click with the left button, so single clicks just select and a
		// right double-click does nothing.
		boolean doubleClick = ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) &&
		e.getClickCount() == 2;

		if ( source.equals(lstAddress) &&
				doubleClick ) {
			// Same path as OK: records a non-empty selection, then disposes.
			String selectedAdapter = (String)lstAddress.getSelectedValue();
			if ( selectedAdapter!=null &&
					!selectedAdapter.equals("") ) {
				NETWORK_INTERFACE = selectedAdapter;
			}
			this.dispose();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
