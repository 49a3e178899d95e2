/*
 * Prints each chunk received from the server to standard output, prefixed with "Custom ".
 */
package net.pridavo.utility.securesockets.client;

import java.io.IOException;

public class TestClientSocket extends ClientSocket
{

	public TestClientSocket(int port) throws IOException, Exception
	{
		super(port);
	}
	
	   public void processReply(String data)
	    {
	       System.out.println("Custom " + data);
	    }

}
