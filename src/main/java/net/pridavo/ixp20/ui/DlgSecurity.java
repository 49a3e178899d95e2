/*
 * A modal Swing dialog that either logs on to the controller with a code or sets a new code,
 * chosen by the flag passed to the constructor. The constructor stores that flag before initialize
 * builds the components through lazy getters, hides the new-code row in logon mode and then shows
 * the dialog. The OK button and the Enter key in the second field run the same check: in change
 * mode both fields must match before save is called. save sends a PasswordLogon_A1 message, with
 * "00" for logon or "02" for a code change, and reacts to the returned status. Closing the window
 * in logon mode ends the application.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.ixp20.types.PasswordLogon_A1;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.ui.ixp220look.text.RequiredLimitedPasswordField;

public class DlgSecurity extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private JPanel pnlSouth = null;
    private JButton btnOK = null;
    private JPanel jPanel = null;
    private JLabel lblNewCode = null;
    private JLabel lblConfirm = null;
    private JTextField tfNewCode = null;
    private JTextField tfConfirmCode = null;
    /**
     * Mode flag read by almost every builder method (size, labels, insets, tooltip, field type)
     * and by save, so it must be set before initialize runs.
     */
    private boolean blLogon = false;

    /**
     * Creates the dialog in logon mode (code only) or in change-code mode.
     */
    public DlgSecurity(Frame owner, boolean blLogon) {
        // The second argument makes the dialog modal.
        super(owner, true);
        // Must come before initialize, because the getters it triggers branch on this flag.
        this.blLogon = blLogon;
        initialize();
        // The new-code label and field stay in the layout but are hidden, so the only visible row
        // is the second one, which is then labelled with CODE.
        if (blLogon){
            lblNewCode.setVisible(false);
            tfNewCode.setVisible(false);
        }
        // Because the dialog is modal, this call blocks and the constructor returns only after
        // save hides the dialog on status 1, or after a change-mode close.
        setVisible(true);
    }

    protected void processWindowEvent(WindowEvent e) {

        // In logon mode closing the window calls System.exit(0) instead of closing the dialog, so
        // the only way on is a status of 1 from save; in change mode closing behaves normally.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (blLogon) System.exit(0);
            else super.processWindowEvent(e);
        }
        else super.processWindowEvent(e);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Logon mode shows a single row, so it uses a smaller window than the two-row change mode.
        if (blLogon) setSize(230, 120);
        else setSize(330, 200);
        setContentPane(getJContentPane());
        setLocationRelativeTo(this);
        setTitle(Translations.ADMIN_CODE);

    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new PnlColoured();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
            jContentPane.add(getJPanel(), BorderLayout.CENTER);
            jContentPane.setOpaque(true);
        }
        return jContentPane;
    }

    /**
     * This method initializes pnlSouth
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlSouth() {
        if (pnlSouth == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            pnlSouth = new PnlColoured();
            pnlSouth.setLayout(new GridBagLayout());
            // BorderLayout stretches the south panel across the full width and uses only its
            // preferred height, so the 0 width is ignored and the height fixes the button strip at
            // 45 pixels.
            pnlSouth.setPreferredSize(new Dimension(0, 45));
            pnlSouth.add(getBtnOK(), gridBagConstraints);
            pnlSouth.setOpaque(false);
        }
        return pnlSouth;
    }

    /**
     * This method initializes btnOK
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnOK() {
        if (btnOK == null) {
            btnOK = new JButton();
            btnOK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // This check also appears in the Enter-key listener of the confirm field, so
                    // any change here must be made in both places.
                    if (!blLogon){
                        // The comparison is an exact string match, so two empty fields pass and
                        // save is called with an empty code.
                        if (!getTfConfirmCode().getText().equals(getTfNewCode().getText())) {
                            JOptionPane.showMessageDialog(FrmMain.getFrame(),Translations.NEW_PASS_AND_CONFIRM_PASS_INCORRECT + ".\n "
                                   + Translations.PLEASE_TRY_AGAIN + ".",
                                    Translations.SECURITY, JOptionPane.WARNING_MESSAGE);
                            // Focus returns to the first field so the user can re-enter both
                            // values.
                            getTfNewCode().requestFocus();
                            return;
                        }
                    }
                    save();

                }
            });
            // A zero margin and an unfilled content area leave only the tick icon visible as the
            // button face.
            btnOK.setMargin(new Insets(0, 0, 0, 0));
            if (blLogon) btnOK.setToolTipText(Translations.LOGON);
            else btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
            btnOK.setIcon(Icons.icoTick);
            btnOK.setContentAreaFilled(false);
            btnOK.setName(getClass().getName()+".btnOk");
        }
        return btnOK;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.gridy = 1;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.weighty = 1.0;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.gridx = 1;
            // In logon mode the field sits in the first visible row, so it gets a small top inset;
            // in change mode the first row's 10-pixel top inset already gives the spacing.
            if (blLogon) gridBagConstraints4.insets = new Insets(2, 2, 0, 5);
            else gridBagConstraints4.insets = new Insets(0, 2, 0, 5);
            
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.BOTH;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.insets = new Insets(10,2,0,5);
            gridBagConstraints3.gridx = 1;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.gridy = 1;
            // lblConfirm is the only visible label in logon mode, so its text depends on the mode
            // while lblNewCode always gets NEW_CODE.
            lblConfirm = new JLabel();
            if (blLogon){
                // The extra top inset lines this label up with the 2-pixel top inset its field
                // gets in logon mode.
                gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
                lblConfirm.setText(Translations.CODE);
            }
            else{
                gridBagConstraints2.insets = new Insets(0,5,0,0);
                lblConfirm.setText(Translations.CONFIRM_CODE);
            } 
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = new Insets(10,5,0,0);
            gridBagConstraints1.gridy = 0;
            lblNewCode = new JLabel();
            lblNewCode.setText(Translations.NEW_CODE);
            jPanel = new PnlColoured();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(lblNewCode, gridBagConstraints1);
            jPanel.add(lblConfirm, gridBagConstraints2);
            jPanel.add(getTfNewCode(), gridBagConstraints3);
            jPanel.add(getTfConfirmCode(), gridBagConstraints4);
            jPanel.setOpaque(false);
        }
        return jPanel;
    }

    /**
     * This method initializes tfNewCode
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTfNewCode() {
        if (tfNewCode == null) {
            tfNewCode = new JTextField();
            tfNewCode.setName("tfNewCode");
        }
        return tfNewCode;
    }

    /**
     * This method initializes tfConfirmCode
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTfConfirmCode() {
        // The confirm field carries the code in both modes, because save always reads its text.
        if (tfConfirmCode == null) {
          if (blLogon){
              // Logon mode uses RequiredLimitedPasswordField, and change mode uses a plain
              // JTextField; both are read through getText.
              tfConfirmCode = new RequiredLimitedPasswordField();
          }
          else{
              tfConfirmCode = new JTextField();
              tfConfirmCode.setName("tfConfirmCode");
          }

          tfConfirmCode.addKeyListener(new java.awt.event.KeyListener() {
                public void keyTyped(java.awt.event.KeyEvent e) {

                }

                public void keyReleased(java.awt.event.KeyEvent e) {}

                public void keyPressed(java.awt.event.KeyEvent e) {
                    // Only keyPressed reacts; the key char of the Enter key is the newline
                    // character, which equals VK_ENTER (10), so this comparison matches Enter.
                    if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                        
                        
                        if (!blLogon){
                            if (!getTfConfirmCode().getText().equals(getTfNewCode().getText())) {
                                JOptionPane.showMessageDialog(FrmMain.getFrame(),Translations.NEW_PASS_AND_CONFIRM_PASS_INCORRECT + ".\n "
                                       + Translations.PLEASE_TRY_AGAIN + ".",
                                        Translations.SECURITY, JOptionPane.WARNING_MESSAGE);
                                getTfNewCode().requestFocus();
                                return;
                            }
                        }   
                      // Enter therefore does the same as the OK button, including the match check
                      // in change mode.
                      save();
                    }
                }
            });
        }
        return tfConfirmCode;
    }
   
    /**
     * The status from sendMessage is handled as 1 for success, 0 for refusal and -1 for no
     * communication; any other value shows nothing and leaves the dialog open.
     */
    private void save() {
        if (blLogon) {
            // Logon sends "00" with the code typed in the confirm field, the only visible field in
            // this mode.
            PasswordLogon_A1 cmLogon = new PasswordLogon_A1("00",getTfConfirmCode().getText());
            int status = cmLogon.sendMessage();
            if (status == 0) {
                JOptionPane.showMessageDialog(this, Translations.COULD_NOT_LOGON + "." + Translations.CHECK_PASSWORD + ".", Translations.SECURITY, JOptionPane.WARNING_MESSAGE);
            }
            else if (status == -1) {
                JOptionPane.showMessageDialog(this, Translations.COULD_NOT_COMMUNICATE_WITH_CONTROLLER + "."+ Translations.LOGON_FAILED + ".", Translations.SECURITY, JOptionPane.ERROR_MESSAGE);
            }
            else if (status == 1) {
                // Hiding the dialog ends the blocking setVisible call in the constructor; dispose
                // then frees its window resources.
                setVisible(false);
                dispose();
           }
        }
        else{
              // The change request sends "02" with the confirm field's text, which at this point
              // equals the new-code field because of the earlier check.
              PasswordLogon_A1 cmLogon = new PasswordLogon_A1("02",getTfConfirmCode().getText());
              int status = cmLogon.sendMessage();
              if (status == 0) {
                JOptionPane.showMessageDialog(this,Translations.FAILED_CHANGE_PASSWORD + ".", Translations.SECURITY, JOptionPane.WARNING_MESSAGE);
              }
              else if (status == 1) {
                JOptionPane.showMessageDialog(this, Translations.PASSWORD_CHANGED + ".", Translations.SECURITY, JOptionPane.INFORMATION_MESSAGE);
                // Only a confirmed change closes the dialog; on refusal or no communication it
                // stays open so the user can try again.
                setVisible(false);
                dispose();
              }
              else if (status == -1) {
                JOptionPane.showMessageDialog(this, Translations.COULD_NOT_COMMUNICATE_WITH_CONTROLLER + ". "+ Translations.FAILED_CHANGE_PASSWORD + ".", Translations.SECURITY , JOptionPane.ERROR_MESSAGE);
              }
            }
    }

}
