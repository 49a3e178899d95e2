/*
 * Holds the shared image icons for the user interface as public constants, each loaded once
 * through AppletStart.createImageIcon from a file name. They are created by the class's static
 * initializers, in declaration order, the first time any member of the class is used, and the same
 * ImageIcon object is then reused wherever the constant is read. FrmMain.initialize is one such
 * first use, reading icoIXP20 or icoIXP20A for the frame icon.
 */
package net.pridavo.ixp20.ui;

import javax.swing.ImageIcon;

/**
 * Application Icons
 */
public class Icons 
{
	/**
	 * Public and non-final, so any code can reassign it; the icon fields below pass only bare file
	 * names to createImageIcon.
	 */
	public static String imagePath = "net/pridavo/icons/ixp20/"; 
	
	/**
	 * Reading any single icon here triggers loading of every file in this class, not just the one
	 * requested.
	 */
	public static final ImageIcon icoSynch 				= AppletStart.createImageIcon("Sync_A_32.png");
	public static final ImageIcon icoSplash 			= AppletStart.createImageIcon("ixp20SplashScreen_UPDATED.jpg");
	public static final ImageIcon icoSplashA 			= AppletStart.createImageIcon("ixp20SplashScreenA.jpg");
	/**
	 * icoIXP20 and icoIXP20A are the two frame icons FrmMain.initialize picks between using
	 * AppletStart.TYPE.
	 */
	public static final ImageIcon icoIXP20 				= AppletStart.createImageIcon("About_20_A_16.png");
	public static final ImageIcon icoIXP20A 				= AppletStart.createImageIcon("Amano_A_24.png");
	public static final ImageIcon icoAbout 				= AppletStart.createImageIcon("About_20_A_32.png");
	public static final ImageIcon icoAboutA				= AppletStart.createImageIcon("Amano_A_32.png");
	public static final ImageIcon icoClear 				= AppletStart.createImageIcon("Minus_A_24.png");
	/**
	 * File names from here through this group end in _A_84_S and match the main menu sections such
	 * as reports, system, tag holders and advanced.
	 */
	public static final ImageIcon icoTViewer			= AppletStart.createImageIcon("Live_Transactions_A_84_S.png");
	public static final ImageIcon icoSystem				= AppletStart.createImageIcon("System_A_84_S.png");
	public static final ImageIcon icoReports			= AppletStart.createImageIcon("Scheduled_Reports_A_84_S.png");
	public static final ImageIcon icoTagholders			= AppletStart.createImageIcon("Tagholders_A_84_S.png");
	public static final ImageIcon icoAdvanced			= AppletStart.createImageIcon("Advanced_A_84_S.png");
	public static final ImageIcon icoHelp				= AppletStart.createImageIcon("Help_A_84_S.png");

	/**
	 * This block keeps the same _A_84_S file name suffix, with one icon per settings item.
	 */
	public static final ImageIcon icoAutoID				= AppletStart.createImageIcon("Auto_ID_Units_A_84_S.png");
	public static final ImageIcon icoHolidays			= AppletStart.createImageIcon("Holidays_A_84_S.png");
	public static final ImageIcon icoDoors				= AppletStart.createImageIcon("Door_Configuration_A_84_S.png");
	public static final ImageIcon icoReasonCodes		= AppletStart.createImageIcon("Reason_Codes_A_84_S.png");
	/**
	 * The file name contains an ampersand and is passed to createImageIcon exactly as written.
	 */
	public static final ImageIcon icoCalendar			= AppletStart.createImageIcon("Date_&_Time_A_84_S.png");
	public static final ImageIcon icoAccessGroups		= AppletStart.createImageIcon("Access_Groups_A_84_S.png");
	public static final ImageIcon icoUdp				= AppletStart.createImageIcon("UDP_Output_A_84_S.png");
	public static final ImageIcon icoController			= AppletStart.createImageIcon("Controller_A_84_S.png");
	public static final ImageIcon icoSecurity			= AppletStart.createImageIcon("Security_A_84_S.png");
	public static final ImageIcon icoEthernet			= AppletStart.createImageIcon("Ethernet_A_84_S.png");
	public static final ImageIcon icoReplace			= AppletStart.createImageIcon("Replace_A_84_S.png");
	public static final ImageIcon icoSystemRestore		= AppletStart.createImageIcon("Restore_A_84_S.png");

	/**
	 * Report icons use the same suffix and carry a Reports_ prefix in their file names.
	 */
	public static final ImageIcon icoReportAccess		= AppletStart.createImageIcon("Reports_Access_A_84_S.png");
	public static final ImageIcon icoReportAlarm		= AppletStart.createImageIcon("Reports_Status_A_84_S.png");
	public static final ImageIcon icoReportAudit		= AppletStart.createImageIcon("Reports_Audit_A_84_S.png");
	public static final ImageIcon icoReportHoursWorked	= AppletStart.createImageIcon("Reports_Hours_Worked_A_84_S.png");
	
	/**
	 * From here the file names end in _48_S or _32 instead of _84_S.
	 */
	public static final ImageIcon icoBack				= AppletStart.createImageIcon("Back_L1_A_32.png");
	public static final ImageIcon icoHome				= AppletStart.createImageIcon("Home_L1_A_32.png");
	public static final ImageIcon icoDelete				= AppletStart.createImageIcon("Minus_A_48_S.png");
	public static final ImageIcon icoEdit				= AppletStart.createImageIcon("Edit_A_48_S.png");
	public static final ImageIcon icoTagholderAdd		= AppletStart.createImageIcon("Plus_A_48_S.png");
	public static final ImageIcon icoTagholderTemplate	= AppletStart.createImageIcon("Template_A_48_S.png");
	public static final ImageIcon icoTagholderAddBatch	= AppletStart.createImageIcon("Batch_Tagholders_A_48_S.png");
	/**
	 * The constant is named icoTick but loads the Save image file.
	 */
	public static final ImageIcon icoTick				= AppletStart.createImageIcon("Save_A_32.png");
	public static final ImageIcon icoReadTag			= AppletStart.createImageIcon("Read_Tag_A_32.png");
	public static final ImageIcon icoCalendarSmall		= AppletStart.createImageIcon("Calendar_A_32.png");
	public static final ImageIcon icoDeleteSmall		= AppletStart.createImageIcon("Minus_A_32.png");
	public static final ImageIcon icoPlay				= AppletStart.createImageIcon("Play_A_32.png");
	public static final ImageIcon icoStopReading		= AppletStart.createImageIcon("Stop_A_32.png");
	
	/**
	 * icoDMP and icoDMPGr load the _A_ and _D_ variants of the same door mode pattern image.
	 */
	public static final ImageIcon icoDMP				= AppletStart.createImageIcon("Door_Mode_Pattern_A_32.png");
	public static final ImageIcon icoDMPGr				= AppletStart.createImageIcon("Door_Mode_Pattern_D_32.png");
	public static final ImageIcon icoAdd				= AppletStart.createImageIcon("Plus_A_32.png");
	
}
