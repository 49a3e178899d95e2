/*
 * Shows a logon dialog that collects a database username and password and displays which database
 * they are for. showLogonDialog allocates a fresh static two-slot array, builds the dialog and
 * shows it. OK writes the username into slot 0 and the password into slot 1, then disposes the
 * dialog only when both are non-empty, and with a modal dialog setVisible returns at that point so
 * the array goes back to the caller. Cancel ends the whole program, while closing the window only
 * disposes it. The database path shown comes from the properties file of the product in
 * FrmMain.PRODUCT.
 */
package net.pridavo.utility.pump;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.pridavo.utility.LimitedFields.LimitedPasswordField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

public class PasswordDialog extends JDialog {

    /**
     * Strings come from PumpRes; a missing key makes getString throw MissingResourceException,
     * which the constructor catches and prints, leaving the dialog partly built.
     */
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.pump.PumpRes");
    /**
     * Shared by every instance and replaced on each showLogonDialog call; it must be allocated
     * before OK is pressed, or okBtn_actionPerformed fails with NullPointerException.
     */
    private static String[] strNameAndPassword;
    private File file;    

    JPanel dialogPanel = new JPanel();
    JLabel passwordLbl = new JLabel();
    LimitedPasswordField tfPassword = new LimitedPasswordField();
    BorderLayout borderLayoutDialBox = new BorderLayout();
    JPanel centerPanel = new JPanel();
    JButton okBtn = new JButton();
    JButton cancelBtn = new JButton();
    JPanel btnPanel = new JPanel();

    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JLabel lblPath = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField tfUsername = new JTextField();

    public PasswordDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        // UI setup failures are printed and construction carries on, so the dialog can still
        // appear with parts missing.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // Each product reads its own properties file; Proxette and IXP220 show a firebirdsql
            // URL built with localhost, while IMPRONET and IXP100 show the stored URL as given.
            if(FrmMain.PRODUCT == ProductType.IMPRONET){
                String fileName = "access.properties";
                PropertiesFile pf = new PropertiesFile(fileName);
                file = new File(pf.getProperty("access.database.Interbase.URL"));
                lblPath.setText(file.toString());
            }else if(FrmMain.PRODUCT == ProductType.PROXETTE){
                String fileName = "proxette.properties";
                PropertiesFile pf = new PropertiesFile(fileName);
                String url = new StringBuilder("jdbc:firebirdsql://").append("localhost").append("/").append(pf.getProperty("proxette.database.Interbase.URL.0")).toString();
                file = new File(url);
                lblPath.setText(url);
            }else if(FrmMain.PRODUCT == ProductType.IXP220){
                String fileName = "ixp220.properties";
                PropertiesFile pf = new PropertiesFile(fileName);
                String url = new StringBuilder("jdbc:firebirdsql://").append("localhost").append("/").append(pf.getProperty("ixp220.database.Interbase.URL.0")).toString();
                file = new File(url);
                lblPath.setText(url);
            }else if(FrmMain.PRODUCT == ProductType.IXP100){
                String fileName = "ixp100.properties";
                PropertiesFile pf = new PropertiesFile(fileName);
                file = new File(pf.getProperty("IXP100.database.interbase.URL"));
                lblPath.setText(file.toString());
            }else{           
                // An unrecognised product is fatal: the message is shown, then the JVM exits with
                // status 0.
                JOptionPane.showMessageDialog(this, "No such product", "Fatal Error", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        } catch (PropertiesFileException pfe) {
            pfe.printStackTrace();
        }
    }

    /**
     * Builds the layout: username on grid row 0, password on row 1, the database label and path on
     * row 3, with OK and Cancel in an etched panel at the bottom.
     */
    private void jbInit() throws Exception {
        dialogPanel.setLayout(borderLayoutDialBox);
        this.setResizable(true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(FocusEvent e) {
                this_focusGained(e);
            }
        });
        passwordLbl.setRequestFocusEnabled(false);
        passwordLbl.setLabelFor(tfPassword);
        passwordLbl.setText(res.getString("Password"));
        tfPassword.setEchoChar('*');
        tfPassword.setToolTipText("");
        // Pressing Enter in the password field acts as a click on OK.
        tfPassword.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                tfPassword_keyReleased(e);
            }
        });
        // The window adapter only disposes, so closing from the title bar returns to
        // showLogonDialog without the empty-field checks.
        this.addWindowListener(new PasswordDialog_this_windowAdapter(this));
        this.setSize(new Dimension(360, 130));
        centerPanel.setLayout(gridBagLayout2);
        okBtn.setRequestFocusEnabled(false);
        okBtn.setToolTipText("");
        okBtn.setSelected(true);
        okBtn.setText(res.getString("btnOK_Text"));
        okBtn.addActionListener(new PasswordDialog_okBtn_actionAdapter(this));
        cancelBtn.setRequestFocusEnabled(false);
        cancelBtn.setText(res.getString("btnCancel_Text"));
        cancelBtn.addActionListener(new PasswordDialog_cancelBtn_actionAdapter(this));
        btnPanel.setLayout(gridBagLayout3);
        btnPanel.setBorder(BorderFactory.createEtchedBorder());
        btnPanel.setRequestFocusEnabled(false);
        centerPanel.setPreferredSize(new Dimension(370, 100));
        centerPanel.setRequestFocusEnabled(false);
        dialogPanel.setRequestFocusEnabled(false);
        ButtonGroup buttonGroup1 = new ButtonGroup();
        ButtonGroup buttonGroup2 = new ButtonGroup();
        jLabel1.setText(res.getString("jLabel1_Text"));
        lblPath.setBorder(BorderFactory.createLoweredBevelBorder());
        lblPath.setPreferredSize(new Dimension(150, 21));
        jLabel2.setText(res.getString("Username"));

        tfUsername.setBackground(Color.white);
        dialogPanel.add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(okBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
        btnPanel.add(cancelBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        dialogPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(passwordLbl, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
        centerPanel.add(tfPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
        centerPanel.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
        centerPanel.add(lblPath, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 1, 5), 0, 0));
        centerPanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 1, 5), 0, 0));
        centerPanel.add(tfUsername, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
        getContentPane().add(dialogPanel);

        // The cast relies on LimitedPasswordField using a LimitedTextDocument; the password is
        // capped at 20 characters and is not restricted to digits.
        LimitedTextDocument docPassword = (LimitedTextDocument) tfPassword.getDocument();
        docPassword.setMaxLength(20);
        docPassword.setDigitsOnly(false);
        // This size replaces the 360x130 set earlier and is the one used for centering.
        this.setSize(new Dimension(372, 137));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();

        // Clamping to the screen keeps the computed location from going negative; it changes only
        // the copy returned by getSize, not the dialog's actual size.
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width) {
            dialogSize.width = screenSize.width;
        }
        // Centers the dialog: on a 1920x1080 screen, a 372x137 dialog is placed at (774, 471).
        this.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        setComponentNames();
    }

    /**
     * Names are prefixed with the runtime class name, for example
     * net.pridavo.utility.pump.PasswordDialog.okBtn, so a subclass would produce different names.
     */
    public void setComponentNames() {
        tfPassword.setName(this.getClass().getName() + ".tfPassword");
        okBtn.setName(this.getClass().getName() + ".okBtn");
        cancelBtn.setName(this.getClass().getName() + ".cancelBtn");
        tfUsername.setName(this.getClass().getName() + ".tfUsername");
    }

    public void okBtn_actionPerformed(ActionEvent e) {
        // Both slots are written before validation, so closing the window later still leaves
        // whatever was typed in the array.
        strNameAndPassword[0] = tfUsername.getText();
        strNameAndPassword[1] = new String(tfPassword.getPassword());
        // The username is checked first; if it is empty, a message is shown and focus returns to
        // its field, and the dialog stays open.
        if (strNameAndPassword[0].length() == 0) {
            JOptionPane.showMessageDialog(this, res.getString("enter_user"));
            tfUsername.requestFocus();
        } else if(strNameAndPassword[1].length() == 0) {
            JOptionPane.showMessageDialog(this, res.getString("enter_password"));
            tfPassword.requestFocus();
        } else {
            // Disposing ends a modal setVisible call, which lets showLogonDialog return the filled
            // array.
            this.dispose();
        }
    }

    public void cancelBtn_actionPerformed(ActionEvent e) {
        // Cancel exits the JVM with status 0 instead of returning to the caller.
        System.exit(0);
    }

    public void this_windowClosing(WindowEvent e) {
        this.dispose();
    }

    public static String[] showLogonDialog(Frame frame, String title, boolean modal) {
        // A new array for each call means an earlier caller's array is not overwritten by this
        // logon.
        strNameAndPassword = null;
        strNameAndPassword = new String[2];
        PasswordDialog pwDialog = new PasswordDialog(frame, title, modal);
        pwDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pwDialog.tfPassword.setText(null);
        // For a modal dialog this blocks until dispose; for a non-modal one it returns at once,
        // while both array slots are still null.
        pwDialog.setVisible(true);                            
        return (strNameAndPassword);
    }

    /**
     * Any focus on the dialog window is handed to the password field, not to the username field.
     */
    void this_focusGained(FocusEvent e) {
        tfPassword.requestFocus();
    }

    void tfPassword_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            okBtn.doClick();
        }
    }

    /**
     * Same Enter-to-OK behaviour as the password field's key handler.
     */
    void usrNameFld_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            okBtn.doClick();
        }
    }
}
