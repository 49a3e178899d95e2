package net.pridavo.serialcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CryptoAESTest {

    // The console self-test: the value encrypted with the agreed key decrypts back to the input.
    @Test
    public void selfTestDecryptsBackToTheInput() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            CryptoAES.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String log = buf.toString();
        String input = value(log, "Input");
        assertEquals(input, value(log, "Decrypted"));
        assertNotEquals(input, value(log, "Encrypted"));
    }

    // The stream cipher over Rijndael-ECB: the first write carries the IV in front, and the
    // decrypt side takes its IV from the front of the first data it receives.
    @Test
    public void rijndaelStreamCarriesTheIvAndDecryptsBack() {
        CryptoRijndaelTCP crypto = new CryptoRijndaelTCP();
        StringBuffer key = new StringBuffer("CRYPTO_KEY=");
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < 16; i++)
            key.append(i == 0 ? "" : ",").append(String.format("%02X", random.nextInt(256)));
        crypto.initialise(new String[] { key.toString() });
        byte[] sent = crypto.encrypt("@0100010100000198ABCD\r".getBytes());
        assertEquals(16 + 22, sent.length);
        assertEquals("@0100010100000198ABCD\r", new String(crypto.decrypt(sent)));
    }

    // Only the key exchange offer goes out in clear: once the reply is refused, nothing is sent.
    @Test
    public void aesSendsNothingInClearWhenTheKeyExchangeFails() {
        CryptoAES crypto = new CryptoAES();
        String offer = crypto.keyExchangeOutgoingData(new String[0]);
        assertEquals(offer, new String(crypto.encrypt(offer.getBytes())));
        crypto.keyExchangeIncomingData("garbage\r".getBytes());
        assertEquals(0, crypto.encrypt("@0100010100000198ABCD\r".getBytes()).length);
    }

    private static String value(String log, String label) {
        int at = log.indexOf(label);
        return log.substring(log.indexOf(':', at) + 1, log.indexOf('\n', at)).trim();
    }
}
