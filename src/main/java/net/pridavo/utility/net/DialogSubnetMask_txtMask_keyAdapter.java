/*
 * Passes key releases in the mask field to txtMask_keyReleased, where Enter can trigger OK and
 * Escape triggers Cancel.
 */
package net.pridavo.utility.net;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogSubnetMask_txtMask_keyAdapter extends KeyAdapter {
	DialogSubnetMask adaptee;

	DialogSubnetMask_txtMask_keyAdapter(DialogSubnetMask adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.txtMask_keyReleased(e);
	}
}
