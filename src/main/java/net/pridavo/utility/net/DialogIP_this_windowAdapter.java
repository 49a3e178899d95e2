/*
 * Routes window events: closing goes to this_windowClosing, and opening, activation and
 * deiconifying all go to this_Activated, so the focus check runs whenever the dialog comes to the
 * front.
 */
package net.pridavo.utility.net;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogIP_this_windowAdapter extends WindowAdapter {
	DialogIP adaptee;

	DialogIP_this_windowAdapter(DialogIP adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
	
	public void windowActivated(WindowEvent e) {
		adaptee.this_Activated(e);
	}
	
	public void windowOpened(WindowEvent e) {
		adaptee.this_Activated(e);
	}

	public void windowDeiconified(WindowEvent e) {
		adaptee.this_Activated(e);
	}
	
}
