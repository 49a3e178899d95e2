/*
 * Forwards clicks on this dialog's Cancel button to btnCancel_actionPerformed, which clears the
 * result and hides the dialog.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogIP_btnCancel_actionAdapter implements ActionListener {
	DialogIP adaptee;

	DialogIP_btnCancel_actionAdapter(DialogIP adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
