package net.pridavo.serialcomm.queue;

import java.util.Vector;

// QueueListeners can be added to the singleton
// any messages received are passed down to the listeners
public class QueueManager implements QueueListener {

	// Have a static Vector of QueueListeners to
	// receive messages when one comes in
	private static Vector listeners = new Vector();
	
	/**
	 * Created lazily with no locking.
	 */
	private static QueueManager M;
	
	private QueueManager() {}

	public static QueueManager getQueueManager() {
		// has this been initialised already?
		if (M==null)
			M = new QueueManager();
		return M;
	}

	/**
	 * Static, unlike removeListener, which needs an instance.
	 */
	public static void addListener(QueueListener listener) {
		listeners.add(listener);
	}

	public void removeListener(QueueListener listener) {
		listeners.remove(listener);
	}

	@Override
	public synchronized void processReply(int messageID, String reply) {
		// get array of listenres at this precise point in time and walk that array
		// this allows listeners to be added while walking the array
		Vector tempListeners = (Vector)listeners.clone();
		for (int i=0; i<tempListeners.size(); ++i) {
			((QueueListener)tempListeners.elementAt(i)).processReply(messageID, reply);
		}
	}
	
}
