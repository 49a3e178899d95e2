/*
 * Background worker that dumps rows of listed tables as INSERT scripts and CSV files under
 * ./export, then joins the scripts into one file. The constructor reads table names from a
 * properties file, picks a dialect from the JDBC driver class and deletes output of an earlier
 * run; run exports each table in list order, then combines. For each table setMetaData refills the
 * shared col_names array, which prepareInsertSQL and the SELECT in exportTable both use. Progress
 * goes into a three-slot string array, and setState(false) from another thread ends row reading
 * and file copying early.
 */
package net.pridavo.utility.export;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

public class ExportThread extends ReportingThread{
  Connection connection = null;
  DatabaseMetaData dbmd = null;
  String properties_file = "";
  /**
   * Table names in export order; each name's position becomes its file-name prefix, which fixes
   * its place in the combined script.
   */
  Vector table_list = new Vector();
  /**
   * Column names of the table being exported, replaced for each table by setMetaData and null when
   * that failed.
   */
  String[] col_names = null;
  /**
   * Shared with the caller through setState; volatile so a false written by another thread is seen
   * by the loops that test it.
   */
  volatile boolean state = true;
  /**
   * Slot 0 holds a status label, slot 1 the current row or file index, slot 2 the total row or
   * file count.
   */
  private String[] progress = new String[3];
  public static int DB_FIREBIRD = 0;
  public static int DB_SQLSERVER = 1;
  public static int DB_ORACLE = 2;
  /**
   * Any driver not matched below, or a metadata failure, leaves this Firebird default.
   */
  int DB_TYPE = DB_FIREBIRD;  //Default

  public ExportThread(Connection con, String properties_filename) {
    connection = con;
    // Determine the database driver...
    try {
      dbmd = connection.getMetaData();
      String driver = dbmd.getDriverName();
      // The driver is found from the connection URL, and its class name, not the reported driver
      // name, decides DB_TYPE.
      Driver d = DriverManager.getDriver( dbmd.getURL() );
      driver = d.getClass().getName();
      if ( driver.equalsIgnoreCase( "org.firebirdsql.jdbc.FBDriver" ) ) {
        DB_TYPE = DB_FIREBIRD;
      }else if ( driver.equalsIgnoreCase( "net.sourceforge.jtds.jdbc.Driver" ) ) {
        DB_TYPE = DB_SQLSERVER;
      }else if ( driver.equalsIgnoreCase( "oracle.jdbc.driver.OracleDriver" ) ){
        DB_TYPE = DB_ORACLE;
      }
    }catch (SQLException e ) {
      e.printStackTrace( );
    }
    // Separators are normalised to '/'; the output directory is named after the file name less
    // its extension.
    properties_file = properties_filename.replace(File.separatorChar, '/');
    // Both calls read properties_file, so they must follow its assignment; cleaning here matters
    // because every writer appends to existing files.
    table_list = getTables();
    cleanOutputDir();
  }


  public void run() {
    // The body sets state to false at its end, so the loop runs at most once; if state is already
    // false, nothing is exported.
    while (state) {
      System.out.println("\n\rExport running\n\r");
      for (int i=0;i<table_list.size();i++) {
        String tablename = String.valueOf(table_list.get(i));
        System.out.println("***Exporting :"+tablename);
        exportTable(tablename,i);
        if (!state) break;
      }
      combineScripts();
      state = false;

      System.out.println("\n\rExport stopped\n\r");
    }
  }


  private void exportTable(String tablename, int table_index) {
    if (state) {
      PreparedStatement temp = null;
      ResultSet rs = null;
      try {
        progress[0] = "Processing table: "+tablename;
        progress[1] = String.valueOf(0);
        progress[2] = String.valueOf(100);
        // Must precede building the SELECT, as it refills col_names for this table; null means the
        // metadata query failed and the table is skipped before anything is written.
        String insert = prepareInsertSQL(tablename);
        if (insert == null) return;
        String orderBy = prepareOrderByClause(tablename);
        // get approximation of query size...
        PreparedStatement temp_ps1 = connection.prepareStatement("SELECT COUNT(*) AS TCOUNT FROM "+tablename);
        ResultSet r2 = temp_ps1.executeQuery();
        r2.next();
        progress[2] = String.valueOf(r2.getInt("TCOUNT"));
        r2.close();
        temp_ps1.close();
        int current_row = 0;
        StringBuffer query = new StringBuffer("SELECT ");
        for (int i=0; i<col_names.length;i++) {
          query.append(col_names[i].toUpperCase() + ",");
        }
        query.deleteCharAt(query.length()-1);
        query.append(" FROM "+tablename);

        // prepareOrderByClause returns an empty string when no primary key is found, and then no
        // ORDER BY is added.
        if ((orderBy!=null) && (orderBy.length()>1))
        {
          query.append(orderBy);
        }

        System.out.println("Query: "+ query.toString());
        temp = connection.prepareStatement(query.toString());
        temp.clearParameters();
        // Auto-commit is off while the cursor is read and is restored when the table is done,
        // also after an SQLException.
        connection.setAutoCommit(false);
        rs = temp.executeQuery();
        writeRow(tablename, "/****** BEGIN  "+tablename+"*/\r\n",table_index);
        // Testing state for each row lets setState(false) end the table early; the END marker is
        // still written.
        while (state && rs.next()) {
          StringBuffer values_sql = new StringBuffer(insert);
          StringBuffer csv = new StringBuffer();
          values_sql.append("(");
          // JDBC columns are 1-based, so i runs from 1 to col_names.length, in the same order as
          // the INSERT column list.
          for (int i=1;i<col_names.length+1;i++) {
            Object data = rs.getObject(i);
            String col_class = rs.getMetaData().getColumnClassName(i);
            // Strings are trimmed, then single quotes become spaces before quoting: "AB'C " is
            // written as 'AB C'.
            if ((data!=null) && (data instanceof java.lang.String)) {
              values_sql.append("'");
              csv.append("'");
              String val = String.valueOf(data);
              if ((val==null) || (val.length()<1)) val ="";
              val = val.trim();
              val = val.replace('\'',' ');
              values_sql.append(val);
              csv.append(val);
              values_sql.append("'");
              csv.append("'");
            }else if (data instanceof Date){
              // Dates, times and timestamps are quoted like strings.
              values_sql.append("'"+data+"'");
              csv.append("'"+data+"'");
            }else if (col_class.equalsIgnoreCase("java.sql.Blob")){
              values_sql.append("null");
              csv.append("null");
            }else{
              values_sql.append(data);
              csv.append(data);
            }
            values_sql.append(",");
            csv.append(",");
          }
          values_sql.deleteCharAt(values_sql.length()-1);
          csv.deleteCharAt(csv.length()-1);
          values_sql.append(");\r\n");
          csv.append("\r\n");
          writeRow(tablename, values_sql.toString(),table_index);
          writeCSV(tablename, csv.toString(),table_index);
          // The counter is stored before it is incremented, so after the first row slot 1 reads 0.
          progress[1] = String.valueOf(current_row);
          current_row++;
        }
        writeRow(tablename, "/****** END    "+tablename+"*/\r\n\r\n",table_index);
        temp.close();
        rs.close();
        connection.setAutoCommit(true);
      }catch (SQLException sqle) {
        System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
        this.getClass().getName()+":\r\n" + sqle );
      }finally {
        try {
          if (rs != null) rs.close();
          if (temp != null) {
            temp.close();
            connection.setAutoCommit(true);
          }
        }catch (SQLException sqle) {
          System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
          this.getClass().getName()+":\r\n" + sqle );
        }
      }
    }
  }


  /**
   * Builds for example "INSERT INTO T (ID,NAME) VALUES" from upper-cased column names; exportTable
   * appends the value list for each row.
   */
  private String prepareInsertSQL(String tablename){
    setMetaData(tablename);
    if (col_names == null) return null;
    StringBuffer insert_sql = new StringBuffer("INSERT INTO " + tablename + " (");
    for (int i=0;i<col_names.length;i++) {
      insert_sql.append(col_names[i].toUpperCase());
      insert_sql.append(",");
    }
    insert_sql.deleteCharAt(insert_sql.length()-1);
    insert_sql.append(") VALUES");
    return insert_sql.toString();
  }

  private String prepareOrderByClause(String tableName) {
    ArrayList columns = new ArrayList();
    String orderClause = new String();
    StringBuffer orderColumns = new StringBuffer();

    try {
      // Null catalog and schema patterns do not narrow the lookup by either.
      ResultSet rsKeys = dbmd.getPrimaryKeys(null,null,tableName);
      while (rsKeys.next()) {
        columns.add(rsKeys.getString("COLUMN_NAME").toUpperCase());
      }
      rsKeys.close();
   } catch (SQLException sqle) {
     sqle.printStackTrace();
   }

   // Key columns are sorted by name, not by key position: a key (ID, CODE) gives " ORDER BY
   // CODE,ID".
   Collections.sort(columns);
   Iterator i = columns.iterator();
   while (i.hasNext()) {
     orderColumns.append(i.next());
     orderColumns.append(",");
   }
   if (orderColumns.length()>0) {
     orderColumns.deleteCharAt(orderColumns.length()-1);
     orderClause = " ORDER BY " + orderColumns.toString();
   }
   return orderClause;
  }


  /**
   * Appends the text to ./export/<tables dir>/<prefix><table>.SQL, creating missing directories;
   * the file is opened in append mode on each call, so earlier rows stay.
   */
  private void writeRow (String tablename, String row, int table_index) {
    try {
      File export_dir = new File("./export");
      export_dir.mkdir();
      String tables_dir = getTablesDir();
      export_dir = new File("./export/"+tables_dir);
      export_dir.mkdir();

      StringBuffer table_filename = new StringBuffer("./export/"+tables_dir+"/");
      String prefix="";
      // Pads the index to three digits, 7 to 007_, 42 to 042_, 123 to 123_, so below 1000 tables
      // name order in combineScripts equals table order.
      if (table_index<10){
        prefix = "00"+table_index+"_";
      } else if (table_index<100) {
        prefix = "0"+table_index+"_";
      } else prefix = table_index + "_";
      table_filename.append(prefix);
      table_filename.append(tablename);
      table_filename.append(".SQL");
      // getBytes encodes with the platform's default charset.
      BufferedInputStream is = new BufferedInputStream(new ByteArrayInputStream(row.getBytes()));
      BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(table_filename.toString(),true));
      byte[] buffer3 = new byte[65536];
      int read=0;
      read = is.read(buffer3,0,buffer3.length);
      // A stop request ends the copy between 64 KB chunks.
      while (state && (read != -1)) {
        os.write(buffer3,0,read);
        read = is.read(buffer3,0,buffer3.length);
      }
      os.flush();
      os.close();
      is.close();
    } catch (IOException ioe) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
      this.getClass().getName()+":\r\n" + ioe );
    }
  }

  /**
   * Same scheme as writeRow, but in the csv subdirectory with a .CSV suffix.
   */
  private void writeCSV (String tablename, String row, int table_index) {
    try {
      File export_dir = new File("./export");
      export_dir.mkdir();
      String tables_dir = getTablesDir();
      tables_dir+="/csv";
      export_dir = new File("./export/"+tables_dir);
      export_dir.mkdir();

      StringBuffer table_filename = new StringBuffer("./export/"+tables_dir+"/");
      String prefix="";
      if (table_index<10){
        prefix = "00"+table_index+"_";
      } else if (table_index<100) {
        prefix = "0"+table_index+"_";
      } else prefix = table_index + "_";
      table_filename.append(prefix);
      table_filename.append(tablename);
      table_filename.append(".CSV");
      BufferedInputStream is = new BufferedInputStream(new ByteArrayInputStream(row.getBytes()));
      BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(table_filename.toString(),true));
      byte[] buffer3 = new byte[65536];
      int read=0;
      read = is.read(buffer3,0,buffer3.length);
      while (state && (read != -1)) {
        os.write(buffer3,0,read);
        read = is.read(buffer3,0,buffer3.length);
      }
      os.flush();
      os.close();
      is.close();
    } catch (IOException ioe) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
      this.getClass().getName()+":\r\n" + ioe );
    }
  }

  /**
   * Appends the entries of the tables directory, sorted by name, to ./export/<tables dir>.sql; the
   * numeric prefixes make name order equal table order.
   */
  private void combineScripts() {
    try {
      progress[0] = "Combining scripts...";
      progress[1] = String.valueOf(0);
      String tables_dir = getTablesDir();
      File export_dir = new File("./export/"+tables_dir+"/");
      String scripts[] = export_dir.list();
      // list returns null when the directory does not exist, as when no table wrote anything.
      if (scripts == null) return;
      progress[2] = String.valueOf(scripts.length);
      Vector vFileList = new Vector();
      for(int i=0; i<scripts.length; i++) {
        vFileList.add(scripts[i]);
      }
      Collections.sort(vFileList);
      for (int j=0; j<scripts.length;j++) {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream("./export/"+tables_dir+"/"+String.valueOf(vFileList.get(j))));
        // Reopened in append mode for each file; cleanOutputDir removed an earlier run's combined
        // file, so contents are not doubled.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream("./export/"+tables_dir+".sql",true));
        byte[] buffer = new byte[65536];
        int read=0;
        read = bis.read(buffer,0,buffer.length);
        while (state && (read != -1)) {
          bos.write(buffer,0,read);
          read = bis.read(buffer,0,buffer.length);
        }
        bos.flush();
        bos.close();
        bis.close();
        progress[1] = String.valueOf(j);
      }

    } catch (IOException ioe) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
      this.getClass().getName()+":\r\n" + ioe );
    }
  }


  //This method is called once for each table.
  private void setMetaData(String tablename) {
    PreparedStatement ps = null;
    try {
      // SQL Server takes TOP 1 and every other DB_TYPE the FIRST(1) form; only the column metadata
      // is used, not the row.
      if (DB_TYPE == DB_SQLSERVER) {
        ps = connection.prepareStatement("SELECT TOP 1 * FROM " + tablename);
      } else {  //.. assumes FIREBIRD
        ps = connection.prepareStatement("SELECT FIRST(1) * FROM " + tablename);
      }
      ps.clearParameters();
      ResultSet rs = ps.executeQuery();
      ResultSetMetaData rsmd = rs.getMetaData();
      rs.close();
      ps.close();
      col_names = new String[rsmd.getColumnCount()];
      for(int i=0;i<rsmd.getColumnCount();i++){
        col_names[i]= rsmd.getColumnName(i+1);
      }
    }catch (SQLException sqle) {
      // A null here makes prepareInsertSQL return null, so exportTable skips the table.
      col_names = null;
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
          this.getClass().getName()+":\r\n" + sqle );
    }
  }


  /**
   * Removes only the directory named by getTablesDir and its combined .sql file; other content of
   * ./export stays.
   */
  private void cleanOutputDir() {
    File export = new File("./export/");
    if (export.exists()) {
      String tables_dir = getTablesDir();
      File export_dir = new File("./export/"+tables_dir);
      if (export_dir.exists()) {
        File[] scripts = export_dir.listFiles();
        // The csv subdirectory is emptied first, so it and the directory holding it go too.
        for(int i=0; i<scripts.length; i++) {
          File[] csv = scripts[i].listFiles();
          for (int j=0; csv!=null && j<csv.length; j++) {
            csv[j].delete();
          }
          scripts[i].delete();
        }
        export_dir.delete();
      }
      File combined = new File("./export/"+tables_dir+".sql");
      if (combined.exists()) {
        combined.delete();
      }
    }
  }


  //This method will returns a vector of table names to export.
  private Vector getTables() {
    Vector list = new Vector();
    try {
      PropertiesFile pf = new PropertiesFile(properties_file);
      System.out.println("Tables read from properties file...");
      // Keys table1 to table249 are read and gaps skipped: table1=A and table3=B give [A, B],
      // written with prefixes 000_ and 001_.
      for (int i=1; i<250; i++) {
        String name = pf.getProperty("table"+String.valueOf(i));
        if (name != null) {
          list.add(name);
          System.out.println(name);
        }
      }
      return list;
    }catch (PropertiesFileException pfe ) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
      this.getClass().getName()+":\r\n" + pfe );
    } catch (Exception err) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n"+
      this.getClass().getName()+":\r\n" + err );
    }
    // On an error the names read so far are returned, possibly none; run then only combines.
    return list;
  }


  /** The name of the table listing file less its extension: "cfg/my.props" gives "my". */
  private String getTablesDir() {
    String name = new File(properties_file).getName();
    // dot > 0 keeps a name whose only dot is first, such as .props, whole.
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }


  /**
   * Returns the live array, not a copy; the export thread keeps rewriting its slots.
   */
  public String[] getProgress(){
     return progress;
  }


  public void setState(boolean run_state ) {
    state = run_state;
  }


}
