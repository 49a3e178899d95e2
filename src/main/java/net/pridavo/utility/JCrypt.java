package net.pridavo.utility;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Classic DES-based crypt(3): a 13-character hash that starts with the two salt characters.
 */
public class JCrypt
{
   public static String crypt(String salt, String original)
   {
      return UnixCrypt.crypt(original, salt);
   }
}
