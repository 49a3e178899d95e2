/*
 * Forwards OK button clicks to DialogTermParam.btnOk_actionPerformed, which checks the entries
 * before hiding the dialog.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTermParam_btnOk_actionAdapter implements ActionListener {
	  DialogTermParam adaptee;
	  DialogTermParam_btnOk_actionAdapter(DialogTermParam adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.btnOk_actionPerformed(e);
	  }
}
