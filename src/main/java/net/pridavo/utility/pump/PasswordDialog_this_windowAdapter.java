/*
 * Forwards window-closing events to PasswordDialog.this_windowClosing, which disposes the dialog
 * without checking the fields.
 */
package net.pridavo.utility.pump;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordDialog_this_windowAdapter
	  extends WindowAdapter {

    PasswordDialog adaptee;

    PasswordDialog_this_windowAdapter(PasswordDialog adaptee) {
	this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
	adaptee.this_windowClosing(e);
    }
}
