/*
 * Forwards Cancel clicks to btnCancel_actionPerformed, which disposes the dialog without changing
 * NETWORK_INTERFACE.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogNetInterface_btnCancel_actionAdapter implements ActionListener {
	DialogNetInterface adaptee;

	DialogNetInterface_btnCancel_actionAdapter(DialogNetInterface adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
