package net.pridavo.utility.script;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the script updater
 */

public class DialogAboutBox extends JDialog implements ActionListener {

  static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.script.ScriptRes");
  String product = "Script Updater ";
  String version = "Version 1.0";
  String copyright = "Copyright (c) 2000";
  String comments = "Example Software Co.";

  JPanel panel1 = new JPanel();
  JPanel pnlCentre = new JPanel();
  JPanel pnlButtons = new JPanel();
  JPanel pnlImage = new JPanel();
  JPanel pnlDetails = new JPanel();
  JButton btnOK = new JButton();
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JLabel label3 = new JLabel();
  JLabel label4 = new JLabel();

  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel lblImage = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton btnGC = new JButton();

  public DialogAboutBox(Frame parent) {

    super(parent);
    // Turns on window events so that processWindowEvent sees the window closing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // A failure while building is only printed, and pack still runs on whatever was added.
    try {jbInit();}
    catch (Exception e) {e.printStackTrace();}
    pack();
  }

  /**
   * The same box for another program (the T&A export): its name, description line and icon.
   */
  protected DialogAboutBox(Frame parent, String product, String comments, Icon icon) {

    super(parent);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.product = product;
    this.comments = comments;

    try {jbInit();}
    catch (Exception e) {e.printStackTrace();}
    lblImage.setIcon(icon);
    pack();
  }

  private void jbInit() throws Exception {

    this.setTitle(res.getString("Title_about"));

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }});

    setResizable(false);
    panel1.setLayout(borderLayout1);
    pnlCentre.setLayout(borderLayout2);
    pnlButtons.setLayout(flowLayout1);
    pnlImage.setLayout(gridBagLayout1);
    label1.setText(product + version);
    label2.setText(comments);
    label3.setText(copyright);
    // The label joins a bundle text with the os.name and java.version system properties.
    label4.setText(res.getString("about_running") +
                   System.getProperty("os.name") + " & Java v." +
                   System.getProperty("java.version"));
    lblImage.setIcon(DataDefinition.aboutIcon);
    pnlDetails.setLayout(gridBagLayout2);
    btnOK.setText(res.getString("OK"));
    btnOK.addActionListener(this);
    pnlButtons.setBorder(BorderFactory.createEtchedBorder());
    pnlCentre.setBorder(BorderFactory.createEtchedBorder());
    btnGC.setToolTipText(res.getString("about_gc_hint"));
    btnGC.setText(res.getString("about_gc"));
    btnGC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnGC_actionPerformed(e);
      }
    });
    pnlDetails.setPreferredSize(new Dimension(260, 84));
    pnlCentre.add(pnlImage, BorderLayout.WEST);
    // The icon fills the only cell of pnlImage, on the west of pnlCentre; the details panel sits
    // on the east at its preferred 260 by 84 pixels.
    pnlImage.add(lblImage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.getContentPane().add(panel1, null);
    pnlDetails.add(label1,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    pnlDetails.add(label4,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    pnlDetails.add(label3,new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    pnlDetails.add(label2,new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    pnlCentre.add(pnlDetails, BorderLayout.EAST);
    pnlButtons.add(btnOK, null);
    pnlButtons.add(btnGC,null);
    panel1.add(pnlButtons, BorderLayout.SOUTH);
    panel1.add(pnlCentre, BorderLayout.CENTER);

    // The listener is on the dialog itself, and isFocusable lets the dialog take focus.
    addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) { dlg_keyReleased(e);}});

    //Center the window
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
    if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;
    // Each offset is half of the spare space on that axis, so a 1024 by 768 screen and a 400 by
    // 200 dialog give (312, 284).
    this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

    setComponentNames();
  }

  /** Method used to set component names  */

  public void setComponentNames() {
    // Names are built from the runtime class name, such as
    // net.pridavo.utility.script.DialogAboutBox.btnOK, so a subclass gets its own prefix.
    btnOK.setName(getClass().getName() + ".btnOK");
    btnGC.setName(getClass().getName() + ".btnGC");
  }

  /** Method used to detect key press */

  public void dlg_keyReleased(KeyEvent e) {
    // Enter goes through the OK button's action, Escape closes directly, and other keys are
    // ignored.
    if(e.getKeyCode() == KeyEvent.VK_ENTER) btnOK.doClick();
    else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) cancel();
  }

  public boolean isFocusable() {
    return true;
  }

  /** Overridden so the dialog is disposed when the window is closed */

  protected void processWindowEvent(WindowEvent e) {
    // cancel runs here before the superclass passes the event on to the windowClosing listener,
    // which also clicks OK.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) cancel();

    super.processWindowEvent(e);
  }

  /** Close the dialog */

  void cancel() {
    dispose();
  }

  public void actionPerformed(ActionEvent e) {
    // Only OK is handled here; the GC button has its own listener.
    if(e.getSource() == btnOK) cancel();
  }

  void btnGC_actionPerformed(ActionEvent e) {
    // Both calls ask the same runtime for a garbage collection, and the JVM may ignore the
    // request.
    System.gc();
    java.lang.Runtime.getRuntime().gc();
  }

  void this_windowClosing(WindowEvent e) {
    // Clicking OK sends closing through actionPerformed, just as pressing the button would.
    btnOK.doClick();
  }
}
