/*
 * Routes the Add button's action events to btnAdd_actionPerformed on the dialog passed to the
 * constructor.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditUser_btnAdd_actionAdapter implements ActionListener {
	DialogEditUser adaptee;

	DialogEditUser_btnAdd_actionAdapter(DialogEditUser adaptee) {
		this.adaptee = adaptee;
		}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
		}
	}
