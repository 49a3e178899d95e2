/*
 * Shows a Swing panel where the user picks one capture format from a combo box and then confirms
 * or cancels with two icon buttons. The caller passes a Vector of rows, and each row is a Vector
 * whose element 0 is a Format and element 1 is its display text. setFormats lists the texts in row
 * order, so a combo index leads back to its row. OK stores that row's Format and Cancel clears it.
 * Both then hide the top-level window, so the panel must sit in a window first, and
 * getSelectedFormat returns the result.
 */
package net.pridavo.utility.capture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.Format;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.WebHelp;

public class PnlFormats extends JPanel implements ActionListener {

	// Resource loader for internationalized resource bundles
	private DualResourceLoader res = new DualResourceLoader(ResourceBundle.getBundle(ImageCaptureRes.class.getName()), null);

	private JPanel pnlCenter = null;

	private JPanel pnlSouth = null;

	private JButton btnOK = null;

	private JButton btnCancel = null;

	private JLabel jLabel = null;

	private JComboBox cboxFormats = null;

	/**
	 * Rows passed to setFormats, in the same order as the combo items, so combo index i selects
	 * row i.
	 */
	private Vector formats = null;

	/**
	 * Result read by getSelectedFormat; set by OK or setSelectedFormat and cleared by Cancel.
	 */
	private Format format = null;

	private String imagePathClose = "net/pridavo/icons/close.gif";

	private String imagePathApply = "net/pridavo/icons/apply.gif";

	private Hashtable<String, ImageIcon> images = null;

	public PnlFormats() {
		initialize();
	}

	/**
	 * The keys "icon.close" and "icon.apply" replace the default icon paths; images stays null, so
	 * getBtnOK and getBtnCancel load their icons from these paths.
	 */
	public PnlFormats(Hashtable<String, String> paths) {

		if (paths.containsKey("icon.close")) {
			imagePathClose = paths.get("icon.close");
		}
		if (paths.containsKey("icon.apply")) {
			imagePathApply = paths.get("icon.apply");
		}
		initialize();
	}

	/**
	 * The res given here replaces the default loader before initialize runs, so the label text
	 * comes from it.
	 */
	public PnlFormats(Hashtable<String, ImageIcon> images, DualResourceLoader res) {

		if (images != null) {
			this.images = images;
		}
		this.res = res;

		initialize();
	}
	
	private void initialize() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(250, 120));
		add(getPnlCenter(), BorderLayout.CENTER);
		add(getPnlSouth(), BorderLayout.SOUTH);

		// Register with the web help only for product type 5
		String productType = System.getProperty("net.pridavo.utility.ProductType");
		// The property is trimmed and compared without case, so " 5 " also turns on help
		// registration.
		if (productType != null && productType.trim().equalsIgnoreCase("5"))
		{
			WebHelp.getReference(1).registerPage(this);
		}
	}

	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			jLabel = new JLabel();
			GridBagConstraints constraints1 = new GridBagConstraints();
			GridBagConstraints constraints11 = new GridBagConstraints();
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			jLabel.setText(res.getString("select_format")+":");
			constraints1.gridx = 0;
			constraints1.gridy = 1;
			constraints1.weightx = 1.0;
			constraints1.fill = GridBagConstraints.HORIZONTAL;
			constraints11.anchor = GridBagConstraints.WEST;
			constraints11.fill = GridBagConstraints.HORIZONTAL;
			constraints11.insets = new Insets(5, 5, 5, 5);
			constraints1.anchor = GridBagConstraints.WEST;
			constraints1.insets = new Insets(5, 5, 5, 5);
			pnlCenter.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlCenter.add(jLabel, constraints11);
			pnlCenter.add(getCboxFormats(), constraints1);
		}
		return pnlCenter;
	}

	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			GridBagConstraints constraints3 = new GridBagConstraints();
			GridBagConstraints constraints31 = new GridBagConstraints();
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());
			constraints31.insets = new Insets(5, 5, 5, 5);
			constraints3.insets = new Insets(5, 5, 5, 5);
			pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlSouth.add(getBtnOK(), constraints31);
			pnlSouth.add(getBtnCancel(), constraints3);
		}
		return pnlSouth;
	}

	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setMargin(new Insets(1, 1, 1, 1));
			btnOK.setBorderPainted(false);

			// An icon in the map under "image.apply" wins over the file path, which is used only
			// when the map is null or lacks that key.
			if (images != null && images.containsKey("image.apply")) {
				btnOK.setIcon(images.get("image.apply"));
			}
			else {
				btnOK.setIcon(new ImageIcon(imagePathApply));
			}
			btnOK.setPreferredSize(new Dimension(32, 32));
			btnOK.addActionListener(this);
			btnOK.setName(getClass().getName()+".btnOK");
		}
		return btnOK;
	}

	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setMargin(new Insets(1, 1, 1, 1));
			btnCancel.setBorderPainted(false);

			// Same rule as the OK button, using the "image.close" key.
			if (images != null && images.containsKey("image.close")) {
				btnCancel.setIcon(images.get("image.close"));
			}
			else {
				btnCancel.setIcon(new ImageIcon(imagePathClose));
			}
			btnCancel.setPreferredSize(new Dimension(32, 32));
			btnCancel.addActionListener(this);
			btnCancel.setName(getClass().getName()+".btnCancel");
		}
		return btnCancel;
	}

	private JComboBox getCboxFormats() {
		if (cboxFormats == null) {
			cboxFormats = new JComboBox();
			cboxFormats.setName(getClass().getName()+".cboxFormats");
		}
		return cboxFormats;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(btnOK)) {
			// The selected index picks the row in formats, and element 0 of that row is its
			// Format; for example, selecting the second item takes formats.get(1).get(0).
			format = (Format)((Vector) formats.get(cboxFormats.getSelectedIndex())).get(0);
			// Hiding the window rather than disposing it lets the caller read getSelectedFormat
			// afterwards.
			this.getTopLevelAncestor().setVisible(false);
		}
		else if (source.equals(btnCancel)) {
			format = null;
			this.getTopLevelAncestor().setVisible(false);
		}
	}

	/**
	 * Items are appended to whatever the combo box already holds.
	 */
	public void setFormats(Vector formats) {
		this.formats = formats;
		Enumeration enumeration = this.formats.elements();
		Vector entry;
		while (enumeration.hasMoreElements()) {
			entry = (Vector) enumeration.nextElement();
			cboxFormats.addItem((String)entry.get(1));
		}
	}

	public void setSelectedFormat(Vector entry) {
		if (entry != null && entry.size() > 0) {
			Format fmt = (Format)entry.get(0);
			String desc = (String)entry.get(1);
			if (desc != null && fmt != null) {
				format = fmt;
				// Selection matches the description string against the items by equals, so it only
				// changes when the text equals an added item exactly.
				cboxFormats.setSelectedItem(desc);
			}
		}
	}

	/**
	 * Returns null after Cancel, or when neither OK nor setSelectedFormat has set a format.
	 */
	public Format getSelectedFormat() {
		return format;
	}
}
