/*
 * Routes the Apply button's action events to btnApply_actionPerformed on the dialog passed to the
 * constructor.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditUser_btnApply_actionAdapter implements ActionListener {
	DialogEditUser adaptee;

	DialogEditUser_btnApply_actionAdapter(DialogEditUser adaptee) {
		this.adaptee = adaptee;
		}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnApply_actionPerformed(e);
		}
	}
