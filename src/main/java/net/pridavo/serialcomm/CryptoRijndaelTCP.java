package net.pridavo.serialcomm;

import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * CryptoRijndaelTCP implementation.
 *
 * Stream encryption in CFB128 mode, built on top of a Rijndael ECB cipher.
 */
public class CryptoRijndaelTCP extends CryptoDevice
{
    private byte[] ivEncrypt;
    private byte[] ivEncryptOriginal;
    private byte[] ivDecrypt;
    private int    ivEncryptPos = 0;
    private int    ivDecryptPos = 0;
    private int    ivDecryptReceived = 0;
    private final String PROVIDER = "BC";
    private byte[] secretKey;
    private Key key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    boolean firstTime = true;

    /**
     *
     * Initialise the the Crypto Device, by configuring it with the key parameters.
     * <br>Tries to do the following (psuedo code):
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;load 128-bit (16-byte) key<br>
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;create random 128-bit (16-byte) block for the initialization vector.<br>
     * <br>&nbsp;&nbsp;&nbsp;&nbsp;initialise the security provider with the new AES/Rijndael security provider.<br>
     * <br>
     *
     */
    public boolean initialise(final String[] keyParameters) {
        try {
            // Load the secret key
            secretKey = getKeyParam(keyParameters);
            if (secretKey.length != 16) {
                System.err.println("Invalid encryption key");
                return false;
            }

            // Add the BouncyCastle security provider.
            Security.addProvider(new BouncyCastleProvider());

            // Create the key and two new cipher instances for
            // encrypting and decryption, using the bouncycastle provider
            key = new SecretKeySpec(secretKey, "Rijndael/CFB128/NoPadding");
            encryptCipher = Cipher.getInstance("Rijndael/ECB/NoPadding", "BC");
            decryptCipher = Cipher.getInstance("Rijndael/ECB/NoPadding", "BC");

            // Need a cryptographically safe generator for IV random source.
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            byte[] random = new byte[16];
            secureRandom.nextBytes(random);

            // Create the initialization vector from the secure random.
            IvParameterSpec temp = new IvParameterSpec(random);
            ivEncrypt = temp.getIV();
            ivDecrypt = temp.getIV();
            ivEncryptOriginal = temp.getIV();

            // return success
            return true;
        }
        catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Encrypt outgoing data in place. The first call prepends the original IV.
     *
     * @param data  byte[] containing the data to be encrypted.
     * @return byte[] containing the encrypted (ciphertext) data.
     */
    public byte[] encrypt(final byte[] data) {
        try {
            byte[] dec = data;
            for(int i = 0; i < data.length; i++) {
                // CFB128 on top of the ECB cipher
                if (ivEncryptPos == 0) {
                    // Reset the encryption cipher and encrypt the feedback block
                    encryptCipher.init(Cipher.ENCRYPT_MODE, key);
                    ivEncrypt = encryptCipher.doFinal(ivEncrypt);
                    ivEncryptPos = 16;
                }
                ivEncrypt[16 - ivEncryptPos] ^= data[i];
                dec[i] = ivEncrypt[16 - ivEncryptPos];
                ivEncryptPos --;
            }
            if (firstTime == false) {
                return dec;
            }

            firstTime = false;

            // Need to prepend the IV bytes to the cipher-bytes, ..
            byte[] combinedMessage;
            combinedMessage = new byte[dec.length+ivEncryptOriginal.length];

            // First copy the IV into the first 16 bytes of the combined message
            System.arraycopy(ivEncryptOriginal, 0, combinedMessage, 0, 16);

            // .. and then copy in the ciphertext bytes after the IV
            System.arraycopy(dec, 0, combinedMessage, 16, dec.length);
            return combinedMessage;
        }
        catch (Exception err) {
            err.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Decrypt incomming data, to convert to clear text.
     *
     * @param data  byte[] containing the data to be decrypted.
     * @return byte[] containing the decrypted (clear-text) data, or null on error.
     */
    public byte[] decrypt(final byte[] data) {
        try {
            byte[] dec = new byte[data.length];
            int n = 0;
            for(int i = 0; i < data.length; i++) {
                // The peer prepends its IV to the first data it sends
                if (ivDecryptReceived < 16) {
                    ivDecrypt[ivDecryptReceived++] = data[i];
                    continue;
                }
                // CFB128 on top of the ECB cipher
                if (ivDecryptPos == 0) {
                    // CFB decryption also encrypts the feedback block
                    decryptCipher.init(Cipher.ENCRYPT_MODE, key);
                    ivDecrypt = decryptCipher.doFinal(ivDecrypt);
                    ivDecryptPos = 16;
                }
                dec[n++] = (byte) (ivDecrypt[16 - ivDecryptPos] ^ data[i]);
                ivDecrypt[16 - ivDecryptPos] = data[i];
                ivDecryptPos --;
            }
            return Arrays.copyOf(dec, n);
        }
        catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    /* Following methods are part of an interface that Diffie-Hellman needs, but is not implemented for
     * TCP, since the key is given in config file already.
     */
    public String keyExchangeOutgoingData(String[] params) {
        return null;
    }

    public void keyExchangeIncomingData(byte[] incomming) {
    }
}
