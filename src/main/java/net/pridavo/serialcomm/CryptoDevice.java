package net.pridavo.serialcomm;

import net.pridavo.utility.hex.HexString;

/**
 * CryptoDevice.java
 * <br>Base class for the encryption devices.
 */
public abstract class CryptoDevice {

    /** variable indicates key exchange command received */
    public boolean  blIncommingReceived = false;

    public abstract String keyExchangeOutgoingData(String[] keyParameters);
    public abstract void keyExchangeIncomingData(byte[] incomming);

    public abstract boolean initialise(String[] keyParameters);

    /**
     * Encrypt data, converting to ciphertext.
     *
     * @param data  byte[] containing the data to be encrypted.
     * @return byte[] containing the encrypted (cipher-text) data.
     */
    public abstract byte[] encrypt(final byte[] data);

    /**
     * Decrypt incomming data, to convert to clear text.
     *
     * @param cipherText  byte[] containing the data to be decrypted.
     * @return byte[] containing the decrypted (plain-text) data.
     */
    public abstract byte[] decrypt(final byte[] cipherText);

    /**
     * Try an extract and parse an encryption key from a series of key-value pairs. Looks for the keyword
     *'CRYPTO_KEY', and parses the value of this keyword into a byte array and decodes it as key.
     *<br> Tries to do the following (psuedo code):
     *<br><ul>
     *<br> - if config is null then return a zero length byte array<i>
     *<br> - loop for items in config
     *<br> - if item key equals 'crypto_key' (ignoring case)
     *<br> - split value by comma-delimiters, decoding each part into hex values 0..0xFF
     *<br> - return byte[] containing the key
     *</i>
     *</ul>
     *
     * @param config - string array containing the whole config to check
     * @return - byte[] containing the key, or a zero length array if not found or on error
     */
    protected byte[] getKeyParam(final String[] config) {
        try {
            if (config == null) return new byte[0];
            for(int i = 0; i < config.length; i++) {
                String[] pair = config[i].split("=");
                if (pair[0].trim().compareToIgnoreCase("CRYPTO_KEY") == 0) {
                    String[] keyValues = pair[1].split(",");
                    byte[] result = new byte[keyValues.length];
                    for(int j = 0; j < keyValues.length; j++) {
                         result[j] = (new HexString(keyValues[j].trim())).toDecimalByte();
                    }
                    return result;
                }
            }
        } catch(Exception err) {
            err.printStackTrace();
        }
        return new byte[0];
    }
}
