/*
 * Keeps one listener list per SocketServer in a shared static registry. getManager returns a
 * server's existing entry or creates and registers one, and remove closes and drops it. The
 * clientAdded and clientRemoved methods pass a client join or leave to that server's listeners.
 * The class lock guards the registry, and each manager's own lock guards its list.
 */
package net.pridavo.utility.sockets.server;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manager that fires events to relating to registered clients
 * connecting and removing from the server.
 */
public class ServerStatusManager {

    /**
     * Adds itself to the registry. Only getManager calls it, and it does so while holding the
     * class lock.
     */
    private ServerStatusManager(SocketServer managedServer) {
	this.managedServer=managedServer;
	managers.add(this);
    }

    public static synchronized ServerStatusManager getManager(SocketServer server) {
	ServerStatusManager ssm=null;
	Enumeration elements=managers.elements();
	while(elements.hasMoreElements()) {
	    ServerStatusManager m=(ServerStatusManager)elements.nextElement();
	    if(m.managedServer.equals(server)) {
		ssm=m;
		break;
	    }
	}
	if (ssm==null) {
	    ssm=new ServerStatusManager(server);
	}
	return ssm;
    }

    /**
     * Synchronized, like getManager, as both go through the same list of managers.
     */
    static synchronized void remove(SocketServer server) {
	ServerStatusManager ssm=null;
	Enumeration elements=managers.elements();
	while(elements.hasMoreElements()) {
	    ServerStatusManager m=(ServerStatusManager)elements.nextElement();
	    if(m.managedServer.equals(server)) {
		ssm=m;
		break;
	    }
	}
	if(ssm!=null) {
	    ssm.close();
	    managers.remove(ssm);
	}
    }

    /**
     * After close the listener list is null, so addListener, removeListener and the notify methods
     * must not be called on this manager again.
     */
    synchronized void close() {
	if(listeners!=null) {
	    listeners.removeAllElements();
	    listeners=null;
	}
	managedServer=null;
    }

    public synchronized void addListener(ServerStatusListener listener) {
	listeners.add(listener);
    }

    public synchronized void removeListener(ServerStatusListener listener) {
	listeners.removeElement(listener);
    }

    /**
     * Copies the list under the lock, then calls the listeners outside it, so a listener can add
     * or remove listeners during the callback without changing the list being walked.
     */
    void clientAdded(String ip, long id) {
	Vector safeCopy;
	synchronized(this) {
	    safeCopy=(Vector) listeners.clone();
	}
	for(int i=0;i<safeCopy.size();i++) {
	    ((ServerStatusListener)(safeCopy.elementAt(i))).clientAdded(ip,id);
	}
    }

    void clientRemoved(String ip, long id) {
	Vector safeCopy;
	synchronized(this) {
	    safeCopy=(Vector) listeners.clone();
	}
	for(int i=0;i<safeCopy.size();i++) {
	    ((ServerStatusListener)(safeCopy.elementAt(i))).clientRemoved(ip,id);
	}
    }

    private Vector listeners=new Vector();
    private SocketServer managedServer=null;

    private static Vector managers=new Vector();
}
