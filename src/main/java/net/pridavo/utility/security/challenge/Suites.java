/*
 * Holds only static values: suite indices, two-character level strings and bit positions, all read
 * as Suites.X without an instance. The level strings and bit numbers have the shape
 * LevelBits.getRequiredLevel takes, a string and a bit number.
 */
package net.pridavo.utility.security.challenge;

public abstract class Suites {

	/**
	 * Holds the suite constants used for the security levels.
	 */
	
	// ****************************************************
	// Suite constants
	// ****************************************************
	
	// Suite indices
	public static int ENGINE = 0;
	public static int ACCESS = 1;
	public static int GRAPHICS = 2;
	/**
	 * Shares index 2 with GRAPHICS, so the two cannot be told apart by value; the indices are not
	 * consecutive, since 3 and 6 are absent.
	 */
	public static int GRAPHICS_AND_CCTV = 2;
	public static int IXP120 = 4;
	public static int IXP220 = 5;
	public static int VISION = 7;
	
	// Required level strings
	public static String ENGINE_LEVEL = "10";
	public static String ACCESS_LEVEL = "10";
	public static String CARD_LEVEL = "18";
	public static String GRAPHICS_LEVEL = "10";
	public static String GRAPHICS_AND_CCTV_LEVEL = "18";
	/**
	 * These two hold the same values as CustUnlockFrame.PROXMATE and
	 * CustUnlockFrame.HOST_INTERFACE.
	 */
	public static String PROX_MATE = "PM";
	public static String HOST_INTERFACE = "HI";
	public static String NO_LEVEL = "00";
	public static String NO_ACCESS_ALLOWED ="01";
	public static String IXP220_LEVEL = "02";

	// Bit positions in the suite bitmap
	public static int ENGINE_BIT = 4;
	public static int ACCESS_BIT = 4;
	public static int CARD_BIT = 3;
	public static int GRAPHICS_BIT = 4;
	public static int CCTV_BIT = 3;
	public static int SQL_SERVER_BIT = 5;
	public static int ORACLE_BIT = 6;
	public static int NO_ACCESS_ALLOWED_BIT = 0;
	public static int FIRE_PANEL_BIT = 5;
	public static int ALARM_PANEL_BIT = 6;
	public static int BIO_BIT = 2;
	public static int ALARM_ARMING_BIT = 7;
	public static int SMS_BIT = 2;
	public static int IXP120_BIT = 4;
	public static int IXP220_BIT = 1;
	public static int VIRTUALIO_BIT = 2;

}
