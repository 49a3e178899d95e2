/*
 * Serves one accepted TLS connection. start takes the socket from ServerSocket, opens its streams
 * and runs the read loop on a new thread. The loop passes each received chunk to the subclass's
 * processReply until end of stream or an error, and then the socket is closed. Subclasses are
 * created by reflection, so each needs a public no-argument constructor.
 */
package net.pridavo.utility.securesockets.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import javax.net.ssl.SSLSocket;

public abstract class ServerHandler implements Runnable
{

    public abstract void processReply(String message);
    private OutputStream out;
    private InputStream in;
    private SSLSocket socket;

    public ServerHandler()
    {
    }

    /**
     * Must be called before sendMessage, which writes to the output stream set here.
     */
    public void start(SSLSocket s) throws IOException
    {
        socket = s;
        out = socket.getOutputStream();
        in = socket.getInputStream();
        new Thread(this).start();
    }

    public void run()
    {
        try
        {
            while (!Thread.interrupted())
            {
                byte[] bData = new byte[2048];
                int len = in.read(bData);
                if (len == -1)
                {
                    return;
                }

                String sData = new String(bData, 0, len);
                processReply(sData);
            }
        }
        catch (SocketException se)
        {
            // Reached when the socket fails, for example after stop closes it during a blocked
            // read.
            System.out.println(getClass().getName() + " Closed");
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs on every exit from the loop, including end of stream, so the socket is
                // closed whichever way the loop ended.
                socket.close();
            }
            catch (IOException ioe)
            {
            }
        }
    }

    protected void stop()
    {
        try
        {
            out.close();
            in.close();
            socket.close();
            Thread.currentThread().interrupt();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    public void sendMessage(String message)
    {
        try
        {
            out.write(message.getBytes());
            out.flush();
        }
        catch (Exception err)
        {
            System.out.println("Failed to send : " + message);
            err.printStackTrace();
        }
    }
}
