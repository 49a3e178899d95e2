/*
 * Keeps one lazily created shared manager that relays each modem call report to every listener in
 * a static list, delivering from a snapshot of that list.
 */
package net.pridavo.serialcomm;

import java.util.Vector;

public class ModemManager implements ModemListener {

	private static Vector ModemListeners = new Vector();
	private static ModemManager MM = null;

	private ModemManager() {
	}

	public static ModemManager getModemManager() {
		if (MM == null)
			MM = new ModemManager();
		return MM;
	}

	public static void addModemListener(ModemListener modemListener) {
		ModemListeners.add(modemListener);
	}

	synchronized public void modemCallNotification(String report) {
		Vector listeners = null;
		synchronized (this) {
			// Iterating a copy means listeners added during delivery do not change the current
			// loop.
			listeners = (Vector) ModemListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++)
			((ModemListener) listeners.elementAt(i)).modemCallNotification(report);
	}
}
