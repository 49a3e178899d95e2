/*
 * Listens for TLS connections on a port and gives each accepted socket to a new instance of the
 * ServerHandler subclass named by className. Every handler is kept in a list for broadcasting and
 * shutdown. The constructor loads the server key from a JKS keystore file and binds the port, so
 * those failures reach the caller before run starts. run loops on accept and needs its own thread;
 * stopServer ends it by closing the listening socket.
 */
package net.pridavo.utility.securesockets.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

public class ServerSocket implements Runnable
{

    private int port;
    private SSLServerSocket s;
    private Vector handlers = new Vector();
    private String className;

    public ServerSocket(int portNumber, String className) throws IOException, Exception
    {
        port = portNumber;
        // A relative path, so the keystore is looked up in the process's working directory; if the
        // file is missing, the constructor throws FileNotFoundException.
        String keystore = "serverkeys";
        char[] keystorepass = "KEYSTORE_PASSWORD".toCharArray(); //key-store password
        char[] keypassword = "KEY_PASSWORD".toCharArray(); //key-password
        KeyStore ks = KeyStore.getInstance("JKS");
        FileInputStream keystoreStream = new FileInputStream(keystore);
        try
        {
            ks.load(keystoreStream, keystorepass);
        }
        finally
        {
            keystoreStream.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, keypassword);
		
				// initialise the SSL context
		
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				// Null trust managers and a null random source make the context use the platform
				// defaults; the key managers alone let the server present its certificate.
				sslcontext.init(kmf.getKeyManagers(), null, null);		
		
				SSLServerSocketFactory ssf = sslcontext.getServerSocketFactory();
		
        s = (SSLServerSocket) ssf.createServerSocket(port);
        this.className = className;
    }

    public void run()
    {
        while (true)
        {
            try
            {
                // The 200 ms pause before each accept limits the server to about five new
                // connections per second.
                Thread.currentThread().sleep(200);
                SSLSocket client = (SSLSocket) s.accept();
                Class c = Class.forName(className);
                ServerHandler handler = (ServerHandler) c.newInstance();
                handlers.add(handler);
                handler.start(client);
            }
            catch (InterruptedException ie)
            {
                System.out.println("Thread stoppped");
                return;
            }
            catch (IOException ioe)
            {
                // accept throws once stopServer closes the listening socket, so an I/O error ends
                // the loop instead of retrying.
                ioe.printStackTrace();
                return;
            }
            catch (Exception err)
            {
                // Errors from loading, creating or casting the handler class are printed, and the
                // loop goes on to the next connection.
                err.printStackTrace();
            }
        }
    }

    public synchronized void sendMessageGlobal(String message)
    {
        // Vector's own methods lock on the vector itself, so holding this lock keeps run from
        // adding a handler while the enumeration walks the list.
        synchronized (handlers)
        {
            Enumeration enumeration = handlers.elements();
            while (enumeration.hasMoreElements())
            {
                ServerHandler handler = (ServerHandler) enumeration.nextElement();
                handler.sendMessage(message);
            }
        }
    }

    public void stopHandlers( )
    {
        for (int i = 0; i < handlers.size(); i++)
        {
            ((ServerHandler) handlers.get(i)).stop();
        }
        handlers.removeAllElements();
    }

    /**
     * Stops the handlers and closes the listening socket, which ends the accept loop in run.
     */
    public void stopServer()
    {
        try
        {
            stopHandlers();
            s.close();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

    }
}
