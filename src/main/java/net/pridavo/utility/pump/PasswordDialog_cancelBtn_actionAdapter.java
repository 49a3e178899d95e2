/*
 * Forwards Cancel button clicks to PasswordDialog.cancelBtn_actionPerformed, which exits the
 * program; jbInit registers it.
 */
package net.pridavo.utility.pump;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_cancelBtn_actionAdapter
				    implements ActionListener {
	PasswordDialog adaptee;

    PasswordDialog_cancelBtn_actionAdapter(PasswordDialog adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.cancelBtn_actionPerformed(e);
    }
}
