/*
 * Prints each chunk received from a client to standard output.
 */
package net.pridavo.utility.securesockets.server;

public class TestServerHandler extends ServerHandler
{

    public void processReply(String message)
    {
        System.out.println(message);
    }
}
