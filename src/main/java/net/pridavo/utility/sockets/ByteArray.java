package net.pridavo.utility.sockets;

/**
 * Holds one queued payload of bytes.
 */
public class ByteArray
{
   private byte[] byteArray;

   public ByteArray(byte[] byteArray)
   {
      this.byteArray = byteArray;
   }

   public byte[] getByteArray()
   {
      return byteArray;
   }
}
