/*
 * Forwards OK clicks to btnOk_actionPerformed, which validates the mask text before storing it and
 * hiding the dialog.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubnetMask_btnOk_actionAdapter implements ActionListener {
	DialogSubnetMask adaptee;

	DialogSubnetMask_btnOk_actionAdapter(DialogSubnetMask adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnOk_actionPerformed(e);
	}
}
