/*
 * Computes a six-byte response to a six-byte challenge using a six-byte seed, both checked and
 * fixed at construction. responseCode first passes each challenge byte through byteConv with the
 * seed byte at the same index, then builds each response byte from sums and differences of the
 * other converted bytes XORed with its own.
 */
package net.pridavo.utility.sockets;

public class Authentication
{
  byte[] challenge;
  byte[] seed;

  public Authentication(byte[] challenge, byte[] seed)
  {
    if (challenge == null || challenge.length != 6)
      throw new IllegalArgumentException("Bad challenge");

    if (seed == null || seed.length != 6)
      throw new IllegalArgumentException("Bad seed");

    this.challenge = challenge;
    this.seed = seed;
  }

  public byte[] responseCode()
  {
    byte a = byteConv(challenge[0], 0);
    byte b = byteConv(challenge[1], 1);
    byte c = byteConv(challenge[2], 2);
    byte d = byteConv(challenge[3], 3);
    byte e = byteConv(challenge[4], 4);
    byte f = byteConv(challenge[5], 5);

    byte[] response = new byte[6];
    // The arithmetic runs in int and only the low eight bits survive the cast, so large sums
    // simply wrap.
    response[0] = (byte)(((b+c)-d+e-f) ^ a);
    response[1] = (byte)(((c+d)-e+f-a) ^ b);
    response[2] = (byte)(((d+e)-f+a-b) ^ c);
    response[3] = (byte)(((e+f)-a+b-c) ^ d);
    response[4] = (byte)(((f+a)-b+c-d) ^ e);
    response[5] = (byte)(((a+b)-c+d-e) ^ f);

    return response;
  }


  /**
   * XORs the byte with seed[byteNum], counts its set bits, adds all seed bytes and keeps the low
   * three bits as the shift, e.g. 3 set bits and a seed sum of 13 give (3+13)&7 = 0; a byteNum
   * outside 0 to 5 leaves c at zero.
   */
  private byte byteConv(byte val, int byteNum)
  {
    byte c = 0;
    switch (byteNum)
    {
      case 0:
        c = (byte)(val ^ seed[0]);
        break;
      case 1:
        c = (byte)(val ^ seed[1]);
        break;
      case 2:
        c = (byte)(val ^ seed[2]);
        break;
      case 3:
        c = (byte)(val ^ seed[3]);
        break;
      case 4:
        c = (byte)(val ^ seed[4]);
        break;
      case 5:
        c = (byte)(val ^ seed[5]);
        break;
      default:
        break;
    }

    byte shift = 0;

    for (byte i = 0; i < 8; i++)
      shift = (byte)(shift+((c>>i)&1));
    
    shift = (byte)((shift+seed[0]+seed[1]+seed[2]+seed[3]+seed[4]+seed[5])&7);

    byte b = (byte)((c>>shift)|(c<<(8-shift)));

    return b;
}


}
