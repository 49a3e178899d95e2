/*
 * Forwards OK clicks to btnOk_actionPerformed, which records any non-empty selected entry and
 * disposes the dialog.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogNetInterface_btnOk_actionAdapter implements ActionListener {
	DialogNetInterface adaptee;

	DialogNetInterface_btnOk_actionAdapter(DialogNetInterface adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnOk_actionPerformed(e);
	}
}
