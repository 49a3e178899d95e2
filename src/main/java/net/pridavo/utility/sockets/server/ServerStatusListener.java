package net.pridavo.utility.sockets.server;

/**
 * Classes (usually GUI) that wish to be notified of changes in the
 * number of clients currently connected to the server need to implement this
 * class and wire up with the <CODE>ServerStatusManager</CODE>
 */
public interface ServerStatusListener {

    /**
     * Called with the client's IP and the id of its connection.
     */
    public void clientAdded(String ip, long id);
    public void clientRemoved(String ip, long id);
}
