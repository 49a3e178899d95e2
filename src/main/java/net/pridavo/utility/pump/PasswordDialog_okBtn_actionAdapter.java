/*
 * Forwards OK button clicks to PasswordDialog.okBtn_actionPerformed, which stores and checks the
 * entered credentials.
 */
package net.pridavo.utility.pump;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_okBtn_actionAdapter
				    implements ActionListener {
	PasswordDialog adaptee;

    PasswordDialog_okBtn_actionAdapter(PasswordDialog adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.okBtn_actionPerformed(e);
    }
}
