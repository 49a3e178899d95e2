/*
 * Callback for receiving a text report about a modem call.
 */
package net.pridavo.serialcomm;

public interface ModemListener {
	public void modemCallNotification(String report);
}
