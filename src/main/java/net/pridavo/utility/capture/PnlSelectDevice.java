package net.pridavo.utility.capture;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.WebHelp;

/**
 * PnlSelectDevice is a panel used to select an capture device
 */
public class PnlSelectDevice extends JPanel implements ActionListener {
	private DualResourceLoader res = new DualResourceLoader(
			ResourceBundle.getBundle(ImageCaptureRes.class.getName()), null);
	private String selectedDevice = null;
	private Vector deviceFormats = new Vector();
	private Thread autoThread = null;
	private JPanel pnlSouth = null;
	private JPanel pnlCenter = null;
	private JButton btnOK = null;
	private JPanel pnlNorth = null;
	private JLabel lblDesciption = null;
	private JLabel lblDevice = null;
	private JComboBox cboxDevices = null;
	private JPanel pnlAutoDetect = null;
	private JLabel lblAutoDetect = null;
	private JProgressBar jProgressBar = null;
	private JTextArea jTextArea = null;
	private String imagePathApply = "net/pridavo/icons/apply.gif";
	private ImageIcon imgApply = new ImageIcon(imagePathApply);

	/**
	 * Constructor of PnlSelectDevice
	 */
	public PnlSelectDevice() {
		initialize();
		// Detection starts as soon as the panel exists, before it is added to a dialog; run queues
		// its panel changes to the event thread and packs only once a Dialog ancestor exists.
		autoThread = new Thread(new AutoDetect());
		autoThread.start();
	}

	/**
	 * Constructor of PnlSelectDevice with pathnames to images
	 * @param paths [Table] Table with pathnames to the images that is used
	 */
	public PnlSelectDevice(Hashtable<String, String> paths) {
		// Only the path key is checked; the icon built from the default path in the field
		// initialiser is replaced when the key is present.
		if (paths.containsKey("icon.apply")) {
			imagePathApply = paths.get("icon.apply");
			imgApply = new ImageIcon(imagePathApply);
		}

		initialize();
		autoThread = new Thread(new AutoDetect());
		autoThread.start();
	}

	/**
	 * Constructor of PnlSelectDevice with ResourceLoader and images
	 * @param res [ResourceLoader] ResourceLoader with the necessary strings
	 * @param images [Hashtable] Table with the image objects that is used
	 */
	public PnlSelectDevice(DualResourceLoader res, 
			Hashtable<String, ImageIcon> images) {
		if (images.containsKey("image.apply")) {
			imgApply = images.get("image.apply");
		}
		
		// The given loader replaces the default bundle before initialize, because the labels read
		// their strings while they are being built.
		this.res = res;
		initialize();
		autoThread = new Thread(new AutoDetect());
		autoThread.start();
	}

	/**
	 * This method initializes this panel
	 */
	private void initialize() {
		// Preferred size sets the packed dialog size; the bounds call only gives the panel an
		// initial size before layout.
		setPreferredSize(new Dimension(360, 200));
		setLayout(new BorderLayout());
		setBounds(0, 0, 360, 150);
		add(getPnlSouth(), java.awt.BorderLayout.SOUTH);
		add(getPnlNorth(), java.awt.BorderLayout.NORTH);
		add(getPnlCenter(), java.awt.BorderLayout.CENTER);
		
		String productType = System.getProperty(
				"net.pridavo.utility.ProductType");

		// Help is registered only when the system property equals "5", ignoring case and
		// surrounding spaces.
		if ((productType != null) && (productType.trim().equalsIgnoreCase("5"))) {
			WebHelp.getReference(1).registerPage(this);
		}	
	}
	
	/**
	 * Must run after the progress bar, button, text area and combo box exist; getPnlAutoDetect
	 * calls it once those are built.
	 */
	public void setComponentNames() {
		jProgressBar.setName(PnlSelectDevice.class.getName() + "."
				+ "jProgressBar");	
		btnOK.setName(PnlSelectDevice.class.getName() + "."
				+ "btnOK");	
		jTextArea.setName(PnlSelectDevice.class.getName() + "."
				+ "jTextArea");	
		cboxDevices.setName(PnlSelectDevice.class.getName() + "."
				+ "cboxDevices");	
	}

	/**
	 * This method initializes the south panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			GridBagConstraints btnConstraints = new GridBagConstraints();
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());
			btnConstraints.gridx = 0;
			btnConstraints.gridy = 0;
			btnConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			pnlSouth.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			pnlSouth.add(getBtnOK(), btnConstraints);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes the center panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			lblDevice = new JLabel();
			GridBagConstraints labelConstraints = new GridBagConstraints();
			GridBagConstraints comboConstraints = new GridBagConstraints();
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			labelConstraints.gridx = 0;
			labelConstraints.gridy = 0;
			labelConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			labelConstraints.anchor = GridBagConstraints.WEST;
			lblDevice.setText(res.getString("available_devices") + ":");
			comboConstraints.gridx = 0;
			comboConstraints.gridy = 1;
			comboConstraints.weightx = 1.0D;
			comboConstraints.fill = GridBagConstraints.HORIZONTAL;
			comboConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			comboConstraints.anchor = GridBagConstraints.WEST;
			pnlCenter.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			pnlCenter.add(lblDevice, labelConstraints);
			pnlCenter.add(getCboxDevices(), comboConstraints);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes the auto detect panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlAutoDetect() {
		if (pnlAutoDetect == null) {
			GridBagConstraints textConstraints = new GridBagConstraints();
			textConstraints.fill    = GridBagConstraints.BOTH;					  //  Widen components
			textConstraints.gridy   = 0;	                                     //  First row
			textConstraints.weightx = 1.0D;                                        //  Dispose remaining horizontal space
			textConstraints.weighty = 0.0D;                                        //  No extra vertical space
			textConstraints.insets  = new java.awt.Insets(5, 5, 5, 5);      //  Margin
			textConstraints.gridx = 0;
			GridBagConstraints progressConstraints = new GridBagConstraints();
			progressConstraints.gridx = 0;															  //  First column
			progressConstraints.fill    = GridBagConstraints.HORIZONTAL;							  //  Widen components
			progressConstraints.insets  = new java.awt.Insets(5, 5, 5, 5);			  //  Margin
			progressConstraints.weightx = 1.0D;		                                        //  Dispose remaining horizontal space
			progressConstraints.gridy   = 1;	                                              //  Second row
			lblAutoDetect = new JLabel();
			lblAutoDetect.setText("");
			lblAutoDetect.setMinimumSize(new java.awt.Dimension(345, 30));
			lblAutoDetect.setPreferredSize(new java.awt.Dimension(345, 30));
			pnlAutoDetect = new JPanel();
			pnlAutoDetect.setLayout(new GridBagLayout());
			// Sized to fit the progress bar and the wrapped text that replace the centre panel
			// during detection.
			pnlAutoDetect.setSize(new java.awt.Dimension(357, 104));
			pnlAutoDetect.add(getJProgressBar(), progressConstraints);
			pnlAutoDetect.add(getJTextArea(), textConstraints);
			setComponentNames();
		}
		return pnlAutoDetect;
	}

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar
	 */    
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			// Indeterminate because detection reports no progress.
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setMargin(new java.awt.Insets(1, 1, 1, 1));
			btnOK.setBorderPainted(false);
			btnOK.setPreferredSize(new java.awt.Dimension(32, 32));
			btnOK.setIcon(imgApply);
			btnOK.addActionListener(this);
			btnOK.setContentAreaFilled(false);
			btnOK.setBorder(BorderFactory.createEmptyBorder());
		}
		return btnOK;
	}

	/**
	 * This method initializes the north panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlNorth() {
		if (pnlNorth == null) {
			lblDesciption = new JLabel();
			GridBagConstraints descriptionConstraints = new GridBagConstraints();
			pnlNorth = new JPanel();
			pnlNorth.setLayout(new GridBagLayout());
			lblDesciption.setText(res.getString("select_capture_device") + ":");
			descriptionConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			descriptionConstraints.anchor = GridBagConstraints.WEST;
			descriptionConstraints.fill = GridBagConstraints.BOTH;
			descriptionConstraints.gridx = 0;
			descriptionConstraints.gridy = 0;
			descriptionConstraints.weightx = 1.0D;
			descriptionConstraints.weighty = 1.0D;
			pnlNorth.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			pnlNorth.add(lblDesciption, descriptionConstraints);
		}
		return pnlNorth;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */    
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setOpaque(false);
			jTextArea.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
			jTextArea.setWrapStyleWord(true);
			jTextArea.setEditable(false);
			jTextArea.setLineWrap(true);
			jTextArea.setText(res.getString("wait_detecting_device") 
					+ "\r\n\r\n" + res.getString("wait_detecting_reason"));
		}
		return jTextArea;
	}

	/**
	 * This method initializes cboxDevices	
	 * 	
	 * @return javax.swing.JComboBox	
	 */    
	private JComboBox getCboxDevices() {
		if (cboxDevices == null) {
			cboxDevices = new JComboBox();
		}
		return cboxDevices;
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		// The panel listens only to btnOK, so any other source is ignored.
		if (source.equals(btnOK)) {
			btnOK_actionPerformed(e);
		}
	}

	/**
	 * This method is called when the user pushes btnOK
	 * @param e [ActionEvent] ActionEvent containing information about which
	 * button that has fired the event
	 */
	private void btnOK_actionPerformed(ActionEvent e) {
		/* If the auto detection thread isn't finished the user will be asked
		 * if the detection should be aborted
		 */
		if (autoThread != null && autoThread.isAlive()) {
			//  Ask if the user wants to abort the auto detection
			int option = JOptionPane.showConfirmDialog(
					(Dialog)getTopLevelAncestor(), 
					res.getString("cancel_auto_detect_message"), 
					res.getString("cancel_auto_detect_title"), 
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (option == JOptionPane.YES_OPTION) {
				//  Abort the autodetection
				autoThread.interrupt();
				// The dialog closes with selectedDevice left null, which callers read as no device
				// chosen.
				getTopLevelAncestor().setVisible(false);
			}
		} else {
			// With an empty list the button does nothing and the dialog stays open until it is
			// closed another way.
			if (cboxDevices.getItemCount() > 0) {
				/* Store the selected device and close the dialog that
				 * contain this panel
				 */							
				selectedDevice = cboxDevices.getSelectedItem().toString();
				getTopLevelAncestor().setVisible(false);
			}
		}
	}
	
	/**
	 * Retrieves the selected device
	 * 
	 * @return [String] The name of the selected device
	 */
	public String getSelectedDevice() {
		return selectedDevice;
	}
	
	/**
	 * Retrieves the formats of all detected devices
	 * 
	 * @return [Vector] Collection containing the formats of the detected devices
	 */
	public Vector getDeviceFormats() {
		return deviceFormats;
	}
	
	/**
	 * Packs the dialog that contains this panel, once the panel has been added to one
	 */
	private void packDialog() {
		if (getTopLevelAncestor() instanceof Dialog) {
			((Dialog)getTopLevelAncestor()).pack();
		}
	}
	
	/**
	 * AutoDetect detects the available devices
	 */
	class AutoDetect implements Runnable {

		public void run() {
			// Runs on the detection thread; panel changes are queued to the event thread: the centre
			// panel is swapped for the progress panel, and nulling pnlCenter makes the later
			// getPnlCenter call build a fresh panel and a fresh, empty combo box.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					remove(getPnlCenter());
					pnlCenter = null;
					add(getPnlAutoDetect(), java.awt.BorderLayout.CENTER);
					packDialog();
				}
			});
			try {
				//  Run the VFW device auto detection
				Class autoDetect;
					// Detection is loaded by name through reflection, so this class compiles
					// without VFWAuto; if the class is missing or its constructor throws, the
					// user is told and the dialog is closed with no device chosen.
					autoDetect = Class.forName("VFWAuto");
				autoDetect.newInstance();
			} catch (final Exception e) {
				e.printStackTrace();
				if (!Thread.currentThread().isInterrupted()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(getTopLevelAncestor(), e.toString(),
									res.getString("select_capture_device"),
									JOptionPane.ERROR_MESSAGE);
							if (getTopLevelAncestor() != null) {
								getTopLevelAncestor().setVisible(false);
							}
						}
					});
				}
				return;
			}

			// Only runs after the VFWAuto instance has been created, so the device list is read
			// after that constructor has finished.
			final Vector list = InitializeDevice.getListOfDevices();

			// An aborted detection leaves the hidden dialog and the formats untouched.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
			for (int i = 0; i < list.size(); i++) {
				CaptureDeviceInfo cdi = (CaptureDeviceInfo)list.get(i);
				Format[] formats = cdi.getFormats();
				
				System.out.println("Device: " + cdi.getName());
				// Items go into the combo box created by getPnlCenter in run, which replaced the
				// one built in the constructor, so the box shown at the end holds these names.
				cboxDevices.addItem(cdi.getName());	
				
				// Formats of every device are put into one flat list with no record of which
				// device each came from; two devices with two formats each give four entries.
				for (int j = 0; j < formats.length; j++) {
					deviceFormats.add(formats[j]);
				}	
			}

			// The progress panel is discarded and nulled, so any later call to getPnlAutoDetect
			// builds new components and setComponentNames runs again on them.
			remove(getPnlAutoDetect());
			pnlAutoDetect = null;
			add(getPnlCenter(), java.awt.BorderLayout.CENTER);
			packDialog();
				}
			});
		}

	}
}
