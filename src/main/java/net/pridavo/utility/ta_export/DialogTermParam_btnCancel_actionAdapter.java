/*
 * Forwards Cancel button clicks to DialogTermParam.btnCancel_actionPerformed, which zeroes the
 * number and disposes the dialog.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTermParam_btnCancel_actionAdapter implements ActionListener {
	  DialogTermParam adaptee;
	  DialogTermParam_btnCancel_actionAdapter(DialogTermParam adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.btnCancel_actionPerformed(e);
	  }
}
