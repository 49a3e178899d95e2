/*
 * Parses a hex level string into a BitMap and reports whether the selected bit is 1; a string that
 * fails to parse prints its stack trace and yields false.
 */
package net.pridavo.utility.security.challenge;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.BitMap;
import net.pridavo.utility.hex.HexString;

public class LevelBits {

	public static boolean getRequiredLevel(String strLevel, int intSelection){
		try {
			HexString hex = new HexString(strLevel);			
			BitMap map = new BitMap(hex);
			if (1 != (map.getBit(intSelection)))				
				return false;
			else
				return true;
		} catch (InvalidHexStringException ihse) {
			ihse.printStackTrace();
		}
		return false;
	}	
}
