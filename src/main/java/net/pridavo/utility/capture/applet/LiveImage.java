/*
 * An applet that shows one working image in a panel and lets the user load it from disk, capture
 * it from a video device or edit it, then sends the result to a servlet beside the applet's code
 * base. init picks the local base directory, extends the class path property, fetches the locale
 * strings from the servlet and only then builds the interface, because the interface reads those
 * strings. Clicks on the image panel open a popup menu, and actionPerformed routes buttons and
 * menu items to the handlers. Each handler sets the shared image field, replays the stored edit
 * options through autoEditImage or the editor, shows the result and uploads it with saveTemp. Each
 * servlet exchange writes one serialized Hashtable and reads one serialized object back.
 */
package net.pridavo.utility.capture.applet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.capture.PnlCapture;
import net.pridavo.utility.capture.PnlImage;
import net.pridavo.utility.capture.PnlSelectDevice;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.image.DlgImageEditor;
import net.pridavo.utility.image.ImageEditor;
import net.pridavo.utility.ui.ixp220look.AuxLookAndFeel;
import net.pridavo.utility.ui.ixp220look.AuxToolBarUI;

/**
 * Capture, load and process images.
 */
public class LiveImage extends JApplet implements ActionListener, MouseListener {
	/**
	 * Filled only by loadResourceBundle from the servlet reply and read for every menu and dialog
	 * label. init stops before building the interface while this is null.
	 */
	private static DualResourceLoader resLoaderCapture = null;

	/**
	 * Built from the reply only when the reply carries edit strings. Otherwise it keeps its
	 * previous value, null on a first run, and is handed on as it is to the capture panel and the
	 * image editor.
	 */
	private static DualResourceLoader resLoaderEdit = null;

	/**
	 * Keys read from capture.properties by actionPerformed_captureImage. The width and height
	 * values are parsed as integers there.
	 */
	private static final String VIDEO_DEVICE = "video.device";

	private static final String VIDEO_WIDTH = "video.x";

	private static final String VIDEO_HEIGHT = "video.y";

	/**
	 * Passed to PnlCapture.start as read, with no parsing.
	 */
	private static final String VIDEO_ENCODING = "video.encoding";

	/*
	 * Server Stuff
	 */
	private static String path = "/";

	/*
	 * Key values for connecting ...
	 */
	private static final String KEY_ACTION = "action";

	/**
	 * Key under which the mstsq value travels with each image request to the servlet.
	 */
	private static final String KEY_MSTSQ = "mstsq";

	/**
	 * Used together with the save action in setImageBaseURL.
	 */
	private static final String KEY_IMAGE = "image";

	/**
	 * Sent by saveTemp with no action key, so the servlet tells this request apart by the key
	 * alone.
	 */
	private static final String KEY_IMAGE_TEMP = "image_temp";

	/**
	 * getTempImg maps this key to Boolean.TRUE as a request flag.
	 */
	private static final String KEY_GET_TEMP_IMAGE = "get_image_temp";

	/**
	 * Action values placed under KEY_ACTION. setImageBaseURL uses save, tryImageSet uses load, and
	 * loadResourceBundle uses the literal res.
	 */
	private static final String PARAMETER_SAVE = "save";

	private static final String PARAMETER_LOAD = "load";

	/*
	 * Parameters to connect ...
	 */
	private static final String PARAMETER_RES_CAPTURE = "res.capture";

	/**
	 * Keys of the two nested string tables in the reply that loadResourceBundle reads.
	 */
	private static final String PARAMETER_RES_EDIT = "res.edit";

	/**
	 * Holds edit operation strings separated by spaces. editImage appends to it,
	 * actionPerformed_reset empties it and autoEditImage replays it on new images.
	 */
	private static final String IMAGE_OPTION_KEY = "access.image.options";

	/**
	 * Only the value false, in any case, turns auto editing off. A missing key defaults to true.
	 */
	private static final String IMAGE_AUTOCROP_KEY = "access.image.autocrop";

	/**
	 * Used both as the file name appended to the class path and as the substring init searches
	 * for, so the entry is appended at most once.
	 */
	private static final String JMF_KEY = "jmf.jar";

	private static final String JAVA_CLASSPATH_PROPERTY = "java.class.path";

	/**
	 * <code>JMF_JAR_CLASSPAH</code> Class path entry for the JMF jar in the JRE's ext directory
	 */
	private static final String JMF_JAR_CLASSPAH = new StringBuilder(";").append(System.getProperty("java.home")).append(File.separator).append("lib").append(File.separator).append("ext").append(File.separator).append(JMF_KEY).toString();

	/**
	 * Overwritten by setSystem, which init calls before anything reads it. Read by editImage,
	 * actionPerformed_reset and autoEditImage, and passed to PnlCapture.
	 */
	private static String configPathProperties = "C:\\IXP220\\quicktag\\QuickTag.properties";

	/**
	 * Base directory chosen by setSystem. It is static, so it is shared by every instance in the
	 * same class loader.
	 */
	private static String SYSTEM = "";

	/**
	 * Icon paths are relative to path and are resolved by convertToAppletImageIcon.
	 */
	private static String configPathIconClose = "net/pridavo/icons/newlook/cross.png";

	private static String configPathIconApply = "net/pridavo/icons/newlook/tick.png";

	private static String configPathIconEdit = "net/pridavo/icons/newlook/edit2.png";

	private static String configPathIconCapture = "net/pridavo/icons/newlook/camera.png";

	private static String configPathIconLoad = "net/pridavo/icons/newlook/folderSelect.png";

	private static String configPathIconDefault = "net/pridavo/icons/newlook/-1.jpg";

	/**
	 * Icons are loaded once during static initialisation. Each one is null if its resource is not
	 * found on the class path.
	 */
	private static ImageIcon imageIconClose = convertToAppletImageIcon(configPathIconClose);

	private static ImageIcon imageIconApply = convertToAppletImageIcon(configPathIconApply);

	private static ImageIcon imageIconEdit = convertToAppletImageIcon(configPathIconEdit);

	private static ImageIcon imageIconCapture = convertToAppletImageIcon(configPathIconCapture);

	private static ImageIcon imageIconLoad = convertToAppletImageIcon(configPathIconLoad);

	private static ImageIcon imageIconDefault = convertToAppletImageIcon(configPathIconDefault);

	private static ImageIcon imageIconUndo = convertToAppletImageIcon("net/pridavo/icons/undo.jpg");

	private static ImageIcon imageIconRedo = convertToAppletImageIcon("net/pridavo/icons/redo.jpg");

	private static ImageIcon imageIconZoom = convertToAppletImageIcon("net/pridavo/icons/zoom.jpg");

	private static ImageIcon imageIconCropOn = convertToAppletImageIcon("net/pridavo/icons/cropOn.jpg");

	private static ImageIcon imageIconCropOff = convertToAppletImageIcon("net/pridavo/icons/cropOff.jpg");

	private static ImageIcon imageIconAbout = convertToAppletImageIcon("net/pridavo/icons/about.png");

	/**
	 * Maps names to the icon paths and the properties path as they stood when the interface was
	 * built.
	 */
	private Hashtable<String, String> paths = new Hashtable<String, String>();

	/**
	 * Keyed icons handed as one table to PnlSelectDevice, PnlCapture and DlgImageEditor.
	 */
	private Hashtable<String, ImageIcon> imageMap = new Hashtable<String, ImageIcon>();

	/**
	 * Current working image, set by capture, load, edit, tryImageSet and the default action.
	 * saveTemp and setImageBaseURL upload it, and autoEditImage replaces it with its edited copy.
	 */
	private Image image = null;

	/**
	 * Display panel. Editing starts from its image, which can differ from the image field, for
	 * example after getTempImg updates only the panel.
	 */
	private PnlImage pnlImage = null;

	/**
	 * Panel of the most recent capture dialog, replaced on each capture.
	 */
	private PnlCapture pnlCapture = null;

	/**
	 * Each button is paired with a menu item that actionPerformed sends to the same handler.
	 */
	private JButton btnLoadImage = new JButton();

	private JButton btnCaptureImage = new JButton();

	private JButton btnEditImage = new JButton();

	private JMenuItem mnuLoad = new JMenuItem();

	private JMenuItem mnuEdit = new JMenuItem();

	private JMenuItem mnuReset = new JMenuItem();

	private JMenuItem mnuCapture = new JMenuItem();

	private JMenuItem mnuDefaultImage = new JMenuItem();

	private JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * <code>PROPERTIES_FILE</code> Full path to the properties file
	 */
	private File PROPERTIES_FILE;

	/**
	 * <code>JMF_FILE</code> Full path to the JMF jar file
	 */
	private File JMF_FILE;

	/**
	 * <code>JMVFWDLL</code> Full path to the jmvfw.dll file
	 */
	private File JMVFWDLL;

	/**
	 * <code>JMFJAWTDLL</code> Full path to the jmfjawt.dll file
	 */
	private File JMFJAWTDLL;

	/**
	 * <code>JMJPEGDLL</code> Full path to the jmjpeg.dll file
	 */
	private File JMJPEGDLL;

	/**
	 * <code>JMUTILDLL</code> Full path to the jmutil.dll file
	 */
	private File JMUTILDLL;

	/**
	 * Identifier sent with image uploads and temp image requests. It stays empty until setMSTSQ is
	 * called.
	 */
	private String mstsq = "";

	private boolean SAVED = false;

	/**
	 * Creates a new instance of LiveImage
	 */
	public LiveImage() {
		// Components are named here in the constructor, before init builds the interface.
		super();
		setComponentNames();
	}

	/**
	 * Each name is the runtime class name plus the field name, for example
	 * net.pridavo.utility.capture.applet.LiveImage.btnLoadImage. A subclass therefore gives its
	 * components different names.
	 */
	public void setComponentNames() {
		btnLoadImage.setName(getClass().getName() + ".btnLoadImage");
		btnCaptureImage.setName(getClass().getName() + ".btnCaptureImage");
		btnEditImage.setName(getClass().getName() + ".btnEditImage");
		mnuLoad.setName(getClass().getName() + ".mnuLoad");
		mnuEdit.setName(getClass().getName() + ".mnuEdit");
		mnuReset.setName(getClass().getName() + ".mnuReset");
		mnuCapture.setName(getClass().getName() + ".mnuCapture");
		mnuDefaultImage.setName(getClass().getName() + ".mnuDefaultImage");
	}

	/**
	 * No checks are made here. A null value later makes Hashtable.put throw a NullPointerException
	 * in each request that includes mstsq, since Hashtable refuses null values.
	 */
	public void setMSTSQ(String mstsq) {
		System.err.println("<LiveImage> Setting MSTSQ :" + mstsq);
		this.mstsq = mstsq;
	}

	public String getMSTSQ() {
		System.err.println("<LiveImage> Getting MSTSQ :" + mstsq);
		return mstsq;
	}

	/*
	 * Adds the JMF jar to the class path, then loads the resource strings and
	 * builds the user interface.
	 */
	public void init() {
		// Clears the security manager for the whole JVM, not only for this applet.
		System.setSecurityManager(null);
		// Fixes the base directory and recomputes configPathProperties before any properties file
		// is opened.
		setSystem("0");
		String classpath = System.getProperty(JAVA_CLASSPATH_PROPERTY);
		// Appends ;<java.home>/lib/ext/jmf.jar only when the class path does not already mention
		// jmf.jar. The separator is always a semicolon, whatever the platform.
		if (classpath != null && classpath.indexOf(JMF_KEY) == -1) {
			System.setProperty(JAVA_CLASSPATH_PROPERTY, new StringBuilder(classpath).append(JMF_JAR_CLASSPAH).toString());
		}
		// Strings must be loaded first because initialiseUserInterface calls resLoaderCapture. If
		// the load fails, the applet stays empty, and only the capture loader is checked.
		loadResourceBundle();
		if (resLoaderCapture == null) {
			System.err.println("<LiveImage> Resource strings could not be loaded");
			return;
		}
		initialiseUserInterface();
	}

	private URLConnection getServletConnection() throws MalformedURLException, IOException {
		// Connect to Servlet
		String servletName = "PicUploadServlet";
		URL urlServlet = new URL(getCodeBase(), servletName);
		URLConnection con = urlServlet.openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setDefaultUseCaches(false);
		// send the Object to the Servlet
		con.setRequestProperty("Content-Type", "application/octet-stream");
		return con;
	}

	/**
	 * Safe to call with null. A failure while closing is only logged, so the finally blocks that
	 * call this never replace an exception thrown earlier.
	 */
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initialiseUserInterface() {
		try {
			// Look and feel failures are only logged, and the layout goes ahead with whatever look
			// is current.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.addAuxiliaryLookAndFeel(new AuxLookAndFeel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * Tab Name Buttons
		 */
		pnlImage = new PnlImage();
		// The default icon, scaled to 90 by 90, is shown until an image is loaded or captured.
		pnlImage.setImage(imageIconDefault.getImage().getScaledInstance(90, 90, Image.SCALE_DEFAULT));
		pnlImage.setBorder(BorderFactory.createLineBorder(java.awt.Color.black, 1));
		btnLoadImage.setIcon(imageIconLoad);
		btnCaptureImage.setIcon(imageIconCapture);
		btnEditImage.setIcon(imageIconEdit);
		btnLoadImage.setContentAreaFilled(false);
		btnCaptureImage.setContentAreaFilled(false);
		btnEditImage.setContentAreaFilled(false);
		btnLoadImage.setBorder(BorderFactory.createEmptyBorder());
		btnCaptureImage.setBorder(BorderFactory.createEmptyBorder());
		btnEditImage.setBorder(BorderFactory.createEmptyBorder());
		/*
		 * Popup Menu
		 */
		mnuCapture.setText(resLoaderCapture.getString("capture_image"));
		mnuEdit.setText(resLoaderCapture.getString("edit_image"));
		mnuLoad.setText(resLoaderCapture.getString("load_image"));
		mnuReset.setText(resLoaderCapture.getString("reset_settings"));
		mnuDefaultImage.setText(resLoaderCapture.getString("default_image"));
		popupMenu.add(mnuLoad);
		popupMenu.addSeparator();
		popupMenu.add(mnuEdit);
		popupMenu.add(mnuReset);
		popupMenu.add(mnuCapture);
		popupMenu.add(mnuDefaultImage);
		/*
		 * ActionListeners
		 */
		btnLoadImage.addActionListener(this);
		btnCaptureImage.addActionListener(this);
		btnEditImage.addActionListener(this);
		mnuCapture.addActionListener(this);
		mnuEdit.addActionListener(this);
		mnuLoad.addActionListener(this);
		mnuReset.addActionListener(this);
		mnuDefaultImage.addActionListener(this);
		/*
		 * MouseListener
		 */
		pnlImage.addMouseListener(this);
		/*
		 * Paths
		 */
		paths.put("icon.close", configPathIconClose);
		paths.put("icon.apply", configPathIconApply);
		paths.put("icon.edit", configPathIconEdit);
		paths.put("icon.capture", configPathIconCapture);
		paths.put("icon.load", configPathIconLoad);
		paths.put("config.properties", configPathProperties);
		/*
		 * Images
		 */
		imageMap.put("image.close", imageIconClose);
		imageMap.put("image.apply", imageIconApply);
		imageMap.put("image.edit", imageIconEdit);
		imageMap.put("image.capture", imageIconCapture);
		imageMap.put("image.load", imageIconLoad);
		imageMap.put("image.undo", imageIconUndo);
		imageMap.put("image.redo", imageIconRedo);
		imageMap.put("image.zoom", imageIconZoom);
		imageMap.put("image.cropon", imageIconCropOn);
		imageMap.put("image.cropoff", imageIconCropOff);
		imageMap.put("image.about", imageIconAbout);
		/*
		 * Add to contentPane
		 */
		Hashtable<String, String> toolbar = new Hashtable<String, String>();
		toolbar.put("gradient.colour1", "#737373");
		toolbar.put("gradient.colour2", "#414141");
		toolbar.put("gradient.colour3", "#2c2c2c");
		toolbar.put("gradient.colour4", "#2c2c2c");
		toolbar.put("gradient.colour5", "#2c2c2c");
		AuxToolBarUI toolbarUI = new AuxToolBarUI(toolbar);
		JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
		toolBar.setFloatable(false);
		toolBar.setUI(toolbarUI);
		toolBar.add(btnLoadImage);
		toolBar.add(btnCaptureImage);
		toolBar.add(btnEditImage);
		toolBar.repaint();
		JPanel pnlContainer = new JPanel();
		pnlContainer.setLayout(new BorderLayout());
		pnlContainer.add(pnlImage, BorderLayout.CENTER);
		pnlContainer.add(toolBar, BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(pnlContainer, BorderLayout.CENTER);
		setSize(400, 500);
	}

	/**
	 * Uploads the current image as the temp image for mstsq, then shows whatever ImageIcon the
	 * servlet returns, so the panel ends up with the server's copy. A null reply leaves the
	 * display unchanged. Only I/O and class errors are caught here, so other runtime exceptions
	 * reach the calling handler.
	 */
	private void saveTemp() {
		InputStream is = null;
		try {
			ImageIcon imageIcon = new ImageIcon(image);
			URLConnection con = getServletConnection();
			OutputStream outstream = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outstream);
			Hashtable<String, Object> objects = new Hashtable<String, Object>();
			objects.put(KEY_IMAGE_TEMP, imageIcon);
			objects.put(KEY_MSTSQ, getMSTSQ());
			// The request must be fully written and its stream closed before getInputStream, which
			// sends it and waits for the reply.
			oos.writeObject(objects);
			oos.flush();
			oos.close();
			is = con.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(is);
			// A reply that is not an ImageIcon throws a ClassCastException, which is not caught
			// here.
			ImageIcon imageReturn = (ImageIcon) objIn.readObject();
			if (imageReturn != null) {
				System.err.println("TAB IMAGE SET");
				pnlImage.setImage(imageReturn.getImage());
			} else {
				System.err.println("TAB IMAGE SET-NULL");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Maps a system code to a base directory under C:. Codes 1 and 2 share one directory, codes 3
	 * and 4 each have their own, and 0 or any other code keeps the default set on the first line.
	 * configPathProperties then becomes that base plus quicktag and QuickTag.properties. A null
	 * code throws a NullPointerException at the first comparison.
	 */
	public void setSystem(String system) {
		// Setting the default first lets any code that is not recognised fall back to it.
		SYSTEM = new StringBuilder("C:").append(File.separator).append("IXP220").toString();
		System.err.println("Setting system to : " + system);
		if (system.equalsIgnoreCase("0")) {
			SYSTEM = new StringBuilder("C:").append(File.separator).append("IXP220").toString();
		} else if (system.equalsIgnoreCase("1") || system.equalsIgnoreCase("2")) {
			SYSTEM = new StringBuilder("C:").append(File.separator).append("PridavoNet").toString();
		} else if (system.equalsIgnoreCase("3")) {
			SYSTEM = new StringBuilder("C:").append(File.separator).append("AmanoNet").toString();
		} else if (system.equalsIgnoreCase("4")) {
			SYSTEM = new StringBuilder("C:").append(File.separator).append("Nexus").toString();
		}
		configPathProperties = new StringBuilder(SYSTEM).append(File.separator).append("quicktag").append(File.separator).append("QuickTag.properties").toString();
	}

	/**
	 * Sends the save action with the current image and mstsq. Nothing from the reply is used, the
	 * display is not touched and every exception is only logged.
	 */
	public void setImageBaseURL() {
		System.err.println("<LiveImage> Saving Image To Server 0");
		InputStream is = null;
		try {
			ImageIcon imageIcon = new ImageIcon(image);
			URLConnection con = getServletConnection();
			OutputStream outstream = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outstream);
			Hashtable<String, Object> objects = new Hashtable<String, Object>();
			objects.put(KEY_ACTION, PARAMETER_SAVE);
			objects.put(KEY_IMAGE, imageIcon);
			System.err.println("<LiveImage> Saving Image To Server 1");
			objects.put(KEY_MSTSQ, getMSTSQ());
			System.err.println("<LiveImage> Saving Image To Server 2");
			oos.writeObject(objects);
			oos.flush();
			oos.close();
			is = con.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(is);
			// The reply is read even though it is discarded, so that the exchange completes.
			@SuppressWarnings("unused")
			ImageIcon imageReturn = (ImageIcon) objIn.readObject();
			System.err.println("<LiveImage> Saving Image To Server Complete");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Fetches the temp image stored for mstsq and shows it, but leaves the image field as it was,
	 * so a later upload still sends the earlier image. A null reply throws a NullPointerException,
	 * which is not among the caught types and reaches the caller.
	 */
	public void getTempImg() {
		InputStream is = null;
		try {
			URLConnection con = getServletConnection();
			OutputStream outstream = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outstream);
			Hashtable<String, Object> objects = new Hashtable<String, Object>();
			objects.put(KEY_GET_TEMP_IMAGE, Boolean.TRUE);
			objects.put(KEY_MSTSQ, getMSTSQ());
			oos.writeObject(objects);
			oos.flush();
			oos.close();
			is = con.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(is);
			ImageIcon imageReturn = (ImageIcon) objIn.readObject();
			pnlImage.setImage(imageReturn.getImage());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Uses the mstsq argument, not the field, and updates both the image field and the display. A
	 * null reply throws a NullPointerException, as in getTempImg.
	 */
	public void tryImageSet(String mstsq) {
		InputStream is = null;
		try {
			URLConnection con = getServletConnection();
			OutputStream outstream = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outstream);
			Hashtable<String, Object> objects = new Hashtable<String, Object>();
			objects.put(KEY_ACTION, PARAMETER_LOAD);
			objects.put(KEY_MSTSQ, mstsq);
			oos.writeObject(objects);
			oos.flush();
			oos.close();
			is = con.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(is);
			ImageIcon imageReturn = (ImageIcon) objIn.readObject();
			image = imageReturn.getImage();
			pnlImage.setImage(image);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Load the capture and edit resource strings from the servlet in order to
	 * display strings relating to the locale.
	 */
	public void loadResourceBundle() {
		// Sends only the res action, with no mstsq. Each loader is built only when its key is
		// present in the reply. Any failure is logged and leaves both loaders as they were, and
		// init checks for that.
		InputStream is = null;
		try {
			URLConnection con = getServletConnection();
			OutputStream outstream = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outstream);
			Hashtable<String, Object> objects = new Hashtable<String, Object>();
			objects.put(KEY_ACTION, "res");
			oos.writeObject(objects);
			oos.flush();
			oos.close();
			is = con.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(is);
			Hashtable<?, ?> fromServer = (Hashtable<?, ?>) objIn.readObject();
			// The third argument is always true, because this class extends JApplet, which is an
			// Applet.
			if (fromServer.containsKey(PARAMETER_RES_CAPTURE) && (Hashtable) fromServer.get(PARAMETER_RES_CAPTURE) != null)
				resLoaderCapture = new DualResourceLoader(null, (Hashtable) fromServer.get(PARAMETER_RES_CAPTURE), (this instanceof Applet) ? true : false);
			if (fromServer.containsKey(PARAMETER_RES_EDIT) && (Hashtable) fromServer.get(PARAMETER_RES_EDIT) != null)
				resLoaderEdit = new DualResourceLoader(null, (Hashtable) fromServer.get(PARAMETER_RES_EDIT), (this instanceof Applet) ? true : false);
			// Returning inside the try still runs the finally block, so the stream is closed on
			// success as well.
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/*
	 * METHODS FOR ActionListener INTERFACE IMPLEMENTATION !
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources with no match are ignored. Each button and its menu item share one handler.
		Object source = e.getSource();
		if (source.equals(btnEditImage) || source.equals(mnuEdit))
			actionPerformed_editImage(e);
		else if (source.equals(btnCaptureImage) || source.equals(mnuCapture))
			actionPerformed_captureImage(e);
		else if (source.equals(btnLoadImage) || source.equals(mnuLoad))
			actionPerformed_LoadImage(e);
		else if (source.equals(mnuReset))
			actionPerformed_reset(e);
		else if (source.equals(mnuDefaultImage))
			actionPerformed_defaultImage(e);
	}

	/*
	 * METHODS FOR MOUSECLICKED INTERFACE IMPLEMENTATION !
	 */
	public void mouseClicked(MouseEvent e) {
		// A click with any mouse button and any click count opens the popup at the pointer.
		Object source = e.getSource();
		if (source.equals(pnlImage)) {
			popupMenu.show(pnlImage, e.getX(), e.getY());
		}
	}

	/**
	 * The remaining MouseListener methods are deliberately empty.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Capture Images
	 */
	public void actionPerformed_captureImage(ActionEvent e) {
		boolean blModal = true;
		String device = null;
		String videox = null;
		String videoy = null;
		String encoding = null;
		Dimension size = null;
		// A hidden frame owns the dialogs and carries the about icon. The finally block disposes
		// it on every path.
		JFrame parent = new JFrame();
		try {
			parent.setIconImage(imageIconAbout.getImage());
			try {
				// Device, size and encoding come from capture.properties. If opening the file
				// fails, device stays null and the user gets the no device message.
				PropertiesFile pf = new PropertiesFile("capture.properties", true);
				device = pf.getProperty(VIDEO_DEVICE);
				videox = pf.getProperty(VIDEO_WIDTH);
				videoy = pf.getProperty(VIDEO_HEIGHT);
				encoding = pf.getProperty(VIDEO_ENCODING);
				// With no stored device, a modal picker asks the user for one. A non-empty choice
				// is written back, so later captures skip the picker.
				if (device == null || device.length() < 1) {
					/*
					 * Ask user to select a device
					 */
					JDialog dlgTemp = new JDialog(parent, new StringBuilder(resLoaderCapture.getString("select_device")).append("...").toString(), true);
					PnlSelectDevice pnl = new PnlSelectDevice(resLoaderCapture, imageMap);
					dlgTemp.getContentPane().add(pnl);
					dlgTemp.pack();
					dlgTemp.setResizable(false);
					dlgTemp.setLocationRelativeTo(this);
					dlgTemp.setVisible(true);
					device = pnl.getSelectedDevice();
					if (device != null && device.length() > 0) {
						pf.writeProperty(VIDEO_DEVICE, device);
					}
					dlgTemp.dispose();
				}
			} catch (PropertiesFileException pfe) {
				System.err.println(pfe);
				pfe.printStackTrace(System.err);
			}
			if (device != null && device.length() > 0) {
				// The size is set only when both values are present, so 640 and 480 give
				// Dimension(640, 480). Otherwise null is passed to start. A value that is not a
				// number throws a NumberFormatException here, and it is not caught.
				if (videox != null && videoy != null && videox.length() > 0 && videoy.length() > 0) {
					size = new Dimension(Integer.parseInt(videox), Integer.parseInt(videoy));
				}
				// Pack and start must come before setVisible, because the modal dialog blocks
				// until it closes. Only after that can getImage return the capture.
				JDialog dlgCapture = new JDialog(parent, resLoaderCapture.getString("capture_image"), true);
				pnlCapture = new PnlCapture(imageMap, dlgCapture, resLoaderCapture, resLoaderEdit, (this instanceof Applet) ? true : false, configPathProperties);
				dlgCapture.getContentPane().add(pnlCapture);
				dlgCapture.pack();
				pnlCapture.start(device, size, encoding);
				dlgCapture.setLocationRelativeTo(this);
				dlgCapture.setVisible(true);
				image = pnlCapture.getImage();
				dlgCapture.dispose();
				// When the panel returns no image, the display and the server copy stay as they
				// were, but the image field is now null.
				if (image != null) {
					/*
					 * Perform autocrop and autoedit, unless edited by hand in the capture dialog
					 */
					if (pnlCapture.getAutoEdit())
						autoEditImage();
					// The image is shown first, and saveTemp may then replace it with the server's
					// copy.
					pnlImage.setImage(image);
					saveTemp();
				}
				// The capture panel is closed on every path that opened it, whether or not an
				// image came back.
				pnlCapture.close();
			} else {
				JOptionPane.showMessageDialog(null, resLoaderCapture.getString("no_capture_device"));
			}
		} finally {
			if (parent != null) {
				parent.dispose();
				parent = null;
			}
			// A garbage collection is requested after each capture attempt.
			System.gc();
		}
	}

	/**
	 * Load Images
	 */
	public void actionPerformed_LoadImage(ActionEvent e) {
		// Any exception, including a failed load or edit, is logged with the class name and
		// otherwise ignored.
		File file = null;
		try {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			JFrame parent = new JFrame();
			parent.setIconImage(imageIconAbout.getImage());
			// The owner frame is disposed as soon as the chooser returns, whatever the user chose.
			int returnVal = fileChooser.showOpenDialog(parent);
			parent.dispose();
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();
				ImageIcon pic = new ImageIcon(file.getAbsolutePath());
				image = pic.getImage();
				if (image != null) {
					/*
					 * Perform autocrop and autoedit
					 */
					autoEditImage();
					pnlImage.setImage(image);
					saveTemp();
				}
			}
		} catch (Exception ex) {
			System.err.println(new StringBuilder(getClass().getName()).append(" exception occured after loading image from file: ").append(ex.toString()).toString());
		}
	}

	/**
	 * Edit Images
	 */
	public void actionPerformed_editImage(ActionEvent e) {
		// Edits the image shown in the panel, which may not be the image field.
		Image img = pnlImage.getImage();
		editImage(img);
	}

	/**
	 * Using an instance of the <code>DlgImageEditor</code> pass an image to it to be
	 * edited. If the user applies the changes in the
	 * <code>DlgImageEditor</code> then the edited image will be displayed.
	 * 
	 */
	private void editImage(Image imageToEdit) {
		// Does nothing for null. The dialog returns an operation string, which is appended after a
		// space to the stored options even when it is empty. A stored value of a with an operation
		// of b becomes a b, and a missing value becomes a space followed by b.
		String imageOperation = "";
		if (imageToEdit != null) {
			try {
				JDialog parent = new JDialog();
				parent.setIconImage(imageIconAbout.getImage());
				/*
				 * Image Editing
				 */
				imageOperation = DlgImageEditor.ShowImageEditorDialog(parent, resLoaderCapture.getString("image_editing"), imageToEdit, imageMap, resLoaderEdit, (this instanceof Applet) ? true : false);
				parent.dispose();
				/*
				 * Image edit settings.
				 * Append the new settings to the existing list.
				 */
				PropertiesFile pf = new PropertiesFile(configPathProperties);
				String current = pf.getProperty(IMAGE_OPTION_KEY);
				if (current == null) {
					current = "";
				}
				pf.writeProperty(IMAGE_OPTION_KEY, new StringBuilder(current).append(" ").append(imageOperation).toString());
			} catch (PropertiesFileException pfe) {
				// Property file errors are logged with a timestamp. Editing then goes on with
				// whatever operation the dialog returned.
				System.err.println(new StringBuilder(new java.util.Date(System.currentTimeMillis()).toString()).append(":\r\n").append(getClass().getName()).append(":\r\n").append(pfe).toString());
			}
			// An empty string means nothing is applied. Otherwise the operations are replayed on
			// the image, and the result becomes the image field, is shown and is uploaded.
			if (imageOperation.compareTo("") != 0) {
				ImageEditor editor = new ImageEditor();
				editor.setImage(imageToEdit);
				editor.processImage(imageOperation);
				image = editor.getImage();
				editor = null;
				if (image != null) {
					pnlImage.setImage(image);
					saveTemp();
				}
			}
		}
	}

	/**
	 * Reset Image Effects
	 */
	public void actionPerformed_reset(ActionEvent e) {
		// Empties the stored options, so later loads and captures are not auto edited. The current
		// image is left as it is.
		try {
			PropertiesFile pf = new PropertiesFile(configPathProperties);
			pf.writeProperty(IMAGE_OPTION_KEY, "");
		} catch (PropertiesFileException pfe) {
			System.err.println(new StringBuilder(new java.util.Date(System.currentTimeMillis()).toString()).append(":\r\n").append(getClass().getName()).append(":\r\n").append(pfe).toString());
		}
	}

	/**
	 * Automatically edit any new images after they are captured or loaded,
	 * applying the stored image options unless autocrop is switched off.
	 * 
	 */
	private void autoEditImage() {
		// Returns without changes when autocrop is set to false. If the properties file cannot be
		// read, the operation string stays empty and nothing is applied. The caller must make sure
		// the image field is not null.
		String imageOperation = "";
		String autoEdit = "";
		try {
			PropertiesFile pf = new PropertiesFile(configPathProperties);
			autoEdit = pf.getProperty(IMAGE_AUTOCROP_KEY, "true");
			if (autoEdit != null && autoEdit.equalsIgnoreCase("false")) {
				/*
				 * Not required, so ignore !
				 */
				return;
			} else {
				imageOperation = pf.getProperty(IMAGE_OPTION_KEY);
			}
		} catch (PropertiesFileException pfe) {
			System.err.println(new StringBuilder(new java.util.Date(System.currentTimeMillis()).toString()).append(":\r\n").append(getClass().getName()).append(":\r\n").append(pfe).toString());
		}
		/*
		 * Autocrop image
		 */
		if (imageOperation != null && imageOperation.length() > 0) {
			ImageEditor editor = new ImageEditor();
			editor.setImage(image);
			editor.processImage(imageOperation);
			image = editor.getImage();
			editor = null;
		}
	}

	/**
	 * Load an <code>ImageIcon</code> from the class path, relative to
	 * <code>path</code>, for use with <code>JButton</code>s.
	 * 
	 * @param filename
	 *            for the <code>ImageIcon</code>.
	 * @return <code>ImageIcon</code>, or null if it could not be found or created.
	 */
	public static ImageIcon convertToAppletImageIcon(String filename) {
		try {
			URL url = LiveImage.class.getResource(new StringBuilder(path).append(filename).toString());
			if (url != null) {
				return new ImageIcon(url);
			} else {
				System.err.println(new StringBuilder("Couldn't find file: ").append(path).append(filename).toString());
			}
		} catch (Exception e) {
			System.out.println(new StringBuilder("Couldn't create image: badly specified URL : ").append(path).append(filename).toString());
		}
		return null;
	}

	/**
	 * Default Images
	 */
	public void actionPerformed_defaultImage(ActionEvent e) {
		// The default icon is scaled twice, once for the panel and once for the image field, and
		// the result is then uploaded.
		pnlImage.setImage(imageIconDefault.getImage().getScaledInstance(90, 90, Image.SCALE_DEFAULT));
		image = imageIconDefault.getImage().getScaledInstance(90, 90, Image.SCALE_DEFAULT);
		saveTemp();
	}
}
