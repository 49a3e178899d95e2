/*
 * Event type numbers for Audit.writeEvent. Each is stored in the AUDIT row's ATT_TYPENO and is the
 * key that selects, through AUDIT_FILTER_DEF, which detail values are saved.
 */
package net.pridavo.utility.audit;

/**
 * The constants are short because writeEvent takes a short. Values already stored in AUDIT rows or
 * referenced by AUDIT_FILTER_DEF must keep their numbers, and no two constants may share one, or
 * their events could not be told apart.
 */
public class AuditType {

    // AUTHENTICATION Events (0<n<9)
    public final static short AEV_LOGON = 0;

    // SITES Events (10<n<19)
    public final static short AEV_NEW_SITE = 10;
    public final static short AEV_EDIT_SITE = 11;
    public final static short AEV_DELETE_SITE = 12;
    /**
     * Only the number matters to Audit; which block a constant sits in has no effect on how its
     * event is written.
     */
    public final static short AEV_CLEAR_EVENT_LOG = 13;

    // EMPLOYEE/VISITOR Events (20<n<29)
    public final static short AEV_NEW_EMPLOYEE = 22;
    /**
     * This block starts at 22; 20 and 21 are not assigned.
     */
    public final static short AEV_EDIT_EMPLOYEE = 23;
    public final static short AEV_NEW_VISITOR = 24;
    public final static short AEV_EDIT_VISITOR = 25;
    public final static short AEV_ARCHIVE_EMPLOYEE = 26;
    public final static short AEV_ARCHIVE_VISITOR = 27;

    // TAGS/READERS Events (30<n<39)
    public final static short AEV_NEW_TAG = 30;
    /**
     * Tag and reader events take 30 to 37, leaving 38 and 39 free in this block.
     */
    public final static short AEV_EDIT_TAG = 31;
    public final static short AEV_DELETE_TAG = 32;
    public final static short AEV_TAG_ACCESS_GROUP_ASSIGNED = 33;
    public final static short AEV_TAG_ACCESS_GROUP_REMOVED = 34;
    public final static short AEV_TAG_ACCESS_GROUP_UPDATED = 35;
    public final static short AEV_TAG_ACCESS_GROUP_NEW = 36;
    /**
     * This is 37, distinct from AEV_TAG_ACCESS_GROUP_REMOVED at 34, though the names read alike.
     */
    public final static short AEV_ACCESS_GROUP_REMOVED = 37;

    // AREAS Events (40<n<49)
    public final static short AEV_NEW_AREA = 40;
    public final static short AEV_EDIT_AREA = 41;
    public final static short AEV_DELETE_AREA = 42;

    // ATP Events (50<n<59)
    public final static short AEV_NEW_ATP = 50;
    public final static short AEV_EDIT_ATP = 51;
    public final static short AEV_DELETE_ATP = 52;

    // DTP Events (60<n<69)
    public final static short AEV_NEW_DTP = 60;
    public final static short AEV_EDIT_DTP = 61;
    /**
     * After 62 the next value is 100, so 63 to 99 are unused.
     */
    public final static short AEV_DELETE_DTP = 62;

    // SECURITY TEMPLATE Events (100<n<109)
    public final static short AEV_ADD_OPERATOR_GROUP = 100;
    public final static short AEV_DELETE_OPERATOR_GROUP = 101;
    public final static short AEV_EDITED_OS_USER = 102;
    public final static short AEV_ADD_USER_LOGIN = 103;
    public final static short AEV_DELETE_USER_LOGIN = 104;
    public final static short AEV_CHANGED_USER_PASSWORD = 105;
    public final static short AEV_ASSIGNED_SECURITY_TEMPLT = 106;
    public final static short AEV_NEW_SECURITY_TEMPLATE = 107;
    public final static short AEV_EDITED_SECURITY_TEMPLATE = 108;
    /**
     * This value completes the block: 100 to 109 are all used.
     */
    public final static short AEV_DELETED_SECURITY_TEMPLATE = 109;

    // SECURITY PROFILE Events (110<n<119)
    public final static short AEV_CHANGE_OS_TAG = 110;
    public final static short AEV_ADD_USER_PROFILE = 111;
    public final static short AEV_DELETED_USER_PROFILE = 112;
    public final static short AEV_EDIT_USER_PROFILE = 113;
    public final static short AEV_EDITED_OS_USER_PROFILE = 114;

    // MASTER CONTROLLER Events (200<n<209)
    public final static short MEV_EMERGENCY_MODE_SET_ON = 200;
    /**
     * The MEV_ prefix marks this block, but Audit handles these values like any other type.
     * Because 200 to 209 are all taken, the block has no free number.
     */
    public final static short MEV_EMERGENCY_MODE_SET_OFF = 201;
    public final static short MEV_DOOR_OPENED = 202;
    public final static short MEV_RESET_APB = 203;
    public final static short MEV_RESET_ZONE_COUNT = 204;
    public final static short MEV_LOCKDOWN_MODE_SET_ON = 205;
    public final static short MEV_LOCKDOWN_MODE_SET_OFF = 206;
    public final static short MEV_CHANGE_BIOMETRIC_KEY = 207;
    public final static short MEV_CONFIGURE_RELAY = 208;
    public final static short MEV_RESET_UNIT = 209;

    // CONTROLLER Events (300<n<309)
    public final static short AEV_ADD_CONTROLLER = 300;
    /**
     * From 300 to 452 every block follows the same pattern: add, modified and delete at offsets 0,
     * 1 and 2 of the block's first value.
     */
    public final static short AEV_MODIFIED_CONTROLLER = 301;
    public final static short AEV_DELETE_CONTROLLER = 302;

    // LOCATION Events (310<n<319)
    public final static short AEV_ADD_LOCATION = 310;
    public final static short AEV_MODIFIED_LOCATION = 311;
    public final static short AEV_DELETE_LOCATION = 312;

    // ZONE Events (320<n<329)
    public final static short AEV_ADD_ZONE = 320;
    public final static short AEV_MODIFIED_ZONE = 321;
    public final static short AEV_DELETE_ZONE = 322;

    // TERMINAL Events (330<n<339)
    public final static short AEV_ADD_TERMINAL = 330;
    public final static short AEV_MODIFIED_TERMINAL = 331;
    public final static short AEV_DELETE_TERMINAL = 332;
    /**
     * The terminal mode events continue the terminal block at 333 to 335.
     */
    public final static short AEV_ADD_TERMINAL_MODE = 333;
    public final static short AEV_MODIFIED_TERMINAL_MODE = 334;
    public final static short AEV_DELETE_TERMINAL_MODE = 335;

    // ACTION Events (400<n<409)
    public final static short AEV_ADD_ACTION = 400;
    public final static short AEV_MODIFIED_ACTION = 401;
    public final static short AEV_DELETE_ACTION = 402;

    // OUTPUT Events (410<n<419)
    public final static short AEV_ADD_OUTPUT = 410;
    public final static short AEV_MODIFIED_OUTPUT = 411;
    public final static short AEV_DELETE_OUTPUT = 412;

    // CARD ZONE Events (420<n<429)
    public final static short AEV_ADD_CZ = 420;
    public final static short AEV_MODIFIED_CZ = 421;
    public final static short AEV_DELETE_CZ = 422;

    // MESSAGE Events (430<n<439)
    public final static short AEV_ADD_MESSAGE = 430;
    public final static short AEV_MODIFIED_MESSAGE = 431;
    public final static short AEV_DELETE_MESSAGE = 432;

    // TTA Events (440<n<449)
    public final static short AEV_ADD_TTA = 440;
    public final static short AEV_MODIFIED_TTA = 441;
    public final static short AEV_DELETE_TTA = 442;

    // HOLIDAY Events (450<n<459)
    public final static short AEV_ADD_HOLIDAY = 450;
    public final static short AEV_MODIFIED_HOLIDAY = 451;
    public final static short AEV_DELETE_HOLIDAY = 452;
    
    /**
     * 461 lies outside every block commented above; the number alone is what Audit stores.
     */
    public final static short AEV_MODIFIED_INPUT = 461;
}
