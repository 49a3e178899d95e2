package net.pridavo.utility.base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) over char arrays.
 */
public class Base64
{
   public static char[] encode(byte[] data)
   {
      return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
   }

   /**
    * Line breaks and other whitespace in the input are skipped.
    */
   public static byte[] decode(char[] data)
   {
      return java.util.Base64.getMimeDecoder().decode(new String(data));
   }
}
