/*
 * Builds one shared data module that holds two parameterised queries on the CONFIGURATION table
 * and an insert statement prepared on first use. getDataModule creates the instance on its first
 * call and returns that same instance afterwards. Both queries bind to one ParameterRow with NO,
 * TYPE and SITE columns, so a caller sets those values on it before calling executeQuery.
 * insertNew prepares the statement if needed, then binds fourteen values in the table's column
 * order.
 */
package net.pridavo.utility;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConfigurationDM implements DataModule {
  /**
   * The single instance returned by getDataModule; once set, later Database arguments are ignored.
   */
  private static ConfigurationDM DM;
  private Connection connection = null;
  private PreparedStatement psInsertConfig = null;

  Database db;

  QueryDataSet qdsConfigRecord = new QueryDataSet();
  ParameterRow prConfigRecord = new ParameterRow();

  Column column1 = new Column();
  Column column2 = new Column();
  Column column3 = new Column();

  /**
   * Matches on type and number only, so any SITE value in the shared ParameterRow has no effect on
   * it.
   */
  QueryDataSet qdsConfigRecordWithoutSiteNo = new QueryDataSet();

  // set once the prepared statements have been created
  private boolean blInitSt = false;


  /**
   * A failure in jbInit is only printed, so the module is still created and returned.
   */
  public ConfigurationDM(Database dbDatabase) {
    db = dbDatabase;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    column3.setCaption("SITE");
    column3.setColumnName("SITE");
    column3.setDataType(com.borland.dx.dataset.Variant.STRING);
    column3.setServerColumnName("NewColumn1");
    column3.setSqlType(0);
    column2.setCaption("TYPE");
    column2.setColumnName("TYPE");
    column2.setDataType(com.borland.dx.dataset.Variant.STRING);
    column2.setServerColumnName("NewColumn2");
    column2.setSqlType(0);
    column1.setCaption("NO");
    column1.setColumnName("NO");
    column1.setDataType(com.borland.dx.dataset.Variant.SHORT);
    column1.setServerColumnName("NewColumn1");
    column1.setSqlType(0);

    // In this select list the ten CONFIG_VAL columns sit at zero-based indexes 3 to 12, after
    // type, number and site.
    qdsConfigRecord.setQuery(new QueryDescriptor(db,
        "SELECT CONFIG_TYPE, CONFIG_NO, SITE_SLA, CONFIG_VAL01,  CONFIG_VAL02, " +
        "CONFIG_VAL03, CONFIG_VAL04, CONFIG_VAL05, CONFIG_VAL06," +
        "CONFIG_VAL07 ,CONFIG_VAL08, CONFIG_VAL09, CONFIG_VAL10 FROM CONFIGURATION " +
        "WHERE CONFIG_TYPE=: TYPE AND CONFIG_NO=: NO AND SITE_SLA=: SITE;",
        prConfigRecord, true, 0));


    qdsConfigRecordWithoutSiteNo.setQuery(new QueryDescriptor(db,
        "SELECT * FROM CONFIGURATION " +
        "WHERE CONFIG_TYPE =: TYPE AND CONFIG_NO =: NO;",
        prConfigRecord, true, 0));
    // Gives the ParameterRow the NO, TYPE and SITE columns that both queries name in their WHERE
    // clauses.
    prConfigRecord.setColumns(new Column[] {column1, column2, column3});
  }


  public void createPreparedStatements(){

      // The flag is set only once the prepare succeeded, so a failed prepare is tried again by
      // the next insertNew.
      try {
        connection = db.getJdbcConnection();
        psInsertConfig = connection.prepareStatement("INSERT INTO CONFIGURATION"+
        "(S_ID,CONFIG_NO,CONFIG_TYPE,SITE_SLA,"+
        "CONFIG_VAL01,CONFIG_VAL02,CONFIG_VAL03,CONFIG_VAL04,"+
        "CONFIG_VAL05,CONFIG_VAL06,CONFIG_VAL07,CONFIG_VAL08,"+
        "CONFIG_VAL09,CONFIG_VAL10)"+
        "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // Set only after the prepare succeeds, so a failed prepare is tried again on the next
        // insertNew.
        blInitSt = true;

    }
    catch (SQLException se) {
      se.printStackTrace(System.err);
    }
  }
  public void insertNew(int shrtConfigNo, String  strConfigType,
        String  strSiteSLA, int s_id, String strValue1, String strValue2,
        String strValue3, String strValue4,String strValue5,
        String strValue6,String strValue7, String strValue8,
        String strValue9, String strValue10) throws SQLException {

        // The prepare runs on the first insert rather than in the constructor.
        if (!blInitSt) {
            createPreparedStatements();
        }

        // The same statement is reused across calls, so earlier bindings are cleared first.
        psInsertConfig.clearParameters();
        psInsertConfig.setInt(1,s_id);
        psInsertConfig.setInt(2, shrtConfigNo);
        psInsertConfig.setString(3, strConfigType);
        psInsertConfig.setString(4, strSiteSLA);
        // Parameters 5 to 14 take the ten value strings in order, matching CONFIG_VAL01 to
        // CONFIG_VAL10.
        psInsertConfig.setString(5,strValue1);
        psInsertConfig.setString(6,strValue2);
        psInsertConfig.setString(7,strValue3);
        psInsertConfig.setString(8,strValue4);
        psInsertConfig.setString(9,strValue5);
        psInsertConfig.setString(10,strValue6);
        psInsertConfig.setString(11,strValue7);
        psInsertConfig.setString(12,strValue8);
        psInsertConfig.setString(13,strValue9);
        psInsertConfig.setString(14, strValue10);
        psInsertConfig.executeUpdate();
    }


  /**
   * Lazy creation: the first call decides which Database every later caller shares.
   */
  public static ConfigurationDM getDataModule(Database dbDatabase) {
    if (DM == null)
      DM = new ConfigurationDM(dbDatabase);


    return DM;
  }


  public QueryDataSet getQdsConfigRecord() {
    return qdsConfigRecord;
  }

  public ParameterRow getPrConfigRecord() {
    return prConfigRecord;
  }

  public QueryDataSet getQdsConfigRecordWithoutSiteNo() {
    return qdsConfigRecordWithoutSiteNo;
  }

}
