/*
 * Supplies the English (South Africa) interface strings for the database script updater as a list
 * resource bundle, so ResourceBundle lookups for the en_ZA locale turn each key into its display
 * text. Calling code looks up the left column, so those keys must not change; only the right
 * column is meant to be reworded or translated. None of the texts hold message-format
 * placeholders.
 */
package net.pridavo.utility.script;

import java.util.ListResourceBundle;

public class ScriptRes_en_ZA extends ListResourceBundle  {

  /**
   * Declared as a String array but typed Object[][], which Java array covariance allows; each row
   * holds a key followed by its text.
   */
  static final Object[][] contents = new String[][] {
    { "Failed_to_initialise" , "Failed to initialise - refer to error log" } ,
    { "btnUpgrade_Text" , "Upgrade" },
    { "btnCancel_Text" , "Exit" },
    { "jLabel3_Text" , "Script version" },
    { "jLabel1_Text" , "Database version" },
    { "Title" , "Database Updater." },
    { "Database_status_" , "Database status..." },
    { "No_new_database" , "No new database scripts found" },
    { "Logon_to_database" , "Logon to database updater..." },
    { "Error" , "Error" },
    { "Properties_file_not" , "Properties file not found" },
    { "Properties_file" , "Properties file - Property not found" },
    { "not_found" , "not found" },
    { "Property_notfound" , "Property not found" },
    { "Failed_to_logon" , "Failed to logon" },
    { "Invalid_folder_file" , "Invalid folder/file naming convention for : " },
    { "Incorrect_folder_path" , "Incorrect folder path...." },
    { "OK" , "OK" },
    { "Failed" , "Failed" },
    { "File" , "File" },
    { "Choose_Locale" , "Choose Locale" },
    { "Translate" , "Translate" },
    { "Translate_script" , "Translate script updater" },
    { "Cannot_translate" , "Cannot translate EN_ZA, please choose another locale" },
    { "Complete" , "Upgrade Complete" },
    { "Title_about" , "About Script Updater..." },
    { "about_running" , "Running on: " },
    { "about_gc_hint" , "This allows you to free up some unused memory." },
    { "about_gc" , "GC" },
    { "imp_err_message" , "This application requires certain old scripts to be run manually..." },
    { "imp_err_title" , "Upgrade Error..." },
    { "Card" , "Card" },
    { "Help" , "Help" },
    { "About" , "About" },
    { "Main" , "Main" },
    { "Graphics" , "Graphics" },
    { "Cancel" , "Cancel" },
    { "Database" , "Database" },
    { "pwd" , "Enter Password" },
    { "upgrade" , "Upgrade Information" },
    { "Total_progress" , "Total progress" },
    { "File_progress" , "File progress" },
    { "pump_msg" , "Your database will now be serviced. This may take some time, please be patient." },
    { "imp_err_message2" , "up to" },
    { "Password" , "Password" },
    { "failed_warning" , "Some scripts did not install successfully - see log file" },
    { "No_script_files_found" , "No script files found at" },
    { "Title_Site" , "Upgrade Database : Site" }, };

  public ScriptRes_en_ZA()
  {
  }

  public Object[][] getContents()
  {
    // Returns the shared static array, not a copy; every row must be exactly a key and a value, as
    // ListResourceBundle reads the rows as pairs.
    return contents;
  }
}
