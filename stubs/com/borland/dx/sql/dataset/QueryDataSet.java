/*
 * Stand-in for the DataExpress QueryDataSet (no registry serves it): runs its
 * QueryDescriptor over JDBC, loads all rows (columns named by the JDBC labels) and
 * stands on the first. saveChanges writes the edited, added and deleted rows back to
 * the one table after FROM as UPDATE, INSERT and DELETE with the values as parameters;
 * rows are found by the row-id columns, else the primary key, else all fetched values.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryDataSet extends DataSet {
  private static final Pattern FROM = Pattern.compile("\\bFROM\\s+(\"[^\"]+\"|[A-Za-z0-9_$]+)",
                                                      Pattern.CASE_INSENSITIVE);
  private QueryDescriptor query;

  public QueryDataSet() {
  }

  public void setQuery(QueryDescriptor query) {
    if (open)
      close();
    this.query = query;
  }

  public Database getDatabase() {
    return query == null ? null : query.getDatabase();
  }

  /** The stand-in reads the column metadata of every query; the option is not used. */
  public void setMetaDataUpdate(int option) {
  }

  protected void ensureOpen() {
    if (!open && query != null && query.isExecuteOnOpen())
      executeQuery();
  }

  public void open() {
    if (!open)
      executeQuery();
  }

  /** Runs the query again, reloads all rows and moves to the first; pending changes are dropped. */
  public void executeQuery() {
    if (query == null)
      throw new DataSetException("No query");
    try {
      PreparedStatement ps = query.getDatabase().getJdbcConnection().prepareStatement(query.jdbcSql);
      try {
        ReadRow params = query.getParameters();
        for (int i = 0; i < query.parameterNames.size(); i++) {
          if (params == null)
            throw new DataSetException("No parameter row for :" + query.parameterNames.get(i));
          ps.setObject(i + 1, params.getValue((String) query.parameterNames.get(i)));
        }
        ResultSet rs = ps.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        Column[] cols = new Column[md.getColumnCount()];
        for (int i = 0; i < cols.length; i++) {
          String label = md.getColumnLabel(i + 1);
          int old = find(label);
          // Columns that exist already keep their captions and display settings.
          cols[i] = old >= 0 ? columns[old] : new Column(label, md.getColumnName(i + 1), md.getColumnType(i + 1));
        }
        columns = cols;
        rows.clear();
        deleted.clear();
        while (rs.next()) {
          Object[] values = new Object[cols.length];
          for (int i = 0; i < cols.length; i++)
            values[i] = rs.getObject(i + 1);
          rows.add(new Row(values, false));
        }
        rs.close();
      }
      finally {
        ps.close();
      }
    }
    catch (SQLException ex) {
      throw new DataSetException(ex.getMessage(), ex);
    }
    open = true;
    sortRows();
    fireChanged();
  }

  public void saveChanges() {
    ensureOpen();
    Matcher m = FROM.matcher(query.getQueryString());
    if (!m.find())
      throw new DataSetException("No table to save to in: " + query.getQueryString());
    String table = m.group(1);
    Connection con = query.getDatabase().getJdbcConnection();
    try {
      int[] keys = keyColumns(con, table);
      for (int i = 0; i < deleted.size(); i++) {
        Object[] old = (Object[]) deleted.get(i);
        List args = new ArrayList();
        execute(con, "DELETE FROM " + table + where(keys, old, args), args, true);
      }
      for (int r = 0; r < rows.size(); r++) {
        Row row = (Row) rows.get(r);
        if (row.inserted) {
          StringBuffer names = new StringBuffer(), marks = new StringBuffer();
          List args = new ArrayList();
          for (int i = 0; i < columns.length; i++)
            if (row.values[i] != null) {
              names.append(names.length() > 0 ? ", " : "").append(columns[i].getServerColumnName());
              marks.append(marks.length() > 0 ? ", ?" : "?");
              args.add(row.values[i]);
            }
          execute(con, "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args, false);
        }
        else if (row.original != null) {
          StringBuffer set = new StringBuffer();
          List args = new ArrayList();
          for (int i = 0; i < columns.length; i++)
            if (!same(row.values[i], row.original[i])) {
              set.append(set.length() > 0 ? ", " : "").append(columns[i].getServerColumnName()).append(" = ?");
              args.add(row.values[i]);
            }
          if (set.length() > 0)
            execute(con, "UPDATE " + table + " SET " + set + where(keys, row.original, args), args, true);
        }
      }
      if (!con.getAutoCommit())
        con.commit();
    }
    catch (SQLException ex) {
      try {
        if (!con.getAutoCommit())
          con.rollback();
      }
      catch (SQLException ignored) {
      }
      throw new DataSetException(ex.getMessage(), ex);
    }
    deleted.clear();
    for (int r = 0; r < rows.size(); r++) {
      Row row = (Row) rows.get(r);
      row.inserted = false;
      row.original = null;
    }
  }

  /** Ordinals of the columns that identify a row: row-id columns, else the primary key, else all. */
  private int[] keyColumns(Connection con, String table) throws SQLException {
    List keys = new ArrayList();
    for (int i = 0; i < columns.length; i++)
      if (columns[i].isRowId())
        keys.add(Integer.valueOf(i));
    if (keys.isEmpty()) {
      String name = table.startsWith("\"") ? table.substring(1, table.length() - 1) : table.toUpperCase();
      ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, name);
      while (rs.next()) {
        int i = findServer(rs.getString("COLUMN_NAME"));
        if (i < 0) {
          keys.clear();
          break;
        }
        keys.add(Integer.valueOf(i));
      }
      rs.close();
    }
    if (keys.isEmpty())
      for (int i = 0; i < columns.length; i++)
        keys.add(Integer.valueOf(i));
    int[] k = new int[keys.size()];
    for (int i = 0; i < k.length; i++)
      k[i] = ((Integer) keys.get(i)).intValue();
    return k;
  }

  private int findServer(String name) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].getServerColumnName().trim().equalsIgnoreCase(name.trim()))
        return i;
    return -1;
  }

  /** " WHERE k1 = ? AND k2 IS NULL ..." over the fetched values; adds the arguments. */
  private String where(int[] keys, Object[] old, List args) {
    StringBuffer w = new StringBuffer(" WHERE ");
    for (int i = 0; i < keys.length; i++) {
      if (i > 0)
        w.append(" AND ");
      w.append(columns[keys[i]].getServerColumnName());
      if (old[keys[i]] == null)
        w.append(" IS NULL");
      else {
        w.append(" = ?");
        args.add(old[keys[i]]);
      }
    }
    return w.toString();
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : b != null && a.toString().equals(b.toString());
  }

  private static void execute(Connection con, String sql, List args, boolean oneRow) throws SQLException {
    PreparedStatement ps = con.prepareStatement(sql);
    try {
      for (int i = 0; i < args.size(); i++)
        ps.setObject(i + 1, args.get(i));
      int n = ps.executeUpdate();
      if (oneRow && n == 0)
        throw new SQLException("Row not found (changed or deleted by another user): " + sql);
    }
    finally {
      ps.close();
    }
  }
}
