package net.pridavo.protocol.IPRXProtocolFrame;

import java.util.Date;

import net.pridavo.utility.hex.HexString;

/**
 * Byte codes of the protocol commands, each a two-digit hex string.
 */
public abstract class IPRXCommand {

	/** Synchronise Command * */
	public static HexString SYNCHRONISE;

	/** Auto Device ID Command * */
	public static HexString AUTO_UNIT_ID;
	
	/** Configure Auto Device ID Command * */
	public static HexString CONFIGURE_AUTO_ID;
	
	/** Configure Unit LA Command * */
	public static HexString CONFIGURE_UNIT_LA;
	
	/** Multiple Command * */
	public static HexString MULTIPLE_COMMAND;
	
	/** Enable Auto ID Command * */
	public static HexString ENABLE_AUTO_ID;

	/** Factory Defaults Command * */
	public static HexString FACTORY_DEFAULTS;

	/** Reset Unit Command * */
	public static HexString RESET_UNIT;

	/** Clear Memory Command * */
	public static HexString CLEAR_MEMORY;

	/** Get Firmware Version Command * */
	public static HexString GET_FW_VERSION;

	/** Configure Group Address Command * */
	public static HexString CONFIGURE_GROUP_ADDRESS;

	/** Configure Auth Seed Command * */
	public static HexString CONFIGURE_AUTH_SEED;

	/** Command with Authentication Command * */
	public static HexString COMMAND_AUTH;

	/** Reqeust Challenge Code Command * */
	public static HexString REQUEST_CHLG_CODE;

	/** Configure Real Time Clock Command * */
	public static HexString CONFIGURE_RTC;

	/** Request RTC Command * */
	public static HexString REQUEST_RTC;

	/** Configure Baud Rate Command * */
	public static HexString CONFIGURE_BAUD_RATE;

	/** Configure Buzzer Command * */
	public static HexString CONFIGURE_BUZZER;

	/** Configure Status LED Command * */
	public static HexString CONFIGURE_STATUS_LED;

	/** Configure LCD Command * */
	public static HexString CONFIGURE_LCD;

	/** Configure Inputs Command * */
	public static HexString CONFIGURE_INPUTS;

	/** Request Transaction Command * */
	public static HexString REQUEST_TRANSACTION;

	/** Activate Buzzer Command * */
	public static HexString ACTIVATE_BUZZER;

	/** Activate/Deactivate Relay Command * */
	public static HexString ACTIVATE_RELAY;

	/** Read Relay Status Command * */
	public static HexString READ_RELAY_STATUS;

	/** Activate Status LED Command * */
	public static HexString ACTIVATE_STATUS_LED;

	/** Request Input Command * */
	public static HexString REQUEST_INPUT;

	/** Configure Keypad Command * */
	public static HexString CONFIGURE_KEYPAD;

	/** Write to Display Command * */
	public static HexString WRITE_TO_DISPLAY;

	/** Request Tag ID Command * */
	public static HexString REQUEST_TAG_ID;

	/** Request RW Tag Data Command * */
	public static HexString REQUEST_RW_TAG_DATA;

	/** Write RW Tag Data Command * */
	public static HexString WRITE_RW_TAG_DATA;

	/** Increment RW Tag Data Command * */
	public static HexString INCREMENT_RW_TAG_DATA;

	/** Decrement RW Tag Data Command * */
	public static HexString DECREMENT_RW_TAG_DATA;

	/** Configure Writag 128 Command * */
	public static HexString CONFIGURE_WRITAG_128;

	/** Configure RW Tag Mode Command * */
	public static HexString CONFIGURE_RW_TAG_MODE;

	/** Start Burn In Test Command * */
	public static HexString START_BURN_IN_TEST;

	/** Stop Burn In Test Command * */
	public static HexString STOP_BURN_IN_TEST;

	/** Send Display Instructions Command * */
	public static HexString SEND_DISPLAY_INSTR;

	/** Activate LEd Command * */
	public static HexString ACTIVATE_LED;

	/** Upload RAM Command * */
	public static HexString UPLOAD_RAM;

	/** Download RAM Command * */
	public static HexString DOWNLOAD_RAM;

	/** Configure Tag Report Command * */
	public static HexString CONFIGURE_TAG_REPORT;

	/** Configure Display Mode Command * */
	public static HexString CONFIGURE_DISPLAY_MODE;

	/** Select 232/485 Command * */
	public static HexString SELECT_232_485;

	/** Setting Test Status Command * */
	public static HexString SET_TEST_STATUS;

	/** Request Test Status Command * */
	public static HexString REQUEST_TEST_STATUS;
	
	/** Configure Terminal Mode Command * */ 
	public static HexString CONFIGURE_TERM_MODE;
	
	/** Configure Terminal Parameters Command * */
	public static HexString CONFIGURE_TERM_PARM;
	
	/** Set Scanner Config Page Command * */
	public static HexString SET_SCANNER_CFG_PAGE;
	
	/** Get Scanner Config Page Command * */
	public static HexString GET_SCANNER_CFG_PAGE;
	
	/** Reset Authentication Seed Command * */
	public static HexString RESET_AUTH_SEED;
	
	/** Start Door Timer Command * */
	public static HexString START_DOOR_TIMER;
	
	/** Set Fast Poll Mode Command * */
	public static HexString SET_FAST_POLL_MODE;

	/** Read Suite Command * */
	public static HexString READ_SUITE;

	/** Edit Site Table Command * */
	public static HexString EDIT_SITE_TABLE;

	/** Edit Controller Table Command * */
	public static HexString EDIT_CTRL_TABLE;

	/** Edit Holiday Table Command * */
	public static HexString EDIT_HOL_TABLE;

	/** Edit Location Table Command * */
	public static HexString EDIT_LOC_TABLE;

	/** Edit Zone Command * */
	public static HexString EDIT_ZONE_TABLE;

	/** Edit Controller Zone Command * */
	public static HexString EDIT_CZ_TABLE;

	/** Edit Terminal Table Command * */
	public static HexString EDIT_TERM_TABLE;

	/** Edit Terminal Mode Table Command * */
	public static HexString EDIT_TERM_MODE_TABLE;

	/** Edit OD Table Command * */
	public static HexString EDIT_OD_TABLE;

	/** Edit ID Table Command * */
	public static HexString EDIT_ID_TABLE;

	/** Edit ASE Table Command * */
	public static HexString EDIT_ASE_TABLE;

	/** Edit Action Table Command * */
	public static HexString EDIT_ACTION_TABLE;

	/** Edit LM Table Command * */
	public static HexString EDIT_LM_TABLE;

	/** Edit DTP Table Command * */
	public static HexString EDIT_DTP_TABLE;

	/** Edit TTA Table Command * */
	public static HexString EDIT_TTA_TABLE;

	/** Edit T A G Table Command * */
	public static HexString EDIT_T_A_G_TABLE;

	/** Edit Access Time Profiles Command * */
	public static HexString EDIT_ATP_TABLE;

	/** Edit VST Follow Me Table Command * */
	public static HexString EDIT_VST_FOLLOW_ME_TABLE;

	/** Edit Tag Table Command * */
	public static HexString EDIT_TAG_TABLE;

	/** Request LA List Command * */
	public static HexString REQUEST_LA_LIST;

	/** Install Terminal Table Command * */
	public static HexString INSTALL_TERM;

	/** Uninstall Terminal Table Command * */
	public static HexString UNINSTALL_TERM;

	/** Clear Transaction Database Command * */
	public static HexString CLEAR_TRANS_DB;

	/** Request Transactions Command * */
	public static HexString REQUEST_TRANS;

	/** Request Table Data Command * */
	public static HexString REQUEST_TABLE_DATA;
	
	/** Request List of Online Terminals **/
	public static HexString REQUEST_ONLINE_TERMINALS; 
	
	/** Request Door Status Command * */
	public static HexString REQUEST_DOOR_STATUS;
	
	/** Configure Emergency Mode Command * */
	public static HexString CONFIGURE_EMERGENCY_MODE;
	
	/** Reset APB Neutral Command * */
	public static HexString RESET_APB_NEUTRAL;
	
	/** Set Zone Count Command * */
	public static HexString SET_ZONE_COUNT;
	
	/** Get Zone Count Command * */
	public static HexString GET_ZONE_COUNT;
	
	/** Execute Action Command * */
	public static HexString EXECUTE_ACTION;

	/** Enter Firmware Upgrade Command **/
	public static HexString ENTER_FIRMWARE_UPGRADE;
	
	/** Erase Flash Memory Command **/
	public static HexString ERASE_FLASH_MOMORY;
	
	/** Program Firmware Upgrade Command **/
	public static HexString PROGRAM_FLASH_MEMORY;
	
	/** Resume Polling Command **/
	public static HexString RESUME_POLLING;
	
	/** Suspend Polling Command **/
	public static HexString SUSPEND_POLLING;
	
	/** Get Boot Block Status Command **/
	public static HexString GET_BOOT_BLOCK_STATUS;
	
	/** Portable Terminal Remote Command **/
	public static HexString PT_REMOTE_MESSAGE;
	
	/** Configure Fast Poll Mode Command **/
	public static HexString CONFIGURE_FAST_POLL;
	
	/** Configure Suite Command **/
	public static HexString CONFIGURE_SUITE;

	/** Socket Status Event **/
	public static HexString SOCKET_STATUS;
	
	/** Authentication Reply **/
	public static HexString AUTHENTICATION_REPLY;

	/** Configure Lockdown Mode **/
	public static HexString CONFIGURE_LOCKDOWN_MODE;
	
	/** Set Biometric Key Command **/
	public static HexString SET_BIOMETRIC_KEY;
	
	/** Set Fallback Mode Command **/
	public static HexString SET_FALLBACK_MODE;
	
	/** Request Alarm Status Command **/
	public static HexString REQUEST_ALARM_STATUS;

	/** Request Biometric Unit Status Command **/
	public static HexString REQUEST_BIO_UNIT_STATUS;

	/** Query Enrolment Status Command **/
	public static HexString QUERY_ENROLMENT_STATUS;

	/** Rewind Transactions Command **/
	public static HexString REWIND_TRANSACTIONS;

	static {
		// If any HexString fails to build, the error is only logged and that field and all later
		// ones stay null.
		try {

			SYNCHRONISE = new HexString("01");

			AUTO_UNIT_ID = new HexString("02");

			CONFIGURE_AUTO_ID = new HexString("03");
			
			CONFIGURE_UNIT_LA = new HexString("04");
			
			MULTIPLE_COMMAND = new HexString("05");
			
			ENABLE_AUTO_ID = new HexString("06");

			FACTORY_DEFAULTS = new HexString("07");

			RESET_UNIT = new HexString("08");

			CLEAR_MEMORY = new HexString("09");

			GET_FW_VERSION = new HexString("0A");

			CONFIGURE_GROUP_ADDRESS = new HexString("0B");

			CONFIGURE_AUTH_SEED = new HexString("0C");

			COMMAND_AUTH = new HexString("0D");

			REQUEST_CHLG_CODE = new HexString("0E");

			CONFIGURE_RTC = new HexString("0F");

			REQUEST_RTC = new HexString("10");

			CONFIGURE_BAUD_RATE = new HexString("11");

			CONFIGURE_BUZZER = new HexString("12");

			CONFIGURE_STATUS_LED = new HexString("13");

			CONFIGURE_LCD = new HexString("14");

			CONFIGURE_INPUTS = new HexString("15");

			REQUEST_TRANSACTION = new HexString("16");

			ACTIVATE_BUZZER = new HexString("17");

			ACTIVATE_RELAY = new HexString("18");

			READ_RELAY_STATUS = new HexString("19");

			ACTIVATE_STATUS_LED = new HexString("1A");

			REQUEST_INPUT = new HexString("1B");

			CONFIGURE_KEYPAD = new HexString("1C");

			WRITE_TO_DISPLAY = new HexString("1D");

			REQUEST_TAG_ID = new HexString("1E");

			REQUEST_RW_TAG_DATA = new HexString("1F");

			WRITE_RW_TAG_DATA = new HexString("20");

			INCREMENT_RW_TAG_DATA = new HexString("21");

			DECREMENT_RW_TAG_DATA = new HexString("22");

			CONFIGURE_WRITAG_128 = new HexString("23");

			CONFIGURE_RW_TAG_MODE = new HexString("24");

			START_BURN_IN_TEST = new HexString("25");

			STOP_BURN_IN_TEST = new HexString("26");

			SEND_DISPLAY_INSTR = new HexString("27");

			ACTIVATE_LED = new HexString("28");

			UPLOAD_RAM = new HexString("29");

			DOWNLOAD_RAM = new HexString("2A");

			CONFIGURE_TAG_REPORT = new HexString("2B");

			CONFIGURE_DISPLAY_MODE = new HexString("2C");

			SELECT_232_485 = new HexString("2D");

			SET_TEST_STATUS = new HexString("2E");

			REQUEST_TEST_STATUS = new HexString("2F");
			
			CONFIGURE_TERM_MODE = new HexString("30");
			
			CONFIGURE_TERM_PARM = new HexString("31");
			
			SET_SCANNER_CFG_PAGE = new HexString("32");
			
			GET_SCANNER_CFG_PAGE = new HexString("33");
					
			RESET_AUTH_SEED = new HexString("34");

			START_DOOR_TIMER = new HexString("35");
			
			SET_FAST_POLL_MODE = new HexString("36");

			// Codes are not contiguous: this jumps to 44, and later entries are set out of numeric
			// order.
			READ_SUITE = new HexString("44");

			EDIT_SITE_TABLE = new HexString("80");

			EDIT_CTRL_TABLE = new HexString("81");

			EDIT_HOL_TABLE = new HexString("82");

			EDIT_LOC_TABLE = new HexString("83");

			EDIT_ZONE_TABLE = new HexString("84");

			EDIT_CZ_TABLE = new HexString("85");

			EDIT_TERM_TABLE = new HexString("86");

			EDIT_TERM_MODE_TABLE = new HexString("87");

			EDIT_OD_TABLE = new HexString("88");

			EDIT_ID_TABLE = new HexString("89");

			EDIT_ASE_TABLE = new HexString("8A");

			EDIT_ACTION_TABLE = new HexString("8B");

			EDIT_LM_TABLE = new HexString("8C");

			EDIT_DTP_TABLE = new HexString("8D");

			EDIT_TTA_TABLE = new HexString("8E");

			EDIT_T_A_G_TABLE = new HexString("8F");

			EDIT_ATP_TABLE = new HexString("90");

			EDIT_VST_FOLLOW_ME_TABLE = new HexString("91");

			EDIT_TAG_TABLE = new HexString("92");

			// REWIND_TRANSACTIONS takes 93 between EDIT_TAG_TABLE and REQUEST_LA_LIST, though it
			// is declared last.
			REWIND_TRANSACTIONS = new HexString("93");

			REQUEST_LA_LIST = new HexString("94");

			INSTALL_TERM = new HexString("95");

			UNINSTALL_TERM = new HexString("96");

			CLEAR_TRANS_DB = new HexString("97");

			REQUEST_TRANS = new HexString("98");

			REQUEST_TABLE_DATA = new HexString("99");
			
			REQUEST_ONLINE_TERMINALS = new HexString("A8");
			
			REQUEST_DOOR_STATUS = new HexString("AB");
			
			CONFIGURE_EMERGENCY_MODE = new HexString("9C");

			RESET_APB_NEUTRAL = new HexString("9D");
			
			SET_ZONE_COUNT = new HexString("9E");
			
			GET_ZONE_COUNT = new HexString("9F");
			
			EXECUTE_ACTION = new HexString("A0");
			
			ENTER_FIRMWARE_UPGRADE = new HexString("E0");
			
			ERASE_FLASH_MOMORY = new HexString("E2");
			
			PROGRAM_FLASH_MEMORY = new HexString("E3");
			
			RESUME_POLLING = new HexString("9A");
			
			CONFIGURE_FAST_POLL = new HexString("9B");
			
			SUSPEND_POLLING = new HexString("A4");

			GET_BOOT_BLOCK_STATUS = new HexString("E1");

			PT_REMOTE_MESSAGE = new HexString("3E");
			
			CONFIGURE_SUITE = new HexString("43");

			SOCKET_STATUS = new HexString("AC");
			
			AUTHENTICATION_REPLY = new HexString("AD");
			
			CONFIGURE_LOCKDOWN_MODE = new HexString("B0");

			SET_BIOMETRIC_KEY = new HexString("4F");

			SET_FALLBACK_MODE = new HexString("B6");
			
			REQUEST_ALARM_STATUS = new HexString("BD");

			REQUEST_BIO_UNIT_STATUS = new HexString("5A");

			QUERY_ENROLMENT_STATUS = new HexString("5C");

		} catch (Exception e) {
			System.err.println(new Date().toString() + " Thread: "
					+ Thread.currentThread().getName() + " Error initialising command HexStrings " + e);
		}
	}

}
