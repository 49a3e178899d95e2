/*
 * Runs a modal Swing dialog where the user edits an image shown in an ImagePanel inside a scroll
 * pane, then returns a string describing the operations applied. Each static ShowImageEditorDialog
 * overload builds a new dialog, clears the static result, shows it (blocking until a handler hides
 * it), disposes it and returns result. Only OK copies imagePanel.getImageOperation() into result,
 * so Cancel, Exit or closing the window returns an empty string. Menu and button handlers hand
 * each edit to the current ImagePanel, Reset swaps in a fresh panel built from the original image,
 * and WINDOW_CLOSED detaches the panel and the stored listeners. Both res and result are static
 * and shared, so an overload that takes a resource loader also changes the text of dialogs opened
 * later.
 */
package net.pridavo.utility.image;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.WebHelp;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.translate.LCDialog;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.TranslateDialog;

/**
 * Outcome and text source live in static fields rather than per instance, so result always
 * reflects the most recent OK press since the last show call reset it.
 */
public class DlgImageEditor extends JDialog
{

   // Image resource file
   private static DualResourceLoader res =
      new DualResourceLoader(
      ResourceBundle.getBundle("net.pridavo.utility.image.ImageRes"), null);

   // Components
   private JPanel panel1 = new JPanel();
   private BorderLayout borderLayout1 = new BorderLayout();
   /**
    * South strip holding OK and Cancel, with a preferred height of 45 px.
    */
   private JPanel jPanel1 = new JPanel();
   /**
    * Centre area whose BorderLayout centre is the scroll pane viewing the ImagePanel.
    */
   private JPanel mainPanel = new JPanel();
   /**
    * North toolbar laid out by gridBagLayout1 with the undo, crop and reset buttons.
    */
   private JPanel jPanel3 = new JPanel();

   // Layouts
   private GridBagLayout gridBagLayout1 = new GridBagLayout();

   // Menu bars
   private JMenuBar jMenuBar1 = new JMenuBar();
   /**
    * File menu, added to the menu bar only when blApplet is false.
    */
   private JMenu jMenu1 = new JMenu();
   private JMenuItem mnuChooseLocale = new JMenuItem();
   private JMenuItem mnuTranslate = new JMenuItem();
   private JMenuItem mnuExit = new JMenuItem();
   /**
    * Image menu holding rotate, resize and the two mirror items.
    */
   private JMenu jMenu2 = new JMenu();
   private JMenuItem mnuRotate = new JMenuItem();
   private JMenuItem mnuResize = new JMenuItem();

   // Button pane
   private JButton btnOK = new JButton();
   /**
    * Labelled from the cancel key; its handler hides the dialog without touching result.
    */
   private JButton btnExit = new JButton();

   // Image goodies
   private ImagePanel imagePanel;
   private BorderLayout borderLayout2 = new BorderLayout();
   /**
    * When true, the File menu (locale, translate, exit) is left off the menu bar; only the
    * JDialog-parent constructor can set it.
    */
   private boolean blApplet = false;

   /**
    * Frame-parent constructor that keeps the default file-path icons and leaves blApplet false.
    */
   private DlgImageEditor(Frame frame, String title, Image fileName)
   {
      // Modal, so setVisible(true) in the show methods blocks until a handler hides the dialog.
      super(frame, title, true);

      // Enable window events
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      // Create dialog
      try {
         // Passed image
         image = fileName;
         // Reset rebuilds the panel from this reference, while edits go through imagePanel.
         this.originalImage = image;

         // Must come after image is set, because jbInit builds the ImagePanel from it.
         jbInit();
         // The size set here is not final: the show method calls setSize(780,580) afterwards,
         // overriding both pack and the 90% sizing in jbInit.
         pack();
      } catch(Exception ex) {
         // Build errors are only printed; the caller still shows whatever was constructed.
         ex.printStackTrace();
      }
   }

   /**
    * JDialog-parent constructor; icons from the map override the default icon fields, and blApplet
    * is stored before jbInit reads it.
    */
   private DlgImageEditor(JDialog frame, String title, Image fileName, Hashtable<String,ImageIcon>images, boolean blApplet)
   {
      super(frame, title, true);

      // Enable window events
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      // Create dialog
      try {
         // Get the icons if available
         if(images != null && images.containsKey("image.undo"))
            undo = images.get("image.undo");
         // Each key is checked on its own, so a map holding only some keys overrides just those
         // icons, and a null map keeps every default.
         if(images != null && images.containsKey("image.redo"))
            redo = images.get("image.redo");
         if(images != null && images.containsKey("image.cropon"))
            cropOn = images.get("image.cropon");
         if(images != null && images.containsKey("image.cropoff"))
            cropOff = images.get("image.cropoff");
         if(images != null && images.containsKey("image.zoom"))
            zoom = images.get("image.zoom");

         // Applet enabler
         this.blApplet = blApplet;

         // Passed image
         image = fileName;
         this.originalImage = image;
         jbInit();
         pack();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Dialog-parent constructor that uses the default icons and leaves blApplet false.
    */
   private DlgImageEditor(Dialog frame, String title, Image fileName)
   {
      super(frame, title, true);
      try {
         // Passed image
         image = fileName;
         this.originalImage = image;
         jbInit();
         pack();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   // Show dialog functions
   public static String ShowImageEditorDialog(
      Frame frame, String title, Image fileName) {

      DlgImageEditor dialog = new DlgImageEditor(frame, title, fileName);
      // Overrides the 90%-of-screen size set in jbInit, while keeping the location computed there.
      dialog.setSize(780,580);
      // Cleared before showing so that Cancel or closing returns an empty string instead of an
      // earlier dialog's result.
      result = "";
      // Returns only after a handler hides the modal dialog.
      dialog.setVisible(true);
      // dispose fires WINDOW_CLOSED, which runs the cleanup in processWindowEvent.
      dialog.dispose();

      // Return the image operation
      return result;
   }

   /**
    * The only overload that passes icons and applet mode; it also replaces the static res used by
    * every later dialog.
    */
   public static String ShowImageEditorDialog(
      JDialog frame, String title, Image fileName, Hashtable<String,ImageIcon> images, DualResourceLoader resP, boolean blApplet) {

      // Set resource file
      res = resP;

      // Show dialog
      DlgImageEditor dialog = new DlgImageEditor(frame, title, fileName, images, blApplet);
      dialog.setSize(780,580);
      result = "";
      dialog.setVisible(true);
      dialog.dispose();
      // Return the image operation
      return result;
   }

   /**
    * Uses whatever res is currently set, which may be a loader left behind by an earlier call that
    * passed resP.
    */
   public static String ShowImageEditorDialog(
      Dialog frame, String title, Image fileName) {

      DlgImageEditor dialog = new DlgImageEditor(frame, title, fileName);
      dialog.setSize(780,580);
      result = "";
      dialog.setVisible(true);
      dialog.dispose();

      // Return the image operation
      return result;
   }

   /**
    * Replaces the shared res, then builds with the Dialog-parent constructor.
    */
   public static String ShowImageEditorDialog(
      Dialog frame, String title, Image fileName, DualResourceLoader resP) {

      // Set resource file
      res = resP;

      // Show dialog
      DlgImageEditor dialog = new DlgImageEditor(frame, title, fileName);
      dialog.setSize(780,580);
      result = "";
      dialog.setVisible(true);
      dialog.dispose();

      // Return the image operation
      return result;
   }

   // Dialog initialization
   private void jbInit() throws Exception
   {
      // Register page with WebHelp
      if(System.getProperty("net.pridavo.utility.ProductType") != null &&
         System.getProperty("net.pridavo.utility.ProductType").trim().equalsIgnoreCase("5")) {

         // Reached only when the ProductType system property equals "5", ignoring case and
         // surrounding whitespace.
         WebHelp webHelp = WebHelp.getReference(1);
         webHelp.registerPage(this);
      }

      // Main panels
      panel1.setLayout(borderLayout1);
      jPanel1.setBorder(BorderFactory.createEtchedBorder());
      jPanel1.setPreferredSize(new Dimension(0, 45));
      mainPanel.setBackground(Color.lightGray);
      mainPanel.setBorder(BorderFactory.createEtchedBorder());
      mainPanel.setLayout(borderLayout2);
      jPanel3.setBorder(BorderFactory.createEtchedBorder());
      jPanel3.setPreferredSize(new Dimension(0, 35));
      jPanel3.setLayout(gridBagLayout1);

      // Menu items
      jMenu1.setText(res.getString("file"));
      // All visible text comes from res, so each key used in this method must be resolvable by the
      // loader passed in or by the default bundle.
      mnuChooseLocale.setText(res.getString("Choose_Locale"));
      mnuChooseLocale.addActionListener(new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuChooseLocale_actionPerformed(e);
         }
      });
      mnuTranslate.setText(res.getString("Translate"));
      mnuTranslate.addActionListener(new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuTranslate_actionPerformed(e);
         }
      });

      mnuExit.setText(res.getString("exit"));
      // Listeners are kept in fields so processWindowEvent can remove the same instances on close;
      // the locale and translate listeners are not kept.
      mnuExit.addActionListener(exitListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuExit_actionPerformed(e);
         }
      });
      jMenu2.setText(res.getString("image"));
      mnuRotate.setText(res.getString("rotate"));
      mnuRotate.addActionListener(rotateListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuRotate_actionPerformed(e);
         }
      });
      mnuResize.setText(res.getString("resize"));
      mnuResize.addActionListener(resizeListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuResize_actionPerformed(e);
         }
      });

      // Buttons
      btnOK.setText(res.getString("OK"));
      btnOK.setToolTipText(res.getString("Save_changes"));
      btnOK.addActionListener(okListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            btnOK_actionPerformed(e);
         }
      });
      btnExit.setText(res.getString("cancel"));
      btnExit.setToolTipText(res.getString("Cancel_changes"));
      btnExit.addActionListener( cancelListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            btnExit_actionPerformed(e);
         }
      });

      // Undo menu
      jMenu5.setText(res.getString("edit"));
      mnuUndo.setText(res.getString("undo"));
      mnuUndo.addActionListener(undoMenuListener = new ActionListener()		{

         public void actionPerformed(ActionEvent e)
         {
            mnuUndo_actionPerformed(e);
         }
      });

      // Undo, reset and crop buttons
      btnUndo.setPreferredSize(new Dimension(24, 24));
      // undo, cropOff and cropOn may already have been replaced from the images map by the
      // JDialog-parent constructor.
      btnUndo.setIcon(undo);
      btnUndo.setToolTipText(res.getString("Undo_action"));
      btnUndo.addActionListener(undoButtonListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            btnUndo_actionPerformed(e);
         }
      });
      btnReset.setText(res.getString("reset"));
      btnReset.setToolTipText(res.getString("Restore_image"));
      btnReset.addActionListener( resetListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            btnReset_actionPerformed(e);
         }
      });
      btnCrop.setPreferredSize(new Dimension(24, 24));
      btnCrop.setIcon(cropOff);
      // The toggle shows cropOn while selected; btnCrop_actionPerformed reads the same selection
      // state to choose the drawing mode.
      btnCrop.setSelectedIcon(cropOn);
      btnCrop.setToolTipText(res.getString("Crop_image"));
      btnCrop.addActionListener( cropListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            btnCrop_actionPerformed(e);
         }
      });

      // Mirror Menu Items
      mnuMirrorH.setText(res.getString("mirror_h"));
      mnuMirrorH.addActionListener(mirrorHListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuMirrorH_actionPerformed(e);
         }
      });
      mnuMirrorV.setText(res.getString("mirror_v"));
      mnuMirrorV.addActionListener( mirrorVListener = new ActionListener()	{

         public void actionPerformed(ActionEvent e)
         {
            mnuMirrorV_actionPerformed(e);
         }
      });

      // Add Panels
      getContentPane().add(panel1);
      panel1.add(jPanel1, BorderLayout.SOUTH);
      jPanel1.add(btnOK, null);
      jPanel1.add(btnExit, null);
      panel1.add(mainPanel, BorderLayout.CENTER);
      mainPanel.add(scrollPane, BorderLayout.CENTER);
      panel1.add(jPanel3, BorderLayout.NORTH);
      // Undo is in column 0 and crop in column 1, each with a 10 px left inset and no extra width.
      jPanel3.add(btnUndo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      jPanel3.add(btnCrop, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      // Column 3 with weightx 1.0 takes all spare width, and EAST anchoring pushes Reset to the
      // right edge; column 2 stays empty.
      jPanel3.add(btnReset, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

      // Create the image panel
      imagePanel = new ImagePanel(image);
      // The panel is the viewport's view, so a large image scrolls; Reset later replaces this
      // view.
      scrollPane.getViewport().add(imagePanel);

      // Create menu bar
      if(!blApplet) jMenuBar1.add(jMenu1);
      // Menu order is File (when not in applet mode), Edit, then Image.
      jMenuBar1.add(jMenu5);
      jMenuBar1.add(jMenu2);
      jMenu1.add(mnuChooseLocale);
      jMenu1.add(mnuTranslate);
      jMenu1.addSeparator();
      jMenu1.add(mnuExit);
      jMenu2.add(mnuRotate);
      jMenu2.add(mnuResize);
      jMenu2.add(mnuMirrorH);
      jMenu2.add(mnuMirrorV);
      jMenu5.add(mnuUndo);
      setJMenuBar(jMenuBar1);

      // Set dialog size to 90% of the screen
      int width = 0;
      int height = 0;
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Integer math: a 1920x1080 screen gives 1728x972.
      width = screenSize.width * 9 / 10;
      height = screenSize.height * 9 / 10;
      setSize(width, height);
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height)
         frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
         frameSize.width = screenSize.width;
      // Centres the 90% size: (1920-1728)/2 = 96 and (1080-972)/2 = 54 for the example screen.
      this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

      // Set component names
      setComponentNames();
   }

	/**
    * <strong> Description : </strong> <br>
    * This method sets the component names.<br>
    * <strong> Pre : </strong> <br>
    * none.<br>
    * <strong> Post : </strong> <br>
    * The component names is set.<br>
    */
   public void setComponentNames()
   {
      // Each name is the runtime class name plus the field name, e.g.
      // net.pridavo.utility.image.DlgImageEditor.btnOK; a subclass would get its own prefix from
      // getClass().
      jMenu1.setName(getClass().getName()+".jMenu1");
      mnuChooseLocale.setName(getClass().getName()+".mnuChooseLocale");
      mnuTranslate.setName(getClass().getName()+".mnuTranslate");
      mnuExit.setName(getClass().getName()+".mnuExit");
      jMenu2.setName(getClass().getName()+".jMenu2");
      mnuRotate.setName(getClass().getName()+".mnuRotate");
      mnuResize.setName(getClass().getName()+".mnuResize");
      btnOK.setName(getClass().getName()+".btnOK");
      btnExit.setName(getClass().getName()+".btnExit");
      jMenu5.setName(getClass().getName()+".jMenu5");
      mnuUndo.setName(getClass().getName()+".mnuUndo");
      btnUndo.setName(getClass().getName()+".btnUndo");
      btnReset.setName(getClass().getName()+".btnReset");
      mnuMirrorH.setName(getClass().getName()+".mnuMirrorH");
      mnuMirrorV.setName(getClass().getName()+".mnuMirrorV");
   }

   // Event Handlers --------------------------------------------
   private void mnuRotate_actionPerformed(ActionEvent e)
   {
      // Show Rotate image dialog
      int rotation = DlgRotate.ShowRotateDialog(this, res);
      // A rotation of zero skips the panel call entirely.
      if(rotation == 0) return;

      // Rotate the image
      imagePanel.rotateImage(rotation);
   }

   private void mnuResize_actionPerformed(ActionEvent e)
   {
      // Seeds the resize dialog with the current panel image's size; Image.getWidth/getHeight
      // return -1 while the size is not yet known.
      Dimension result = DlgResize.ShowResizeDialog(
         this, new Dimension(imagePanel.getImage().getWidth(this),
         imagePanel.getImage().getHeight(this)), res);

      imagePanel.resizeImage(result);
   }

   /**
    * Hides without setting result, so the caller gets the empty string set before showing.
    */
   private void mnuExit_actionPerformed(ActionEvent e)
   {
      setVisible(false);
   }

   /**
    * The only handler that sets result; the show method returns this operation string after
    * dispose.
    */
   private void btnOK_actionPerformed(ActionEvent e)
   {
      // Set Result
      result = imagePanel.getImageOperation();

      // Dispose
      setVisible(false);
   }

   private void btnExit_actionPerformed(ActionEvent e)
   {
      // Dispose
      setVisible(false);
   }

   /**
    * Returns a PropertiesFile for the first of three files found in the JVM working directory,
    * checked in fixed order, or null if none exists or opening throws.
    */
   private PropertiesFile getPropertiesFile() {
      try {
         if (new File("./access.properties").exists())
            return new PropertiesFile("access.properties");
         else if (new File("./ixp220.properties").exists())
            return new PropertiesFile("ixp220.properties");
         else if (new File("./ixp200.properties").exists())
            return new PropertiesFile("ixp200.properties");
         else
            return null;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Prompts for an aspect ratio W:H prefilled with the stored value (default 0:0) and saves it
    * only when both parts are non-negative integers; with no properties file it does nothing.
    */
   private void setAspectRatio() {
      PropertiesFile pf = getPropertiesFile();
      if (pf != null)
         try {
            String cropRatio = pf.getProperty("image.crop.ratio", "0:0");
            String val = JOptionPane.showInputDialog(this, "Set desired aspect ratio e.g. 3:4\n 0:0 = free", cropRatio);
            // Null means the input dialog was cancelled, so the stored value is left as is.
            if (val == null)
               return;
            String[] temp = val.split(":");
            // Examples: "3" and "3:" split to one part and "1:2:3" to three, so all are rejected.
            if (temp.length != 2) {
               JOptionPane.showMessageDialog(this, "Incorrect input parameters", "Error", JOptionPane.ERROR_MESSAGE);
               return;
            }
            // Non-numeric parts such as "a:b" throw NumberFormatException, which the catch reports
            // as incorrect input.
            int x = Integer.parseInt(temp[0]);
            int y = Integer.parseInt(temp[1]);
            if (x >= 0 && y >= 0) {
               // The raw input string is stored, e.g. "3:4"; a negative part such as "-1:2" is
               // rejected instead.
               pf.writeProperty("image.crop.ratio", val);
               JOptionPane.showMessageDialog(this, "Fixed aspect ratio updated");
            } else {
               JOptionPane.showMessageDialog(this, "Incorrect input parameters", "Error", JOptionPane.ERROR_MESSAGE);
               return;
            }
         } catch (Exception err) {
            JOptionPane.showMessageDialog(this, "Incorrect input parameters", "Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
   }

   /**
    * A Ctrl-click first runs the ratio prompt and then falls through to read the ratio back, so a
    * newly saved value takes effect at once. The modifier test is exact equality, so an extra
    * modifier such as Shift skips the prompt.
    */
   private void btnCrop_actionPerformed(ActionEvent e)
   {
      // Ctrl + click sets the aspect ratio
      if (e.getModifiers() == InputEvent.CTRL_MASK + InputEvent.BUTTON1_MASK)
         setAspectRatio();

      PropertiesFile pf = getPropertiesFile();

      // With no properties file, the panel's crop ratio is not set by this handler.
      if (pf != null)
      {
         try
         {
            // A stored ratio with a zero part, including the 0:0 default, means free cropping
            // (ratio 0).
            String cropRatio = pf.getProperty("image.crop.ratio", "0:0");
            String[] str = cropRatio.split(":");
            int x = Integer.parseInt(str[0]);
            int y = Integer.parseInt(str[1]);
            if (x != 0 && y != 0)
            {
               // Float division, e.g. 3:4 gives 0.75 and 16:9 about 1.78.
               float r = (float) x / (float) y;
               imagePanel.setCropRatio(r);
            }
            else
               imagePanel.setCropRatio(0F);
         }
         catch (PropertiesFileException e1)
         {
            // A read failure falls back to free cropping.
            e1.printStackTrace();
            imagePanel.setCropRatio(0F);
         }

      }
      // The toggle's state has already flipped when the action fires, so selected means crop was
      // just turned on (mode 1); otherwise mode 0.
      if(btnCrop.isSelected()) {
         imagePanel.setDrawingMode(1);
      }
      else {
         imagePanel.setDrawingMode(0);
      }
   }

   /**
    * Discards the current panel and every edit it holds, putting a new ImagePanel built from
    * originalImage in its place.
    */
   private void btnReset_actionPerformed(ActionEvent e)
   {
       System.out.println("RESETTING");
      // Reset image panel to original image
      image = originalImage;

      // Remove
      scrollPane.getViewport().remove(imagePanel);

      // Reinstate
      scrollPane.getViewport().add(imagePanel = new ImagePanel(image), null);
      // Clears the new panel's operation string so that OK straight after Reset returns an empty
      // string.
      imagePanel.imageOperation = "";
   }

   /**
    * The toolbar button and Edit > Undo both call undo on whichever panel is current.
    */
   void btnUndo_actionPerformed(ActionEvent e)
   {
      imagePanel.undo();
   }

   private void mnuUndo_actionPerformed(ActionEvent e)
   {
      imagePanel.undo();
   }

   private void mnuMirrorH_actionPerformed(ActionEvent e)
   {
      // Horizontal mirroring calls mirrorImage, while the vertical item below calls flipImage.
      imagePanel.mirrorImage();
   }

   private void mnuMirrorV_actionPerformed(ActionEvent e)
   {
      imagePanel.flipImage();
   }

   // Clean up code
   @Override
   protected void processWindowEvent(WindowEvent e) {
      // Cleanup runs when the window is closed, which dispose in the show methods triggers.
      if(e.getID() == WindowEvent.WINDOW_CLOSED) {
         try {
            // Remove the image panel
            try {
               // The inner try keeps a failure here, for example imagePanel already being null,
               // from skipping the listener removal below.
               scrollPane.getViewport().remove(imagePanel);
               imagePanel.disposeListener();
               imagePanel = null;
            } catch (Exception err) {
            }

            // Remove listeners
            mnuExit.removeActionListener(exitListener);
            mnuRotate.removeActionListener(rotateListener);
            mnuResize.removeActionListener(resizeListener);
            btnOK.removeActionListener(okListener);
            btnExit.removeActionListener(cancelListener);
            mnuUndo.removeActionListener(undoMenuListener);
            btnUndo.removeActionListener(undoButtonListener);
            btnReset.removeActionListener(resetListener);
            btnCrop.removeActionListener(cropListener);
            mnuMirrorH.removeActionListener(mirrorHListener);
            mnuMirrorV.removeActionListener(mirrorVListener);
            removeAll();
         }
         catch(Exception err) {
            err.printStackTrace();
         }
      }
      // Always passed on so the normal window event handling continues.
      super.processWindowEvent(e);
   }

   // Translation Menu Events
   private void mnuChooseLocale_actionPerformed(ActionEvent e)
   {
      // An empty default language is replaced with en_US before the locale dialog opens.
      Locale current = Locale.getDefault();
      if(current.getLanguage().equals("")) {
         Locale.setDefault(new Locale("en", "US"));
         current = Locale.getDefault();
      }

      // parentFrame is never assigned in this class, so it is still null here.
      LCDialog dlg = new LCDialog(parentFrame, res.getString("Choose_Locale"), true);
      dlg.setVisible(true);
   }

   private void mnuTranslate_actionPerformed(ActionEvent e)
   {

      // Translation is refused when the managed locale's string form is en_ZA, compared ignoring
      // case.
      Locale selLoc = LocaleChangeManager.getLocale();
      if (new String(selLoc.toString()).compareToIgnoreCase("EN_ZA") != 0)
      {
         TranslateDialog dlg = new TranslateDialog
            (parentFrame, res.getString("Translate"), true,
             "net.pridavo.utility.image.Image");

      }
      else
         JOptionPane.showMessageDialog(this,
            res.getString("Cannot_translate"));
   }

   // Data members -------------------------------------------
   private static String result = "";
   /**
    * Assigned only in the constructors and in Reset; edits are applied through imagePanel.
    */
   private Image image;	// Image being edited
   /**
    * Source image that Reset rebuilds the panel from.
    */
   private Image originalImage;
   private Frame parentFrame = null;
   private Dialog parentDialog = null;
   /**
    * Its viewport holds the current ImagePanel; Reset and the close cleanup remove the panel from
    * here.
    */
   private JScrollPane scrollPane = new JScrollPane();
   private JMenu jMenu5 = new JMenu();
   private JMenuItem mnuUndo = new JMenuItem();
   private JButton btnUndo = new JButton();
   private JButton btnReset = new JButton();
   private JToggleButton btnCrop = new JToggleButton();

   /**
    * Paths are resolved against the working directory; ImageIcon(String) with a missing file
    * yields an icon without an image rather than throwing.
    */
   public ImageIcon undo = new ImageIcon("./net/pridavo/icons/undo.jpg");
   public ImageIcon redo = new ImageIcon("./net/pridavo/icons/redo.jpg");
   public ImageIcon zoom = new ImageIcon("./net/pridavo/icons/zoom.jpg");
   public ImageIcon cropOn = new ImageIcon("./net/pridavo/icons/cropOn.jpg");
   public ImageIcon cropOff = new ImageIcon("./net/pridavo/icons/cropOff.jpg");
   private JMenuItem mnuMirrorH = new JMenuItem();
   private JMenuItem mnuMirrorV = new JMenuItem();
   /**
    * Stored so processWindowEvent can detach these exact instances when the window closes.
    */
   private ActionListener exitListener, rotateListener, resizeListener, okListener, cancelListener, undoMenuListener;
   private ActionListener undoButtonListener, resetListener, cropListener, mirrorHListener, mirrorVListener;
}
