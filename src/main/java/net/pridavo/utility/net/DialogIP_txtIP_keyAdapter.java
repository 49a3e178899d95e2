/*
 * Passes key releases in the address field to txtIP_keyReleased, where Enter and Escape map to OK
 * and Cancel.
 */
package net.pridavo.utility.net;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogIP_txtIP_keyAdapter extends KeyAdapter {
	DialogIP adaptee;

	DialogIP_txtIP_keyAdapter(DialogIP adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.txtIP_keyReleased(e);
	}
}
