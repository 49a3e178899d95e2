/*
 * Modal logon dialog that collects the database password for the script updater and shows which
 * database will be used. showLogonDialog resets a static two-slot array, puts a fixed user name in
 * slot 0 and then waits on the dialog. OK writes the entered password into slot 1 and disposes the
 * dialog, which lets showLogonDialog return the array. The constructor reads the database URL for
 * the current DataDefinition.productType from that product's properties file into the path label.
 * Cancel, and an unknown product type, end the whole JVM.
 */
package net.pridavo.utility.script;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.LimitedFields.LimitedPasswordField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

public class PasswordDialog extends JDialog implements ActionListener{
  /**
   * The bundle is loaded when the class loads; a key missing from it makes getString throw, which
   * stops jbInit part way, and the constructor only prints the trace.
   */
  static ResourceBundle res = ResourceBundle.getBundle( "net.pridavo.utility.script.ScriptRes" );

  /**
   * Shared by every instance and by showLogonDialog: slot 0 holds the user name and slot 1 the
   * password. It must already exist when OK is pressed.
   */
  private static String[] strNameAndPassword;

  private  File file;

  JPanel dialogPanel = new JPanel();
  JLabel passwordLbl = new JLabel();
  LimitedPasswordField passwordFld = new LimitedPasswordField();
  BorderLayout borderLayoutDialBox = new BorderLayout();
  JPanel centerPanel = new JPanel();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  JPanel btnPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JLabel lblPath = new JLabel();

  public PasswordDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
    try {
      // Each supported product reads its own file and key, and IMPROVISION and GRAPHICS share the
      // same key. A PropertiesFileException only prints its trace and leaves the path
      // label blank.
      if(DataDefinition.productType ==ProductType.IXP100) {
        String fileName = "ixp100.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("IXP100.database.interbase.URL");
        lblPath.setText(url);
      } else if(DataDefinition.productType ==ProductType.IXP110) {
        String fileName = "ixp110.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("ixp110.database.interbase.url");
        lblPath.setText(url);
      } else if(DataDefinition.productType == ProductType.IMPRONET) {
        String fileName = "access.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("access.database.Interbase.URL");
        lblPath.setText(url);
      }else if(DataDefinition.productType == ProductType.IMPROVISION){
        String fileName = "graphics.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("graphics.database.interbase.url");
        lblPath.setText(url);
      }
      else if(DataDefinition.productType ==ProductType.PROXETTE) {
        String fileName = "proxette.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        // Only this branch sets file, and the label shows File.toString, so path separators appear
        // normalized for the platform.
        file = new File(pf.getProperty("proxette.database.Interbase.URL.0"));
        lblPath.setText(file.toString());
      } else if(DataDefinition.productType ==ProductType.GRAPHICS) {
        String fileName = "Graphics.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("graphics.database.interbase.url");
        lblPath.setText(url);
      }else if(DataDefinition.productType ==ProductType.IXP120) {
        PropertiesFile pf = new PropertiesFile("ixp1.properties");
        lblPath.setText(pf.getProperty("ixp1.database.Interbase.URL.sitedb"));
      }else if(DataDefinition.productType ==ProductType.IXP220) {
        String fileName = "ixp220.properties";
        PropertiesFile pf = new PropertiesFile(fileName);
        String url = pf.getProperty("ixp220.database.Interbase.URL.0");
        lblPath.setText(url);
      } else {
        // Any other productType shows this message and exits with status 0 before the dialog is
        // ever shown.
        JOptionPane.showMessageDialog(this, "Unsupported product");
        System.exit(0);
      }
    }catch(PropertiesFileException pfe) {
      pfe.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    dialogPanel.setLayout(borderLayoutDialBox);
    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Whenever the dialog itself gains focus, it passes focus on to the password field.
    this.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
    // Labels, buttons and panels are marked not request-focus-enabled, so mouse clicks on them
    // leave keyboard focus in the password field.
    passwordLbl.setRequestFocusEnabled(false);
    passwordLbl.setLabelFor(passwordFld);
    passwordLbl.setText(res.getString("Password"));
    passwordFld.setEchoChar('*');
    passwordFld.setToolTipText("");
    // Releasing Enter in the field clicks OK, so Enter submits the password.
    passwordFld.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        passwordFld_keyReleased(e);
      }
    });
    this.setSize(new Dimension(340, 130));
    centerPanel.setLayout(gridBagLayout2);
    btnOK.setRequestFocusEnabled(false);
    btnOK.setSelected(true);
    btnOK.setText(res.getString("OK"));
    btnCancel.setRequestFocusEnabled(false);
    btnCancel.setText(res.getString("Cancel"));
    btnPanel.setLayout(gridBagLayout3);
    btnPanel.setBorder(BorderFactory.createEtchedBorder());
    btnPanel.setRequestFocusEnabled(false);
    centerPanel.setPreferredSize(new Dimension(370, 70));
    centerPanel.setRequestFocusEnabled(false);
    dialogPanel.setRequestFocusEnabled(false);
    jLabel1.setText(res.getString("Database"));
    lblPath.setBorder(BorderFactory.createLoweredBevelBorder());
    lblPath.setPreferredSize(new Dimension(150, 21));
    dialogPanel.add(btnPanel, BorderLayout.SOUTH);
    btnPanel.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
    btnPanel.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    dialogPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(passwordLbl, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 1, 5), 0, 0));
    centerPanel.add(passwordFld, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
    centerPanel.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 1, 5), 0, 0));
    centerPanel.add(lblPath, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
    getContentPane().add(dialogPanel);
    // The cast relies on LimitedPasswordField using a LimitedTextDocument. Entry is capped at 20
    // characters and is not limited to digits.
    LimitedTextDocument docPassword = (LimitedTextDocument)(passwordFld.getDocument());
    docPassword.setMaxLength(20);
    docPassword.setDigitsOnly(false);
    // This final size, not the 340 by 130 set earlier, is the one the centering below uses.
    this.setSize(new Dimension(370, 110));
    // Center the dialog
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    // Clamping to the screen keeps the location from going negative. Example: a 1024 by 768 screen
    // and the 370 by 110 dialog give a location of (327, 329).
    if(dialogSize.height > screenSize.height)dialogSize.height = screenSize.height;
    if(dialogSize.width > screenSize.width)dialogSize.width = screenSize.width;
    setLocation(
      (screenSize.width - dialogSize.width) / 2,
      (screenSize.height - dialogSize.height) / 2);

    // Both buttons go through actionPerformed, which dispatches on the event source.
    btnOK.addActionListener(this);
    btnCancel.addActionListener(this);
    this.setComponentNames();
  }

  /**
   * Sets the component names.
   */
  public void setComponentNames() {
    passwordFld.setName(this.getClass().getName() + ".passwordFld");
    btnOK.setName(this.getClass().getName() + ".btnOK");
    btnCancel.setName(this.getClass().getName() + ".btnCancel");
  }

  //Overridden so we can dispose when the window is closing
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing the window disposes it without writing slot 1, so showLogonDialog then returns the
    // array with a null password.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      dispose();
    }
  }

  //Event handler methods
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source.equals(btnOK)) {
      btnOK_actionPerformed(e);
    } else if(source.equals(btnCancel)) {
      btnCancel_actionPerformed(e);
    }
  }

  public void btnOK_actionPerformed(ActionEvent e) {
    // The char array from getPassword is turned into a String. An empty field shows a prompt and
    // keeps the dialog open.
    strNameAndPassword[1] = new String(passwordFld.getPassword());

    if(strNameAndPassword[1].length() == 0) {
      JOptionPane.showMessageDialog(this, res.getString("pwd"));
      passwordFld.requestFocus();
    } else if((strNameAndPassword[0].length() == 0) || (strNameAndPassword[1].length() == 0)) {
      //Do nothing
    } else {
      // Disposing ends the modal wait inside showLogonDialog, which then returns the filled array.
      dispose();
    }
  }

  public void btnCancel_actionPerformed(ActionEvent e) {
    // Cancel terminates the whole application, not just this dialog.
    System.exit(0);
  }

  public static String[] showLogonDialog(Frame frame, String title, boolean modal) {
    strNameAndPassword = null;
    // A fresh array on every call means no password from an earlier logon can be returned.
    strNameAndPassword = new String[2];
    strNameAndPassword[0] = "SYSDBA";
    PasswordDialog pwDialog = new PasswordDialog(frame, title, modal);
    pwDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pwDialog.passwordFld.setText(null);
    // With modal true this call blocks until OK or closing disposes the dialog. With modal false
    // it returns at once, and slot 1 is still null.
    pwDialog.setVisible(true);
    return strNameAndPassword;
  }

  void this_focusGained(FocusEvent e) {
    passwordFld.requestFocus();
  }

  void passwordFld_keyReleased(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER) btnOK.doClick();
  }

  void usrNameFld_keyReleased(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER) btnOK.doClick();
  }
}
