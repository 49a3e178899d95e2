/*
 * Connects to a TLS server on localhost when it is constructed. Once run on its own thread, it
 * hands each chunk it reads to the subclass through processReply until the connection closes or
 * fails, then calls stop. Other threads may call sendMessage meanwhile; it writes the text as raw
 * bytes with no delimiter.
 */
package net.pridavo.utility.securesockets.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class ClientSocket implements Runnable
{

	public abstract void processReply(String reply);
	
    private OutputStream out;
    private InputStream in;
    private int port;
    private SSLSocket socket;
    
    public ClientSocket()
    {
    }
    
    public ClientSocket(int portNumber) throws IOException, Exception
    {
    	
    	port = portNumber;
        String host = "localhost";
        SSLSocketFactory sslFact = (SSLSocketFactory)SSLSocketFactory.getDefault();
        socket = (SSLSocket)sslFact.createSocket(host, port);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        
    }
    
    public void run()
    {
        try
        {
            while ( !Thread.interrupted() )
            {
                // A read returns whatever has arrived, up to 2048 bytes, so one sent message may
                // reach processReply split across calls or joined with the next.
                byte[] bData = new byte[2048];
                int len = in.read(bData);
                if (len == -1)
                {
                	stop();
                    return;
                }

                // Decodes with the platform default charset, the same one the getBytes call in
                // sendMessage uses.
                String data = new String(bData, 0, len);
                processReply(data);

            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
            stop();
        }
    }

    
    public synchronized void sendMessage(String message)
    {
        try
        {
        	out.write(message.getBytes());
            out.flush();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    
    
    public void stop()
    {
        try
        {
        	in.close();
            out.close();
            socket.close();
            Thread.currentThread().interrupt();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
}
