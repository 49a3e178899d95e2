/*
 * Shows a modal, undecorated Swing dialog that collects a user name and password and returns them
 * to the caller as a string array. Each static show method builds a new dialog, presets its
 * fields, centres it and calls setVisible(true), which blocks until the OK or Cancel handler hides
 * the dialog. The method then reads strNameAndPassword, detaches the listeners through close() and
 * disposes the window. The int user value fixed at construction selects one of two looks and
 * layouts in initialise, and Cancel is recorded in a static flag that every dialog shares.
 */
package net.pridavo.utility.logon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <p>Title:Password Dialog</p> <p>Description:Swing implementation of a
 * username / password dialog, which can be used instead of the login
 * windows</p>
 */

public class PasswordDialog extends JDialog {

    /**
     * Values compared with user in initialise; ORIGINAL also brings the title banner and the URL
     * line into the layout.
     */
    private static final int ORIGINAL = 0;
    private static final int IXP220 = 1;
    /**
     * The two-argument constructor leaves this at ORIGINAL, and every static show method in this
     * class uses that constructor.
     */
    private int user = 0;

    /**
     * When true, Cancel ends the whole JVM with System.exit(0) instead of hiding the dialog; show
     * overloads without a p_exit_on_cancel argument keep this default.
     */
    protected boolean EXIT_ON_CANCEL = true;
    /**
     * Display-only line for the URL text; only the ORIGINAL layout places it in the dialog.
     */
    protected JTextField fldURL = new JTextField();
    protected JTextField fldUsername = new JTextField();
    protected JPasswordField fldPassword = new JPasswordField();
    /**
     * Index 0 holds the user name, 1 the password, and 2 and 3 are set to null by OK; OK writes
     * the slots before validating, so they hold the latest attempt even while the dialog stays
     * open.
     */
    protected String[] strNameAndPassword = new String[4];
    private String userName = null;
    private String userPassword = null;

    private GridBagLayout lytButtons = new GridBagLayout();
    private GridBagLayout lytData = new GridBagLayout();
    private GridBagLayout lytMain = new GridBagLayout();
    private GridBagLayout lytTitle = new GridBagLayout();

    private JPanel pnlMain = new JPanel();
    private JPanel pnlData = new JPanel();
    private JPanel pnlButtons = new JPanel();
    private JPanel pnlTitle = new JPanel();
    private JButton btnCancel = new JButton();
    private JButton btnOK = new JButton();
    private JLabel imgPassword = new JLabel();
    private JLabel imgUser = new JLabel();
    private ActionListener btnListener = null;
    private KeyAdapter keyListener = null;
    private JLabel image = new JLabel();

    private javax.swing.border.Border border1;
    private javax.swing.border.Border borderbtn;
    private javax.swing.border.Border border2;
    private javax.swing.border.Border border3;
    private javax.swing.border.Border border4;
    private javax.swing.border.Border border5;

    /**
     * Static, so it is shared by all dialog instances: Cancel sets it, each constructor resets it
     * to false, and choseCancel reads it.
     */
    public static boolean cancel = false;

    /**
     * The third super argument makes the dialog modal. Exceptions from initialise are printed and
     * swallowed, leaving a partly built dialog; setComponentNames is outside the try, so it still
     * runs.
     */
    protected PasswordDialog(Frame frame, String title) {
        super(frame, title, true);
        try {
            //reset the cancel flag left by a previous dialog
            cancel = false;
            initialise();
            setName(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setComponentNames();
    }


    /**
     * Stores user before initialise runs, because initialise reads it to choose sizes, icons and
     * layout.
     */
    protected PasswordDialog(Frame frame, String title, int user) {
        super(frame, title, true);
        try {
            this.user = user;
            //reset the cancel flag left by a previous dialog
            cancel = false;
            initialise();
            setName(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setComponentNames();
    }


    /**
     * Names are built from the runtime class, so a subclass instance gets its own prefix, e.g.
     * net.pridavo.utility.logon.SysdbaPasswordDialog.btnCancel; initialise names the other fields
     * the same way.
     */
    public void setComponentNames() {
        fldURL.setName(this.getClass().getName() + ".fldURL");
        btnCancel.setName(this.getClass().getName() + ".btnCancel");
    }


    /**
     * user is tested three ways: IXP220 against every other value for size and styling, ORIGINAL
     * against every other value for the main and data panels, and ORIGINAL or IXP220 for the
     * buttons panel, which receives no buttons for any other value.
     */
    private void initialise() throws Exception {
        border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                  new Color(14, 111, 185),
                                                  new Color(10, 78, 150),
                                                  new Color(7, 54, 88),
                                                  new Color(4, 37, 61));
        border2 = BorderFactory.createLineBorder(Color.white, 1);
        border3 = BorderFactory.createLineBorder(Color.white, 1);
        border4 = BorderFactory.createLineBorder(Color.white, 1);
        border5 = BorderFactory.createLineBorder(Color.white, 1);
        // IXP220 gets a 250 by 135 window; every other value gets 330 by 200.
        if (user == IXP220) {
            setSize(new Dimension(250, 135));
        }//end if
        else {
            setSize(new Dimension(330, 200));
        }
        btnOK.setMaximumSize(new Dimension(32, 32));
        btnOK.setMinimumSize(new Dimension(32, 32));
        btnOK.setPreferredSize(new Dimension(32, 32));
        btnCancel.setMaximumSize(new Dimension(32, 32));
        btnCancel.setMinimumSize(new Dimension(32, 32));
        imgPassword.setMaximumSize(new Dimension(35, 35));
        imgPassword.setMinimumSize(new Dimension(35, 35));
        imgPassword.setPreferredSize(new Dimension(35, 35));
        borderbtn = BorderFactory.createBevelBorder(BevelBorder.RAISED,
            new Color(10, 78, 127), Color.gray,
            new Color(10, 78, 127), new Color(103, 101, 98));
        // Swing accepts this only while the dialog is not yet displayable, which holds here
        // because it runs inside the constructor before any show call.
        super.setUndecorated(true);
        pnlTitle.setMaximumSize(new Dimension(326, 39));
        image.setMinimumSize(new Dimension(80, 39));
        image.setPreferredSize(new Dimension(80, 39));
        fldPassword.setMaximumSize(new Dimension(50, 21));
        fldPassword.setMinimumSize(new Dimension(50, 21));
        fldUsername.setMaximumSize(new Dimension(50, 21));
        fldUsername.setMinimumSize(new Dimension(50, 21));
        btnCancel.setPreferredSize(new Dimension(32, 32));
        fldUsername.setName(this.getClass().getName() + ".fldUsername");
        fldPassword.setName(this.getClass().getName() + ".fldPassword");
        btnOK.setName(this.getClass().getName() + ".btnOK");
        btnOK.setMargin(new Insets(1, 1, 1, 1));
        btnCancel.setMargin(new Insets(1, 1, 1, 1));
        if (user == IXP220) {
            imgUser.setMaximumSize(new Dimension(24, 24));
            imgUser.setMinimumSize(new Dimension(24, 24));
            imgUser.setPreferredSize(new Dimension(24, 24));
            // Icons load from paths relative to the process working directory, not from the
            // classpath; ImageIcon does not throw on a missing file, and the component simply
            // shows no image.
            btnOK.setIcon(new ImageIcon("./net/pridavo/icons/newlook/tick.png"));
            btnCancel.setIcon(new ImageIcon(
                "./net/pridavo/icons/newlook/cross.png"));
            imgPassword.setIcon(new ImageIcon(
                "./net/pridavo/icons/newlook/key.gif"));
            imgUser.setIcon(new ImageIcon(
                "./net/pridavo/icons/newlook/tagholders_pnl.png"));
            pnlMain.setBorder(BorderFactory.createLineBorder(Color.black));
        }//end if
        else {
            imgUser.setMaximumSize(new Dimension(35, 35));
            imgUser.setMinimumSize(new Dimension(35, 35));
            imgUser.setPreferredSize(new Dimension(35, 35));
            btnOK.setBorder(borderbtn);
            btnCancel.setBorder(borderbtn);
            image.setBorder(border5);
            fldPassword.setBorder(borderbtn);
            fldUsername.setBorder(borderbtn);
            fldURL.setBorder(border4);
            pnlMain.setBorder(border2);
            btnOK.setIcon(new ImageIcon("./net/pridavo/icons/apply.gif"));
            btnOK.setDisabledIcon(new ImageIcon(
                "./net/pridavo/icons/disableapply.gif"));
            btnCancel.setIcon(new ImageIcon("./net/pridavo/icons/close.gif"));
            imgPassword.setIcon(new ImageIcon("./net/pridavo/icons/key.gif"));
            image.setIcon(new ImageIcon("./net/pridavo/icons/logon.gif"));
            imgUser.setIcon(new ImageIcon("./net/pridavo/icons/user.gif"));
            image.setIconTextGap(0);
            pnlMain.setBackground(new Color(10, 78, 127));
            pnlButtons.setBackground(new Color(10, 78, 127));
            pnlData.setBackground(new Color(10, 78, 127));
            pnlTitle.setBackground(new Color(10, 78, 127));
            image.setBackground(Color.lightGray);
            fldURL.setBackground(new Color(10, 78, 127));
            fldURL.setForeground(Color.white);
            imgPassword.setForeground(Color.white);
            imgUser.setForeground(Color.white);
        }//end else
        this.getContentPane().setBackground(new Color(10, 78, 127));
        this.setBackground(new Color(10, 78, 127));
        // fldURL is display-only: not editable, not opaque, with its caret and selection in the
        // same blue as the background.
        fldURL.setSelectionColor(new Color(10, 78, 127));
        fldURL.setCaretColor(new Color(10, 78, 127));
        fldURL.setOpaque(false);
        fldURL.setEditable(false);
        fldURL.setHorizontalAlignment(JTextField.CENTER);

        // ORIGINAL stacks the banner, data and buttons in rows 0 to 2; the other layout leaves row
        // 0 empty, which GridBagLayout gives zero height, so the data panel becomes the top row.
        if (user == ORIGINAL) {
            pnlMain.setLayout(lytMain);
            pnlMain.add(pnlTitle, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
            pnlMain.add(pnlData, new GridBagConstraints(0, 1, 1, 1, 1, .5,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlMain.add(pnlButtons, new GridBagConstraints(0, 2, 1, 1, .5, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }//end if
        else {
            pnlMain.setLayout(lytMain);
            pnlMain.add(pnlData, new GridBagConstraints(0, 1, 1, 1, 1, .5,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlMain.add(pnlButtons, new GridBagConstraints(0, 2, 1, 1, .5, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
            pnlMain.setOpaque(false);
        }//end else
        if (user == ORIGINAL) {
            pnlData.setLayout(lytData);
            pnlData.add(imgUser, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 15, 5, 5), 0, 0));
            pnlData.add(imgPassword, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 15, 5, 5), 0, 0));
            pnlData.add(fldUsername, new GridBagConstraints(1, 0, 1, 1, .5, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 25), 0, 0));
            pnlData.add(fldPassword, new GridBagConstraints(1, 1, 1, 1, .5, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 0, 25), 0, 0));
        }//end if
        else {
            pnlData.setLayout(lytData);
            // An empty label with weighty 1 in row 0 takes all spare height and pushes the user
            // and password rows to the bottom of the data panel.
            pnlData.add(new JLabel(), new GridBagConstraints(0, 0, 1, 1, 0, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 15, 5, 5), 0, 0));
            pnlData.add(imgUser, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 15, 5, 5), 0, 0));
            pnlData.add(imgPassword, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 15, 5, 5), 0, 0));
            pnlData.add(fldUsername, new GridBagConstraints(1, 1, 1, 1, .5, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 25), 0, 0));
            pnlData.add(fldPassword, new GridBagConstraints(1, 2, 1, 1, .5, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 0, 25), 0, 0));
            pnlData.setOpaque(false);
        }//end else
        pnlButtons.setLayout(lytButtons);
        if (user == ORIGINAL) {
            // OK sits in column 0 with weightx 1 and an EAST anchor, so it takes the spare width
            // and sits against Cancel, and both buttons end up on the right; the URL line spans
            // both columns beneath them.
            pnlButtons.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlButtons.add(btnOK, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlButtons.add(fldURL, new GridBagConstraints(0, 1, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }//end if
        else if (user == IXP220) {
            // Both columns weigh 1, with OK anchored EAST and Cancel anchored WEST, so the pair
            // meets in the centre.
            pnlButtons.add(btnOK, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlButtons.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
            pnlButtons.setOpaque(false);
        }//end else
        pnlTitle.setLayout(lytTitle);
        pnlTitle.add(image, new GridBagConstraints(0, 0, 1, 1, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        if (user == IXP220) {
            pnlTitle.setOpaque(false);
        }
        this.getContentPane().add(pnlMain, BorderLayout.CENTER);
        addListeners();
    }


    /**
     * Re-prompts for a known user whose name is shown but cannot be changed. After OK, slot 0
     * holds the name and slot 1 the password; after Cancel both are null, unless p_exit_on_cancel
     * has ended the JVM.
     */
    public static String[] showPasswordDialog(Frame frame, String p_title,
                                              String p_user,
                                              boolean p_exit_on_cancel) {
        PasswordDialog pwDialog = new PasswordDialog(frame, p_title);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);
        pwDialog.fldUsername.setText(p_user);
        pwDialog.fldUsername.setEnabled(false);
        pwDialog.fldUsername.setEditable(false);
        pwDialog.fldPassword.setFocusable(true);
        // setText(null) clears the field, so getPassword later returns an empty array and the OK
        // check sees length 0.
        pwDialog.fldPassword.setText(null);
        pwDialog.EXIT_ON_CANCEL = p_exit_on_cancel;
        // Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();
        // Centres using the fixed size set in initialise: a 1920 by 1080 screen with a 330 by 200
        // dialog gives (1920-330)/2 = 795 and (1080-200)/2 = 440.
        pwDialog.setLocation( (scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);
        // The dialog's own array is returned, not a copy; it remains usable after dispose.
        String[] result = pwDialog.strNameAndPassword;
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }


    /**
     * Both fields start blank, and EXIT_ON_CANCEL keeps its default of true, so Cancel here ends
     * the JVM.
     */
    public static String[] showLogonDialog(Frame frame, String p_title) {
        PasswordDialog pwDialog = new PasswordDialog(frame, p_title);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);
        pwDialog.fldUsername.setText(null);
        pwDialog.fldPassword.setText(null);
        // Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();
        pwDialog.setLocation( (scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);
        String[] result = pwDialog.strNameAndPassword;
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }


    public static String[] showLogonDialog(Frame frame, String p_title,
                                           boolean p_exit_on_cancel) {
        PasswordDialog pwDialog = new PasswordDialog(frame, p_title);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);
        pwDialog.fldUsername.setText(null);
        pwDialog.fldPassword.setText(null);
        pwDialog.EXIT_ON_CANCEL = p_exit_on_cancel;
        // Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();
        pwDialog.setLocation( (scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);
        String[] result = pwDialog.strNameAndPassword;
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }


    /**
     * A null URL, or one of length 0 or 1, leaves the URL line blank. Cancel ends the JVM here
     * because EXIT_ON_CANCEL stays true.
     */
    public static String[] showLogonDialog(Frame frame, String p_title,
                                           String URL) {
        PasswordDialog pwDialog = new PasswordDialog(frame, p_title);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);
        if (URL != null && URL.length() > 1) {
            pwDialog.fldURL.setText(URL);
        }//end if
        pwDialog.fldUsername.setText(null);
        pwDialog.fldPassword.setText(null);

        // Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();
        pwDialog.setLocation( (scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);
        String[] result = pwDialog.strNameAndPassword;
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }


    public static String[] showLogonDialog(Frame frame, String p_title,
                                           String URL, boolean p_exit_on_cancel) {
        PasswordDialog pwDialog = new PasswordDialog(frame, p_title);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);
        if (URL != null && URL.length() > 1) {
            pwDialog.fldURL.setText(URL);
        }//end if
        pwDialog.fldUsername.setText(null);
        pwDialog.fldPassword.setText(null);
        pwDialog.EXIT_ON_CANCEL = p_exit_on_cancel;
        // Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();
        pwDialog.setLocation( (scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);
        String[] result = pwDialog.strNameAndPassword;
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }


    /**
     * An empty name moves focus to the name field and an empty password moves it to the password
     * field. Only when both are non-empty is the dialog hidden, which releases the show method
     * blocked in setVisible(true).
     */
    private void btnOK_actionPerformed(ActionEvent e) {
        strNameAndPassword[0] = fldUsername.getText();
        strNameAndPassword[1] = new String(fldPassword.getPassword());
        strNameAndPassword[2] = null;
        strNameAndPassword[3] = null;

        userName = strNameAndPassword[0];
        userPassword = strNameAndPassword[1];
        if (strNameAndPassword[0].length() == 0) {
            // no user name given
            fldUsername.requestFocus();
        }//end if
        else {
            // No password given
            if (strNameAndPassword[1].length() == 0) {
                fldPassword.requestFocus();
            }//end if
            else if ( (strNameAndPassword[0].length() == 0 ||
                       strNameAndPassword[1].length() == 0)) {
                ; // do nothing and leave the dialogue

            }//end else
            else {
                setVisible(false);
            }
        }
    }


    /**
     * Clears name and password before any exit, so a caller that regains control sees nulls at
     * slots 0 and 1; slots 2 and 3 keep their earlier values.
     */
    private void btnCancel_actionPerformed(ActionEvent e) {
        cancel = true;
        strNameAndPassword[0] = null;
        strNameAndPassword[1] = null;
        if (EXIT_ON_CANCEL) {
            // Terminates the whole application, so the waiting show method never returns.
            System.exit(0);
        }//end if
        else {
            setVisible(false);
        }
    }


    /**
     * Valid after a show method returns and until the next dialog is constructed, because each
     * constructor resets the flag.
     */
    public static boolean choseCancel() {
        return cancel;
    }


    /**
     * A single listener serves both buttons and dispatches on the event source.
     */
    private void btn_actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnOK))
            btnOK_actionPerformed(e);
        else if (e.getSource().equals(btnCancel))
            btnCancel_actionPerformed(e);
    }


    /**
     * Enter in a name field that holds text moves focus to the password field if that is empty,
     * and otherwise presses OK; Enter in the password field presses OK only when it holds text.
     */
    private void fld_keyReleased(KeyEvent e) {
        if (e.getSource().equals(fldUsername)) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                fldUsername.getText().length() > 0) {
                // doClick(0) fires OK's action listener with no press delay, so the checks in
                // btnOK_actionPerformed still apply.
                if (fldPassword.getPassword().length < 1)
                    fldPassword.requestFocus();
                else
                    btnOK.doClick(0);
            }
        }
        else if (e.getSource().equals(fldPassword)) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                fldPassword.getPassword().length > 0) {
                btnOK.doClick(0);
            }
        }
    }


    /**
     * The listener objects are kept in fields so close() can remove exactly the same instances.
     */
    private void addListeners() {
        btnListener = new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btn_actionPerformed(e);
            }
        };
        btnOK.addActionListener(btnListener);
        btnCancel.addActionListener(btnListener);

        keyListener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                fld_keyReleased(e);
            }
        };
        fldUsername.addKeyListener(keyListener);
        fldPassword.addKeyListener(keyListener);
    }


    /**
     * The show methods call this after the dialog has been hidden and before dispose.
     */
    public void close() {
        btnOK.removeActionListener(btnListener);
        btnCancel.removeActionListener(btnListener);
        btnListener = null;
        fldUsername.removeKeyListener(keyListener);
        fldPassword.removeKeyListener(keyListener);
        keyListener = null;
    }
} //class
