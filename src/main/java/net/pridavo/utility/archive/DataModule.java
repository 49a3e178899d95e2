package net.pridavo.utility.archive;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import net.pridavo.utility.pump.Table;

public class DataModule {

	private static DataModule DM1;
	private static DataModule DM2;
	private Connection connection;
	private PreparedStatement statement;
	private static long readTime;
	private static long writeTime;

	/**
	 * The constructor registers itself in DM1 or DM2, so each getter returns the same instance
	 * until closeArchiveDataModule clears DM2.
	 */
	private DataModule(boolean originalDatabase) throws Exception {

		if (originalDatabase) {
			connection = FrmMain.connector.getOriginalConnection();
			DM1 = this;
		} else {
			connection = FrmMain.connector.getArchiveConnection();
			DM2 = this;
		}
	}

	/**
	 *Gets the dataModuleOriginal attribute of the DataModule class
	 *
	 *@return the dataModuleOriginal value
	 */
	protected static DataModule getDataModuleOriginal() throws Exception {
		if (DM1 == null) {
			DM1 = new DataModule(true);
		}
		return DM1;
	}

	/**
	 *Gets the dataModuleArchive attribute of the DataModule class
	 *
	 *@return the dataModuleArchive value
	 */
	protected static DataModule getDataModuleArchive() throws Exception {
		if (DM2 == null) {
			DM2 = new DataModule(false);
		}
		return DM2;
	}

	/**
	 *close the DataModule
	 */
	protected static void closeArchiveDataModule() {
		if (DM2 != null) {
			DM2 = null;
		}
	}

	/**
	 *check for duplicate employee number
	 *
	 *@return the boolean
	 *@exception SQLException
	 */
	protected boolean isEmployeeDuplicate() throws SQLException {
		statement = connection.prepareStatement("SELECT EMP_EMPLOYEENO, COUNT(*) FROM EMPLOYEE GROUP BY EMP_EMPLOYEENO HAVING COUNT(*) > 1");
		ResultSet rs = statement.executeQuery();

		boolean duplicatesFound = false;
		if (rs.next()) {
			duplicatesFound = true;
		}

		rs.close();
		statement.close();
		return duplicatesFound;
	}

	/**
	 *check for duplicate master number
	 *
	 *@return the boolean
	 *@exception SQLException
	 */
	protected boolean isMasterDuplicate() throws SQLException {

		statement = connection.prepareStatement("SELECT MST_ID,COUNT(*) FROM MASTER GROUP BY MST_ID HAVING COUNT(*) > 1");
		ResultSet rs = statement.executeQuery();
		boolean duplicatesFound = false;
		if (rs.next()) {
			duplicatesFound = true;
		}
		rs.close();
		statement.close();
		return duplicatesFound;
	}

	/**
	 *Gets the archiveLocation attribute of the DataModule
	 *
	 *@return the archiveLocation value
	 *@exception SQLException
	 */
	public String getArchiveLocation() throws SQLException {

		// This reads the row with the highest CONFIG_NO among the ARCHIVE entries. If no such row
		// exists, the result is null.
		statement = connection.prepareStatement("SELECT CONFIG_VAL01 FROM CONFIGURATION "
				+ "WHERE CONFIG_NO = (SELECT MAX(CONFIG_NO) FROM CONFIGURATION WHERE CONFIG_TYPE = 'ARCHIVE') "
				+ "AND CONFIG_TYPE = 'ARCHIVE'");
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();

		String folder = null;
		if (rs.next()) {
			folder = rs.getString(1);
		}

		rs.close();
		statement.close();
		return folder;
	}

	/**
	 *Gets the archiveDate attribute of the DataModule
	 *
	 *@return the archiveDate value
	 *@exception SQLException
	 */
	public int getArchiveDate() throws SQLException {
		statement = connection.prepareStatement("SELECT CONFIG_VAL02 FROM CONFIGURATION "
				+ "WHERE CONFIG_NO = (SELECT MAX(CONFIG_NO) FROM CONFIGURATION WHERE CONFIG_TYPE = 'ARCHIVE') "
				+ "AND CONFIG_TYPE = 'ARCHIVE'");
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();
		// "-1" is returned as -1 when no archive row exists. A non-numeric CONFIG_VAL02 makes
		// parseInt throw NumberFormatException.
		String date = "-1";
		if (rs.next()) {
			date = rs.getString(1);
		}

		rs.close();
		statement.close();
		return Integer.parseInt(date);
	}

	/**
	 *update the archive table in pump database
	 *
	 *@param arcFolder
	 *@param arcDate
	 *@exception SQLException
	 */
	public void updateArchiveTable(String arcFolder, int arcDate) throws SQLException {
		// The archive number is MAX(CONFIG_NO) + 1. If there are no ARCHIVE rows, MAX returns SQL
		// NULL, getInt reads it as 0, and the number becomes 1.
		int arcNumber = getArchiveNumber();
		String siteSLA = getAnyValidSiteSLA();

		statement = connection.prepareStatement("INSERT INTO CONFIGURATION " +
				"(CONFIG_TYPE, SITE_SLA, CONFIG_NO, CONFIG_VAL01, CONFIG_VAL02) " +
				"VALUES (?, ?, ?, ?, ?)");
		statement.clearParameters();
		statement.setString(1, "ARCHIVE");
		statement.setString(2, siteSLA);
		statement.setInt(3, arcNumber);
		statement.setString(4, arcFolder);
		// The date is stored as text. getArchiveDate and getAllArchives parse it back to an int.
		statement.setString(5, String.valueOf(arcDate));
		statement.executeUpdate();
		statement.close();
	}

	/**
	 *number of the archive
	 *
	 *@return the archiveNumber
	 *@exception SQLException
	 */
	private int getArchiveNumber() throws SQLException {
		statement = connection.prepareStatement("SELECT MAX(CONFIG_NO) FROM CONFIGURATION WHERE CONFIG_TYPE = 'ARCHIVE'");
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();

		int result = 1;
		if (rs.next()) {
			result = rs.getInt(1) + 1;
		}

		rs.close();
		statement.close();
		return result;
	}

	/**
	 *delete old transactions from other interbase tables
	 *
	 *@param table
	 *@param date
	 *@exception SQLException
	 */
	public void deleteOldTransactions(String table, int date) throws SQLException {
		// The table name is concatenated into the SQL. Only the five names checked below are
		// accepted, and any other name throws before anything is executed.
		String sql = "DELETE FROM " + table + " WHERE ";
		if (table.compareToIgnoreCase("TRANSACK") == 0) {
			sql += "TR_DATE";
		} else if (table.compareToIgnoreCase("STATUS_TRANSACK") == 0 ||
				table.compareToIgnoreCase("STATUS_TRANSACTION") == 0) {
			sql += "ST_DATE";
		} else if (table.compareToIgnoreCase("ALARM_TRANSACK") == 0 ||
				table.compareToIgnoreCase("ALARM_TRANSACTION") == 0) {
			sql += "AL_DATE";
		} else {
			throw new IllegalArgumentException("Invalid table name " + table);
		}

		// The comparison is strict, so rows dated exactly on the given date are kept.
		sql += " < " + String.valueOf(date);

		System.out.println("sql " + sql);
		System.err.println();
		System.err.println(table);
		System.err.println("Row count before processing table " + getRowCount(table));
		statement = connection.prepareStatement(sql);
		statement.executeUpdate();
		statement.close();
		System.err.println("Row count after processing table " + getRowCount(table));
	}

	/**
	 *delete all the transactions from the interbase tables depending upon the table name passed.
	 *
	 *@param table
	 *@exception SQLException
	 */
	public void deleteAllTransactions(String table) throws SQLException {
		// This accepts any table name and deletes every row with no filter.
		String sql = "DELETE FROM " + table;

		System.err.println();
		System.err.println(table);
		System.err.println("Row count before processing table " + getRowCount(table));
		statement = connection.prepareStatement(sql);
		statement.executeUpdate();
		statement.close();
		System.err.println("Row count after processing table " + getRowCount(table));
	}

	/**
	 *gives the no of rows of particular table from interbase
	 *depending upon the table name passed
	 *
	 *@param table
	 *@return the rowCount
	 *@exception SQLException
	 */
	private int getRowCount(String table) throws SQLException {
		statement = connection.prepareStatement("SELECT COUNT(*) FROM " + table);
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();

		int result = -1;
		if (rs.next()) {
			result = rs.getInt(1);
		}

		rs.close();
		statement.close();
		return result;
	}

	/**
	 *revoke the previleges from interbase database
	 *
	 *@exception SQLException
	 */
	public void revokeAllPrivelages() throws SQLException {
		String[] type = new String[1];
		type[0] = "TABLE";

		// All catalog and schema filters are null, so every table the metadata reports has its
		// privileges revoked.
		ResultSet rs = connection.getMetaData().getTables(null, null, null, type);

		while (rs.next()) {
			String tableName = rs.getString("TABLE_NAME");
			revokePrivelages(tableName);
		}
		rs.close();
		// readTable left autocommit off; switching it back on commits the revokes
		connection.setAutoCommit(true);
	}

	/**
	 *revoke insert, update and delete on the table from SYSDBA and PUBLIC
	 *
	 *@param table
	 *@exception SQLException
	 */
	private void revokePrivelages(String table) throws SQLException {
		// Each revoke runs as its own statement. The first one that fails throws, and any
		// remaining grants stay in place.
		statement = connection.prepareStatement("REVOKE INSERT ON " + table + " FROM SYSDBA");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();

		statement = connection.prepareStatement("REVOKE UPDATE ON " + table + " FROM SYSDBA");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();

		statement = connection.prepareStatement("REVOKE DELETE ON " + table + " FROM SYSDBA");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();

		statement = connection.prepareStatement("REVOKE INSERT ON " + table + " FROM PUBLIC");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();

		statement = connection.prepareStatement("REVOKE UPDATE ON " + table + " FROM PUBLIC");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();

		statement = connection.prepareStatement("REVOKE DELETE ON " + table + " FROM PUBLIC");
		statement.clearParameters();
		statement.executeUpdate();
		statement.close();
	}

	/**
	 *copy the rows of a table in batches into the archive database
	 *
	 *@param tableName
	 *@exception SQLException
	 */
	public void readTable(String tableName) throws SQLException {

		System.out.println("Processing table " + tableName + "...");
		System.err.println("Processing table " + tableName + "...");

		Table table = getMetadata(tableName);

		rowCount = getRowCount(tableName);

		// If we don't want to archive this table give up now
		if (tableName.compareTo("STATUS_TRANSACTION") == 0 ||
				tableName.compareTo("STATUS_TRANSACK") == 0) {
			if (!FrmMain.archiveStatus) {
				return;
			}
		} else if (tableName.compareTo("ALARM_TRANSACTION") == 0 ||
				tableName.compareTo("ALARM_TRANSACK") == 0) {
			if (!FrmMain.archiveAlarm) {
				return;
			}
		} else if (tableName.compareTo("TRANSACK") == 0 ||
				tableName.compareTo("TRANSACK") == 0) {
			if (!FrmMain.archiveAccess) {
				return;
			}
		}

		// The batch size grows with the table's row count: under 500 rows gives 50, under 2000
		// gives 100, under 10000 gives 500, under 100000 gives 2000, and anything larger gives
		// 5000.
		if (rowCount < 500) {
			BATCH_SIZE = 50;
		} else if (rowCount < 2000) {
			BATCH_SIZE = 100;
		} else if (rowCount < 10000) {
			BATCH_SIZE = 500;
		} else if (rowCount < 100000) {
			BATCH_SIZE = 2000;
		} else {
			BATCH_SIZE = 5000;
		}

		// Image tables are read in small batches
		if (tableName.indexOf("IMAGE") >= 0 || tableName.indexOf("image") >= 0) {
			BATCH_SIZE = 50;
		}

		// The maximum is derived from the unfiltered row count, while writeTable adds one step per
		// non-empty batch. Example: 1200 rows at BATCH_SIZE 100 gives a maximum of 13.
		DialogArchive.progressBar2.setMaximum(1 + (rowCount / BATCH_SIZE));
		DialogArchive.progressBar2.setValue(0);

		StringBuffer query = new StringBuffer("SELECT FIRST " + BATCH_SIZE + " SKIP ? ");
		String[] columnNames = table.getColumnNames();

		for (int i = 0; i < columnNames.length; i++) {
			query.append(columnNames[i] + ",");
		}
		query.deleteCharAt(query.length() - 1);
		query.append(" FROM " + tableName);

		// Transaction tables only take the rows older than the archive date
		if (tableName.compareTo("STATUS_TRANSACTION") == 0 ||
				tableName.compareTo("STATUS_TRANSACK") == 0) {
			// The date is concatenated straight into the SQL as a number. Rows with a date equal
			// to the archive date are not copied.
			query.append(" WHERE ST_DATE < " + String.valueOf(FrmMain.archiveDate));
		} else if (tableName.compareTo("ALARM_TRANSACTION") == 0 ||
				tableName.compareTo("ALARM_TRANSACK") == 0) {
			query.append(" WHERE AL_DATE < " + String.valueOf(FrmMain.archiveDate));
		} else if (tableName.compareTo("TRANSACK") == 0 ||
				tableName.compareTo("TRANSACK") == 0) {
			query.append(" WHERE TR_DATE < " + String.valueOf(FrmMain.archiveDate));
		}
		// Every batch reads the rows in the same order, so the windows neither skip nor repeat.
		query.append(" ORDER BY RDB$DB_KEY");

		System.out.println("BATCH_SIZE " + BATCH_SIZE);
		System.err.println("BATCH_SIZE " + BATCH_SIZE);

		int counter = 0;
		boolean tableInProgress = true;

		readTime = 0;
		writeTime = 0;
		// Auto-commit is switched off on the archive connection only, and it is never switched
		// back on here. Inserts into DM2 then become durable only through the commits in this loop
		// and the final commit after it.
		DM2.connection.setAutoCommit(false);

		while (tableInProgress) {
			// The archive side is committed every tenth batch, at counter 0, 10, 20 and so on.
			// With BATCH_SIZE 2000, up to 20000 uncommitted rows can be pending at a time.
			if (counter % 10 == 0) {
				DM2.connection.commit();
			}

			long lastTime = System.currentTimeMillis();
			System.out.print("R");

			statement = connection.prepareStatement(query.toString());
			statement.clearParameters();
			// The offset is counter * BATCH_SIZE. The third batch of 500, for example, skips 1000
			// rows, in the row key order of the query.
			statement.setInt(1, counter * BATCH_SIZE);
			ResultSet rs = statement.executeQuery();

			ArrayList row = new ArrayList(columnNames.length);
			ArrayList batch = new ArrayList(BATCH_SIZE);

			while (rs.next()) {
				row = new ArrayList(columnNames.length);

				for (int i = 0; i < columnNames.length; i++) {
					simon = rs.getObject(i + 1);
					if (simon instanceof String) {
						// Trailing whitespace is stripped from string values before they are
						// written. Other types pass through unchanged.
						simon = ((String) simon).replaceAll("\\s+$", "");
					}
					row.add(simon);
				}
				batch.add(row);
			}

			readTime += System.currentTimeMillis() - lastTime;

			if (batch.size() > 0) {
				// Rows are inserted through DM2's own connection. The table and column names come
				// from the source metadata, so the archive table must have the same columns.
				DM2.writeTable(table, tableName, batch);
			}

			// A batch that is not full means the table is finished
			if (batch.size() != BATCH_SIZE) {
				tableInProgress = false;
			}

			row = null;
			batch = null;
			rs.close();
			statement.close();
			counter++;
		}

		DM2.connection.commit();

		System.out.println("Done");
		System.err.println("Read time " + (readTime / 60000) + "m " + ((readTime % 60000) / 1000) + "s");
		System.out.println("Read time " + (readTime / 60000) + "m " + ((readTime % 60000) / 1000) + "s");
		System.err.println("Write time " + (writeTime / 60000) + "m " + ((writeTime % 60000) / 1000) + "s");
		System.out.println("Write time " + (writeTime / 60000) + "m " + ((writeTime % 60000) / 1000) + "s");
	}

	private void writeTable(Table table, String tableName, ArrayList batch) throws SQLException {
		try {
			System.out.print("W ");

			long lastTime = System.currentTimeMillis();
			StringBuffer query = new StringBuffer("INSERT INTO ");
			query.append(tableName + " (");

			String[] columnNames = table.getColumnNames();

			for (int i = 0; i < columnNames.length; i++) {
				query.append(columnNames[i] + ",");
			}
			query.deleteCharAt(query.length() - 1);
			query.append(") VALUES (");

			for (int i = 0; i < columnNames.length; i++) {
				query.append("?,");
			}
			query.deleteCharAt(query.length() - 1);
			query.append(")");

			statement = connection.prepareStatement(query.toString());
			statement.clearParameters();

			for (int i = 0; i < batch.size(); i++) {
				ArrayList row = (ArrayList) batch.get(i);
				statement.clearParameters();
				for (int j = 0; j < columnNames.length; j++) {
					statement.setObject(j + 1, row.get(j));
				}
				statement.executeUpdate();
			}
			statement.close();

			DialogArchive.progressBar2.setValue(DialogArchive.progressBar2.getValue() + 1);
			writeTime += System.currentTimeMillis() - lastTime;
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 *Gets the metadata attribute of the DataModule
	 *
	 *@param table
	 *@return the metadata value
	 *@exception SQLException
	 */
	public Table getMetadata(String table) throws SQLException {

		// Only the column names are used here. The metadata is available even when the table is
		// empty.
		String query = "SELECT FIRST (1) * FROM " + table;
		statement = connection.prepareStatement(query);
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();

		ResultSetMetaData rsmd = rs.getMetaData();
		String[] names = new String[rsmd.getColumnCount()];

		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			names[i] = rsmd.getColumnName(i + 1);
		}

		rs.close();
		statement.close();

		return new Table(names);
	}

	/**
	 *get version no.
	 *
	 *@return the version
	 *@exception SQLException
	 */
	public int getVersion() throws SQLException {

		statement = connection.prepareStatement("SELECT MAX(VER_NUMBER) FROM VERSION");
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();

		int result = -1;
		if (rs.next()) {
			result = rs.getInt(1);
		}
		rs.close();
		statement.close();

		return result;
	}

	/**
	 *get the site sla
	 *
	 *@return the anyValidSiteSLA
	 *@exception SQLException
	 */
	private String getAnyValidSiteSLA() throws SQLException {

		String res = null;

		// Products 2 and 5 use a fixed value. Products 4 and 3 take the first row returned, which
		// is null if the table is empty. Any other product throws.
		if (FrmMain.product == 2) {
			res = "01000000";
		} else if (FrmMain.product == 5) {
			res = "01000000";
		} else if (FrmMain.product == 4) {
			statement = connection.prepareStatement("SELECT C_ADDR FROM CONTROLLER");
			statement.clearParameters();
			ResultSet rs = statement.executeQuery();

			if (rs.next()) {
				res = rs.getString(1);
			}

			rs.close();
			statement.close();
		} else if (FrmMain.product == 3) {
			statement = connection.prepareStatement("SELECT SITE_SLA FROM SITE");
			statement.clearParameters();
			ResultSet rs = statement.executeQuery();

			if (rs.next()) {
				res = rs.getString(1);
			}

			rs.close();
			statement.close();
		}
		else
		{
			throw new IllegalArgumentException("Invalid product type");
		}

		return res;
	}


	protected int BATCH_SIZE = 500;
	private static int rowCount;
	private Object simon;


	/**
	 *Gets the allArchives attribute of the DataModule object
	 *
	 *@return the allArchives value
	 *@exception SQLException
	 */
	protected ArchiveDetails[] getAllArchives() throws SQLException {
		statement = connection.prepareStatement("SELECT CONFIG_VAL01, CONFIG_VAL02 FROM CONFIGURATION "
				+ "WHERE CONFIG_TYPE = 'ARCHIVE' ORDER BY CONFIG_VAL02");
		statement.clearParameters();
		ResultSet rs = statement.executeQuery();
		ArrayList archives = new ArrayList();
		while (rs.next()) {
			archives.add(new ArchiveDetails(rs.getString("CONFIG_VAL01"), Integer.parseInt(rs.getString("CONFIG_VAL02"))));
		}
		rs.close();
		statement.close();

		ArchiveDetails[] result = new ArchiveDetails[archives.size()];
		archives.toArray(result);
		return result;
	}

	/**
	 *delete the configuration record of an archive
	 *
	 *@param details
	 *@exception SQLException
	 */
	protected void clearArchiveRecord(ArchiveDetails details) throws SQLException {
		// The location and date must match exactly, so every duplicate ARCHIVE row with the same
		// pair is deleted.
		statement = connection.prepareStatement("DELETE FROM CONFIGURATION WHERE CONFIG_TYPE = ? AND CONFIG_VAL01 = ? AND CONFIG_VAL02 = ?");
		statement.clearParameters();
		statement.setString(1, "ARCHIVE");
		statement.setString(2, details.getLocation());
		statement.setString(3, String.valueOf(details.getIntDate()));

		statement.executeUpdate();
		statement.close();
	}

}
