package net.pridavo.serialcomm;

/**
 * CryptoNone.java
 * <br>The default crypto driver: no key exchange, and data passes through unchanged.
 */
public class CryptoNone extends CryptoDevice {

    public String keyExchangeOutgoingData(String[] keyParameters) {
        return null;
    }

    public void keyExchangeIncomingData(byte[] incomming) {
    }

    public boolean initialise(String[] keyParameters) {
        return true;
    }

    public byte[] encrypt(final byte[] data) {
        return data;
    }

    public byte[] decrypt(final byte[] cipherText) {
        return cipherText;
    }
}
