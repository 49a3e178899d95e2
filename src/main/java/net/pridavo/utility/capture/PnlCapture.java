/*
 * Builds a capture panel with a live video preview above a button row. The user can grab a frame,
 * optionally edit it, and close the enclosing dialog so a caller can read the result through
 * getImage. start opens the named device, asks for a format when none is given, and saves the
 * working size and encoding to capture.properties. Capture switches the row to the review buttons;
 * Cancel switches back and restarts the preview, while OK and Edit hide the top-level window. The
 * panel casts its top-level ancestor to Dialog for packing and for the format chooser, so it must
 * sit inside one.
 */
package net.pridavo.utility.capture;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.WebHelp;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.image.DlgImageEditor;
import net.pridavo.utility.image.ImageEditor;
import net.pridavo.utility.image.ImageRes;

public class PnlCapture
    extends JPanel
    implements ActionListener {
    /**
     * Default text sources built from the bundled resources; the six-argument constructor replaces
     * both with caller-supplied loaders.
     */
    private DualResourceLoader
	    resCapture = new DualResourceLoader(ResourceBundle.getBundle(ImageCaptureRes.class.
	                                        getName()), null);
    private DualResourceLoader resEdit = new DualResourceLoader(ResourceBundle.getBundle(ImageRes.class.
	    getName()), null);
    /**
     * The last grabbed frame, replaced by the edited result when an edit is applied; returned by
     * getImage.
     */
    private Image image = null;
    private CaptureDeviceInfo di = null;
    /**
     * Current capture size and encoding; null or empty values make start ask the user for a
     * format.
     */
    private Dimension size = null;
    private String encoding = null;
    private PnlLive pnlLive = null;
    private JButton btnCapture = null;
    private JButton btnFormat = null;
    private JButton btnOK = null;
    private JButton btnCancel = null;
    private JButton btnEditImage = null;
    private JPanel pnlSouth = null;
    private JPanel pnlCenter = null;
    private JDialog parent = null;
    /**
     * Only the two constructors taking a parent dialog enable editing, which decides whether the
     * Edit button appears in review mode.
     */
    private boolean blEnableImageEditing = false;
    /**
     * Stays true until an editing operation is actually applied to the image in editImage.
     */
    private boolean blAutoEdit = true;
    /**
     * Fallback icon paths, used only when the images table has no entry for the matching key.
     */
    private String imagePathClose = "net/pridavo/icons/close.gif";
    private String imagePathApply = "net/pridavo/icons/apply.gif";
    private String imagePathEdit = "net/pridavo/icons/edit.gif";
    private String imagePathCapture = "net/pridavo/icons/save.gif";
    private String propertiesFile = "access.properties";
    private Hashtable<String,String> paths = new Hashtable<String,String>();
    private Hashtable<String,ImageIcon> images = new Hashtable<String,ImageIcon>();
    private boolean blApplet = false;

    /**
     * Uses the default icons and resources, with image editing disabled and no parent dialog.
     */
    public PnlCapture() {
	initialize();
    }

    /**
     * Overrides any icon path or properties file named in paths. The images table stays empty, so
     * every button loads its icon from these paths.
     */
    public PnlCapture(Hashtable<String,String> paths, JDialog parent) {
	this.parent = parent;
	this.paths = paths;
	if(paths.containsKey("icon.close")) {
	    imagePathClose = paths.get("icon.close");
	}
	if(paths.containsKey("icon.apply")) {
	    imagePathApply = paths.get("icon.apply");
	}
	if(paths.containsKey("icon.edit")) {
	    imagePathEdit = paths.get("icon.edit");
	}
	if(paths.containsKey("icon.capture")) {
	    imagePathCapture = paths.get("icon.capture");
	}
	if(paths.containsKey("config.properties")) {
	    propertiesFile = paths.get("config.properties");
	}
	this.blEnableImageEditing = true;
	initialize();
    }

    /**
     * Takes ready icons and resource loaders from the caller; buttons fall back to the default
     * icon paths for keys the images table lacks.
     */
    public PnlCapture(Hashtable<String,ImageIcon> images, JDialog parent, DualResourceLoader resCapture, DualResourceLoader resEdit, boolean blApplet, String propertiesFile) {
	this.blApplet = blApplet;
	this.propertiesFile = propertiesFile;
	this.resCapture = resCapture;
	this.resEdit = resEdit;
	this.parent = parent;
	this.images = images;
	this.blEnableImageEditing = true;
	initialize();
    }

    private void initialize() {
	setLayout(new java.awt.BorderLayout());
	add(getPnlSouth(), BorderLayout.SOUTH);
	add(getPnlCenter(), BorderLayout.CENTER);
	// Registration with WebHelp happens only when this system property, trimmed and ignoring case,
	// equals 5.
	String productType = System.getProperty("net.pridavo.utility.ProductType");
	if(productType != null && productType.trim().equalsIgnoreCase("5")) {
	    WebHelp.getReference(1).registerPage(this);
	}
    }

    /**
     * Does nothing when the device name is unknown, and returns silently if the device cannot be
     * attached. Otherwise it loops until the preview starts. A missing size or encoding sends the
     * user to the format chooser, where cancelling returns with no preview. Any failure clears
     * size and encoding, so the next pass asks again. For example, start(name, null, null) prompts
     * first, while a 640 by 480 size with an encoding tries that directly and prompts only if it
     * fails.
     */
    public void start(String device, Dimension sz, String enc) {
	boolean success;
	this.di = InitializeDevice.getCaptureDevice(device);
	this.size = sz;
	this.encoding = enc;
	VideoFormat format = null;
	if(this.di != null) {
	    try {
		this.pnlLive.setCaptureDevice(this.di);
	    } catch(IOException e) {
		e.printStackTrace();
		return;
	    }
	    success = false;
	    do {
		try {
		    if(this.size == null || this.size.width == 0 || this.size.height == 0 || this.encoding == null || this.encoding.length() < 1) {
			format = (VideoFormat)selectNewFormat();
			if(format == null) {
			    return;
			}
			this.size = format.getSize();
			this.encoding = format.getEncoding();
		    }
		    // The preview is closed and reopened on every pass, including retries after a failure.
		    this.pnlLive.close();
		    this.pnlLive.startLive(this.size, this.encoding);
		    success = true;
		    // success is set before saving and packing, so an exception from either still ends the
		    // loop, although the catch clears size and encoding.
		    writeFormat(this.size.height, this.size.width, this.encoding);
		    ((java.awt.Dialog)this.getTopLevelAncestor()).pack();
		} catch(Exception e) {
		    e.printStackTrace();
		    this.size = null;
		    this.encoding = null;
		}
	    } while(!success);
	}
    }

    /**
     * Saves to capture.properties, not to the configurable propertiesFile; a write failure is only
     * logged to standard error.
     */
    public void writeFormat(int height, int width, String encoding) {
	try {
	    PropertiesFile pf = new PropertiesFile("capture.properties", true);
	    pf.writeProperty("video.x", String.valueOf(width));
	    pf.writeProperty("video.y", String.valueOf(height));
	    pf.writeProperty("video.encoding", encoding);
	} catch(PropertiesFileException pfe) {
	    System.err.println(pfe);
	    pfe.printStackTrace(System.err);
	}
    }

    public void close() {
	this.pnlLive.close();
    }

    /**
     * true shows the live-mode buttons Format and Capture; false shows OK and Cancel, plus Edit
     * when editing is enabled. Hidden buttons take no room in the GridBagLayout, so the row
     * shrinks to the visible set.
     */
    private void switchButtons(boolean btnCaptureState) {
	this.btnCapture.setVisible(btnCaptureState);
	this.btnFormat.setVisible(btnCaptureState);
	this.btnOK.setVisible(!btnCaptureState);
	this.btnCancel.setVisible(!btnCaptureState);
	this.btnEditImage.setVisible(!btnCaptureState && this.blEnableImageEditing);
    }

    /**
     * The chooser dialog is modal, so setVisible blocks until the user closes it, and only then is
     * the selection read. Callers treat a null result as a cancel: start returns, and the Format
     * button restarts the preview.
     */
    private Format selectNewFormat() {
	Vector formats = this.pnlLive.getSupportedFormats();
	Vector selected = this.pnlLive.getCurrentFormat();

	JDialog dlgTemp = new JDialog((java.awt.Dialog)this.getTopLevelAncestor(), "", true);
	PnlFormats pnl = new PnlFormats(this.images, this.resCapture);
	pnl.setFormats(formats);
	pnl.setSelectedFormat(selected);
	dlgTemp.getContentPane().add(pnl);
	dlgTemp.pack();
	dlgTemp.setResizable(false);
	dlgTemp.setLocationRelativeTo(this.getTopLevelAncestor());
	dlgTemp.setVisible(true);
	Format format = pnl.getSelectedFormat();
	dlgTemp.dispose();
	return format;
    }

    /**
     * Dispatches on the event source; Capture grabs the current frame into image before switching
     * to review mode.
     */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();

	if(source.equals(this.btnCapture)) {
	    this.image = this.pnlLive.grabFrame();
	    switchButtons(false);
	} else if(source.equals(this.btnFormat)) {
	    btnFormat_actionPerformed(e);
	} else if(source.equals(this.btnOK)) {
	    btnOK_actionPerformed(e);
	} else if(source.equals(this.btnCancel)) {
	    btnCancel_actionPerformed(e);
	} else if(source.equals(this.btnEditImage)) {
	    btnEdit_actionPerformed(e);
	}
    }

    public Image getImage() {
	return this.image;
    }
    
    public boolean getAutoEdit() {
	return this.blAutoEdit;
    }
    
    /**
     * The preview is stopped while the chooser is open and restarted only when nothing is chosen.
     * Before switching, the first entry of the current format list is kept so a failed switch can
     * be reverted. If no format was known, that revert itself fails and the window is hidden after
     * the second message.
     */
    private void btnFormat_actionPerformed(ActionEvent e) {
	this.pnlLive.stop();
	Format format = selectNewFormat();
	if(format != null) {
	    boolean success = true;
	    VideoFormat current = null;
	    Vector cf = this.pnlLive.getCurrentFormat();
	    if(cf != null && cf.size() > 0) {
		current = (VideoFormat)cf.get(0);
	    }
	    VideoFormat vFormat = (VideoFormat)format;
	    try {
		setFormat(vFormat);
		// Reads size after setFormat, which has already stored the new format's size and encoding.
		int height = (int)this.size.getHeight();
		int width = (int)this.size.getWidth();
		writeFormat(height, width, this.encoding);
	    } catch(Exception ex) {
		success = false;
		ex.printStackTrace();
		JOptionPane.showMessageDialog(this, this.resCapture.getString("format_set_fail"), "", JOptionPane.ERROR_MESSAGE);
	    }
	    if(!success) {
		try {
		    setFormat(current);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    JOptionPane.showMessageDialog(this, this.resCapture.getString("format_revert_fail"), "", JOptionPane.ERROR_MESSAGE);
		    this.getTopLevelAncestor().setVisible(false);
		}
	    }
	} else {
	    pnlLive.start();
	}
    }

    /**
     * Opens the editor dialog, which returns an operation string, and appends it with a leading
     * space to access.image.options in propertiesFile. For example, a stored "x" and operation "y"
     * give "x y", and a missing property starts from empty. The append happens even for an empty
     * operation, but only a non-empty one is applied through ImageEditor, replacing image and
     * clearing the auto-edit flag. A null image skips everything.
     */
    private void editImage(Image img) {
	String imageOperation = "";
	if(img != null) {
	    imageOperation = net.pridavo.utility.image.DlgImageEditor.ShowImageEditorDialog(this.parent, "", img, this.images, this.resEdit, this.blApplet);
	    System.out.println("On Exit from Edit: imageOperaion = " + imageOperation);
	    try {
		PropertiesFile pf = new PropertiesFile(this.propertiesFile);
		String current = pf.getProperty("access.image.options");
		if(current == null) {
		    current = "";
		}
		pf.writeProperty("access.image.options", current + " " + imageOperation);
	    } catch(PropertiesFileException pfe) {
		System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n" + this.getClass().getName() + ":\r\n" + pfe);
	    }
	    if(imageOperation.compareTo("") != 0) {
		ImageEditor editor = new ImageEditor();
		editor.setImage(img);
		editor.processImage(imageOperation);
		this.image = editor.getImage();
		editor = null;
		blAutoEdit = false;
	    }
	}
    }

    /**
     * size and encoding are updated before the preview restarts, so if startLive throws they
     * already hold the failed format until a revert replaces them.
     */
    private void setFormat(VideoFormat format)
	throws Exception {
	this.size = format.getSize();
	this.encoding = format.getEncoding();
	this.pnlLive.close();
	this.pnlLive.startLive(format.getSize(), format.getEncoding());
    }

    /**
     * Only hides the window; the caller reads the captured frame through getImage.
     */
    private void btnOK_actionPerformed(ActionEvent e) {
	getTopLevelAncestor().setVisible(false);
    }

    /**
     * Edits before hiding, so getImage afterwards returns the edited frame when an operation was
     * applied.
     */
    private void btnEdit_actionPerformed(ActionEvent e) {
	editImage(this.image);
	getTopLevelAncestor().setVisible(false);
    }

    /**
     * Returns to live mode without clearing image, so getImage still returns the last grab until
     * the next capture replaces it.
     */
    private void btnCancel_actionPerformed(ActionEvent e) {
	switchButtons(true);
	this.pnlLive.start();
    }

    /**
     * Lays the five buttons out in one row: Format, Capture, Edit, OK and Cancel at columns 0 to
     * 4, each with a 5 pixel inset. Only the live or the review group is visible at a time.
     */
    private JPanel getPnlSouth() {
	if(this.pnlSouth == null) {
	    this.pnlSouth = new JPanel();
	    this.pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	    this.pnlSouth.setLayout(new GridBagLayout());
	    GridBagConstraints btnCapture = new GridBagConstraints();
	    GridBagConstraints btnFormat = new GridBagConstraints();
	    GridBagConstraints btnOK = new GridBagConstraints();
	    GridBagConstraints btnCancel = new GridBagConstraints();
	    GridBagConstraints btnEdit = new GridBagConstraints();
	    btnFormat.insets = new Insets(5, 5, 5, 5);
	    btnFormat.gridwidth = 1;
	    btnFormat.gridx = 0;
	    btnFormat.gridy = 0;
	    btnCapture.insets = new Insets(5, 5, 5, 5);
	    btnCapture.gridwidth = 1;
	    btnCapture.gridx = 1;
	    btnCapture.gridy = 0;
	    btnEdit.insets = new Insets(5, 5, 5, 5);
	    btnEdit.gridwidth = 1;
	    btnEdit.gridx = 2;
	    btnEdit.gridy = 0;
	    btnOK.insets = new Insets(5, 5, 5, 5);
	    btnOK.gridwidth = 1;
	    btnOK.gridx = 3;
	    btnOK.gridy = 0;
	    btnCancel.insets = new Insets(5, 5, 5, 5);
	    btnCancel.gridwidth = 1;
	    btnCancel.gridx = 4;
	    btnCancel.gridy = 0;
	    this.pnlSouth.add(getBtnCapture(), btnCapture);
	    this.pnlSouth.add(getBtnFormat(), btnFormat);
	    this.pnlSouth.add(getBtnEdit(), btnEdit);
	    this.pnlSouth.add(getBtnOK(), btnOK);
	    this.pnlSouth.add(getBtnCancel(), btnCancel);
	}
	return this.pnlSouth;
    }

    /**
     * The live preview takes cell 0,0 and grows in both directions with half the spare weight.
     */
    private JPanel getPnlCenter() {
	if(this.pnlCenter == null) {
	    this.pnlCenter = new JPanel();
	    this.pnlCenter.setLayout(new GridBagLayout());
	    GridBagConstraints gb1 = new GridBagConstraints();
	    GridBagConstraints gb2 = new GridBagConstraints();
	    gb1.gridx = 0;
	    gb1.gridy = 0;
	    gb1.insets = new Insets(5, 5, 5, 5);
	    gb1.anchor = java.awt.GridBagConstraints.WEST;
	    gb1.fill = java.awt.GridBagConstraints.BOTH;
	    gb1.weightx = 0.5;
	    gb1.weighty = 0.5;
	    gb2.gridx = 1;
	    gb2.gridy = 0;
	    gb2.insets = new Insets(5, 5, 5, 5);
	    gb2.anchor = java.awt.GridBagConstraints.EAST;
	    gb2.fill = java.awt.GridBagConstraints.BOTH;
	    gb2.weightx = 0.5;
	    gb2.weighty = 0.5;
	    this.pnlCenter.add(getPnlLive(), gb1);
	}
	return this.pnlCenter;
    }

    /**
     * Created once during initialize; every other method uses the field directly, so none may run
     * before the constructor finishes.
     */
    private PnlLive getPnlLive() {
	if(this.pnlLive == null) {
	    this.pnlLive = new PnlLive();
	}
	return this.pnlLive;
    }

    /**
     * The icon comes from the images table under image.capture, else from the capture icon path;
     * this button starts visible as part of live mode.
     */
    private JButton getBtnCapture() {
	if(this.btnCapture == null) {
	    this.btnCapture = new JButton();
	    this.btnCapture.setMargin(new Insets(1, 1, 1, 1));
	    this.btnCapture.setBorderPainted(false);
	    if(this.images.containsKey("image.capture")) {
		this.btnCapture.setIcon(this.images.get("image.capture"));
	    } else {
		this.btnCapture.setIcon(new ImageIcon(this.imagePathCapture));
	    }
	    this.btnCapture.setPreferredSize(new Dimension(32, 32));
	    this.btnCapture.addActionListener(this);
	    this.btnCapture.setContentAreaFilled(false);
	    this.btnCapture.setBorder(BorderFactory.createEmptyBorder());
	    this.btnCapture.setName(this.getClass().getName() + ".btnCapture");
	}
	return this.btnCapture;
    }

    /**
     * Shares the image.edit icon key and edit icon path with the Edit button.
     */
    private JButton getBtnFormat() {
	if(this.btnFormat == null) {
	    this.btnFormat = new JButton();
	    this.btnFormat.setMargin(new Insets(1, 1, 1, 1));
	    this.btnFormat.setBorderPainted(false);
	    if(this.images.containsKey("image.edit")) {
		this.btnFormat.setIcon(this.images.get("image.edit"));
	    } else {
		this.btnFormat.setIcon(new ImageIcon(this.imagePathEdit));
	    }
	    this.btnFormat.setPreferredSize(new Dimension(32, 32));
	    this.btnFormat.addActionListener(this);
	    this.btnFormat.setContentAreaFilled(false);
	    this.btnFormat.setBorder(BorderFactory.createEmptyBorder());
	    this.btnFormat.setName(this.getClass().getName() + ".btnFormat");
	}
	return this.btnFormat;
    }

    /**
     * Starts hidden, matching the live-mode state that switchButtons(true) would set.
     */
    private JButton getBtnOK() {
	if(this.btnOK == null) {
	    this.btnOK = new JButton();
	    this.btnOK.setMargin(new Insets(1, 1, 1, 1));
	    this.btnOK.setBorderPainted(false);
	    if(this.images.containsKey("image.apply")) {
		this.btnOK.setIcon(this.images.get("image.apply"));
	    } else {
		this.btnOK.setIcon(new ImageIcon(this.imagePathApply));
	    }
	    this.btnOK.setPreferredSize(new Dimension(32, 32));
	    this.btnOK.addActionListener(this);
	    this.btnOK.setVisible(false);
	    this.btnOK.setContentAreaFilled(false);
	    this.btnOK.setBorder(BorderFactory.createEmptyBorder());
	    this.btnOK.setName(this.getClass().getName() + ".btnOK");
	}
	return this.btnOK;
    }

    /**
     * Starts hidden; switchButtons shows it in review mode only when editing is enabled.
     */
    private JButton getBtnEdit() {
	if(this.btnEditImage == null) {
	    this.btnEditImage = new JButton();
	    this.btnEditImage = new JButton();
	    this.btnEditImage.setMargin(new Insets(1, 1, 1, 1));
	    this.btnEditImage.setBorderPainted(false);
	    if(this.images.containsKey("image.edit")) {
		this.btnEditImage.setIcon(this.images.get("image.edit"));
	    } else {
		this.btnEditImage.setIcon(new ImageIcon(this.imagePathEdit));
	    }
	    this.btnEditImage.setPreferredSize(new Dimension(32, 32));
	    this.btnEditImage.addActionListener(this);
	    this.btnEditImage.setVisible(false);
	    this.btnEditImage.setContentAreaFilled(false);
	    this.btnEditImage.setBorder(BorderFactory.createEmptyBorder());
	    this.btnEditImage.setName(this.getClass().getName() + ".btnEditImage");
	}
	return this.btnEditImage;
    }

    /**
     * Uses the image.close icon and starts hidden along with OK.
     */
    private JButton getBtnCancel() {
	if(this.btnCancel == null) {
	    this.btnCancel = new JButton();
	    this.btnCancel.setMargin(new Insets(1, 1, 1, 1));
	    this.btnCancel.setBorderPainted(false);
	    if(this.images.containsKey("image.close")) {
		this.btnCancel.setIcon(this.images.get("image.close"));
	    } else {
		this.btnCancel.setIcon(new ImageIcon(this.imagePathClose));
	    }
	    this.btnCancel.setPreferredSize(new Dimension(32, 32));
	    this.btnCancel.addActionListener(this);
	    this.btnCancel.setVisible(false);
	    this.btnCancel.setContentAreaFilled(false);
	    this.btnCancel.setBorder(BorderFactory.createEmptyBorder());
	    this.btnCancel.setName(this.getClass().getName() + ".btnCancel");
	}
	return this.btnCancel;
    }
}
