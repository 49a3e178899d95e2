/*
 * Lazily created singleton that relays handler-list changes to registered listeners; SocketServer
 * calls handlerListChanged after adding, removing or stopping handlers. The listener list is
 * static, so it is shared by the whole JVM.
 */
package net.pridavo.utility.sockets.server;

import java.util.Vector;

public class SocketInfoManager implements SocketInfoListener {
    private static Vector socketInfoListeners = new Vector();
    private static SocketInfoManager SIM;

    private SocketInfoManager() {
    }

    public static synchronized SocketInfoManager getManager() {
	if (SIM == null) {
	    SIM = new SocketInfoManager();
	}
	return SIM;
    }

    public synchronized void addSocketInfoListener(SocketInfoListener listener) {
	socketInfoListeners.add(listener);
    }

    public synchronized void removeListener(SocketInfoListener listener) {
	socketInfoListeners.removeElement(listener);
    }

    public void handlerListChanged() {
	Vector listeners;
	// Copies under the lock so a listener can add or remove listeners during its callback without
	// disturbing this loop; callbacks run on the caller's thread, outside the lock.
	synchronized (this) {
	    listeners = (Vector) socketInfoListeners.clone();
	}
	for (int i = 0; i < listeners.size(); i++) {
	    SocketInfoListener l = (SocketInfoListener) listeners.elementAt(i);
	    l.handlerListChanged();
	}
    }
}
