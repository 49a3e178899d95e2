package net.pridavo.utility;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.sql.SQLException;
import java.util.Date;

/**
 * Wraps one CONFIGURATION row: ten CONFIG_VAL columns, each holding a "name=value" string, are
 * parsed into name/value pairs on construction.
 */
public class Configuration {
  private static int MAX = 10;
  private static int MIN = 0;
  // index of the column names for this record
  private static int COLUMN = 0;
  // index of the values for this record
  private static int VALUE = 1;
  private static String BLANK = "";
  private static String EQUALS = "=";

  ConfigurationDM DM;
  Database dbDatabase;
  // the type of configuration record for example "EMAIL"
  String strConfigType;
  // the name of the site this configuration relates to
  String strSiteSLA;
  // the sequential number of this instance of this type of configuration data
  short shrtConfigNo;
  // the number of records returned by the query, hopefully 1
  int intNoOfRecords = 0;
  // S_ID of the configuration record
  int s_id = 0;

  QueryDataSet qdsRecord;
  ParameterRow prRecord;
  // contains the raw name=value data from the CONFIG_VAL fields in the record
  String strData[] = new String[MAX];
  // contains the data from the CONFIG_VAL fields after it has been parsed
  String strVal[][] = new String[MAX][2];

  // site-specific configuration table lookup
  public Configuration(String strConfigType, String strSiteSLA, short shrtConfigNo, Database dbDatabase) {
    this.strConfigType = strConfigType;
    this.strSiteSLA = strSiteSLA;
    this.shrtConfigNo = shrtConfigNo;
    this.dbDatabase = dbDatabase;

    getRecordWithSiteNo();
  }

  // generic configuration table lookup
  public Configuration(String strConfigType, short shrtConfigNo, Database dbDatabase) {
    this.strConfigType = strConfigType;
    this.shrtConfigNo = shrtConfigNo;
    this.dbDatabase = dbDatabase;

    getRecordWithoutSiteNo();
  }

  // returns the value for the relevant column name ie: E-MAIL_SERVER=mailserver
  // the retuned value would be mailserver
  public String getValue(String strPredefinedColumnName) {
    return getValueForPredefinedColumnName(strPredefinedColumnName);
  }

  // private function to be called by getValue()
  private String getValueForPredefinedColumnName(String strColumn) {
    String strValue = BLANK;

    // No break, so if two slots share a name the last one wins; an unknown name returns "".
    for (int x = MIN; x < MAX; x++) {
      if (strVal[x][COLUMN] != null
          && strColumn.compareTo(strVal[x][COLUMN].toString()) == 0) {
        strValue = strVal[x][VALUE];
      }
    }
    return strValue;
  }

  // returns the data in the relevant column ie: CONFIG_VAL02 = mailserver
  // the retuned value would be mailserver
  public String getValue(int intValColumn) {
    return getValueFromConfigValColumn(intValColumn);
  }

  // private function to be called by getValue()
  private String getValueFromConfigValColumn(int intColumn) {
    String strValue = BLANK;
    try {
      // intColumn is one-based: 1 reads slot 0. Out-of-range values throw
      // ArrayIndexOutOfBoundsException, which the catch below does not handle.
      if (strVal[intColumn - 1][COLUMN] != null) {
        strValue = strVal[intColumn - 1][VALUE];
      }
    } catch (NullPointerException npe) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to read Configuration table value");
      System.err.println(npe.getMessage());
    }
    return strValue;
  }
  // returns all data columns and values in this record
  public String[][] getValues() {
    // Returns the internal array itself, so callers' changes alter this object's parsed values.
    return strVal;
  }
  // returns the data in a database queryset column specified with a column name
  public String getColumnString(String strDBColumnName) {
    return getStringForDBColumn(strDBColumnName);
  }

  // private function to be called by getColumnString()
  private String getStringForDBColumn(String strDBColumnName) {
    String strReturn = "";
    try {
      strReturn = qdsRecord.getString(strDBColumnName);
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to read Configuration table value");
      System.err.println(dse.getMessage());

    }

    return strReturn;
  }

  // returns the data in a database queryset column specified with a column name
  public short getColumnShort(String strDBColumnName) {
    return getShortForDBColumn(strDBColumnName);
  }

  // private function to be called by getColumnShort()
  private short getShortForDBColumn(String strDBColumnName) {
    short shortReturn = 0;
    try {
      shortReturn = qdsRecord.getShort(strDBColumnName);
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to read Configuration table value");
      System.err.println(dse.getMessage());
    }

    return shortReturn;
  }


  // returns the data in a database queryset column specified with a column number
  public String getColumnString(int intDBColumnNo) {
    return getStringForDBColumn(intDBColumnNo);
  }

  // private function to be called by getColumnString()
  private String getStringForDBColumn(int intDBColumnNo) {
    String strReturn = "";
    try {
      strReturn = qdsRecord.getString(intDBColumnNo);
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to read Configuration table value");
      System.err.println(dse.getMessage());

    }

    return strReturn;
  }

  // returns the data in a database queryset column specified with a column number
  public short getColumnShort(int intDBColumnNo) {
    return getShortForDBColumn(intDBColumnNo);
  }

  // private function to be called by getColumnShort()
  private short getShortForDBColumn(int intDBColumnNo) {
    short shortReturn = 0;
    try {
      shortReturn = qdsRecord.getShort(intDBColumnNo);
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to read Configuration table value");
      System.err.println(dse.getMessage());
    }
    return shortReturn;
  }

  // returns the number of records found for this configuration type, should be one
  public int getNoOfRecords() {
    return intNoOfRecords;
  }

  // private function to be called by the constructor when a site-specific record is wanted
  private void getRecordWithSiteNo() {
    // The data module is a single shared instance, so its query and parameter row are shared by
    // every Configuration; parameters set here overwrite those of any earlier instance.
    DM = DM.getDataModule(dbDatabase);
    qdsRecord = DM.getQdsConfigRecord();
    prRecord = DM.getPrConfigRecord();
    prRecord.setShort("NO", shrtConfigNo);
    prRecord.setString("TYPE", strConfigType);
    // The generic query below ignores SITE, but this parameter row is shared by both queries, so a
    // site set here stays set.
    prRecord.setString("SITE", strSiteSLA);

    try {
      qdsRecord.executeQuery();
      if (!qdsRecord.isEmpty()) {
        getData();
        parseData();
        // Set to 1 when any row is found, even if the query returned more than one; the cursor
        // sits on the first row.
        intNoOfRecords = 1;
      }
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Unable to read Configuration Table record " + dse);
    }
  }

  // private function to be called by the constructor when a generic record is wanted
  private void getRecordWithoutSiteNo() {
    DM = DM.getDataModule(dbDatabase);
    qdsRecord = DM.getQdsConfigRecordWithoutSiteNo();
    prRecord = DM.getPrConfigRecord();
    prRecord.setShort("NO", shrtConfigNo);
    prRecord.setString("TYPE", strConfigType);

    try {
      qdsRecord.executeQuery();
      if (!qdsRecord.isEmpty()) {
        getData();
        parseData();
        intNoOfRecords = 1;
      }
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Unable to read Configuration Table record " + dse);
    }
  }
  // reads the unparsed data in the format name=value
  private void getData() {
    for (int intData = MIN; intData < MAX; intData++) {
      // Query columns 1 to 3 hold type, number and site, so CONFIG_VAL01 is column 3 in this
      // zero-based read; slot 0 takes column 3, slot 9 takes column 12. This relies on that column
      // order, which "SELECT *" in the generic query does not fix.
      strData[intData] = qdsRecord.getString(intData + 3);
    }
  }
  // parses the data into the required column name / column value pairs
  private void parseData() {
    for (int intColumn = MIN; intColumn < MAX; intColumn++) {
      if (strData[intColumn] != null) {
        String strTemp1 = strData[intColumn].toString();
        try {
          // A value with no "=" makes indexOf return -1, substring throws, and the name becomes
          // "". Only the first "=" splits, so "A=b=c" gives name "A".
          strVal[intColumn][COLUMN] = strTemp1.substring(0,
              strTemp1.indexOf(EQUALS));
        } catch (StringIndexOutOfBoundsException sioobe1) {
          strVal[intColumn][COLUMN] = "";
        }
      }
    }

    for (int intValue = MIN; intValue < MAX; intValue++) {
      if (strData[intValue] != null) {
        String strTemp2 = strData[intValue].toString();
        try {
          // With no "=", indexOf+1 is 0, so the whole string becomes the value. The catch is not
          // reached for that case.
          strVal[intValue][VALUE] = strTemp2.substring(strTemp2.indexOf(EQUALS) + 1,
              strTemp2.length());
        } catch (StringIndexOutOfBoundsException sioobe2) {
          strVal[intValue][VALUE] = "";
        }
      }
    }
  }
  // sets the value of a field in the record and saves the changes
  // strPredifiedColumnName is the name of the data column for example E-MAIL_SERVER
  public boolean setValue(String strPredefinedColumnName, String strValue) {
    return setValueByPredefinedColumnName(strPredefinedColumnName, strValue);
  }

  // private function to be called by setValue()
  private boolean setValueByPredefinedColumnName(String strColumn,
                                                 String strValue) {
    boolean blnSuccess = false;

    for (int intColumn = MIN; intColumn < MAX; intColumn++) {
      // Every slot with a matching name is rewritten and saved; the result reflects only the last
      // save attempted, and false means no slot matched or the save failed.
      if (strVal[intColumn][COLUMN] != null &&
          strVal[intColumn][COLUMN].toString().compareTo(strColumn) == 0) {
        strVal[intColumn][VALUE] = strValue;
        try {
          // Slot index to dataset column is the same +3 offset as getData, so slot 1 writes back
          // to CONFIG_VAL02.
          qdsRecord.setString(intColumn + 3, strVal[intColumn][COLUMN].toString() + EQUALS + strValue);
          qdsRecord.saveChanges();
          blnSuccess = true;
        } catch (Exception dse) {
          System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to set Configuration table value");
          dse.printStackTrace(System.err);
          blnSuccess = false;
        }
      }
    }
    return blnSuccess;
  }
  // sets the value of a field in the record and saves the changes
  // intValColumn needs to be specified for example CONFIG_VAL02
  public boolean setValue(int intValColumn, String strValue) {
    return setValueByConfigValColumn(intValColumn, strValue);
  }

  // private function to be called by setValue()
  private boolean setValueByConfigValColumn(int intColumn, String strValue) {
    boolean blnSuccess = false;

    // intColumn must be 1 to 10; 0 or 11 throws ArrayIndexOutOfBoundsException here, before the
    // try.
    strVal[intColumn - 1][VALUE] = strValue;
    try {
      // intColumn is one-based (2 means CONFIG_VAL02), so +2 gives the same dataset column as slot
      // intColumn-1 plus 3 in getData.
      qdsRecord.setString(intColumn + 2,
          strVal[intColumn - 1][COLUMN].toString() + EQUALS +
          strVal[intColumn - 1][VALUE].toString());
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // sets the value of any database queryset field and saves the changes
  public boolean setColumnValue(int S_ID, String strDBColumnName,
                                String strValue) {
    return setValueByDatabaseColumnName(S_ID, strDBColumnName, strValue);
  }

  // private function to be called by setColumnValue()
  private boolean setValueByDatabaseColumnName(int S_ID, String strDBColumnName,
                                               String strValue) {
    boolean blnSuccess = false;
    try {
      qdsRecord.setString(strDBColumnName, strValue);
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // sets the value of any database queryset field and saves the changes
  public boolean setColumnValue(String strDBColumnName, String strValue) {
    return setValueByDatabaseColumnName(strDBColumnName, strValue);
  }

  // private function to be called by setColumnValue()
  private boolean setValueByDatabaseColumnName(String strDBColumnName, String strValue) {
    boolean blnSuccess = false;
    try {
      qdsRecord.setString(strDBColumnName, strValue);
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // sets the value of any database queryset field and saves the changes
  public boolean setColumnValue(String strDBColumnName, short shortValue) {
    return setValueByDatabaseColumnName(strDBColumnName, shortValue);
  }

  // private function to be called by setColumnValue()
  private boolean setValueByDatabaseColumnName(String strDBColumnName, short shortValue) {
    boolean blnSuccess = false;
    try {
      qdsRecord.setShort(strDBColumnName, shortValue);
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // sets the value of any database queryset field and saves the changes
  public boolean setColumnValue(int intDBColumnNo, String strValue) {
    return setValueByDatabaseColumnNo(intDBColumnNo, strValue);
  }

  // private function to be called by setColumnValue()
  private boolean setValueByDatabaseColumnNo(int intDBColumnNo, String strValue) {
    boolean blnSuccess = false;
    try {
      qdsRecord.setString(intDBColumnNo, strValue);
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // sets the value of any database queryset field and saves the changes
  public boolean setColumnValue(int intDBColumnNo, short shortValue) {
    return setValueByDatabaseColumnNo(intDBColumnNo, shortValue);
  }

  // private function to be called by setColumnValue()
  private boolean setValueByDatabaseColumnNo(int intDBColumnNo, short shortValue) {
    boolean blnSuccess = false;
    try {
      qdsRecord.setShort(intDBColumnNo, shortValue);
      qdsRecord.saveChanges();
      blnSuccess = true;
    } catch (Exception dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName() +
                         ": Failed to set Configuration table value");
      dse.printStackTrace();
      blnSuccess = false;
    }
    return blnSuccess;
  }

  // creates a new record with all values set to blank
  // used when site-specific configuration record requested
  public boolean createBlankRow(int s_id, String strSiteSLA) {
    this.strSiteSLA = strSiteSLA;
    this.s_id = s_id;

    return createRow(s_id, BLANK, BLANK, BLANK, BLANK, BLANK, BLANK, BLANK,
                     BLANK, BLANK, BLANK);
  }

  private boolean createRow(int s_id, String strValue1, String strValue2,
                            String strValue3, String strValue4, String strValue5,
                            String strValue6, String strValue7, String strValue8,
                            String strValue9, String strValue10) {
    try {
      // This path inserts directly through JDBC with s_id; the other createRow path goes through
      // the dataset and sets no S_ID.
      ConfigurationDM.getDataModule(dbDatabase).insertNew(shrtConfigNo, strConfigType,
          strSiteSLA, s_id, strValue1, strValue2, strValue3, strValue4, strValue5, strValue6, strValue7,
          strValue8, strValue9, strValue10);


    } catch (SQLException sqle) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to save new Configuration table record");
      sqle.printStackTrace();
      return false;
    }
    return true;
  }


  // creates a new record with all values set to blank
  // used when generic configuration is requested
  public boolean createBlankRow(String strSiteSLA) {
    this.strSiteSLA = strSiteSLA;
    return createRow(BLANK, BLANK, BLANK, BLANK, BLANK, BLANK, BLANK,
                     BLANK, BLANK, BLANK);
  }

  // creates a new record with specified values
  // used for site-specific configuration records
  public boolean createRow(String strSiteSLA, String strValue1, String strValue2,
                           String strValue3, String strValue4, String strValue5,
                           String strValue6, String strValue7, String strValue8,
                           String strValue9, String strValue10) {
    this.strSiteSLA = strSiteSLA;
    return createRow(strValue1, strValue2, strValue3, strValue4, strValue5, strValue6,
                     strValue7, strValue8, strValue9, strValue10);

  }

  // private function to be called by createRow
  private boolean createRow(String strValue1, String strValue2,
                            String strValue3, String strValue4, String strValue5,
                            String strValue6, String strValue7, String strValue8,
                            String strValue9, String strValue10) {
    try {
      // Re-runs the generic query so addRow can build a row with its columns; SITE is set but not
      // used by that query.
      DM = DM.getDataModule(dbDatabase);
      qdsRecord =  DM.getQdsConfigRecordWithoutSiteNo();
      prRecord = DM.getPrConfigRecord();
      prRecord.setShort("NO", shrtConfigNo);
      prRecord.setString("TYPE", strConfigType);
      prRecord.setString("SITE", strSiteSLA);
      qdsRecord.executeQuery();

      // Unset columns in the new row, including any S_ID, are left at their defaults.
      DataRow drRecord = new DataRow(qdsRecord);

      drRecord.setShort("CONFIG_NO", shrtConfigNo);
      drRecord.setString("CONFIG_TYPE", strConfigType);
      drRecord.setString("SITE_SLA", strSiteSLA);

      drRecord.setString("CONFIG_VAL01",strValue1);
      drRecord.setString("CONFIG_VAL02",strValue2);
      drRecord.setString("CONFIG_VAL03",strValue3);
      drRecord.setString("CONFIG_VAL04",strValue4);
      drRecord.setString("CONFIG_VAL05",strValue5);
      drRecord.setString("CONFIG_VAL06",strValue6);
      drRecord.setString("CONFIG_VAL07",strValue7);
      drRecord.setString("CONFIG_VAL08",strValue8);
      drRecord.setString("CONFIG_VAL09",strValue9);
      drRecord.setString("CONFIG_VAL10",strValue10);


      qdsRecord.addRow(drRecord);
      qdsRecord.saveChanges();
    } catch (DataSetException dse) {
      System.err.println(new Date() + " " + Thread.currentThread().getName()
          + ": Failed to save new Configuration table record");
      dse.printStackTrace();
      return false;
    }
    return true;
  }
}
