/*
 * Resource bundle that ResourceBundle.getBundle selects for the en_ZA locale (English, South
 * Africa) ahead of the base TAexportRes bundle. It currently has the same keys and values as the
 * base bundle, so editing the base text does not change what en_ZA users see unless this bundle is
 * edited as well. A key removed from here would be found in the base bundle through the parent
 * chain. The frame loads it through refreshResources when the locale changes to en_ZA.
 */
package net.pridavo.utility.ta_export;

import java.util.ListResourceBundle;

public class TAexportRes_en_ZA extends ListResourceBundle {
  /**
   * Each row is a key and its display text, in the same key set as the base bundle.
   */
  private static final Object[][] contents =
      {
      {"Cancel", "Cancel"},
      {"Ok", "Ok"},
      {"Unique_Terminal", "Unique Terminal Number (1-99)"},
      {"Direction_Value_1_4_", "Direction Value (1-4)"},
      {"TERMINAL_SLA", "TERMINAL SLA"},
      {"Duplicate_Terminal", "Duplicate Terminal number"},
      {"Terminal_Parameters", "Terminal Parameters"},
      {"Invalid_Terminal", "Invalid Terminal direction"},
      {"Direction", "Direction"},
      {"Terminal_Number", "Terminal Number"},
      {"Name", "Name"},
      {"Terminal_SLA", "Terminal SLA"},
      {"Location", "Location"},
      {"Failed_to_write", "Failed to write Terminal Parameters"},
      {"Assign_Terminal", "Assign Terminal Parameters"},
      {"File", "File"},
      {"Choose_Locale", "Choose Locale"},
      {"Translate", "Translate"},
      {"Export_T_A", "Export T&A"},
      {"Exit", "Exit"},
      {"Help", "Help"},
      {"About", "About"},
      {"Configuration", "Configuration"},
      {"Configure_Terminals", "Configure Terminals"},
      {"Configure_Time_and", "Configure Time and Attendance Terminals"},
      {"Engine_properties1", "Engine.properties file not found"},
      {"Application_will_exit", "Application will exit"},
      {"TAexport_ERROR", "TAexport ERROR"},
      {"Engine_properties2", "Engine.properties file invalid"},
      {"Please_check_URL", "Please check URL, driver, encoding and encoding key"},
      {"Logon_to_Database", "Logon to Database"},
      {"TAexport_", "TAexport: "},
      {"Database_Logon_failed", "Database Logon failed"},
      {"Error", "Error"},
      {"Exports_transactions", "Exports transactions from AmanoNet for T&A"},
      {"Tsacks_exported", "Transactions exported"},
      {"Tsacks_not_exported", "Transactions not exported"},
      {"Export_failed", "Export failed"}
  };

  public Object[][] getContents() {
    return contents;
  }
}
