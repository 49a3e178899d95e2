/*
 * Forwards OK clicks to btnOk_actionPerformed, which stores the typed text unchecked and hides the
 * dialog.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogIP_btnOk_actionAdapter implements ActionListener {
	DialogIP adaptee;

	DialogIP_btnOk_actionAdapter(DialogIP adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnOk_actionPerformed(e);
	}
}
