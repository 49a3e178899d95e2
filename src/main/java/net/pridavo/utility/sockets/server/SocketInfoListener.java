/*
 * Callback invoked by SocketInfoManager when the handler list changes.
 */
package net.pridavo.utility.sockets.server;

public interface SocketInfoListener {
    public void handlerListChanged();
}
