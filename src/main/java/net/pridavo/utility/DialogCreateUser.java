/*
 * Dialog that asks for a user name and a password entered twice, then adds or updates that user in
 * a Firebird security database through FBTools. Apply checks the fields in order, runs createUser
 * and closes the dialog. Callers then read getStatus, getUsername and getPassword.
 * setConnectionDescriptor must be called before Apply, because createUser logs in with the
 * descriptor's credentials and driver.
 */
package net.pridavo.utility;

import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;
import net.pridavo.utility.button.ImproxButton;

public class DialogCreateUser extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  ImproxButton btnCancel = new ImproxButton();
  ImproxButton btnApply = new ImproxButton();
  JLabel lblUsername = new JLabel();
  LimitedTextField txtUserName = new LimitedTextField();
  JLabel lblPwd1 = new JLabel();
  JLabel lblPwd2 = new JLabel();
  JPasswordField txtPwd1 = new JPasswordField();
  JPasswordField txtPwd2 = new JPasswordField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  KeyAdapter keyListener = null;
  private String user = null;
  private String pwd = null;
  private ConnectionDescriptor cd = null;
  /**
   * Stays true unless a user was created or updated, so cancelling, closing or a failed update all
   * report as cancelled.
   */
  boolean blCancel = true;

  public DialogCreateUser(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DialogCreateUser() {
    this(null, "", false);
  }

  /** Start: logon, then create a user or change a password in the security database */
  public static void main(String[] args) {
    DialogCreateUser dlg = new DialogCreateUser(null, "Create User", true);
    dlg.setConnectionDescriptor(FBTools.logon());
    dlg.setLocationRelativeTo(null);
    dlg.setVisible(true);
    System.exit(0);
  }
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    // Icon paths are relative to the working directory.
    btnCancel.setIcon(new ImageIcon("./net/pridavo/icons/close.gif"));
    btnCancel.addActionListener(new DialogCreateUser_btnCancel_actionAdapter(this));
    btnApply.setIcon(new ImageIcon("./net/pridavo/icons/apply.gif"));
    btnApply.addActionListener(new DialogCreateUser_btnApply_actionAdapter(this));
    jPanel1.setLayout(gridBagLayout1);
    lblUsername.setText("Enter User Name");
    lblPwd1.setText("Enter Password");
    lblPwd2.setText("Confirm Password");
    txtPwd2.setText(null);
    txtPwd1.setText(null);
    txtPwd1.setFocusable(true);
    txtPwd2.setFocusable(true);
    txtUserName.setPreferredSize(new Dimension(80,21));
    txtUserName.setText(null);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnApply, null);
    jPanel2.add(btnCancel, null);
    jPanel1.add(lblUsername, new GridBagConstraints(0, 0, 1, 1, .5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(26, 27, 0, 0), 0, 0));
    jPanel1.add(txtUserName, new GridBagConstraints(1, 0, 1, 1, .5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(26, 27, 0, 27), 0, 0));
    jPanel1.add(lblPwd1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20,27, 0, 0), 0, 0));
    jPanel1.add(lblPwd2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20,27, 27, 0), 0, 0));
    jPanel1.add(txtPwd1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 27, 0, 27), 0, 0));
    jPanel1.add(txtPwd2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(17,27,26,27), 0, 0));
    LimitedTextDocument docUserName = (LimitedTextDocument)txtUserName.getDocument();
    // Limits user names to 20 characters.
    docUserName.setMaxLength(20);
    addListeners();
    setComponentNames();
  }
  public void setComponentNames() {
    txtUserName.setName(getClass().getName()+".txtUserName");
    txtPwd1.setName(getClass().getName()+".txtPwd1");
    txtPwd2.setName(getClass().getName()+".txtPwd2");
  }
  public void setConnectionDescriptor(ConnectionDescriptor condesc) {
    cd = condesc;
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  void btnApply_actionPerformed(ActionEvent e) {
    // When validation fails, the dialog stays open with focus on the offending field.
    if( validateData()) {
      if(!createUser(cd,user,pwd)) {
        // A failed create clears both values, so the getters return null.
        user=null;
        pwd=null;
      }
      else{
        blCancel = false;
      }
      dispose();
    } else {
      user = null;
    }
  }

  /**
   * Checks run in order: a non-empty name, a non-empty password, then a matching confirmation. The
   * first failure takes focus. The user and pwd fields are set as a side effect.
   */
  boolean validateData() {
     user = txtUserName.getText();
     if((user==null)||(user.length()==0)) {
       txtUserName.requestFocus();
       return false;
     }
     pwd = txtPwd1.getText();
     if((pwd==null)||(pwd.length()==0)) {
       txtPwd1.requestFocus();
       return false;
     }
     if((txtPwd2 == null)||!(pwd.equals(txtPwd2.getText()))) {
       txtPwd2.requestFocus();
       return false;
     }
     return true;
  }
  public String getUsername() {
    return user;
  }
  public String getPassword() {
    return pwd;
  }
   public boolean getStatus() {
    return blCancel;
  }
  private void addListeners() {
    keyListener = new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        txt_keyReleased(e);
      }
    };
    // The confirm field has no listener, so pressing Enter there does nothing.
    txtUserName.addKeyListener(keyListener);
    txtPwd1.addKeyListener(keyListener);
  }

  private void txt_keyReleased(KeyEvent e) {
    if (e.getSource().equals(txtUserName)) {
      // Enter in the name field moves to the first empty password field, or clicks Apply once both
      // are filled.
      if(e.getKeyCode() == KeyEvent.VK_ENTER) {
        if(txtUserName.getText().length() > 0) {
          if((txtPwd1.getPassword().length < 1)) {
            txtPwd1.requestFocus();
          }
          else if((txtPwd2.getPassword().length < 1)) {
            txtPwd2.requestFocus();
          }
          else {
            btnApply.doClick(0);
          }
        }
      }
    }
    else if (e.getSource().equals(txtPwd1)) {
      if(e.getKeyCode() == KeyEvent.VK_ENTER) {
        if(txtPwd1.getPassword().length > 0) {
          // Clicks Apply even when the confirmation is empty, and validateData then puts focus on
          // it.
          btnApply.doClick(0);
        }
      }
    }
  }
  /**
   * First tries a fixed default path for the security database. An empty user list is taken to
   * mean it was not found there, so the user is asked to locate the file and the list is fetched
   * again. An existing name, matched case-insensitively on the first element of each String[]
   * entry, has its password changed; otherwise the user is added.
   */
  boolean createUser(ConnectionDescriptor cd,String user, String pwd) {
    String url = FBTools.SECURITY_URL;
    FBTools fbt = new FBTools(cd.getUserName(),cd.getPassword(),url,cd.getDriver());

    System.out.println("Listing all users: ");
    Vector users = fbt.getAllUsers();
    if(users.isEmpty()) {
      JFileChooser jfc = new JFileChooser(url);
      jfc.setDialogTitle("Locate FireBird Security Database");
      jfc.showOpenDialog(this);
      // No file chosen (dialog cancelled)
      if(jfc.getSelectedFile() == null) {
        return false;
      }
      String path = jfc.getSelectedFile().getAbsolutePath();
      if((path == null)||path.equals("")) {
        return false;
      }
      fbt = new FBTools(cd.getUserName(),cd.getPassword(),
        "jdbc:firebirdsql://localhost/"+path,cd.getDriver());
      users = fbt.getAllUsers();
      if(users.isEmpty()) {
        JOptionPane.showMessageDialog(this, "FireBird Security Database not found", "User not created",
          JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    // The whole list is printed up to the first match.
    for(int i=0; i<users.size(); i++) {
      System.out.println("User                : " + ((String[])users.get(i))[0]);
      if(((String[])users.get(i))[0].equalsIgnoreCase(user)){
        System.out.println("Changing password for User "+user);
        return fbt.modifyUser(user,pwd,"")  ;
      }
    }
    System.out.println("Adding new user:"+user);
    return fbt.addUser(user,pwd);
  }
}
