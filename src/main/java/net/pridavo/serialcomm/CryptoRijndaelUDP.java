package net.pridavo.serialcomm;

import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.pridavo.utility.hex.HexString;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * CryptoRijndaelUDP.java
 *
 * <br>Packet encryption with Rijndael in CBC mode and a new random IV per packet.
 */
public class CryptoRijndaelUDP extends CryptoDevice {

    private byte[] encrypted;
    private byte[] random;
    private SecureRandom secureRandom;
    private final String PROVIDER = "BC";
    private byte[] secretKey;
    private Key key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /** IV parameters for decrypting incomming, and encrypting outgoing, data */
    private IvParameterSpec decryptPar;
    private IvParameterSpec encryptPar;

    /**
     * Initialise the the Crypto Device, by configuring it with the key parameters.
     *
     * @param keyParameters Standard 'key=value' configuration for the encryption parameters.
     * @return true on success, false on error or failure.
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
            key = new SecretKeySpec(secretKey, "Rijndael/CBC/NoPadding");
            encryptCipher = Cipher.getInstance("Rijndael/CBC/NoPadding", "BC");
            decryptCipher = Cipher.getInstance("Rijndael/CBC/NoPadding", "BC");
            return true;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Encrypt outgoing data, for inclusion in the encrypted data protocol frame payload.
     * <br>
     * <br>iv (16 bytes) + length (2 bytes, high byte first) + encrypted data (n bytes)
     * <br>
     * <br>    -Raise the length to a multiple of block size
     * <br>    -Generate random bytes to fill up the rest of the block
     * <br>    -Generate random iv
     * <br>    -Encrypt data
     * <br>    -Send iv + length + encrypted data
     */
    public byte[] encrypt(final byte[] data) {
        try {
            byte[] lenBytes = new byte[2];
            lenBytes[0] = (byte) (data.length >> 8);
            lenBytes[1] = (byte) (data.length & 0xFF);

            byte[] enc = padWithRandom(data);
            // Need a cryptographically safe generator for IV random source.
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
            random = new byte[16];
            secureRandom.nextBytes(random);

            encryptPar = new IvParameterSpec(random);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, encryptPar);
            encrypted = encryptCipher.doFinal(enc);

            // Need to prepend the IV bytes and the length to the cipher-bytes, ..
            byte[] combinedMessage;
            combinedMessage = new byte[encrypted.length+random.length+2];

            // First copy the IV into the first 16 bytes of the combined message
            System.arraycopy(random, 0, combinedMessage, 0, 16);

            // Then insert the length of the data
            System.arraycopy(lenBytes, 0, combinedMessage, 16, 2);

            // .. and then copy in the ciphertext bytes after the length
            System.arraycopy(encrypted, 0, combinedMessage, 18, encrypted.length);

            // Return the combined message
            return combinedMessage;
        } catch (Exception err) {
            err.printStackTrace();
            return new byte[0];
        }
    }

        /**
         * Pads data with random ASCII digits to make its size a multiple of 16,
         * to allow AES encryption without padding. Non-empty data that already
         * is a multiple of 16 is returned unchanged.
         *
         * @param data  byte[] containing the data to be encrypted.
         *
         * @return byte[] containing the padded data.
         */
    private byte[] padWithRandom(final byte[] data) {
        if (data.length > 0 && data.length % 16 == 0) return data;
        byte[] result = new byte[data.length + (16 - data.length % 16)];
        for (int i=0;i<result.length;i++) {
            result[i] = (byte)(Math.random() * 10 + 0x30);
        }
        System.arraycopy(data, 0, result, 0 , data.length);
        return result;
    }

    /**
     * Decrypt incomming data, to convert to clear text.
     *
     * @param payload  byte[] containing the iv, length and data to be decrypted.
     * @return byte[] containing the decrypted (clear-text) data.
     */
    public byte[] decrypt(final byte[] payload) {
        try {
            byte[] initVector = new byte[16];
            System.arraycopy(payload, 0, initVector, 0, 16);
            decryptPar = new IvParameterSpec(initVector);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, decryptPar);
            int length = (payload[16] << 8) + HexString.toHexString(payload[17]).toDecimalInt();
            int blockLength = Math.max(16, ((length+15)/16)*16);
            if (payload.length < 18 + blockLength) {
                System.out.println("Packet too small");
                return new byte[0];
            } else if (payload.length > 18 + blockLength) {
                System.out.println("Packet too big");
                return new byte[0];
            }
            byte[] encodedBytes = new byte[payload.length - 18];
            System.arraycopy(payload, 18, encodedBytes, 0 , encodedBytes.length);
            byte[] result = decryptCipher.doFinal(encodedBytes);
            return Arrays.copyOf(result, length);
        } catch(Exception err) {
            err.printStackTrace();
            return new byte[0];
        }
    }

    /* Following methods are part of an interface that Diffie-Hellman needs, but is not implemented for
     * UDP, since the key is given in config file already.
     */
    public String keyExchangeOutgoingData(String[] params) {
        return null;
    }

    public void keyExchangeIncomingData(byte[] incomming) {
    }
}
