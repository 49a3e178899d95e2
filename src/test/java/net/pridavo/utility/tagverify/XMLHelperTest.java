package net.pridavo.utility.tagverify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XMLHelperTest {
	// Binary values are stored as standard Base64 text and read back to the same bytes.
	@Test
	public void binaryValueRoundTripsAsBase64() throws Exception {
		XMLHelper xml = new XMLHelper(new ByteArrayInputStream("<tag><item name=\"key\"/></tag>".getBytes()));
		byte[] data = {1, 2, 3, (byte) 0xFB, (byte) 0xFF};
		xml.setBinaryValueByAttributeName("item", "value", data);
		assertEquals("AQID+/8=", xml.getValueByAttributeName("item", "value").get(0));
		assertArrayEquals(data, (byte[]) xml.getBinaryValueByAttributeNameValue("item", "key").get(0));
	}
}
