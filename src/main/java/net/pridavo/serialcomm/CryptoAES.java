/*
 * Negotiates an AES key with a Diffie-Hellman exchange carried in IPRX protocol frames, then
 * encrypts and decrypts with AES in ECB mode without padding. keyExchangeOutgoingData builds the
 * offer and keeps the generator, prime and private exponent in fields. keyExchangeIncomingData
 * later reads the peer's y value, raises it to that same private exponent to get the key, and sets
 * up both ciphers. Until the key exists, encrypt and decrypt use the fields blIncommingReceived,
 * random, key and offerSent to decide whether data passes unchanged, is dropped as an empty array,
 * or is ciphered. The calls must therefore run in order: outgoing offer, incoming response, then
 * traffic.
 */
package net.pridavo.serialcomm;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * CryptoAES implementation.
 * <br>Negotiates an AES key with a Diffie-Hellman key exchange and encrypts / decrypts
 * data with AES in ECB mode without padding.
 */
public class CryptoAES extends CryptoDevice {
    /**
     * Both ciphers are created together in keyExchangeIncomingData from the same key; they are
     * null before that, which is why encrypt and decrypt test key before using them.
     */
    private  Cipher encryptCipher = null;
    private  Cipher decryptCipher = null;
    /**
     * Raw AES key bytes; stays null until a valid 32-hex-character response has been processed,
     * and the pass-through logic in encrypt and decrypt keys off this null.
     */
    private byte[] key = null;
    /**
     * The Diffie-Hellman values are arrays of eight ints; the response parser fills its array with
     * 16-bit words, least significant first.
     */
    private int[]  generator = null;
    private int[]  prime     = null;
    /**
     * Private exponent; it is kept after the offer is built because the same value must raise the
     * peer's y to get the shared key.
     */
    private int[]  random    = null;
    /**
     * Guards the diagnostic prints; while false those print calls are skipped.
     */
    private boolean blDebug = false;
    /**
     * Lets exactly one clear-text message, the key offer, through encrypt before the key is known.
     */
    private boolean offerSent = false;


    /**
     * Create a Diffie-Hellman key offer frame (generator, prime and y), to be transmitted to the other party.
     *
     * KEY_EXCHANGE_COMMAND=<ascii hex string> -> Command to be sent with key exchange request (default A0)
     *
     * <br>LA_DESTINATION=<DestinationAddress> : Destination when Sending a key exchange request (default 01010100)
     *
     * <br>LA_SOURCE=<SourceAddress> : Source when Sending a key exchange request (default 01010100)
     *
     * <br>param - config
     * <br>return - IPRX Protocol Frame with CRC and trailing carriage return, or null on error.
     */
    public String keyExchangeOutgoingData(final String[] config) {
        // Any failure while building the frame is printed and turned into a null return.
        try
        {
            // Each call replaces these fields, so a response must answer the most recent offer or
            // the derived keys will differ.
            generator = DiffieHellmanKeyExchange.getGenerator();
            prime = DiffieHellmanKeyExchange.getRandomPrime();
            random = DiffieHellmanKeyExchange.getRandomPrime();
            int[] y = new int[8];
            // Computes the public value y = generator^random mod prime and writes it into y.
            DiffieHellmanKeyExchange.modExp(generator,random,prime,y);

            DiffieHellmanPublic dhp = new DiffieHellmanPublic();
            dhp.generator = DiffieHellmanKeyExchange.getIntArrAsHexString(generator);
            dhp.prime = DiffieHellmanKeyExchange.getIntArrAsHexString(prime);
            dhp.y = DiffieHellmanKeyExchange.getIntArrAsHexString(y);
            StringBuffer sbData = new StringBuffer();

            StringBuffer sbTemp = new StringBuffer(DiffieHellmanKeyExchange.getIntArrAsHexString(random));

            sbTemp = new StringBuffer(dhp.generator);
            // The payload is the generator, prime and y hex strings joined back to back in that
            // order, with no separators.
            sbData.append(sbTemp.toString());

            sbTemp = new StringBuffer(dhp.prime);
            sbData.append(sbTemp.toString());

            sbTemp = new StringBuffer(dhp.y);
            sbData.append(sbTemp.toString());

            String keyExchangeCommand = getConfig(config, "KEY_EXCHANGE_COMMAND");
            String destination = getConfig(config, "LA_DESTINATION");
            String source = getConfig(config, "LA_SOURCE");
            // getConfig returns an empty string rather than null when a key is absent, so the
            // trimmed-length test is what triggers these defaults.
            if (keyExchangeCommand == null || keyExchangeCommand.trim().length() == 0 )
            {
                keyExchangeCommand = "A0";
            }
            if (destination == null || destination.trim().length() == 0 )
            {
                destination = "01010100";
            }
            if (source == null || source.trim().length() == 0 )
            {
                source = "01010100";
            }
            IPRXProtocolFrame ipxFrame = new IPRXProtocolFrame();
            ipxFrame.setSourceAddress(new SuperLogicalAddress(source));
            ipxFrame.setDestinationAddress(new SuperLogicalAddress(destination));
            ipxFrame.setCommand(new HexString(keyExchangeCommand));
            ipxFrame.setData(new StringBuffer(sbData.toString()));

            IPRXMessageID messageID = new IPRXMessageID();
            ipxFrame.setMessageID(messageID);

            // The CRC is computed over the full output string, and then four hex digits and a
            // carriage return are appended.
            String returnVal = addCRC(ipxFrame.toOutputString());
            if ( blDebug ) System.err.println("Random      : " + DiffieHellmanKeyExchange.getIntArrAsHexString(random).toUpperCase());
            if ( blDebug ) System.err.println("Generator   : " + (dhp.generator).toUpperCase());
            if ( blDebug ) System.err.println("Prime       : " + (dhp.prime).toUpperCase());
            if ( blDebug ) System.err.println("y           : " + (dhp.y).toUpperCase());
            // Printed whether or not debugging is on.
            System.out.println("AES Encryption has been initialized.");
            return returnVal;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     *
     * Get a simple String config value from a string in the format XYZ=9ABC
     * <br>The item is matched case-insensitively anywhere in the string.
     *
     * @return the value of the first item matching the search if found, or an empty string if not found.
     */
    public static String getConfig(final String[] cc, final String item) {
        int epos;
        // cc itself must be non-null; only null entries are skipped, via the caught
        // NullPointerException.
        for (int k = 0; k < cc.length; k++) {
            try {
                // This is a substring test over the whole entry, value included; e.g. item
                // "LA_SOURCE" also matches "XLA_SOURCE=1".
                if (cc[k].toUpperCase().indexOf(item.toUpperCase()) >= 0) {
                    epos = cc[k].indexOf('=');
                    // An entry with nothing after '=', such as "LA_SOURCE=", is passed over and
                    // the search goes on; for "la_destination=02020200" epos is 14 and "02020200"
                    // is returned.
                    if (epos > 0 && cc[k].length() > epos + 1)  {
                        return cc[k].substring(epos + 1);
                    }
                }
            }
            catch (NullPointerException npe) { }
        }
        return "";
    }
    /**
     * This method is called with the key exchange response (y value) from the other party.
     * Derives the shared AES key from it and initialises the encryption and decryption ciphers.
     *
     * @param incomming      frame received from other party.
     */
    public void keyExchangeIncomingData(byte[] incomming) {
        try
        {
            // The flag is set before parsing, so a malformed response still counts as received;
            // encrypt then returns empty arrays because key stays null.
            blIncommingReceived = true;
            String yValueFromController = new String(incomming);
            IPRXProtocolFrame iprxFrame = new IPRXProtocolFrame(new StringBuffer(yValueFromController));
            // The response data must be exactly 32 hex characters, that is, eight 4-character
            // words.
            if ( iprxFrame.getData().length() == 32 )
            {
                String yDataFromController = new String(iprxFrame.getData());
                int[] iYValue = new int[8];
                // The words are read from the end of the string backwards, so the array is
                // least-significant first; e.g. data "0001…ABCD" puts 0xABCD in iYValue[0] and
                // 0x0001 in iYValue[7].
                iYValue[0] = Integer.valueOf(yDataFromController.substring(28,32),16).intValue();
                iYValue[1] = Integer.valueOf(yDataFromController.substring(24,28),16).intValue();
                iYValue[2] = Integer.valueOf(yDataFromController.substring(20,24),16).intValue();
                iYValue[3] = Integer.valueOf(yDataFromController.substring(16,20),16).intValue();
                iYValue[4] = Integer.valueOf(yDataFromController.substring(12,16),16).intValue();
                iYValue[5] = Integer.valueOf(yDataFromController.substring(8,12),16).intValue();
                iYValue[6] = Integer.valueOf(yDataFromController.substring(4,8),16).intValue();
                iYValue[7] = Integer.valueOf(yDataFromController.substring(0,4),16).intValue();

                int[] iKey = new int[8];
                // The shared secret is y^random mod prime, using random and prime from the last
                // keyExchangeOutgoingData call; if no offer was built, the exception is caught
                // below and no key is set.
                DiffieHellmanKeyExchange.modExp(iYValue,random,prime,iKey);
                key = DiffieHellmanKeyExchange.getIntArrAsByteArr(iKey);
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                // With NoPadding, every input to these ciphers must be a whole number of 16-byte
                // blocks.
                encryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
                encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                decryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
                decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);

                if ( blDebug ) System.err.println("Public Key  : " + DiffieHellmanKeyExchange.getIntArrAsHexString(iYValue).toUpperCase());
                if ( blDebug ) System.err.println("Private Key : " + DiffieHellmanKeyExchange.getIntArrAsHexString(iKey).toUpperCase());

            }
            else
            {
                // Reaches the local catch, which only prints, so a wrong-length response leaves
                // key null.
                throw new Exception("Unexpected response from controller");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Always reports success without reading the parameters, since the key comes from the
     * exchange.
     */
    public boolean initialise(final String[] keyParameters) {
        return true;
    }

    /**
     * Decrypt incomming data, to convert to clear text.
     *
     * @param cipherText  byte[] containing the data to be decrypted.
     * @return byte[] containing the decrypted (clear-text) data.
     */
    public byte[] decrypt(final byte[] cipherText) {
        byte[] decrypted;
        try
        {
            // Until a key is derived, incoming bytes are returned unchanged.
            if ( blIncommingReceived && key != null )
            {
               // A length that is not a multiple of 16 throws here, and the method returns an
               // empty array.
               decrypted = decryptCipher.doFinal(cipherText);
               if ( blDebug ) System.out.println("Decrypted Value : " + new String(decrypted));
               return decrypted;

            }
            else return cipherText;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Encrypt data, converting to ciphertext. Data is padded with '0' characters to a multiple of 16.
     *
     * @param data  byte[] containing the data to be encrypted.
     * @return byte[] containing the encrypted (cipher-text) data.
     */
    public byte[] encrypt(byte[] data) {
        byte[] encrypted;
        try
        {
            // Key not yet known but an exchange is under way: the first message after the offer is
            // built goes out unchanged, and every later one is dropped as an empty array until the
            // key arrives.
            if ( key == null && ( blIncommingReceived || random != null ) )
            {
                // The key exchange offer itself is the one message that goes out in clear.
                if ( !blIncommingReceived && !offerSent )
                {
                    offerSent = true;
                    return data;
                }
                return new byte[0];
            }
            if ( blIncommingReceived && key != null )
            {
                // Pads by appending ASCII '0' characters until the text length is a multiple of
                // 16; e.g. 20 bytes become 32, with twelve '0' characters added.
                if ( data.length % 16 != 0 )
                {
                    StringBuffer sbHexString = new StringBuffer(new String(data));
                    while ( sbHexString.length() % 16 != 0 )
                    {
                        sbHexString.append("0");
                    }
                    data = sbHexString.toString().getBytes("ASCII");
                }
                encrypted = encryptCipher.doFinal(data);
                if ( blDebug ) System.out.println("Clear Text byte : " + new String(data));
                if ( blDebug ) System.out.println("Clear Text hex  : " + asHex(data));
                if ( blDebug ) System.out.println("Encrypted  byte : " + new String(encrypted));
                if ( blDebug ) System.out.println("Encrypted  hex  : " + asHex(encrypted));
                return encrypted;

            }
            else return data;
        }
        catch (IllegalBlockSizeException ie)
        {
            // Logged separately because a block-size error means the padded input was still not a
            // multiple of 16.
            if ( blDebug ) System.out.println("Input that threw exception : " + new String(data) + "  length of byte[]" + data.length);
            ie.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new byte[0];
    }

    private String getCRC(String data)
    {
        // Hex digits are left-padded to four and made uppercase; e.g. 0x1A2 becomes "01A2".
        String ss = Integer.toString(computeCRC(data), 16);
        while (ss.length() < 4)
            ss = new StringBuilder("0").append(ss).toString();
        return ss.toUpperCase();
    }

    private String addCRC(String data)
    {
        return new StringBuilder(String.valueOf(data)).append(getCRC(data)).append("\r").toString();
    }

    /** Logic For Generating an IPRX CRC. */
    public int computeCRC(String data)
    {
        // CRC-16 with polynomial 0x8005, initial value zero, processed most significant bit first,
        // with no reflection and no final XOR.
        int CRCDIV = 0x8005;
        int currByte, currBit;
        int dataStore;
        int accum = 0x0000;
        byte[] dataBytes = data.getBytes();
        int dataLength = dataBytes.length;

        for(currByte=0; currByte<dataLength; currByte++)
        {
            // Each byte is placed in bits 15..8. Sign extension of negative bytes sets only higher
            // bits, which never shift down, so only bit 15 is tested.
            dataStore = (dataBytes[currByte] << 8);
            for(currBit=0; currBit<8; currBit++)
            {
                // accum may grow beyond 16 bits inside the loop; only bit 15 matters for each
                // step, and the mask below reduces the result to 16 bits.
                if( ( (dataStore ^ accum) & 0x8000) > 0)
                    accum = (accum << 1) ^ CRCDIV;
                else
                    accum = (accum << 1);
                dataStore = (dataStore << 1);
            }
        }
        accum = (accum & 0xffff);
        return accum;
    }

    /**
     * Holds the offer values as hex strings before they are joined into the frame payload.
     */
    public class DiffieHellmanPublic {
        public String generator;
        public String prime;
        public String y;
    }

    /**
     * Stand-alone demonstration: simulates both parties, derives the key from Bob's y and Alice's
     * exponent, and round-trips one block through encrypt and decrypt.
     */
    public static void main(String[] args) throws Exception {
        String input = "00000000000000000000000000055555";
        int[] generator = DiffieHellmanKeyExchange.getGenerator();
        int[] prime = DiffieHellmanKeyExchange.getRandomPrime();
        int[] randomAlice = DiffieHellmanKeyExchange.getRandomPrime();
        int[] yForAlice = new int[8];
        int[] yForBob   = new int[8];
        int[] randomBob = DiffieHellmanKeyExchange.getRandomPrime();
        int[] iKey = new int[8];

        DiffieHellmanKeyExchange.modExp(generator,randomAlice,prime,yForAlice);
        DiffieHellmanKeyExchange.modExp(generator,randomBob,prime,yForBob);
        DiffieHellmanKeyExchange.modExp(yForBob,randomAlice,prime,iKey);

        byte[] bKey = DiffieHellmanKeyExchange.getIntArrAsByteArr(iKey);
        SecretKeySpec skeySpec = new SecretKeySpec(bKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // The input is a hex string turned into bytes first, so the printed input and the
        // decrypted hex output can be compared directly.
        byte[] encrypted = cipher.doFinal(DiffieHellmanKeyExchange.getHexStringAsByteArr(input));
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] byteArrayDecrypted = cipher.doFinal(encrypted);

        System.err.println("Generator : " + DiffieHellmanKeyExchange.getIntArrAsHexString(generator));
        System.err.println("Random    : " + DiffieHellmanKeyExchange.getIntArrAsHexString(randomAlice));
        System.err.println("Prime     : " + DiffieHellmanKeyExchange.getIntArrAsHexString(prime));
        System.err.println("Ya        : " + DiffieHellmanKeyExchange.getIntArrAsHexString(yForAlice));
        System.err.println("Yb        : " + DiffieHellmanKeyExchange.getIntArrAsHexString(yForBob));
        System.err.println("Key       : " + DiffieHellmanKeyExchange.getIntArrAsHexString(iKey));
        System.out.println("Input     : " + input);
        System.out.println("Encrypted : " + asHex(encrypted));
        System.out.println("Decrypted : " + asHex(byteArrayDecrypted));
    }

    /**
     * Produces two lowercase hex digits per byte, with a leading zero below 0x10; the & 0xff makes
     * negative bytes positive, e.g. (byte)0xFF gives "ff" and 0x0A gives "0a".
     */
    public static String asHex (byte buf[]) {
        StringBuffer sbTemp = new StringBuffer(buf.length * 2);
        int i;
        for (i = 0; i < buf.length; i++) {
            if ((buf[i] & 0xff) < 0x10)
                sbTemp.append("0");
            sbTemp.append(Long.toString(buf[i] & 0xff, 16));
        }
        return sbTemp.toString();
    }
}
