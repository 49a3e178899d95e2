/*
 * Holds the English interface strings for the pump tool as key/value pairs, loaded through
 * ResourceBundle.getBundle under the base name net.pridavo.utility.pump.PumpRes. PasswordDialog
 * looks up Password, Username, btnOK_Text, btnCancel_Text, jLabel1_Text, enter_user and
 * enter_password here.
 */
package net.pridavo.utility.pump;

import java.util.ListResourceBundle;

public class PumpRes extends ListResourceBundle {

    /**
     * Each row is a key followed by its text; the array is created as String[][], so storing a
     * non-String value in it would throw ArrayStoreException. Asking for an absent key makes
     * getString throw MissingResourceException.
     */
    static final Object[][] contents = new String[][] {

        {"btnOK_Text", "OK"},
        {"btnStart", "Start"},
        {"btnCancel_Text", "Cancel"},
        {"jLabel1_Text", "Database"},
        {"jLabel5_Text", "Total progress"},
        {"jLabel7_Text", "Processing table"},
        {"jMenu1_Text", "File"},
        {"mnuChooseLocale_Text", "Choose Locale"},
        {"mnuTranslate_Text", "Translate"},
        {"mnuExit_Text", "Exit"},
        {"Title", "Pump Database"},
        {"Confirm_Exit", "Confirm Exit"},
        {"Are_you_sure_you_want", "Are you sure you want to exit?"},
        {"Failed_to_logon", "Failed to logon"},
        {"Logon_to_database", "Logon to database"},
        {"Error", "Error"},
        {"DB_file_not_found", "DB file not found. Check that it exists"},
        {"Problem_looking_up", "Problem looking up table names from pump.properties"},
        {"Cannot_translate", "Cannot translate EN_ZA, please choose another locale"},
        {"Pump_completed_and", "Pump completed, and database ready for use"},
        {"Password", "Password"},
        {"Username", "Username"},
        {"enter_user", "Enter Username"},
        {"enter_password", "Enter Password"},
        {"emp_error", "EMP_EMPLOYEENO column on table EMPLOYEE must be unique. Pump cannot continue until this is done"},
        {"mst_error", "MST_ID column on table MASTER must be unique. Pump cannot continue until this is done"},
        {"Pump_completed_but", "Pump completed, but files could not be renamed"},
        {"SkipDuplicateErrors", "Skip Duplicate Errors"},
        {"SkipForeignKeyErrors", "Skip Foreign Key Errors"},
        {"errorPump", "Pump failed - check logs for further details"},
        {"FixHostSLA", "Fix Host SLA"},
        {"NoClearTables", "Do not clear tables"},
        {"selectDB", "Specify destination DB. It must be attached"},
        {"dbRename", "Remember to rename the database"},
        {"pumpComplete", "Pump Complete"}
    };

    /**
     * Returns the shared array itself, and PumpRes_en_ZA inherits this same table.
     */
    public Object[][] getContents() {
        return contents;
    }
}
