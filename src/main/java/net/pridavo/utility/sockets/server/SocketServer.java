/*
 * Accepts TCP connections on one port and, for each one, builds the SocketHandler subclass named
 * by className through reflection, gives it a random id and starts it. Live handlers are kept in
 * handlers; each addition or removal is reported to ServerStatusManager and broadcast through
 * SocketInfoManager. run is meant for its own thread. stopServer closes the server socket, which
 * makes the blocking accept throw and ends run, and then stops every handler. Handlers call
 * handlerStopped when their connection ends.
 */
package net.pridavo.utility.sockets.server;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class SocketServer implements Runnable {

    private int port;
    private ServerSocket serverSocket;
    private Vector handlers = new Vector();
    private String className; //Accept only classes of the type SocketHandler
    private SocketInfoManager SIM;
    private ServerStatusManager ssm;
    /**
     * Checked once per loop pass; accept blocks, so stopServer also closes the socket to end run.
     */
    boolean stop = false;
    private Random random = new Random();
    /**
     * True only through the five-argument constructor; it selects which handler constructor run
     * uses.
     */
    private boolean loadConstructor = false;
    private Connection con = null;
    private String siteSLA = null;
    private boolean blAuthenticate = false;

    /**
     * Handlers built through this constructor need a public no-argument constructor.
     */
    public SocketServer(int portNumber, String className) throws IOException, Exception {
        port = portNumber;
        serverSocket = new ServerSocket(port);
        this.className = className;
        loadConstructor = false;
        ssm = ServerStatusManager.getManager(this);
    }

    /**
     * The handler class needs a public (String, Connection, String, boolean) constructor; on port
     * 5000 it receives "COM5000", con, site and blAuthenticate.
     */
    public SocketServer(int portNumber, String className, Connection con, String site, boolean blAuthenticate) throws IOException, Exception {
        port = portNumber;
        serverSocket = new ServerSocket(port);
        this.className = className;
        siteSLA = site;
        loadConstructor = true;
        this.con = con;
        this.blAuthenticate = blAuthenticate;
        ssm = ServerStatusManager.getManager(this);
    }

    public void run() {
        try {
            while (!stop) {
                // Pauses 200 ms before each accept, so connections are taken at most about five
                // per second.
                Thread.currentThread().sleep(200);
                Socket client = serverSocket.accept();
                SocketHandler handler = null;
                try {
                    // Resolved by name for each connection; a class that is not a SocketHandler
                    // fails the cast and reaches the catch block.
                    Class handlerClass = Class.forName(this.className);
                    if (loadConstructor) {
                        Constructor constructor = handlerClass.getConstructor(new Class[]{String.class, Connection.class, String.class, boolean.class});
                        handler = (SocketHandler) constructor.newInstance(new Object[]{"COM" + port, con, siteSLA, blAuthenticate});
                    } else {
                        handler = (SocketHandler) handlerClass.newInstance();
                    }

                    // Added before start so that handlerStopped, called if the connection ends at
                    // once, can find it.
                    handlers.add(handler);
                    handler.setID(random.nextLong());
                    handler.start(this, client);
                } catch (Exception err) {
                    err.printStackTrace();
                    if (handler != null) {
                        handlers.remove(handler);
                    }
                    try {
                        client.close();
                    } catch (IOException closeErr) {
                    }
                    continue;
                }
                // Reached only when the handler started successfully.
                ssm.clientAdded(handler.getHostAddress(), handler.getID());
                SocketInfoManager.getManager().handlerListChanged();
            }
        } catch (SocketException se) {
        } catch (InterruptedException ie) {
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Holds the handlers lock, which Vector's own methods also use, so additions and removals wait
     * until the loop ends; sendMessage only queues, so the loop is quick.
     */
    public synchronized void sendMessageGlobal(String message) {
        synchronized (handlers) {
            for (Enumeration enumeration = handlers.elements(); enumeration.hasMoreElements();) {
                SocketHandler handler = (SocketHandler) enumeration.nextElement();
                handler.sendMessage(message);
            }
        }
    }

    public synchronized void sendMessageGlobal(byte[] data) {
        synchronized (handlers) {
            for (Enumeration enumeration = handlers.elements(); enumeration.hasMoreElements();) {
                SocketHandler handler = (SocketHandler) enumeration.nextElement();
                handler.sendMessage(data);
            }
        }
    }

    public void stopHandlers() {
        // Works on a snapshot; each stop() sets the handler's flag first, so its stopAndNotify
        // skips handlerStopped and only one change event is sent at the end.
        SocketHandler[] list = (SocketHandler[]) handlers.toArray(new SocketHandler[0]);
        for (int i = 0; i < list.length; i++) {
            SocketHandler sh = list[i];
            sh.stop();
            sh = null;
        }
        handlers.removeAllElements();
        SocketInfoManager.getManager().handlerListChanged();
    }

    public synchronized void stopServer() {
        try {
            // Closing the socket before setting stop makes the blocked accept throw, which ends
            // run.
            serverSocket.close();
            stop = true;
            stopHandlers();
            ServerStatusManager.remove(this);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Matches by identity; a handler not in the list, or a repeated call, changes nothing and
     * sends no events.
     */
    protected void handlerStopped(SocketHandler handler) {
        for (int i = 0; i < handlers.size(); i++) {
            SocketHandler sh = (SocketHandler) handlers.get(i);
            if (sh == handler) {
                handlers.remove(i);
                ssm.clientRemoved(handler.getHostAddress(), handler.getID());
                SocketInfoManager.getManager().handlerListChanged();
                return;
            }
        }
    }

    public SocketHandler[] getClientList() {
        try {
            // Waits 2 s before taking the snapshot; the result is a new array, empty when there
            // are no handlers.
            Thread.currentThread().sleep(2000);
        } catch (Exception err) {
            err.printStackTrace();
        }


        SocketHandler[] sh = new SocketHandler[handlers.size()];
        handlers.toArray(sh);
        return sh;
    }

    public int getHandlerCount() {
        return handlers.size();
    }

    /**
     * Unlike handlerStopped, this reports a removal even when sh is not in the list, and it does
     * not stop the handler.
     */
    public void removeHandler(SocketHandler sh) {
        handlers.remove(sh);
        ssm.clientRemoved(sh.getHostAddress(), sh.getID());
        SocketInfoManager.getManager().handlerListChanged();
    }
}
