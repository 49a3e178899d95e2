/*
 * English text for the script updater, supplied as a ListResourceBundle under the base name
 * net.pridavo.utility.script.ScriptRes. PasswordDialog loads it through ResourceBundle.getBundle and
 * reads the Password, OK, Cancel, Database and pwd keys. Every other key is looked up by name too,
 * and getString throws MissingResourceException for a key not in this table. A key renamed here
 * must therefore be renamed at every lookup.
 */
package net.pridavo.utility.script;

import java.util.ListResourceBundle;

public class ScriptRes extends ListResourceBundle {
  /**
   * Each row is a key followed by its text. Keys are case-sensitive, so Cancel and btnCancel_Text
   * are separate entries. Values such as Invalid_folder_file and about_running end with a space,
   * which getString returns unchanged.
   */
  static final Object[][] contents = {
                                     {"Failed_to_initialise", "Failed to initialise - refer to error log"},
                                     {"btnUpgrade_Text", "Upgrade"},
                                     {"btnCancel_Text", "Exit"},
                                     {"jLabel3_Text", "Script version"},
                                     {"jLabel1_Text", "Database version"},
                                     {"Title", "Database Updater."},
                                     {"Database_status_", "Database status..."},
                                     {"No_new_database", "No new database scripts found"},
                                     {"Logon_to_database", "Logon to database updater..."},
                                     {"Error", "Error"},
                                     {"Properties_file_not", "Properties file not found"},
                                     {"Properties_file", "Properties file - Property not found"},
                                     {"not_found", "not found"},
                                     {"Property_notfound", "Property not found"},
                                     {"Failed_to_logon", "Failed to logon"},
                                     {"Invalid_folder_file", "Invalid folder/file naming convention for : "},
                                     {"Incorrect_folder_path", "Incorrect folder path...."},
                                     {"OK", "OK"},
                                     {"Failed", "Failed"},
                                     {"File", "File"},
                                     {"Choose_Locale", "Choose Locale"},
                                     {"Translate", "Translate"},
                                     {"Translate_script", "Translate script updater"},
                                     {"Cannot_translate", "Cannot translate EN_ZA, please choose another locale"},
                                     {"Complete", "Upgrade Complete"},
                                     {"Title_about", "About Script Updater..."},
                                     {"about_running", "Running on: "},
                                     {"about_gc_hint", "This allows you to free up some unused memory."},
                                     {"about_gc", "GC"},
                                     {"imp_err_message", "This application requires certain old scripts to be run manually..."},
                                     {"imp_err_title", "Upgrade Error..."},
                                     {"Card", "Card"},
                                     {"Help", "Help"},
                                     {"About", "About"},
                                     {"Main", "Main"},
                                     {"Graphics", "Graphics"},
                                     {"Cancel", "Cancel"},
                                     {"Database", "Database"},
                                     {"pwd", "Enter Password"},
                                     {"upgrade", "Upgrade Information"},
                                     {"Total_progress", "Total progress"},
                                     {"File_progress", "File progress"},
                                     {"pump_msg", "Your database will now be serviced. This may take some time, please be patient."},
                                     {"imp_err_message2", "up to"},
                                     {"Password","Password"},
                                     {"failed_warning", "Some scripts did not install successfully - see log file"},
                                     {"No_script_files_found", "No script files found at"},
                                     {"Title_Site", "Upgrade Database : Site"}
                                    };

  /**
   * A public no-argument constructor is required because ResourceBundle.getBundle creates the
   * class reflectively.
   */
  public ScriptRes() {
    super();
  }

  /**
   * Returns the static array itself, not a copy; ListResourceBundle builds its key lookup from
   * these pairs.
   */
  public Object[][] getContents() {
    return contents;
  }
}
