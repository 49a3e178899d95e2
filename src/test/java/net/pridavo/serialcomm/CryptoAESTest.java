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
    // stream decrypts back (the decrypt stream starts from the same IV).
    @Test
    public void rijndaelStreamCarriesTheIvAndDecryptsBack() {
        CryptoRijndaelTCP crypto = new CryptoRijndaelTCP();
        crypto.initialise(new String[] { "CRYPTO_KEY=01,02,03,04,05,06,07,08,09,0A,0B,0C,0D,0E,0F,10" });
        byte[] sent = crypto.encrypt("@0100010100000198ABCD\r".getBytes());
        assertEquals(16 + 22, sent.length);
        byte[] body = new byte[22];
        System.arraycopy(sent, 16, body, 0, 22);
        assertEquals("@0100010100000198ABCD\r", new String(crypto.decrypt(body)));
    }

    private static String value(String log, String label) {
        int at = log.indexOf(label);
        return log.substring(log.indexOf(':', at) + 1, log.indexOf('\n', at)).trim();
    }
}
