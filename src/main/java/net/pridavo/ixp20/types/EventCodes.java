/*
 * Defines the IXP20 event codes as int constants and maps each one to display text from
 * Translations. The codes fall into four bands with gaps between them: allowed-entry events
 * 0x01–0x07, denied-entry events 0x14–0x29, door and system events 0x3C–0x49, and tag audit events
 * 0x5A–0x5C. The class is abstract and has only static members, so it cannot be instantiated
 * directly and is used through its constants and getEventName.
 */
package net.pridavo.ixp20.types;

import net.pridavo.ixp20.util.translations.Translations;

/**
 * This class will hold all Event Codes for the IXP20 system.
 */

public abstract class EventCodes {
	
	/**
	 * The allowed codes do not alternate strictly by direction. 0x05 is an outgoing APB violation
	 * with no incoming partner, so 0x06 and 0x07 form the duress pair.
	 */
	public final static int EV_Allowed_Normal_In = 0x01;
	public final static int EV_Allowed_Normal_Out = 0x02;
	public final static int EV_Allowed_APB_Override_In = 0x03;
	public final static int EV_Allowed_APB_Override_Out = 0x04;
	public final static int EV_Allowed_APB_Violation_Out = 0x05;
	public final static int EV_Allowed_Duress_In = 0x06;
	public final static int EV_Allowed_Duress_Out = 0x07;
	/**
	 * Denied codes come in In/Out pairs, with the incoming code even and the outgoing code one
	 * higher; for example, 0x14 and 0x15 are the door denials.
	 */
	public final static int EV_Denied_Door_In = 0x14;
	public final static int EV_Denied_Door_Out = 0x15;
	public final static int EV_Denied_Time_or_Day_In = 0x16;
	public final static int EV_Denied_Time_or_Day_Out = 0x17;
	public final static int EV_Denied_Tag_Suspended_In = 0x18;
	public final static int EV_Denied_Tag_Suspended_Out = 0x19;
	public final static int EV_Denied_Tag_Expired_In = 0x1A;
	public final static int EV_Denied_Tag_Expired_Out = 0x1B;
	public final static int EV_Denied_APB_In = 0x1C;
	public final static int EV_Denied_APB_Out = 0x1D;
	public final static int EV_Denied_Unknown_Tag_In = 0x1E;
	public final static int EV_Denied_Unknown_Tag_Out = 0x1F;
	public final static int EV_Denied_Inhibited_by_Input_In = 0x20;
	public final static int EV_Denied_Inhibited_by_Input_Out = 0x21;
	public final static int EV_Denied_Pin_In = 0x22;
	public final static int EV_Denied_Pin_Out = 0x23;
	public final static int EV_Denied_Door_Locked_In = 0x24;
	public final static int EV_Denied_Door_Locked_Out = 0x25;
	public final static int EV_Denied_RTE_Locked_In = 0x26;
	public final static int EV_Denied_RTE_Locked_Out = 0x27;
	public final static int EV_Denied_Lockdown_In = 0x28;
	public final static int EV_Denied_Lockdown_Out = 0x29;
	/**
	 * These events have no direction. 0x3C–0x40 concern the door, 0x41–0x44 are mode changes, and
	 * 0x45–0x49 are unit conditions.
	 */
	public final static int EV_RTE = 0x3C;
	public final static int EV_DOS_Door_Open_Too_Long = 0x3D;
	public final static int EV_DOS_Door_Open_Normal = 0x3E;
	public final static int EV_DOS_Door_Forced = 0x3F;
	public final static int EV_DOS_Door_Not_Opened = 0x40;
	public final static int EV_Emergency_Mode_On = 0x41;
	public final static int EV_Emergency_Mode_Off = 0x42;
	public final static int EV_Lockdown_Mode_On = 0x43;
	public final static int EV_Lockdown_Mode_Off = 0x44;
	public final static int EV_Anti_Tamper = 0x45;
	public final static int EV_Terminal_Timeout = 0x46;
	public final static int EV_Authentication_Failure = 0x47;
	public final static int EV_Unit_Power_up = 0x48;
	public final static int EV_Tables_Initialised = 0x49;
	/**
	 * Tag audit codes for additions, deletions and edits, mapped to the AUDIT_ texts.
	 */
	public final static int EV_Add_Tag = 0x5A;
	public final static int EV_Delete_Tag = 0x5B;
	public final static int EV_Edit_Tag = 0x5C;
	
	/**
	 * This method will get a description of the event code passed.
	 * @param eventCode the event code
	 * @return the translated event name, or the code followed by the unknown event text
	 */
	public static String getEventName (int eventCode) {
		// The constants can serve as case labels because they are static final ints initialised
		// with constant expressions. Each case returns at once, so there is no fall-through
		// between cases.
		switch (eventCode) {
			case EV_Allowed_Normal_In:
				return Translations.ALLOWED_NORMAL_IN;
			case EV_Allowed_Normal_Out:
				return Translations.ALLOWED_NORMAL_OUT;
			case EV_Allowed_APB_Override_In:
				return Translations.ALLOWED_APB_OVERRIDE_IN;
			case EV_Allowed_APB_Override_Out:
				return Translations.ALLOWED_APB_OVERRIDE_OUT;
			case EV_Allowed_APB_Violation_Out:
				return Translations.ALLOWED_APB_VIOLATION_OUT;
			case EV_Allowed_Duress_In:
				return Translations.ALLOWED_DURESS_IN;
			case EV_Allowed_Duress_Out:
				return Translations.ALLOWED_DURESS_OUT;
			case EV_Denied_Door_In:
				return Translations.DENIED_DOOR_IN;
			case EV_Denied_Door_Out:
				return Translations.DENIED_DOOR_OUT;
			case EV_Denied_Time_or_Day_In:
				return Translations.DENIED_TIME_OR_DAY_IN;
			case EV_Denied_Time_or_Day_Out:
				return Translations.DENIED_TIME_OR_DAY_OUT;
			case EV_Denied_Tag_Suspended_In:
				// The Translations key here is spelt SUSPEND rather than SUSPENDED, and power-up
				// below maps to POWER_UP, so search by these spellings when changing texts.
				return Translations.DENIED_TAG_SUSPEND_IN;
			case EV_Denied_Tag_Suspended_Out:
				return Translations.DENIED_TAG_SUSPEND_OUT;
			case EV_Denied_Tag_Expired_In:
				return Translations.DENIED_TAG_EXPIRED_IN;
			case EV_Denied_Tag_Expired_Out:
				return Translations.DENIED_TAG_EXPIRED_OUT;
			case EV_Denied_APB_In:
				return Translations.DENIED_APB_IN;
			case EV_Denied_APB_Out:
				return Translations.DENIED_APB_OUT;
			case EV_Denied_Unknown_Tag_In:
				return Translations.DENIED_UNKNOWN_TAG_IN;
			case EV_Denied_Unknown_Tag_Out:
				return Translations.DENIED_UNKNOWN_TAG_OUT;
			case EV_Denied_Inhibited_by_Input_In:
				return Translations.DENIED_INHIBITED_BY_INPUT_IN;
			case EV_Denied_Inhibited_by_Input_Out:
				return Translations.DENIED_INHIBITED_BY_INPUT_OUT;
			case EV_Denied_Pin_In:
				return Translations.DENIED_PIN_IN;
			case EV_Denied_Pin_Out:
				return Translations.DENIED_PIN_OUT;
			case EV_Denied_Door_Locked_In:
				return Translations.DENIED_DOOR_LOCKED_IN;
			case EV_Denied_Door_Locked_Out:
				return Translations.DENIED_DOOR_LOCKED_OUT;
			case EV_Denied_RTE_Locked_In:
				return Translations.DENIED_RTE_LOCKED_IN;
			case EV_Denied_RTE_Locked_Out:
				return Translations.DENIED_RTE_LOCKED_OUT;
			case EV_Denied_Lockdown_In:
				return Translations.DENIED_LOCKDOWN_IN;
			case EV_Denied_Lockdown_Out:
				return Translations.DENIED_LOCKDOWN_OUT;
			case EV_RTE:
				return Translations.RTE;
			case EV_DOS_Door_Open_Too_Long:
				return Translations.DOS_DOOR_OPEN_TOO_LONG;
			case EV_DOS_Door_Open_Normal:
				return Translations.DOS_DOOR_OPEN_NORMAL;
			case EV_DOS_Door_Forced:
				return Translations.DOS_DOOR_FORCED;
			case EV_DOS_Door_Not_Opened:
				return Translations.DOS_DOOR_NOT_OPENED;
			case EV_Emergency_Mode_On:
				return Translations.EMERGENCY_MODE_ON;
			case EV_Emergency_Mode_Off:
				return Translations.EMERGENCY_MODE_OFF;
			case EV_Lockdown_Mode_On:
				return Translations.LOCKDOWN_MODE_ON;
			case EV_Lockdown_Mode_Off:
				return Translations.LOCKDOWN_MODE_OFF;
			case EV_Anti_Tamper:
				return Translations.ANTI_TAMPER;
			case EV_Terminal_Timeout:
				return Translations.TERMINAL_TIMEOUT;
			case EV_Authentication_Failure:
				return Translations.AUTHENTICATION_FAILURE;
			case EV_Unit_Power_up:
				return Translations.POWER_UP;
			case EV_Tables_Initialised:
				return Translations.TABLES_INITIALISED;
			case EV_Add_Tag:
				return Translations.AUDIT_ADD_TAG;
			case EV_Delete_Tag:
				return Translations.AUDIT_DELETE_TAG;
			case EV_Edit_Tag:
				return Translations.AUDIT_EDIT_TAG;
		}
		// Any code without a case reaches this line, including the gaps such as 0x08–0x13.
		// int-plus-String concatenation writes the code in decimal, so 0x30 gives "48" followed
		// directly by the UNKNOWN_EVENT text, with no separator added.
		return eventCode + Translations.UNKNOWN_EVENT;
	}
	
}
