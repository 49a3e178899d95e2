package net.pridavo.utility.sockets;

/**
 * <p>Socket states carried in socket status frames</p>
 */

public abstract class SocketState
{
  public static final int STATE_OK = 0;
  public static final int STATE_AUTHENTICATION_REQUEST = 1;
  public static final int STATE_AUTHENTICATION_FAILED = 2;

  public SocketState()
  {

  }
}
