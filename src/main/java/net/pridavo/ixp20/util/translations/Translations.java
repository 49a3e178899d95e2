/*
 * Holds the program's user-facing text as public static String fields and fills them from a lookup
 * table passed to the constructor. Each field starts as the empty string. Constructing a
 * Translations copies one entry per field out of the given HashMap, keyed by a literal English
 * phrase, and writes it into the shared static field. The instance carries no state of its own:
 * code reads the fields through the class, so it sees the values written by the most recent
 * construction, or "" if none has run. A phrase missing from the map leaves its field null rather
 * than empty, because HashMap.get returns null for an absent key.
 */
package net.pridavo.ixp20.util.translations;

import java.util.HashMap;

/**
 * Works as a global string table: every member except the constructor is static, and the
 * constructor only overwrites the table. Creating a second instance with a different map replaces
 * every value the constructor assigns, and all readers see the change at once, since the fields
 * are shared, public and not final.
 */
public class Translations {

	/**
	 * Every field is set to the empty string when the class is initialized. Reading one before any
	 * Translations has been constructed therefore gives "" rather than null. A field that the
	 * constructor does not assign keeps "" for the life of the class, whatever the map holds.
	 */
	public static String LIVE_TRANSACTIONS = "";
	public static String UDP = "";
	public static String FIRMAWARE_VERSION = "";
	public static String SOFTWARE_VERSION = "";
	public static String REASON_NUMBER = "";
	public static String INVALID_DATA_FOR_REASON_CODE = "";
	public static String REASON_CODE_ALREADY_IN_USE = "";
	public static String REASON_CODE_HAS_BEEN_SAVED = "";
	public static String CHANGES_WERE_NO_SAVED = "";
	public static String NOT_ASSIGNED = "";
	public static String ALL_TAGHOLDERS = "";
	public static String SELECT_START_DATE = "";
	public static String SELECT_END_DATE = "";
	public static String GENERATE_REPORT = "";
	public static String REPORT_FILTER = "";
	public static String ACCESS_REPORT = "";
	public static String AUDIT_REPORT = "";
	public static String STATUS_REPORT = "";
	public static String LOCATION = "";
	public static String UNKNOWN = "";
	public static String DOOR_MIGHT_BE_DELETED = "";
	public static String EXPORT_TO_CSV = "";
	public static String REASON_CODE = "";
	public static String AUTO_ID_IN_PROGRESS = "";
	public static String CONFIRM_AUTO_ID = "";
	public static String AUTO_ID_FAILED = "";
	public static String AUTO_ID_COMPLETED = "";
	public static String PLEASE_WAIT = "";
	public static String PIN = "";
	public static String LEVEL = "";
	public static String ADD_TAGHOLDER = "";
	public static String CONFIRM_DELETE_TAGHOLDER = "";
	public static String CONFIRM_DELETE = "";
	public static String FAILED_DELETE = "";
	public static String DELETE_SELECTED_TAGHOLDER = "";
	public static String TAG_TEMPLATE = "";
	public static String SOURCE = "";
	public static String TRANSATCION_VIEWER = "";
	public static String KEEP_ALIVE_TIME = "";
	/**
	 * Where a field is declared has no effect on when, or whether, it is set. This one is declared
	 * early but assigned near the end of the constructor, and UDP, declared second, is assigned
	 * midway. Only the constructor's statements decide the value.
	 */
	public static String INVALID_DATA = "";
	public static String SAVE_AND_CLOSE = "";
	public static String SAVE = "";
	public static String ETHERNET_SETTINGS = "";
	public static String INVALID_HOST_OR_IP = "";
	public static String VALID_CHARACTER_ARE = "";
	public static String FAILED_TO_SAVE = "";
	public static String ADVANCED_COMMS = "";
	public static String NETMASK = "";
	public static String BASIC_COMMS = "";
	public static String REPLACE_UNITS = "";
	public static String SELECT_FIXED_ADDRESS = "";
	public static String ERRO_REPLACING_READER = "";
	public static String SECURITY_CODE = "";
	public static String NEW_PASS_AND_CONFIRM_PASS_INCORRECT = "";
	public static String PLEASE_TRY_AGAIN = "";
	public static String COULD_NOT_COMMUNICATE_WITH_CONTROLLER = "";
	public static String FAILED_CHANGE_PASSWORD = "";
	public static String PASSWORD_CHANGED = "";
	public static String COULD_NOT_LOGON = "";
	public static String CHECK_PASSWORD = "";
	public static String TAG_READER = "";
	public static String TAG_ALLOCATED_TO_ANOTHER_TAGHOLDER = "";
	public static String TAG_WARNING = "";
	public static String TAGHOLDER_ALREADY_HAS_THIS_TAG = "";
	public static String CONFIRM_REPLACE_READER = "";
	public static String LOGON = "";
	public static String LOGON_FAILED = "";
	public static String SELECT_READER = "";
	public static String SCREEN_READER = "";
	public static String TAGHOLDER_LIMIT = "";
	public static String START_READING = "";
	public static String TAGHOLDER_MUST_HAVE_LASTNAME = "";
	public static String CUSTOM_DEFAULT_FIELD = "";
	public static String DEFAULT_GROUP = "";
	public static String DEFAULT_GROUP_CANNOT_BE_DELETED = "";
	public static String ACCESS_GROUP_DELETED = "";
	public static String DELETE_CONFIRMATION = "";
	public static String INVALID_ACCESS_GROUP_CONFIG = "";
	public static String ACCESS_GROUP_SAVED = "";
	public static String SAVE_CONFIRMATION = "";
	public static String PC_TIME = "";
	public static String PC_DATE = "";
	public static String CONTROLLER_TIME = "";
	public static String CONTROLLER_DATE = "";
	public static String SWITCH_TIME = "";
	public static String DAYLIGHT_SAVING = "";
	public static String SYNCH_CONTROLLER_TO_PC = "";
	public static String ENABLE_APB = "";
	public static String ENABLE_DOOR = "";
	public static String DOOR_OPEN_DURATION = "";
	public static String BUZZER_VOLUME_DENIED = "";
	public static String BUZZER_VOLUME_ALLOWED = "";
	public static String INHIBIT_READER = "";
	public static String SOFT = "";
	public static String MEDIUM = "";
	public static String TIME_SLOT_INVALID = "";
	public static String INVALID_TIME_SLOT_CONFIG = "";
	public static String MODE = "";
	public static String CONFIRM_DELETE_DOOR_MODE_PATTERN = "";
	public static String ALL_DOOR_CANNOT_BE_DELETED = "";
	public static String INVALID_SELECTION = "";
	public static String CONFRIM_DELETE_SELECTED_DOOR = "";
	public static String DELETE_SELECTED_DOOR = "";
	public static String DOOR_CONFIG = "";
	public static String SAVED = "";
	public static String INVALID_HOLIDAY_DATA = "";
	public static String MUST_SAVE_BEFORE_ADDING_ANOTHER_HOLIDAY = "";
	public static String TOTAL = "";
	public static String ENABLE_OUTPUT = "";
	public static String EMERGENCY = "";
	public static String DOOR_MODE = "";
	public static String APB_TYPE = "";
	public static String OFFLINE_VALIDATION = "";
	public static String DISPLAY_TFT_TRANSACTIONS = "";
	public static String RESET_APB = "";
	public static String ENABLE_DHCP_TOOLTIP = "";
	public static String SU = "";
	public static String MO = "";
	public static String TU = "";
	public static String WE = "";
	public static String TH = "";
	public static String FR = "";
	public static String SA = "";
	public static String DOOR_REQUIRES_ENTRY_EXIT = "";
	public static String MAINTENANCE_MODE = "";
	public static String MAINTENANCE_MODE_DESC = "";
	public static String RESTART_REQUIRED = "";
	public static String CONTROLLER_RESET = "";
	public static String SOFTWARE_EXIT = "";
	public static String INVALID_BACKUP = "";
	public static String INVALID_BACKUP_SELECTED = "";
	public static String BACKUP_WILL_NOT_BE_PERFORMED = "";
	public static String APPLICATION_CREATES_BACKUP = "";
	public static String WHERE_BACKUP_WILL_BE_STORED = "";
	public static String BACKUP_PATH_CONFIGURATION = "";
	public static String FAILED_TO_CONNECT_TO_CONTROLLER = "";
	public static String HOST_NAME_OR_IP = "";
	public static String CONTROLLER_CONNECTION_ERROR = "";
	public static String ENTER_HOSTNAME_OR_IP = "";
	public static String ENTER_HOSTPORT = "";
	public static String COMMUNICATIONS_TO_CONTROLLER_LOST = "";
	public static String THE_APPLICATION_WILL_CLOSE = "";
	public static String CONTROLLER_COMMUNICATION_ERROR = "";
	public static String DEVICE_MAY_BE_IN_USE = "";
	/**
	 * The allowed and denied event fields come in pairs, one for the in direction and one for the
	 * out direction, each with its own key. Setting one half of a pair says nothing about the
	 * other: if the map has "Denied door in" but not "Denied door out", DENIED_DOOR_IN gets the
	 * mapped text and DENIED_DOOR_OUT becomes null.
	 */
	public static String ALLOWED_NORMAL_IN = "";
	public static String ALLOWED_NORMAL_OUT = "";
	public static String ALLOWED_APB_OVERRIDE_IN = "";
	public static String ALLOWED_APB_OVERRIDE_OUT = "";
	public static String ALLOWED_APB_VIOLATION_OUT = "";
	public static String ALLOWED_DURESS_IN = "";
	public static String ALLOWED_DURESS_OUT = "";
	public static String DENIED_DOOR_IN = "";
	public static String DENIED_DOOR_OUT = "";
	public static String DENIED_TIME_OR_DAY_IN = "";
	public static String DENIED_TIME_OR_DAY_OUT = "";
	public static String DENIED_TAG_SUSPEND_IN = "";
	public static String DENIED_TAG_SUSPEND_OUT = "";
	public static String DENIED_TAG_EXPIRED_IN = "";
	public static String DENIED_TAG_EXPIRED_OUT = "";
	public static String DENIED_APB_IN = "";
	public static String DENIED_APB_OUT = "";
	public static String DENIED_UNKNOWN_TAG_IN = "";
	public static String DENIED_UNKNOWN_TAG_OUT = "";
	public static String DENIED_INHIBITED_BY_INPUT_IN = "";
	public static String DENIED_INHIBITED_BY_INPUT_OUT = "";
	public static String DENIED_PIN_IN = "";
	public static String DENIED_PIN_OUT = "";
	public static String DENIED_DOOR_LOCKED_IN = "";
	public static String DENIED_DOOR_LOCKED_OUT = "";
	public static String DENIED_RTE_LOCKED_IN = "";
	public static String DENIED_RTE_LOCKED_OUT = "";
	public static String DENIED_LOCKDOWN_IN = "";
	public static String DENIED_LOCKDOWN_OUT = "";
	public static String RTE = "";
	public static String DOS_DOOR_OPEN_TOO_LONG = "";
	public static String DOS_DOOR_OPEN_NORMAL = "";
	public static String DOS_DOOR_FORCED = "";
	public static String DOS_DOOR_NOT_OPENED = "";
	public static String EMERGENCY_MODE_ON = "";
	public static String EMERGENCY_MODE_OFF = "";
	public static String LOCKDOWN_MODE_ON = "";
	public static String LOCKDOWN_MODE_OFF = "";
	public static String ANTI_TAMPER = "";
	public static String TERMINAL_TIMEOUT = "";
	public static String AUTHENTICATION_FAILURE = "";
	public static String POWER_UP = "";
	public static String TABLES_INITIALISED = "";
	public static String AUDIT_ADD_TAG = "";
	public static String AUDIT_DELETE_TAG = "";
	public static String AUDIT_EDIT_TAG = "";
	public static String UNKNOWN_EVENT = "";
	public static String TAG_HOLDERS = "";
	public static String REPORTS = "";
	public static String SYSTEM = "";
	public static String ADVANCED = "";
	public static String ADD = "";
	public static String DELETE = "";
	public static String BATCH_ENROLLMENT = "";
	public static String LAST_TAG_READ = "";
	public static String LAST_ADDED_TAGHOLDER = "";
	public static String FIRST_NAME = "";
	public static String ACCESS_LEVEL = "";
	public static String ACCESS_GROUP = "";
	public static String PIN_CODE = "";
	public static String PAC_CODE = "";
	public static String START_DATE = "";
	public static String END_DATE = "";
	public static String SUSPEND_TAG = "";
	public static String EDIT_TAGHOLDER = "";
	public static String VIEW_REPORTS = "";
	public static String ACCESS = "";
	public static String STATUS = "";
	public static String AUDIT = "";
	public static String HOURS_WORKED = "";
	public static String SYSTEM_SETTINGS = "";
	public static String DATE_TIME = "";
	public static String DOORS = "";
	public static String HOLIDAYS = "";
	public static String ACCESS_GROUPS = "";
	public static String RESTART = "";
	public static String DOOR = "";
	public static String DESCRIPTION = "";
	public static String NEW_CODE = "";
	public static String CONFIRM_CODE = "";
	public static String DOOR_NAME = "";
	public static String ENTRY = "";
	public static String EXIT = "";
	public static String NORMAL = "";
	public static String NONE = "";
	public static String STRICT = "";
	public static String RELAXED = "";
	public static String RTE_MODE = "";
	public static String DOS_MODE = "";
	public static String DOS_USAGE = "";
	public static String STRIKE_DURATION = "";
	public static String NORMALLY_CLOSED = "";
	public static String NORMALLY_OPEN = "";
	public static String TERMINATE_STRIKE = "";
	public static String OFF = "";
	public static String LOUD = "";
	public static String GROUP_NAME = "";
	public static String START_TIME = "";
	public static String STOP_TIME = "";
	public static String ALL = "";
	public static String PATTERN_MODE = "";
	public static String SECURITY = "";
	public static String ENTRY_READER = "";
	public static String EXIT_READER = "";
	public static String WEB_BROWSER_PORT = "";
	public static String CONTROLLER = "";
	public static String SITE_NAME = "";
	public static String LAST_NAME = "";
	public static String AUTO_ID = "";
	public static String BACKUP = "";
	public static String RESTORE = "";
	public static String TIME = "";
	public static String TAGHOLDERS = "";
	public static String ADMIN_CODE = "";
	/**
	 * The month fields are each read with the month's English name as the key, from "January"
	 * through "December", in calendar order in the constructor. Like every field here, a month
	 * whose name is missing from the map holds null after construction.
	 */
	public static String JANUARY = "";
	public static String FEBRUARY = "";
	public static String MARCH = "";
	public static String APRIL = "";
	public static String MAY = "";
	public static String JUNE = "";
	public static String JULY = "";
	public static String AUGUST = "";
	public static String SEPTEMBER = "";
	public static String OCTOBER = "";
	public static String NOVEMBER = "";
	public static String DECEMBER = "";
	public static String VISITOR = "";
	public static String ADMINISTRATOR = "";
	/**
	 * THURSDAYS is filled from the singular key "Thursday", the same plain-name pattern as the
	 * other day fields. Only the key text matters for the lookup, not the field name.
	 */
	public static String MONDAY = "";
	public static String TUESDAY = "";
	public static String WEDNESDAY = "";
	public static String THURSDAYS = "";
	public static String FRIDAY = "";
	public static String SATURDAY = "";
	public static String SUNDAY = "";
	public static String LOCK_DOWN = "";
	public static String SUSPEND_ALL_TAGS = "";
	public static String TAG_PLUS_PIN_CODE = "";
	public static String TAG_PLUS_REASON = "";
	public static String OPEN_ON_FIRST_TAG = "";
	public static String OPEN_NOW = "";
	public static String LOCKED = "";
	public static String DOOR_MODE_PATTERN = "";
	public static String DATE = "";
	public static String IP_ADDERSS = "";
	public static String ENABLE_DHCP = "";
	public static String DEVICE_NAME = "";
	public static String GATEWAY = "";
	public static String ETHERNET = "";
	public static String SITE = "";
	public static String SLOT = "";
	public static String WITH = "";
	public static String REPLACE = "";
	public static String SHIFT_DURATION = "";
	public static String UDP_OUTPUT = "";
	public static String RECEIVING_IP_ADDRESS = "";
	public static String RECEIVING_PORT_NUMBER = "";
	public static String APPLICATION_PORT = "";
	public static String ERROR = "";
	public static String ENABLE_DOS_SENSING = "";
	public static String TAG = "";
	public static String TAGHOLDER = "";
	public static String SELECT_TAG = "";
	public static String SAFE_IP = "";
	public static String EVENT = "";
	public static String TAG_CODE = "";
	public static String REASON = "";
	public static String SELECT_READER_IN_DOOR_SETUP = "";
	public static String PATTERN = "";
	public static String GENERAL = "";
	public static String INVALID_DOOR_NAME = "";
	public static String PRIDAVO_TECHNOLOGIES = "";
	public static String COPYRIGHT = "";
	public static String ABOUT = "";
	public static String WEB_PORT_NOT = "";
	public static String APPLICATION_PORT_NOT = "";
	public static String UDP_PORT_NOT = "";
	public static String IXP20 = "";
	public static String NEXUSLITE = "";
	public static String CUSTOM_FIELD_NAME = "";
	public static String NAME = "";
	public static String DNS = "";
	public static String CODE = "";
	public static String DAYS = "";
	public static String BATCH_ENROLL_TAG_READ = "";
	public static String BATCH_ENROLL_SEQ = "";
	public static String TAGCODE_FIRST_LARGER_LAST = "";
	public static String TAGCODE_RANGE_EXCEEDED = "";
	/**
	 * These three fields use mixed-case names but otherwise behave like the rest: they are static,
	 * they start as "", and they receive the constructor's last three assignments.
	 */
	public static String LastOUTFirstIN = "";
	public static String FirstTagCode = "";
	public static String LastTagCode = "";


	/**
	 * Copies one value per field out of resources into the shared static fields, running the
	 * statements below in order. The map is only read: it is neither changed nor stored, so later
	 * edits to it do not reach the fields until the constructor runs again. The parameter type is
	 * HashMap, so a Map of any other class has to be copied into a HashMap first. A null map fails
	 * with NullPointerException at the first lookup, after the working directory has been printed
	 * and before any field changes.
	 */
	public Translations(HashMap<String,String> resources) {
		// Writes the current working directory, the user.dir system property, to standard error
		// each time an instance is built. It does not affect any field.
		System.err.println(System.getProperty("user.dir"));



		// Each statement is an exact, case-sensitive String key match. For example, a map that
		// holds "live transactions" but not "Live Transactions" leaves LIVE_TRANSACTIONS null, not
		// "".
		LIVE_TRANSACTIONS = resources.get("Live Transactions");
		FIRMAWARE_VERSION =resources.get("Firmware Version");
		SOFTWARE_VERSION =resources.get("Software Version");;
		REASON_NUMBER =resources.get("Reason Number"); 
		INVALID_DATA_FOR_REASON_CODE =resources.get("Invalid data for reason code");
		REASON_CODE_ALREADY_IN_USE =resources.get("The reason code is already in use");
		// SAVE_CONFIRMATION is read here and read again further down with the same key. Both reads
		// return the same value from the unchanged map, so readers only ever see that single
		// value.
		SAVE_CONFIRMATION = resources.get("Save Confirmation");
		REASON_CODE_HAS_BEEN_SAVED = resources.get("Reason Code has been saved");
		CHANGES_WERE_NO_SAVED =resources.get("Changes were not saved");
		NOT_ASSIGNED =resources.get("Not assigned"); 
		ALL_TAGHOLDERS =resources.get("All TagHolders");
		SELECT_START_DATE =resources.get("Select start date"); 
		SELECT_END_DATE =resources.get("Select end date");
		GENERATE_REPORT =resources.get("Generate Report"); 
		REPORT_FILTER =resources.get("Report Filter");
		ACCESS_REPORT =resources.get("Access Report"); 
		AUDIT_REPORT =resources.get("Audit Report");
		STATUS_REPORT =resources.get("Status Report"); 
		LOCATION =resources.get("Location");
		UNKNOWN =resources.get("Unknown"); 
		DOOR_MIGHT_BE_DELETED =resources.get("Door might be deleted");
		EXPORT_TO_CSV =resources.get("Export To Csv"); 
		// The lookup key is the plural phrase "Reason Codes". The map entry must use exactly that
		// text for REASON_CODE to receive a value.
		REASON_CODE =resources.get("Reason Codes");
		AUTO_ID_IN_PROGRESS =resources.get("Auto-ID in progress"); 
		CONFIRM_AUTO_ID =resources.get("Are you sure you want to AutoID");
		AUTO_ID_FAILED =resources.get("AutoID Failed"); 
		AUTO_ID_COMPLETED =resources.get("AutoID completed");
		PLEASE_WAIT =resources.get("Please wait"); 
		PIN =resources.get("PIN");
		LEVEL =resources.get("Level"); 
		ADD_TAGHOLDER =resources.get("Add Tagholder");
		CONFIRM_DELETE_TAGHOLDER =resources.get("Are you sure you want to delete this tag holder"); 
		CONFIRM_DELETE =resources.get("Confirm Delete");
		FAILED_DELETE =resources.get("Failed to delete"); 
		DELETE_SELECTED_TAGHOLDER =resources.get("Delete selected tagholder");
		TAG_TEMPLATE =resources.get("Tag Template"); 
		SOURCE =resources.get("Source");
		TRANSATCION_VIEWER =resources.get("Transaction Viewer"); 
		KEEP_ALIVE_TIME =resources.get("Keep alive time");
		SAVE_AND_CLOSE =resources.get("Save and Close");
		SAVE =resources.get("Save"); 
		ETHERNET_SETTINGS =resources.get("Ethernet Settings");
		INVALID_HOST_OR_IP =resources.get("You have entered an invalid Hostname or IP address"); 
		VALID_CHARACTER_ARE =resources.get("Valid characters for this field are");
		FAILED_TO_SAVE =resources.get("Failed to save"); 
		ADVANCED_COMMS =resources.get("Advanced Comms");
		NETMASK =resources.get("Netmask"); 
		BASIC_COMMS =resources.get("Basic Comms");
		REPLACE_UNITS =resources.get("Replace unit"); 
		SELECT_FIXED_ADDRESS =resources.get("Select Fixed Address");
		ERRO_REPLACING_READER =resources.get("Error while replacing the reader"); 
		SECURITY_CODE =resources.get("Security Code");
		// Whole sentences serve as keys here. The lookup compares every character, so any change
		// of wording, spacing or punctuation in a map entry stops it matching, and the field
		// becomes null.
		NEW_PASS_AND_CONFIRM_PASS_INCORRECT =resources.get("The new password and the confirmation password do not match"); 
		PLEASE_TRY_AGAIN =resources.get("Please try again");
		COULD_NOT_COMMUNICATE_WITH_CONTROLLER =resources.get("Could not communicate with the controller"); 
		FAILED_CHANGE_PASSWORD =resources.get("Failed to change password");
		PASSWORD_CHANGED =resources.get("The password has been changed"); 
		COULD_NOT_LOGON =resources.get("Could not logon");
		CHECK_PASSWORD =resources.get("Check your password"); 
		TAG_READER =resources.get("Tag Reader");
		TAG_ALLOCATED_TO_ANOTHER_TAGHOLDER =resources.get("This tag has been allocated to another tagholder"); 
		TAG_WARNING =resources.get("Tag Warning");
		TAGHOLDER_ALREADY_HAS_THIS_TAG =resources.get("This tagholder already has this tag allocated in another slot"); 
		SCREEN_READER =resources.get("Screen Reader");
		TAGHOLDER_LIMIT =resources.get("You have reached the tagholder limit");
		START_READING =resources.get("Start Reading");
		TAGHOLDER_MUST_HAVE_LASTNAME =resources.get("TagHolder must have a Last Name");
		CUSTOM_DEFAULT_FIELD =resources.get("Custom Field Default"); 
		DEFAULT_GROUP =resources.get("Default Group");
		DEFAULT_GROUP_CANNOT_BE_DELETED =resources.get("Default access group cannot be deleted");
		ACCESS_GROUP_DELETED =resources.get("Access Group has been deleted");
		DELETE_CONFIRMATION =resources.get("Delete Confirmation"); 
		INVALID_ACCESS_GROUP_CONFIG =resources.get("Invalid Access Group Configuration");
		ACCESS_GROUP_SAVED =resources.get("Access Group has been saved");
		SAVE_CONFIRMATION =resources.get("Save Confirmation");
		PC_TIME =resources.get("PC Time");
		PC_DATE =resources.get("PC Date");
		CONTROLLER_TIME =resources.get("Controller Time");
		CONTROLLER_DATE =resources.get("Controller Date"); 
		SWITCH_TIME =resources.get("Switch Time");
		DAYLIGHT_SAVING =resources.get("Daylight Saving");
		SYNCH_CONTROLLER_TO_PC =resources.get("Synch Controller time to the PC"); 
		ENABLE_APB =resources.get("Enable APB");
		ENABLE_DOOR =resources.get("Enable Door");
		DOOR_OPEN_DURATION =resources.get("Door open duration"); 
		// Keys may contain spaces and brackets. The full phrase "Buzzer Volume (denied)",
		// parentheses included, is the key; no part of it is trimmed or parsed.
		BUZZER_VOLUME_DENIED =resources.get("Buzzer Volume (denied)");
		BUZZER_VOLUME_ALLOWED =resources.get("Buzzer Volume (allowed)");
		INHIBIT_READER =resources.get("Inhibit Reader"); 
		SOFT =resources.get("Soft");
		MEDIUM =resources.get("Medium");
		TIME_SLOT_INVALID =resources.get("The Time Slot is Invalid.Please correct before continuing"); 
		INVALID_TIME_SLOT_CONFIG =resources.get("Invalid Time Slot Configuration");
		MODE =resources.get("Mode");
		CONFIRM_DELETE_DOOR_MODE_PATTERN =resources.get("Are you sure you want to remove this Door Mode Pattern"); 
		// CONFIRM_DELETE was already set from this same key earlier. This second read stores the
		// identical value, so the field's final content does not depend on which statement runs
		// last.
		CONFIRM_DELETE =resources.get("Confirm Delete");
		ALL_DOOR_CANNOT_BE_DELETED =resources.get("All Doors can not be deleted");
		INVALID_SELECTION =resources.get("Invalid Selection");
		CONFRIM_DELETE_SELECTED_DOOR =resources.get("Are you sure that you want to delete the selected door"); 
		DELETE_SELECTED_DOOR =resources.get("Delete the selected door");
		DOOR_CONFIG =resources.get("Door Configuration"); 
		SAVED =resources.get("Saved");
		INVALID_HOLIDAY_DATA =resources.get("Invalid holiday data");
		MUST_SAVE_BEFORE_ADDING_ANOTHER_HOLIDAY =resources.get("Must save before adding another holiday");
		TOTAL =resources.get("Total");
		ENABLE_OUTPUT =resources.get("Enable output"); 
		CONFIRM_REPLACE_READER =resources.get("Are you sure you want to replace this reader");
		LOGON =resources.get("Logon");
		LOGON_FAILED =resources.get("Logon Failed");
		SELECT_READER =resources.get("Select Reader");
		// Each assignment touches only its own field and reads only the map. Statements can
		// therefore be reordered without changing any result, except where two statements write
		// the same field from different keys, which does not happen here.
		UDP =resources.get("UDP");
		// TAG_HOLDERS here and TAGHOLDERS further down both read the key "Tagholders". After a
		// construction they hold the same value, either the mapped text or null for both.
		TAG_HOLDERS =resources.get("Tagholders");
		REPORTS =resources.get("Reports");
		SYSTEM =resources.get("System");
		ADVANCED =resources.get("Advanced"); 
		EMERGENCY =resources.get("Emergency");
		ADD =resources.get("Add");
		DELETE =resources.get("Delete"); 
		DOOR_MODE =resources.get("Door Mode");
		APB_TYPE =resources.get("Apb Type"); 
		OFFLINE_VALIDATION =resources.get("Offline validation"); 
		DISPLAY_TFT_TRANSACTIONS =resources.get("Display TFT transactions");
		RESET_APB =resources.get("Reset APB");
		BATCH_ENROLLMENT =resources.get("Batch Enrollment"); 
		LAST_TAG_READ =resources.get("Last Tag Read");
		FIRST_NAME =resources.get("First Name");
		ACCESS_LEVEL =resources.get("Access Level");
		ACCESS_GROUP =resources.get("Access Group"); 
		// "PIN-Code" is its own key, separate from "PIN" used for PIN_CODE's neighbour PIN and
		// from "Tag + PIN-Code" used for TAG_PLUS_PIN_CODE. Each of the three needs its own map
		// entry.
		PIN_CODE =resources.get("PIN-Code");
		PAC_CODE =resources.get("PAC Code");
		START_DATE =resources.get("Start Date"); 
		END_DATE =resources.get("End Date");
		SUSPEND_TAG =resources.get("Suspend Tag"); 
		EDIT_TAGHOLDER =resources.get("Edit Tagholder"); 
		VIEW_REPORTS =resources.get("View Reports"); 
		ACCESS =resources.get("Access");
		STATUS =resources.get("Status");
		AUDIT =resources.get("Audit");
		HOURS_WORKED =resources.get("Hours Worked"); 
		SYSTEM_SETTINGS =resources.get("System Settings");
		// The slash in "Date/Time" is ordinary key text. No escaping or splitting happens, and the
		// whole string is looked up as one key.
		DATE_TIME =resources.get("Date/Time");
		DOORS =resources.get("Doors");
		HOLIDAYS =resources.get("Holidays");
		ACCESS_GROUPS =resources.get("Access Groups"); 
		DOOR =resources.get("Door");
		// DOORS is also assigned above and once more near the end, all from the key "Doors". Every
		// write stores the same value, so the field ends with that value whichever write runs
		// last.
		DOORS =resources.get("Doors");
		DESCRIPTION =resources.get("Description"); 
		NEW_CODE =resources.get("New Code");
		CONFIRM_CODE =resources.get("Confirm Code");
		DOOR_NAME =resources.get("Door Name");
		ENTRY =resources.get("Entry"); 
		EXIT =resources.get("Exit");
		INVALID_DOOR_NAME =resources.get("Invalid door name");
		NORMAL =resources.get("Normal");
		NONE =resources.get("None"); 
		STRICT =resources.get("Strict");
		RELAXED =resources.get("Relaxed");
		RTE_MODE =resources.get("RTE Mode"); 
		DOS_MODE =resources.get("DOS Mode");
		DOS_USAGE =resources.get("DOS Usage");
		STRIKE_DURATION =resources.get("Strike Duration"); 
		NORMALLY_CLOSED =resources.get("Normally Closed");
		NORMALLY_OPEN =resources.get("Normally Open");
		TERMINATE_STRIKE =resources.get("Terminate Strike"); 
		OFF =resources.get("Off");
		LOUD =resources.get("Loud");
		GROUP_NAME =resources.get("Group Name"); 
		START_TIME =resources.get("Start Time");
		STOP_TIME =resources.get("Stop Time");
		ALL =resources.get("All"); 
		SECURITY =resources.get("Security");
		ENTRY_READER =resources.get("Entry Reader"); 
		EXIT_READER =resources.get("Exit Reader");
		WEB_BROWSER_PORT =resources.get("Web Browser Port"); 
		CONTROLLER =resources.get("Controller");
		SITE_NAME =resources.get("Site Name");
		LAST_NAME =resources.get("Last Name");
		AUTO_ID =resources.get("Auto-ID");
		BACKUP =resources.get("Backup"); 
		RESTORE =resources.get("Restore");
		TIME =resources.get("Time");
		TAGHOLDERS =resources.get("Tagholders"); 
		ADMIN_CODE =resources.get("Admin Code");
		JANUARY =  resources.get("January");
		FEBRUARY = resources.get("February");
		MARCH = resources.get("March");
		APRIL = resources.get("April");
		MAY = resources.get("May");
		JUNE = resources.get("June");
		JULY = resources.get("July");
		AUGUST = resources.get("August");
		SEPTEMBER = resources.get("September");
		OCTOBER = resources.get("October");
		NOVEMBER = resources.get("November");
		DECEMBER = resources.get("December");
		VISITOR =  resources.get("Visitor");
		ADMINISTRATOR =resources.get("Administrator");
		MONDAY = resources.get("Monday");
		TUESDAY = resources.get("Tuesday");
		WEDNESDAY = resources.get("Wednesday");
		THURSDAYS = resources.get("Thursday");
		FRIDAY = resources.get("Friday");
		SATURDAY = resources.get("Saturday");
		SUNDAY = resources.get("Sunday");
		LOCK_DOWN =resources.get("Lock Down");
		SUSPEND_ALL_TAGS =resources.get("Suspend all tags");
		// The key includes a plus sign with a space on each side. "Tag+PIN-Code" without the
		// spaces would be a different key and would leave TAG_PLUS_PIN_CODE null.
		TAG_PLUS_PIN_CODE =resources.get("Tag + PIN-Code");
		TAG_PLUS_REASON = resources.get("Tag + Reason");
		OPEN_ON_FIRST_TAG =resources.get("Open on first tag");
		OPEN_NOW =resources.get("Open Now");
		LOCKED = resources.get("Locked");
		DOOR_MODE_PATTERN =resources.get("Door Mode Pattern");
		DATE =resources.get("Date");
		IP_ADDERSS =resources.get("IP Address");
		ENABLE_DHCP =resources.get("Enable DHCP");
		DEVICE_NAME =resources.get("Device Name");
		GATEWAY =resources.get("Gateway");
		ETHERNET =resources.get("Ethernet");
		SLOT =resources.get("Slot");
		WITH = resources.get("With");
		REPLACE = resources.get("Replace");
		SHIFT_DURATION = resources.get("Shift Duration");
		UDP_OUTPUT =resources.get("UDP output");
		RECEIVING_IP_ADDRESS =resources.get("Receiving IP address");
		RECEIVING_PORT_NUMBER = resources.get("Receiving Port Number");
		APPLICATION_PORT = resources.get("Application Port");
		// ERROR is looked up with the upper-case key "ERROR". A map keyed "Error" would leave this
		// field null, because HashMap compares with String.equals, which is case-sensitive.
		ERROR = resources.get("ERROR");
		ENABLE_DOS_SENSING =resources.get("Enable DOS line sensing");
		TAG =resources.get("Tag");
		TAGHOLDER =resources.get("Tagholder");
		SAFE_IP =resources.get("Safe IP (Host)");
		EVENT = resources.get("Event");
		TAG_CODE = resources.get("Tag Code");
		REASON = resources.get("Reason");
		DOORS =resources.get("Doors");
		SELECT_READER_IN_DOOR_SETUP = resources.get("Select reader in door setup");
		PATTERN = resources.get("Pattern");
		// INVALID_DOOR_NAME is assigned here for the second time from the key "Invalid door name".
		// The value matches the earlier write, so the field's result is unchanged.
		INVALID_DOOR_NAME = resources.get("Invalid door name");
		PRIDAVO_TECHNOLOGIES = resources.get("Pridavo Technologies (pty) LTD");
		COPYRIGHT = resources.get("Copyright (c) 2000 - 2010");
		ABOUT = resources.get("About");
		// IXP20 and NEXUSLITE use all-lower-case keys, so their map entries must be lower case
		// too. A capitalised entry would not be found.
		IXP20 = resources.get("ixp20");
		NEXUSLITE = resources.get("nexuslite");
		CUSTOM_FIELD_NAME = resources.get("Custom Field Name");
		// NAME uses the lower-case key "name", unlike the capitalised "First Name" and "Last Name"
		// keys. It therefore needs its own lower-case map entry.
		NAME = resources.get("name");
		DNS = resources.get("DNS");
		CODE = resources.get("Code");
		DAYS = resources.get("Days"); 
		// The word ToolTip is simply part of this key's text. The lookup treats it like any other
		// phrase, with no special handling.
		ENABLE_DHCP_TOOLTIP = resources.get("Enable DHCP ToolTip"); 
		// SU through SA are read from the two-letter keys "Su", "Mo", "Tu", "We", "Th", "Fr" and
		// "Sa", each matched exactly with its first letter upper case.
		SU = resources.get("Su");
		MO = resources.get("Mo");
		TU= resources.get("Tu");
		WE = resources.get("We");
		TH = resources.get("Th");
		FR = resources.get("Fr");
		SA = resources.get("Sa");
		DOOR_REQUIRES_ENTRY_EXIT = resources.get("A door requires an entry or exit reader");
		MAINTENANCE_MODE = resources.get("Maintenance Mode");
		MAINTENANCE_MODE_DESC = resources.get("Maintenance Mode Description");
		RESTART_REQUIRED = resources.get("Restart Required");
		CONTROLLER_RESET = resources.get("A controller reset was required");
		SOFTWARE_EXIT = resources.get("The software will now exit"); 
		INVALID_BACKUP =resources.get("Invalid backup Path");
		INVALID_BACKUP_SELECTED = resources.get("An invalid backup path has been selected");
		BACKUP_WILL_NOT_BE_PERFORMED =resources.get("Backup will not be performed");
		APPLICATION_CREATES_BACKUP =resources.get("This application creates a backup of the controller database at startup");
		WHERE_BACKUP_WILL_BE_STORED =resources.get("When you select the OK button you will be prompted to select the location where your backups will be stored"); 
		BACKUP_PATH_CONFIGURATION = resources.get("Backup Path Configuration");
		FAILED_TO_CONNECT_TO_CONTROLLER = resources.get("Failed to connect to the controller using");
		HOST_NAME_OR_IP =resources.get("Would you like to specify a hostname or IP address and port to connect to the device");
		CONTROLLER_CONNECTION_ERROR = resources.get("Controller Connection Error");
		ENTER_HOSTNAME_OR_IP =resources.get("Enter Hostname or IP address for the controller");
		ENTER_HOSTPORT = resources.get("Enter Hostport for the controller");
		COMMUNICATIONS_TO_CONTROLLER_LOST =resources.get("Communications to your controller has been lost");
		THE_APPLICATION_WILL_CLOSE =resources.get("The application will now close"); 
		CONTROLLER_COMMUNICATION_ERROR =resources.get("Controller Communication Error");
		DEVICE_MAY_BE_IN_USE =resources.get("The device may be in use");
		// Key casing varies within these pairs: "Allowed normal In" and "Allowed duress In" use a
		// capital I, while their out partners and the later in keys are lower case. Each key must
		// be copied exactly as written here.
		ALLOWED_NORMAL_IN =resources.get("Allowed normal In");
		ALLOWED_NORMAL_OUT =resources.get("Allowed normal Out");
		ALLOWED_APB_OVERRIDE_IN =resources.get("Allowed APB override in");
		ALLOWED_APB_OVERRIDE_OUT =resources.get("Allowed APB override out");
		ALLOWED_APB_VIOLATION_OUT =resources.get("Allowed APB violation out");
		ALLOWED_DURESS_IN =resources.get("Allowed duress In");
		ALLOWED_DURESS_OUT =resources.get("Allowed duress out");
		DENIED_DOOR_IN =resources.get("Denied door in");
		DENIED_DOOR_OUT =resources.get("Denied door out");
		DENIED_TIME_OR_DAY_IN =resources.get("Denied time or day in");
		DENIED_TIME_OR_DAY_OUT =resources.get("Denied time or day out");
		DENIED_TAG_SUSPEND_IN =resources.get("Denied tag suspended in");
		DENIED_TAG_SUSPEND_OUT =resources.get("Denied tag suspended out");
		DENIED_TAG_EXPIRED_IN =resources.get("Denied tag expired in");
		DENIED_TAG_EXPIRED_OUT =resources.get("Denied tag expired out");
		DENIED_APB_IN =resources.get("Denied APB in");
		DENIED_APB_OUT =resources.get("Denied APB out");
		DENIED_UNKNOWN_TAG_IN =resources.get("Denied unknown tag in");
		DENIED_UNKNOWN_TAG_OUT =resources.get("Denied unknown tag out");
		DENIED_INHIBITED_BY_INPUT_IN =resources.get("Denied inhibited by input in");
		DENIED_INHIBITED_BY_INPUT_OUT =resources.get("Denied inhibited by input out");
		DENIED_PIN_IN =resources.get("Denied pin in");
		DENIED_PIN_OUT =resources.get("Denied pin out");
		DENIED_DOOR_LOCKED_IN =resources.get("Denied door locked in");
		DENIED_DOOR_LOCKED_OUT =resources.get("Denied door locked out");
		DENIED_RTE_LOCKED_IN =resources.get("Denied RTE locked in");
		DENIED_RTE_LOCKED_OUT =resources.get("Denied RTE locked out");
		DENIED_LOCKDOWN_IN =resources.get("Denied lockdown in");
		DENIED_LOCKDOWN_OUT =resources.get("Denied lockdown out");
		RTE =resources.get("RTE");
		DOS_DOOR_OPEN_TOO_LONG =resources.get("DOS door open too long");
		DOS_DOOR_OPEN_NORMAL =resources.get("DOS door open normal");
		DOS_DOOR_FORCED =resources.get("DOS door forced");
		DOS_DOOR_NOT_OPENED =resources.get("DOS door not opened");
		EMERGENCY_MODE_ON =resources.get("Emergency mode on");
		EMERGENCY_MODE_OFF =resources.get("Emergency mode off");
		LOCKDOWN_MODE_ON =resources.get("Lockdown mode on");
		LOCKDOWN_MODE_OFF =resources.get("Lockdown mode off");
		ANTI_TAMPER =resources.get("Anti tamper");
		TERMINAL_TIMEOUT =resources.get("Terminal timeout");
		AUTHENTICATION_FAILURE =resources.get("Authentication failure");
		POWER_UP =resources.get("Power up");
		TABLES_INITIALISED =resources.get("Tables initialised");
		AUDIT_ADD_TAG =resources.get("Audit - Add tag");
		AUDIT_DELETE_TAG =resources.get("Audit - Delete tag");
		AUDIT_EDIT_TAG =resources.get("Audit - Edit tag");
		// UNKNOWN_EVENT is read with the three-character key "???". HashMap treats it as an
		// ordinary string, so the map needs an entry with exactly that text.
		UNKNOWN_EVENT =resources.get("???");
		INVALID_DATA =resources.get("Invalid data");
		LAST_ADDED_TAGHOLDER =resources.get("Last Added Tagholder");
		BATCH_ENROLL_TAG_READ = resources.get("Non-Sequential Tags");
		BATCH_ENROLL_SEQ = resources.get("Sequential (Range) Tags");
		TAGCODE_FIRST_LARGER_LAST = resources.get("First tag code must be smaller than last tag code");
		// This text states a limit of 1000 on the tag-code difference, but here it is only a
		// message string; nothing in this class checks tag codes or enforces the limit.
		TAGCODE_RANGE_EXCEEDED = resources.get("The difference in tag codes may not be more than 1000");
		// The constructor ends after these three writes with no validation step. A caller that
		// needs to know which keys were missing has to check the fields for null itself, since a
		// missing key produces null and never an exception.
		LastOUTFirstIN = resources.get("Last OUT - First IN");
		FirstTagCode =resources.get("First Tag Code");
		LastTagCode =resources.get("Last Tag Code");
	}
}
