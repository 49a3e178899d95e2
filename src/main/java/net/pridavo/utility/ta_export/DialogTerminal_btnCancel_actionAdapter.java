/*
 * Forwards Cancel button clicks to DialogTerminal.btnCancel_actionPerformed, which closes the
 * dialog without writing the parameters file.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTerminal_btnCancel_actionAdapter implements ActionListener {
	  DialogTerminal adaptee;
	  DialogTerminal_btnCancel_actionAdapter(DialogTerminal adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.btnCancel_actionPerformed(e);
	  }
}
