package net.pridavo.utility.about;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;


public class dlgAboutBox extends JDialog implements ActionListener
{
  public final static int ABOUT_PATH_INDEX = 0;
  public final static int CLOSE_PATH_INDEX = 1;

  /**
   * When true, jbInit appends the demo text to the product label.
   */
  private boolean   DEMO_VERSION  = false;
  private String demo = "DEMO VERSION";
  private String company  = "Northwind Labs";
  /**
   * Filled only by loadServicePackDetails, and only when both of its keys are present.
   */
  private String servicePack = "";
  private String title    = "About";
  private String product  = "";
  private String version  = "";
  private String copyright  = "Copyright \u00A9 2000-2010 Northwind Labs";
  /**
   * Text for the optional extra line; when it is not blank, jbInit adds a sixth row and makes the
   * dialog 25 pixels taller.
   */
  private String smsEnabled = "";
  /**
   * Relative to the working directory, not the classpath, so icons only show when the process
   * starts from the folder holding net/pridavo/icons.
   */
  private String strAboutImagePath = "./net/pridavo/icons/about.gif";
  /**
   * Same working-directory rule as the about icon; the Hashtable constructor can replace it
   * through the "icon.close" key.
   */
  private String  strCloseImagePath = "./net/pridavo/icons/close.gif";
  private JPanel panel1             = new JPanel();
  private JPanel pnlCentre          = new JPanel();
  private JPanel pnlButtons         = new JPanel();
  private JPanel pnlImage           = new JPanel();
  private JPanel pnlDetails         = new JPanel();
  private JLabel lblProduct         = new JLabel();
  private JLabel lblCopyRight       = new JLabel();
  private JLabel lblOS              = new JLabel();
  private JLabel lblServicePack     = new JLabel();
  private JLabel lblSMS             = new JLabel();
  private JLabel lblImage           = new JLabel();
  private JLabel lblCompany         = new JLabel();
  private JLabel lblVersion         = new JLabel();

  /**
   * borderbtn is the raised bevel given to the three buttons; the close button's bevel is later
   * swapped for an empty border.
   */
  private Border borderbtn, bordertxt;


  /**
   * Each layout serves one panel: 1 for pnlImage, 2 for pnlDetails, 3 for pnlCentre, borderLayout1
   * for panel1 and flowLayout1 for pnlButtons.
   */
  private GridBagLayout gridBagLayout1     = new GridBagLayout();
  private GridBagLayout gridBagLayout2     = new GridBagLayout();
  private GridBagLayout gridBagLayout3     = new GridBagLayout();
  private BorderLayout  borderLayout1      = new BorderLayout();
  private FlowLayout flowLayout2      = new FlowLayout();
  private FlowLayout flowLayout1      = new FlowLayout();
  private JButton btnOK         = new JButton();
  private JButton btnGC         = new JButton();
  private JButton btnINF         = new JButton();


  /**
   * No title is passed to super, so the default title field "About" reaches the window through
   * setTitle in jbInit, with empty product and version lines.
   */
  public dlgAboutBox(Frame parent)
  {
      // Modal, so setVisible blocks the caller until cancel disposes the dialog.
      super(parent, true);

    // Makes processWindowEvent receive window events, which the close handling depends on.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try
    {
       jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


 /**
  * Title is also stored in the field because jbInit calls setTitle(title); without that, the title
  * passed to super would be reset to "About".
  */
 public dlgAboutBox(Frame parent, String Title, String Product, String Version)
 {
    super(parent, Title, true);

    title   = Title;
    product = Product;
    version = Version;

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try
    {
       jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Same as above, but the default company line is also replaced.
   */
  public dlgAboutBox(Frame parent, String Title, String Company, String Product, String Version)
  {
     super(parent, Title, true);

     title   = Title;
     company = Company;
     product = Product;
     version = Version;

     enableEvents(AWTEvent.WINDOW_EVENT_MASK);

     try
     {
        jbInit();
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
  }
  /**
   * The icon paths are replaced before jbInit, which is the only place they are read; keys other
   * than "icon.about" and "icon.close" are ignored. A null map makes containsKey throw inside the
   * try, so jbInit is skipped and the dialog is left empty.
   */
  public dlgAboutBox(Frame parent, String Title, String Company, String Product, String Version, Hashtable<String, String> paths )
  {
     super(parent, Title, true);

     title   = Title;
     company = Company;
     product = Product;
     version = Version;

     enableEvents(AWTEvent.WINDOW_EVENT_MASK);

     try
     {
        if (paths.containsKey("icon.about"))
        {
            strAboutImagePath = paths.get("icon.about");
        }
        if (paths.containsKey("icon.close"))
        {
            strCloseImagePath = paths.get("icon.close");
        }
        jbInit();
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
  }

  /**
   * DEMO set to true adds the demo text after the product name.
   */
  public dlgAboutBox(Frame parent, String Title, String Product, String Version, boolean DEMO)
  {
     super(parent, Title, true);

     title   = Title;
     product = Product;
     version = Version;
     DEMO_VERSION = DEMO;

     enableEvents(AWTEvent.WINDOW_EVENT_MASK);

     try
     {
        jbInit();
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
  }


/**
 * Combines a custom company with the demo flag, for a Frame owner.
 */
public dlgAboutBox(Frame parent, String Title, String Company, String Product, String Version, boolean DEMO)
{
    super(parent, Title, true);

    title   = Title;
    company = Company;
    product = Product;
    version = Version;
    DEMO_VERSION = DEMO;

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try
    {
       jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


/**
 * Same as the Frame version, for opening the about box on top of another dialog.
 */
public dlgAboutBox(Dialog parent, String Title, String Company, String Product, String Version, boolean DEMO)
{
    super(parent, Title, true);

    title   = Title;
    company = Company;
    product = Product;
    version = Version;
    DEMO_VERSION = DEMO;

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try
    {
       jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
 }

 /**
  * A non-blank SMS adds its own line and extra height. A null SMS makes the first trim in jbInit
  * throw after the window icon is set, leaving the dialog unbuilt.
  */
 public dlgAboutBox(Frame parent, String Title, String Company, String Product, String Version, boolean DEMO, String  SMS)
 {
     super(parent, Title, true);

     title   = Title;
     company = Company;
     product = Product;
     version = Version;
     DEMO_VERSION = DEMO;
     smsEnabled = SMS;

     enableEvents(AWTEvent.WINDOW_EVENT_MASK);

     try
     {
        jbInit();
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
  }


  private void jbInit() throws Exception
  {

      // The window icon comes from the same file as the logo label.
      this.setIconImage(getToolkit().createImage(strAboutImagePath));

      // A blank or all-space smsEnabled, such as "" or "  ", gives a height of 200; any other text
      // gives 225 to fit the extra row.
      if (smsEnabled.trim().compareTo("") == 0)
        this.setSize(new Dimension(330,200));
      else
        this.setSize(new Dimension(330,225));

      GridBagConstraints gridBagConstraints4 = new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3,0,2,0), 0, 0);
      gridBagConstraints4.gridy = 6;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3,0,2,0), 0, 0);
      gridBagConstraints3.gridy = 5;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,2,0), 0, 0);
      gridBagConstraints2.gridy = 4;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,2,0), 0, 0);
      gridBagConstraints1.gridy = 3;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.insets = new Insets(2,0,2,0);
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridy = 2;

      bordertxt   = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,Color.gray),bordertxt);
      borderbtn   = BorderFactory.createBevelBorder(BevelBorder.RAISED,UIManager.getColor("Button.background"),   Color.gray,new Color(148, 145, 140), new Color(103, 101, 98));

      // Applies the title field even when a constructor already passed a title to super, so the
      // no-title constructor still shows "About".
      setTitle(title);
      setResizable(false);
      panel1.setLayout(borderLayout1);
      pnlCentre.setLayout(gridBagLayout3);
      pnlButtons.setLayout(flowLayout1);
      pnlImage.setLayout(gridBagLayout1);

      // Style 1 is bold and 0 is plain; only the company line is bold.
      lblCompany.setFont(new java.awt.Font("Dialog", 1, 12));
      lblCompany.setText(company);
      // For example, product "Widget" with the flag set shows "Widget DEMO VERSION".
      if (DEMO_VERSION)
           lblProduct.setText(product + " " + demo);
      else
           lblProduct.setText(product);

      lblVersion.setText(version);
      lblCopyRight.setFont(new java.awt.Font("Dialog", 0, 9));
      // Fixing all three sizes at 181×17 keeps each text line to one fixed row in the details
      // grid.
      lblCopyRight.setMaximumSize(new Dimension(181, 17));
      lblCopyRight.setMinimumSize(new Dimension(181, 17));
      lblCopyRight.setPreferredSize(new Dimension(181, 17));
      lblCopyRight.setIconTextGap(4);
      lblCopyRight.setText(copyright);
      // Uses the same blank test as the height choice, so the label is set up only when it will
      // also be added to the grid.
      if (smsEnabled.trim().compareTo("") != 0)
      {
        lblSMS.setFont(new java.awt.Font("Dialog", 0, 9));
        lblSMS.setMaximumSize(new Dimension(181, 17));
        lblSMS.setMinimumSize(new Dimension(181, 17));
        lblSMS.setPreferredSize(new Dimension(181, 17));
        lblSMS.setIconTextGap(4);
        lblSMS.setText(smsEnabled);
      }
      lblOS.setFont(new java.awt.Font("Dialog", 0, 11));
      lblOS.setMaximumSize(new Dimension(181, 17));
      lblOS.setMinimumSize(new Dimension(181, 17));
      lblOS.setPreferredSize(new Dimension(181, 17));
      lblOS.setIconTextGap(4);
      // Built from the os.name and java.version system properties at the moment the dialog is
      // created.
      lblOS.setText(System.getProperty("os.name") + " and Java v" + System.getProperty("java.version"));
      // setLogo can replace this icon after construction.
      lblImage.setIcon(new ImageIcon(strAboutImagePath));
      lblServicePack.setFont(new java.awt.Font("Dialog", 0, 11));
      lblServicePack.setMaximumSize(new Dimension(181, 17));
      lblServicePack.setMinimumSize(new Dimension(181, 17));
      lblServicePack.setPreferredSize(new Dimension(181, 17));
      lblServicePack.setIconTextGap(4);
      pnlDetails.setLayout(gridBagLayout2);

      btnOK.setBorder(borderbtn);
      btnOK.setMaximumSize(new   Dimension(32, 32));
      btnOK.setMinimumSize(new   Dimension(32, 32));
      btnOK.setPreferredSize(new Dimension(32, 32));
      btnOK.setToolTipText("OK");
      // The close button uses the dialog's own actionPerformed, which checks the event source,
      // while GC and INF use their own anonymous listeners.
      btnOK.addActionListener(this);
      btnOK.setIcon(new ImageIcon(strCloseImagePath));
      // With no content fill and the empty border set next, the close button shows only its icon,
      // and the bevel set above has no effect.
      btnOK.setContentAreaFilled(false);
      btnOK.setBorder(BorderFactory.createEmptyBorder());


      pnlButtons.setBorder(BorderFactory.createEtchedBorder());
      pnlCentre.setBorder(BorderFactory.createEtchedBorder());


      btnGC.setBorder(borderbtn);
      btnGC.setMaximumSize(new Dimension(32, 32));
      btnGC.setMinimumSize(new Dimension(32, 32));
      btnGC.setPreferredSize(new Dimension(32, 32));
      btnGC.setToolTipText("This allows you to free up some unused memory.");
      btnGC.setText("GC");
      btnGC.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
                      btnGC_actionPerformed(e);
                   }
      });

      btnINF.setBorder(borderbtn);
      btnINF.setMaximumSize(new Dimension(32, 32));
      btnINF.setMinimumSize(new Dimension(32, 32));
      btnINF.setPreferredSize(new Dimension(32, 32));
      btnINF.setText("INF");
      btnINF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
                      btnINF_actionPerformed(e);
                   }
      });

      lblProduct.setMaximumSize(new Dimension(181, 17));
      lblProduct.setMinimumSize(new Dimension(181, 17));
      lblProduct.setPreferredSize(new Dimension(181, 17));
      lblProduct.setIconTextGap(4);

      pnlDetails.setMaximumSize(new Dimension(220, 71));
      pnlDetails.setMinimumSize(new Dimension(220, 71));
      pnlDetails.setPreferredSize(new Dimension(220, 71));
      pnlImage.setMaximumSize(new Dimension(70, 70));
      pnlImage.setMinimumSize(new Dimension(70, 70));
      pnlImage.setPreferredSize(new Dimension(70, 70));
      // The logo takes column 0 of pnlCentre and the details panel takes column 1; both have
      // weight 1.0, so they share any extra width.
      pnlCentre.add(pnlImage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      pnlCentre.setOpaque(false);
      pnlImage.add(lblImage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      pnlImage.setOpaque(false);
      getContentPane().add(panel1, null);
      pnlDetails.add(lblProduct, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,2,0), 0, 0));
      pnlDetails.add(lblServicePack, gridBagConstraints1);
      pnlDetails.add(lblOS, gridBagConstraints2);
      pnlDetails.add(lblCopyRight, gridBagConstraints3);
      pnlDetails.setOpaque(false);
      if (smsEnabled.trim().compareTo("") != 0) pnlDetails.add(lblSMS, gridBagConstraints4);
      pnlDetails.add(lblCompany, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,2,0), 0, 0));
      pnlDetails.add(lblVersion, gridBagConstraints);
      pnlCentre.add(pnlDetails, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      // FlowLayout places components in the order they are added, so the buttons read INF, GC,
      // then close from left to right.
      pnlButtons.add(btnINF, null);
      pnlButtons.add(btnGC,  null);
      pnlButtons.add(btnOK,  null);
      panel1.add(pnlButtons, BorderLayout.SOUTH);
      panel1.add(pnlCentre,  BorderLayout.CENTER);

      // Runs after lblServicePack is in the grid, so a service-pack text found in the file shows
      // on its row.
      loadServicePackDetails();
      setComponentNames();
  }




 /**
  * The names start with the runtime class name, for example
  * "net.pridavo.utility.about.dlgAboutBox.btnOK", so a subclass gets different names.
  */
 public void setComponentNames()
  {
     btnOK.setName(this.getClass().getName() + ".btnOK");
     btnGC.setName(this.getClass().getName() + ".btnGC");
     btnINF.setName(this.getClass().getName() + ".btnINF");
  }



  /**
   * A window close disposes the dialog first, then still passes the event on so any registered
   * window listeners receive it.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    if(e.getID() == WindowEvent.WINDOW_CLOSING)
      cancel();

    super.processWindowEvent(e);
  }


  /**
   * A null logo is ignored and the current icon stays; only the label changes, not the window
   * icon.
   */
  public void setLogo(ImageIcon logo)
  {
    if (logo != null)
      lblImage.setIcon(logo);
  }


  /**
   * Wraps an AWT image in an ImageIcon; null is ignored as above.
   */
  public void setLogo(java.awt.Image logo)
  {
    if (logo != null)
      lblImage.setIcon(new ImageIcon(logo));
  }


  /**
   * Disposing releases the window and ends the modal setVisible call in the caller.
   */
  private void cancel()
  {
      this.dispose();
  }


  /**
   * Both keys must be present; for example, description "SP2" and date value D give the label "SP2
   * D". If either key is missing, the label and servicePack stay empty. Any
   * PropertiesFileException, whatever its cause, prints the same not-found message, and the dialog
   * still opens.
   */
  private void loadServicePackDetails()
  {
     try
     {
       PropertiesFile pf = new PropertiesFile("servicepack.txt");

       String description = pf.getProperty("servicepack.description");
       String date        = pf.getProperty("servicepack.date");

       if (description != null && date != null)
       {
         servicePack = description + " " + date;
         lblServicePack.setText(servicePack);
       }
     }
     catch (PropertiesFileException e)
     {
       System.err.println("servicepack.txt not found");
     }
   }


  /**
   * The close button is the only one in this dialog that has this listener, but the source check
   * keeps other sources from closing it.
   */
  public void actionPerformed(ActionEvent e)
  {
    if ( e.getSource() == btnOK )
    {
        cancel();
    }
  }


 /**
  * Both calls only ask the JVM to collect garbage; nothing here waits for or measures the result.
  */
 private void btnGC_actionPerformed(ActionEvent e)
  {
      System.gc();
      Runtime.getRuntime().gc();
  }

  /**
   * dlgInfo is modal, so this handler blocks until the info dialog is closed; it is centred over
   * the about box.
   */
  private void btnINF_actionPerformed(ActionEvent e)
  {
      dlgInfo info = new dlgInfo(this, "INFO", true);
      info.setLocationRelativeTo(this);
      info.setVisible(true);
  }

    /**
     * The file name is resolved under ./net/pridavo/icons/, so callers pass only a name such as
     * "ok.gif". All three buttons lose their borders.
     */
    public void setBtnOKImage(String filename){
        String str="./net/pridavo/icons/";

        // Replaces the close icon that jbInit set; it calls methods on components jbInit has
        // already built.
        btnOK.setIcon(new ImageIcon(str+filename));
        btnOK.setBorder(BorderFactory.createEmptyBorder());
        btnINF.setBorder(BorderFactory.createEmptyBorder());
        btnGC.setBorder(BorderFactory.createEmptyBorder());
    }

}
