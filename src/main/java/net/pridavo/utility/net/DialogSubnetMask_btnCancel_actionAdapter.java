/*
 * Forwards Cancel clicks to btnCancel_actionPerformed, which sets mask to null and hides the
 * subnet mask dialog.
 */
package net.pridavo.utility.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubnetMask_btnCancel_actionAdapter implements ActionListener {
	DialogSubnetMask adaptee;

	DialogSubnetMask_btnCancel_actionAdapter(DialogSubnetMask adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
