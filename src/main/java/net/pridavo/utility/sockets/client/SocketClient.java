package net.pridavo.utility.sockets.client;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import net.pridavo.utility.sockets.ByteArray;

/**
 * Abstract class that encapsulates a client socket.
 * Can automatically try and reconnect on drop
 * Can queue the incoming data payloads and present them one-at-a-time
 * to the overridden function: <CODE>abstract void processReply(byte[] data)</CODE>
 */
public abstract class SocketClient implements Runnable {
    /**
     * Written by sendMessage on the caller's thread and replaced by reconnect on the socket
     * thread; the field is not volatile.
     */
    private OutputStream out;
    private InputStream in;
    protected int port;
    private Socket socket;
    protected String host;
    private volatile boolean stop=false;
    private DlgWait dialog;
    private final int SLEEP_TIME_PROCESS_THREAD=5;
    /**
     * Shared between the socket thread, which appends, and the queue thread, which reads index 0
     * and removes it; Vector keeps each call synchronized.
     */
    private Vector receivedData=new Vector();
    private byte[] packed;
    protected String conLostTitle="Socket connection lost";
    private HandleReceiveQueue t1;

    /** override this void for connection problems */
    public abstract void connectionLost();

    /** override this void to opt for auto reconnect */
    public abstract boolean autoReconnect();

    /** override handle input, can be async to socket receive thread */
    public abstract void processReply(byte[] data);

    /** override this function when re-connected after drop */
    public abstract void connectionReset();

    /** get parent frame. could be null */
    public abstract Frame getParentFrame();


    /**
     * Default constructor for initialisation in sub-classes
     */
    public SocketClient() {

    }

    /**
     * Attempt to connect to the socket.
     * @param portNumber int. Port to connect to
     * @param hostName String. Host to connect to
     * @throws java.io.IOException during connection
     * @throws java.lang.Exception during connection
     */
    public SocketClient(int portNumber, String hostName) throws IOException,Exception {
        port = portNumber;
        host = hostName;
        // The connection is made before the queue thread starts, so a failed connect throws out of
        // the constructor and leaves no thread running.
        socket= new Socket(this.host, port);
        out = socket.getOutputStream();
        in = socket.getInputStream();
        // Only the queue thread is started here; run() reads the socket only once the caller
        // passes this object to a Thread.
        this.start();
    }

    /**
     * As default constructor, but include a label for use in the
     * DlgWait label, used in the event of a socket drop
     * @param portNumber int. Port to connect to
     * @param hostName String. Host to connect to
     * @param conLostTitle String. Label for connection lost dialog
     * @throws java.io.IOException during connection
     * @throws java.lang.Exception during connection
     */
    public SocketClient(int portNumber, String hostName,String conLostTitle) throws IOException,Exception {
        this(portNumber, hostName);
        // Assigned after the connection is already open, so a drop that happens during
        // construction shows the default title.
        this.conLostTitle=conLostTitle;
    }

    /**
     * Start the client sockets and associated threads
     */
    public void start() {
        // Each call to start() makes a new queue thread, and only the newest one is kept in t1 for
        // stop() to interrupt.
        t1=new HandleReceiveQueue();
        t1.setDaemon(true);
        t1.setName(this.getClass().getSimpleName()+"RecieveQueue");
        t1.start();
    }

    /**
     * Socket reader loop; it ends when the thread is interrupted or when an exception arrives
     * after stop() has set the stop flag.
     */
    public void run() {
        while(!Thread.interrupted()) {
            try {
                byte[] bData = new byte[4096];
                // Blocks until bytes arrive; one read returns at most 4096 bytes, so a message can
                // be split across several reads or several can share one.
                int len = in.read(bData);

                // -1 means the peer closed the stream cleanly; connectionLost fires before any
                // attempt to reconnect.
                if(len==-1) {
                    this.connectionLost();
                    // A stream that ends after stop() (a reconnect that raced with it) ends the
                    // loop instead of reading the closed stream again.
                    if(!stop && autoReconnect()) {
                        this.keepTrying();
                    } else {
                        this.stop();
                    }
                } else {
                    // Copies only the bytes that were read, so each queued payload is exactly len
                    // bytes long.
                    packed=new byte[len];
                    for(int i=0;i<len;i++) {
                        packed[i]=bData[i];
                    }
                    receivedData.add(new ByteArray(packed));
                }

            } catch(Exception err) {
                if (err instanceof SocketException) {
                    this.connectionLost();
                }

                // stop() closes the streams, which makes read throw; this check makes that
                // exception end the loop without a reconnect.
                if(stop) {
                    System.out.println("User requested stop");
                    break;
                }
                err.printStackTrace();
                if(autoReconnect()) {
                    this.keepTrying();
                } else {
                    this.stop();
                }
            }
        }
    }

    /**
     * Shows the wait dialog on the Swing thread, then retries every 3 seconds until a reconnect
     * succeeds or stop is set.
     */
    private void keepTrying() {
        SwingUtilities.invokeLater(new WaitError());
        while(!stop) {
            try {
                Thread.currentThread().sleep(3000);
                if(reconnect()) {
                    System.out.println("Managed to reconnect!");
                    break;
                }
            } catch(Exception err) {
                System.out.println(err.getMessage());
            }
        }
    }

    /*
     * allow for periodical reconnect
     */
    private boolean reconnect(){
        // Closes the old resources first and ignores failures, since they are usually already
        // broken.
        try {
            in.close();
            out.close();
            socket.close();
        } catch(Exception e) {}
        try {
            socket= new Socket(this.host, this.port);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            // dialog is set on the Swing thread, so the close is queued there to run after the
            // dialog has been built.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if(dialog!=null) {
                        dialog.close();
                    }
                }
            });
            this.connectionReset();
            return true;
        } catch (Exception err) {
            System.out.println(err.getMessage());
            return false;
        }
    }

    /**
     * Send a string message
     * @param message String
     */
    public void sendMessage (String message) {
        try {
            out.write(message.getBytes());
            out.flush();
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Send a byte array
     * @param message byte[]
     */
    public void sendMessage (byte[] message) {
        try {
            out.write(message);
            out.flush();
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Closes off all connections and
     * finishes this object
     */
    public void stop() {
        try {
            // Set first so the exception that the closes below cause in run() is read as a
            // requested stop.
            stop=true;
            in.close();
            out.close();
            socket.close();
            if(t1!=null) {
                t1.interrupt();
                t1=null;
            }
            // Interrupts the calling thread; this ends run()'s loop only when stop() is called
            // from the socket thread itself.
            Thread.currentThread().interrupt();
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Reads data from a single unbroken queue and sends them one at a time to
     * payload processor. Removes the successfully processed payload.
     */
    private class HandleReceiveQueue extends Thread {
        public HandleReceiveQueue() {
        }


        public void run() {
            try {
                while(true) {
                    if(!receivedData.isEmpty()) {
                        // The payload is processed before it is removed, so exactly one payload is
                        // in flight and the order of arrival is kept.
                        try {
                            processReply( ((ByteArray)receivedData.get(0)).getByteArray() );
                        } catch(RuntimeException err) {
                            err.printStackTrace();
                        }

                        if(receivedData.size()>0) {
                            receivedData.remove(0);
                        }

                    }
                    // Polls every 5 ms. An interrupt raised from stop() throws out of the sleep,
                    // which leaves the outer try and ends this thread.
                    this.currentThread().sleep(SLEEP_TIME_PROCESS_THREAD);
                }
            } catch(Exception err) {
                err.printStackTrace();
            }
        }
    }


    class WaitError implements Runnable {
        public WaitError() {
        }


        public void run() {

            // The dialog is modal, so setVisible blocks the Swing thread until reconnect() closes
            // it.
            dialog=new DlgWait(getParentFrame(), conLostTitle,true);
            dialog.setVisible(true);
            
        }
    }
}
