package net.pridavo.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JCryptTest {
	// Classic crypt(3): the salt comes first and heads the 13-character result.
	@Test
	public void cryptGivesTheClassicDesHash() {
		assertEquals("abgOeLfPimXQo", JCrypt.crypt("ab", "test"));
	}
}
