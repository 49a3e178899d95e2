/*
 * Asks for the SYSDBA password through the shared PasswordDialog, with the user name fixed and
 * Cancel never ending the JVM. Returns only the password string, or null after Cancel.
 */
package net.pridavo.utility.logon;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
* <p>Title: Sysdba Password Dialog</p>
* <p>Description: Swing implementation of a sysdba password dialog.</p>
*/

public class SysdbaPasswordDialog extends PasswordDialog
{
    private static final int ORIGINAL = 0;
    private static final int IXP220 = 1;
    /**
     * Static, so the look set by the last four-argument call also applies to later three-argument
     * calls.
     */
    private static int user = 0;

    private SysdbaPasswordDialog(Frame frame, String title)
    {
        super(frame, title);
    }


    private SysdbaPasswordDialog(Frame frame, String title, int userP)
    {
        super(frame, title, userP);
    }


    public static String showSysdbaLogonDialog(Frame frame,
                String p_title, String URL, int userP)
    {
        user = userP;
        return showSysdbaLogonDialog(frame, p_title, URL);
    }


    public static String showSysdbaLogonDialog(Frame frame,
                String p_title, String URL)
    {
        SysdbaPasswordDialog pwDialog = new SysdbaPasswordDialog(frame,
                p_title, user);
        pwDialog.setDefaultCloseOperation(pwDialog.DISPOSE_ON_CLOSE);

        if (URL != null && URL.length() > 1)
        {
            pwDialog.fldURL.setText(URL);
        }//end if

        // The fixed name passes OK's non-empty name check, so only a password is needed; disabling
        // the field stops it from being edited.
        pwDialog.fldUsername.setText("SYSDBA");
        pwDialog.fldUsername.setEnabled(false);
        pwDialog.fldPassword.setText(null);
        // Cancel therefore only hides the dialog, and choseCancel can be checked afterwards.
        pwDialog.EXIT_ON_CANCEL = false;

        //------Centre the dialog on the screen
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = pwDialog.getSize();

        pwDialog.setLocation((scrSize.width - dlgSize.width) / 2,
                             (scrSize.height - dlgSize.height) / 2);
        pwDialog.setVisible(true);

        String result = pwDialog.strNameAndPassword[1];
        pwDialog.close();
        pwDialog.dispose();
        pwDialog = null;
        return result;
    }
}
