/*
 * Routes window events: closing goes to this_windowClosing, which clears mask for invalid text,
 * and opening, activation and deiconifying go to this_Activated for the focus check.
 */
package net.pridavo.utility.net;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogSubnetMask_this_windowAdapter extends WindowAdapter {
	DialogSubnetMask adaptee;

	DialogSubnetMask_this_windowAdapter(DialogSubnetMask adaptee) {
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
