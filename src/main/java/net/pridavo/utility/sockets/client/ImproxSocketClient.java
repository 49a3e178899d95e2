/*
 * Adds a handshake and frame splitting on top of SocketClient for a site-bound connection. Until
 * authenticated, each received chunk is parsed as one protocol frame: a socket status frame is
 * checked against the site and then answered with a challenge response, taken as failure or taken
 * as success, while any other frame skips the handshake. Afterwards received bytes are buffered
 * and cut at carriage returns, each complete frame going to processMessage. Subclasses supply the
 * site, the seed database and message handling.
 */
package net.pridavo.utility.sockets.client;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.pridavo.protocol.IPRXProtocolFrame.IPRXCommand;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.SuperLogicalAddress;
import net.pridavo.utility.sockets.Authentication;
import net.pridavo.utility.sockets.SocketState;

/**
 * <p>Title: Base socket client encapsulating improx functionality</p>
 */

public abstract class ImproxSocketClient extends SocketClient
{

  abstract public Connection getDatabaseConnection();
  abstract public SuperLogicalAddress getSite();
  abstract public void processMessage( String message);


  /**
   * Constructor
   */
  public ImproxSocketClient(int portNumber, String hostName) throws IOException, Exception
  {
    super( portNumber, hostName);
  }

  /**
   * Clears the handshake flag and drops buffered bytes so later data is handled as a fresh
   * handshake rather than appended to an old partial frame.
   */
  public void connectionLost()
  {
    isAuthenticated = false;
    partialBytes = new byte[0];
  }

  public void connectionReset()
  {

  }

  /**
   * Example: with partialBytes "AB" and data "C\rDE", allBytes is "ABC\rDE", the loop hands
   * "ABC\r" to processMessage, and "DE" is kept for the next call.
   */
  public void processReply(byte[] data)
  {
    if ( !isAuthenticated)
      checkForAuthentication( new String( data));
    else
    {
      byte[] allBytes = new byte[partialBytes.length + data.length];
      System.arraycopy( partialBytes, 0, allBytes, 0, partialBytes.length);
      System.arraycopy( data, 0, allBytes, partialBytes.length, data.length);

      byte[] valid = null;
      while ( (valid = getValidMessage( allBytes)) != null)
      {
        processMessage(new String( valid));
        byte temp[] = allBytes;
        allBytes = new byte[allBytes.length - valid.length];
        System.arraycopy( temp, valid.length, allBytes, 0, allBytes.length);
      }
      partialBytes = allBytes;  // Assign partial bytes the remaining unprocessed bytes
    }
  }

  private void checkForAuthentication( String message)
  {
    try
    {
      IPRXProtocolFrame f;
      f = new IPRXProtocolFrame( new StringBuffer( message));

      if ( f.getCommand().toString().compareTo( IPRXCommand.SOCKET_STATUS.toString()) == 0)
      {
        StringBuffer data = f.getData();
        // Status data layout is one digit of socket state, two characters of site, then the
        // challenge from index 3 to the end; a site mismatch stops the client unauthenticated.
        String serverSite = new String(data.substring( 1, 3));
        if (getSite().getSiteString().compareTo( serverSite) != 0)
        {
          System.err.println( "Not the correct site!");
          System.out.println( "Server site " + serverSite);
          System.out.println( "Client site " + getSite().getSiteString());
          stop();
          return;
        }

        int socketState = Integer.parseInt(data.substring( 0, 1));
      	if ( socketState == SocketState.STATE_AUTHENTICATION_REQUEST)
        {
          byte[] challenge = data.substring(3, data.length()).getBytes();
          doAuthentication( challenge);
        }
        else if ( socketState == SocketState.STATE_AUTHENTICATION_FAILED)
        {
          System.out.println( "Authentication failed - server about to close socket");
        }
      	else if (socketState == SocketState.STATE_OK)
        {
          isAuthenticated = true;
        }
      }
      else
      {
        // Frames other than socket status, and unparseable ones in the catch below, mark the
        // connection authenticated and are passed on as ordinary messages.
        isAuthenticated = true;
        processMessage(new String( message)); // Not actually an ack message!
      }
    }
    catch ( Exception err)
    {
      System.out.println( err.getMessage());
      isAuthenticated = true;
      processMessage(new String( message)); // Not actually an ack message!
    }
  }

  private void doAuthentication( byte[] challenge)
  {
  	try
    {
      // Authentication rejects a challenge or seed that is not exactly six bytes; that exception
      // is printed here and no reply is sent.
      Authentication auth = new Authentication( challenge, getSeed());
        
      byte[] response = auth.responseCode();
        
      StringBuffer data = new StringBuffer();
      IPRXProtocolFrame f = new IPRXProtocolFrame();
      f.setSourceAddress(new SuperLogicalAddress ("01010101")); // Dummy variables
      f.setDestinationAddress(new SuperLogicalAddress ("01010101")); // Dummy variables
      f.setCommand(IPRXCommand.AUTHENTICATION_REPLY);
      f.setMessageID(new IPRXMessageID());
      data.append(new String(response));
        
      f.setData( data);

      sendMessage(f.toString());
    }
    catch ( Exception err)
    {
      err.printStackTrace();
    }
  }

  /**
   * Looks the seed up by the site string followed by "000000"; if no row matches, "0" is returned.
   */
  public String getSeedFromDB() throws Exception
  {
    // Get seed value from database
    PreparedStatement psSeed = this.getDatabaseConnection().
              prepareStatement("SELECT SITE_SEED FROM SITE WHERE SITE_SLA = ?");
    String strSeed = "0";
    try
    {
      psSeed.clearParameters();
      psSeed.setString(1, getSite().getSiteString()+"000000");
      ResultSet rs = psSeed.executeQuery();
      try
      {
        if (rs.next())
        {
          strSeed = rs.getString(1);
        }
      }
      finally
      {
        rs.close();
      }
    }
    finally
    {
      psSeed.close();
    }

    return strSeed;
  }

  private byte[] getSeed() throws Exception
  {
    String strSeed = this.getSeedFromDB();
    byte[] seed = new byte[6];
    byte[] allBytes = strSeed.getBytes();

    // Seeds shorter than six bytes are zero-padded at the end, e.g. "0" gives the byte for '0'
    // followed by five zeros.
    if (allBytes.length > 6)
      throw new Exception("Bad site seed - greater than 6 bytes");


    for (int i = 0; i < allBytes.length; i++)
      seed[i] = allBytes[i];

    return seed;
  }

  /**
   * Returns the bytes up to and including the first carriage return, or null while none has
   * arrived, e.g. "AB\rC" yields "AB\r".
   */
  private byte[] getValidMessage( byte[] queue)
  {
    int terminatorIndex = -1;

    for (int i = 0; i < queue.length; i++)
    {
      // Frames end with a carriage return
      if (queue[i] == 13)
      {
        terminatorIndex = i;
        break;
      }
    }

    if (terminatorIndex >= 0)
    {
      byte[] msg = new byte[terminatorIndex+1];
      System.arraycopy(queue,0, msg, 0, terminatorIndex+1);
      return msg;
    }
    else
    {
      return null;
    }
  }

  /**
   * Both fields are reset by connectionLost; partialBytes holds whatever follows the last complete
   * frame.
   */
  private boolean isAuthenticated = false;
  private byte[] partialBytes = new byte[0];
}
