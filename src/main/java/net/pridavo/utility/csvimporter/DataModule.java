/*
 * Imports CSV lines into a database table over the connection held by FrmMain.connector.
 * writeFileToDatabase builds one parameterized INSERT for the given columns and looks up each
 * column's type with getColumnDataType. For every line after the header it binds the fields by
 * type, runs the insert, and posts progress and error counts to DlgProcessFiles on the Swing event
 * thread. The lazy singleton captures the connection when first built, so setConnection must
 * already have run.
 */
package net.pridavo.utility.csvimporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DataModule {

	/**
	 * Once set, the instance keeps the connection it captured, so a later setConnection is not
	 * seen here.
	 */
	private static DataModule DM;
	private Connection connection=FrmMain.connector.getConnection();
	private PreparedStatement temp;
	
	
	private DataModule() throws Exception
	{
		DM = this;
	}
	
	
	
	public static DataModule getDatamodule() throws Exception
	{
		if(DM == null){
			DM = new DataModule();
		}

		return DM;
	}
	
	/**
	 * Keeps the columns whose IS_NULLABLE is exactly NO, in metadata order. The table name is
	 * passed to getColumns as a pattern, so _ and % in it act as wildcards.
	 */
	public String[] getNonNullColumns(String table) throws SQLException
	{
		ResultSet rs = connection.getMetaData().getColumns(null, null, table, null);
		Vector v = new Vector();
		while(rs.next())
		{
			System.out.println(rs.getString("TYPE_NAME"));
			if(rs.getString("IS_NULLABLE").compareTo("NO") == 0){
				
				v.addElement(rs.getString("COLUMN_NAME"));
			}
				
		}

		String[] columnNames = new String[v.size()];
		v.toArray(columnNames);
		rs.close();
		return columnNames;
	}




	/**
	 * Returns how many data lines failed with SQLException or NumberFormatException. Any other
	 * exception, such as IllegalArgumentException for a field-count mismatch or an unknown type,
	 * stops the import and propagates, and the reader is still closed by finally.
	 */
	public final int writeFileToDatabase(File file, String tableName, String[] columnNames)
		throws IOException, SQLException{
		
		
		BufferedReader fileReader = new BufferedReader(new FileReader(file));
		try {
			
		String line = null;
		String[] data = null;
			
		//Create the beginning of the sql-statement
		StringBuffer sql = new StringBuffer("INSERT INTO "+tableName + " (");

		//append the columns
		for(int i = 0; i < columnNames.length; i++){
			sql.append( columnNames[i]+"," );
		}
			
		// Drops the comma after the last name. With columns A and B, the finished statement is
		// INSERT INTO t (A,B) VALUES (?,?).
		sql.delete(sql.length()-1, sql.length());
			
		sql.append(") VALUES (");
			
		//append the parameter placeholders
		for(int i = 0; i < columnNames.length; i++){
			sql.append("?,");
		}
			
		sql.delete(sql.length()-1, sql.length());
			
		sql.append(")");
			
		System.out.println(sql);
			
		//Get the datatypes from the columns
		String[] columnTypes = new String[columnNames.length];
			
		for(int i = 0; i < columnTypes.length; i++){
			columnTypes[i] = getColumnDataType(tableName, columnNames[i]);
			System.out.println("columnTypes : " + columnTypes[i]);
		}

		//Loop through the file
		int lineNumber = 0;
		int errCount = 0;
		
		while((line = fileReader.readLine()) != null){
				
			
			try {
				//skip the first line
				if(++lineNumber == 1){
					continue;
				}
				//Update the progress bar
				if (lineNumber % 10 == 0) {
					SwingUtilities.invokeLater(new DlgProcessFiles.UpdateProgressBar(lineNumber));
				}
				System.out.println("lineNumber "+lineNumber);
				
				
				temp = connection.prepareStatement(sql.toString());
				temp.clearParameters();
				
				// A plain split (trailing empty values kept), so quoted values that contain commas
				// are cut into separate fields and the column count no longer matches.
				data = line.split(",", -1);
				
				for(int i = 0 ; i < data.length ; i++){
					
					// After trimming, one pair of surrounding single quotes and then one pair of
					// double quotes are stripped, so '"abc"' becomes abc.
					data[i] = data[i].trim();
					
					if(data[i].startsWith("'") && data[i].endsWith("'")){
						data[i] = data[i].substring(1, data[i].length()-1);
					}
					
					if(data[i].startsWith("\"") && data[i].endsWith("\"")){
						data[i] = data[i].substring(1, data[i].length()-1);
					}					
					
					// Checked on each field, but it aborts the whole import at the first line
					// whose field count differs from the column count, because only SQLException
					// and NumberFormatException are caught.
					if(columnNames.length != data.length)
						throw new IllegalArgumentException("The columnnames and data values do not match");
					
					// Types are matched against TYPE_NAME ignoring case, and the string types bind
					// as text. The four integer types bind an empty field as SQL NULL and parse
					// anything else with Integer.parseInt, so a value like 1.5 or one beyond int
					// range counts the line as failed.
					if(columnTypes[i].compareToIgnoreCase("CHAR") == 0){
						temp.setString(i+1, data[i]);
					}else if(columnTypes[i].compareToIgnoreCase("VARCHAR") == 0){
						String value = data[i];

						// Adds a single leading zero rather than padding to 8: 123456 becomes
						// 0123456, while 12345678 is unchanged.
						if (columnNames[i].compareToIgnoreCase("SITE_SLA") == 0){
							if (value.length() < 8){
								value = "0" + value;
							}
						}
						
						temp.setString(i+1, value);
					}else if(columnTypes[i].compareToIgnoreCase("VARCHAR2") == 0){
						String value = data[i];

						if (columnNames[i].compareToIgnoreCase("SITE_SLA") == 0){
							if (value.length() < 8){
								value = "0" + value;
							}
						}
						
						temp.setString(i+1, value);
					}else if(columnTypes[i].compareToIgnoreCase("INT") == 0){
						if(data[i].trim().compareTo("") == 0)
							temp.setNull(i+1, Types.INTEGER);
						else
							temp.setInt(i+1, Integer.parseInt(data[i]));
					}else if(columnTypes[i].compareToIgnoreCase("INTEGER") == 0){
						if(data[i].trim().compareTo("") == 0)
							temp.setNull(i+1, Types.INTEGER);
						else
							temp.setInt(i+1, Integer.parseInt(data[i]));
					}else if(columnTypes[i].compareToIgnoreCase("SMALLINT") == 0){
						if(data[i].trim().compareTo("") == 0)
							temp.setNull(i+1, Types.SMALLINT);
						else
							temp.setInt(i+1, Integer.parseInt(data[i]));
					}else if(columnTypes[i].compareToIgnoreCase("NUMBER") == 0){
						if(data[i].trim().compareTo("") == 0)
							temp.setNull(i+1, Types.INTEGER);
						else
							temp.setInt(i+1, Integer.parseInt(data[i]));
					}else{
						// Unlike a bad value, an unknown column type shows a dialog and ends the
						// whole import.
						JOptionPane.showMessageDialog(null, "INVALID DATABASE TYPE : " + columnTypes[i]);
						throw new IllegalArgumentException("Invalid data type : "+columnTypes[i]);
					}
					
				}
				
				
				temp.executeUpdate();
			} catch (SQLException | NumberFormatException sqle){
				// Failed lines are counted and skipped, and only the first one prints a full stack
				// trace.
				if (errCount == 0){
					sqle.printStackTrace();
				}
				System.err.println(sqle.getMessage()); 
				errCount++;
				SwingUtilities.invokeLater(new DlgProcessFiles.UpdateErrorLabel(errCount));
			}
			temp.close();
		}
		
		return errCount;
		} finally {
			fileReader.close();
		}
	}
	
	/**
	 * Scans the table's columns and returns the TYPE_NAME of the first whose name matches ignoring
	 * case, or null when none does.
	 */
	public String getColumnDataType(String table, String column) throws SQLException{
		String result = null;
		
		ResultSet rs = connection.getMetaData().getColumns(null, null, table, null);
		
		while(rs.next()){
			if(rs.getString("COLUMN_NAME").compareToIgnoreCase(column) == 0){
				result = rs.getString("TYPE_NAME");
				break;
			}
		}
		
		rs.close();
		
		return result;
	}


}
