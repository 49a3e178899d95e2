/*
 * Routes the Cancel button's action events to btnCancel_actionPerformed on the dialog passed to
 * the constructor.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditUser_btnCancel_actionAdapter implements ActionListener {
	DialogEditUser adaptee;

	DialogEditUser_btnCancel_actionAdapter(DialogEditUser adaptee) {
		this.adaptee = adaptee;
		}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
		}

}
