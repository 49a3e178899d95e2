/*
 * Numbers for the kinds of detail value an audit event can carry. They are the keys given to
 * AuditDetailObject.add and matched against AFT_NO by Audit's filter query.
 */
package net.pridavo.utility.audit;

/**
 * The values run from 1 to 68 without gaps or repeats. A value stored under a number is written
 * only if AUDIT_FILTER_DEF links that number to the event's type, so a new constant also needs
 * matching database rows.
 */
public class AuditFilterDefines {
  /**
   * Audit.writeEvent adds the connection's user under this number itself whenever it is given a
   * detail object.
   */
  public static final int LOGIN_NAME = 1;
  public static final int MST_SQ = 2;
  public static final int ID = 3;
  public static final int SURNAME = 4;
  public static final int FIRST_NAME = 5;
  public static final int EMP_NUMBER = 6;
  public static final int DEPARTMENT = 7;
  public static final int TAG_OPTIONS = 8;
  public static final int T_A_G_Name = 9;
  public static final int TAGCODE = 10;
  public static final int TAG_TYPE = 11;
  public static final int STARTDATE = 12;
  public static final int END_DATE = 13;
  public static final int TIME = 14;
  public static final int ATP_NAME = 15;
  public static final int ATP_NO = 16;
  public static final int AREA_NAME = 17;
  public static final int AREA_NO = 18;
  public static final int T_A_G_NO = 19;
  public static final int DTP_NAME = 20;
  public static final int DTP_NO = 21;
  public static final int DAY = 22;
  public static final int OPGRP_NAME = 23;
  public static final int SECTEMP_NAME = 24;
  public static final int USER_NAME = 25;
  public static final int USERPROF_NAME = 26;
  public static final int LA = 27;
  public static final int CONTROLLER_NAME = 28;
  public static final int LOC_NAME = 29;
  public static final int APB_TYPE = 30;
  public static final int TERM_NAME = 31;
  public static final int TERM_DIR = 32;
  public static final int TERM_MODE = 33;
  public static final int ACTION_NAME = 34;
  public static final int ACTION_NO = 35;
  public static final int OUTPUT_NAME = 36;
  public static final int OUTPUT_NO = 37;
  public static final int OUTPUT_FUNCT = 38;
  public static final int CZ_NAME = 39;
  public static final int CZ_NO = 40;
  public static final int MESS_NO = 41;
  public static final int TTA_NO = 42;
  public static final int TTA_NAME = 43;
  public static final int ZONE_NAME = 44;
  public static final int ACTION_TYPE_NAME = 45;
  public static final int DURATION = 46;
  /**
   * Audit fills the AUDIT row's SITE_SLA column on its own; under this number a site value becomes
   * a detail row only when a caller adds it.
   */
  public static final int SITE_SLA = 47;
  public static final int OPGRP_NO = 48;
  public static final int SECTEMP_NO = 49;
  public static final int USER_NO = 50;
  public static final int USERPROF_NO = 51;
  public static final int S_AGNO_AGNAME = 52;
  public static final int S_UPNO_UPNAME = 53;
  public static final int ENABLED = 54;
  public static final int FA = 55;
  public static final int TYPE = 56;
  public static final int LOC_NO = 57;
  public static final int ZONE_NO = 58;
  public static final int ACTION_TYPE_NO = 59;
  public static final int DEVICE_NAME = 60;
  public static final int INPUT_DEVICE = 61;
  public static final int INPUT_NO = 62;
  public static final int INPUT_NAME = 63;
  public static final int INPUT_FUNCTION = 64;
  public static final int ASSIGNED_TERM = 65;
  public static final int HOLIDAY_NO = 66;
  public static final int HOLIDAY_NAME = 67;
  public static final int TERM_MODE_ID = 68;
}
