/*
 * Stand-in for the DataExpress Database (no registry serves it): opens a JDBC
 * connection through DriverManager from its ConnectionDescriptor (user, password and
 * the extra properties; a logon prompt where the descriptor asks for one), reopens it
 * on demand after a close, and leaves auto-commit on. Failures throw DataSetException.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSetException;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Database {
  private ConnectionDescriptor descriptor;
  private Connection connection;

  public Database() {
  }

  /** A Database over a connection opened elsewhere. */
  public Database(Connection connection) {
    setJdbcConnection(connection);
  }

  /** Takes a new descriptor; an open connection is closed first. */
  public void setConnection(ConnectionDescriptor descriptor) {
    if (isOpen())
      closeConnection();
    this.descriptor = descriptor;
  }

  public ConnectionDescriptor getConnection() {
    return descriptor;
  }

  /** Uses a connection opened elsewhere; the descriptor is read from its metadata. */
  public void setJdbcConnection(Connection connection) {
    this.connection = connection;
    try {
      DatabaseMetaData md = connection.getMetaData();
      descriptor = new ConnectionDescriptor(md.getURL(), md.getUserName(), null, false,
                                            DriverManager.getDriver(md.getURL()).getClass().getName());
    }
    catch (SQLException ex) {
      descriptor = null;
    }
  }

  public void openConnection() {
    if (isOpen())
      return;
    if (descriptor == null)
      throw new DataSetException("No connection descriptor");
    try {
      if (descriptor.getDriver() != null && descriptor.getDriver().length() > 0)
        Class.forName(descriptor.getDriver());
      if (descriptor.isPromptPassword() && !promptLogon())
        throw new DataSetException("Logon cancelled");
      Properties p = new Properties();
      if (descriptor.getProperties() != null)
        p.putAll(descriptor.getProperties());
      if (descriptor.getUserName() != null)
        p.setProperty("user", descriptor.getUserName());
      if (descriptor.getPassword() != null)
        p.setProperty("password", descriptor.getPassword());
      connection = DriverManager.getConnection(descriptor.getConnectionURL(), p);
    }
    catch (ClassNotFoundException ex) {
      throw new DataSetException("Driver not found: " + descriptor.getDriver(), ex);
    }
    catch (SQLException ex) {
      throw new DataSetException(ex.getMessage(), ex);
    }
  }

  /** Asks for user and password; false when cancelled. */
  private boolean promptLogon() {
    JTextField user = new JTextField(descriptor.getUserName() == null ? "" : descriptor.getUserName(), 15);
    JPasswordField password = new JPasswordField(15);
    JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
    panel.add(new JLabel("User name"));
    panel.add(user);
    panel.add(new JLabel("Password"));
    panel.add(password);
    if (JOptionPane.showConfirmDialog(null, panel, "Logon " + descriptor.getConnectionURL(),
                                      JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
        != JOptionPane.OK_OPTION)
      return false;
    descriptor.setLogon(user.getText(), new String(password.getPassword()));
    return true;
  }

  public void closeConnection() {
    try {
      if (connection != null)
        connection.close();
    }
    catch (SQLException ex) {
      throw new DataSetException(ex.getMessage(), ex);
    }
    finally {
      connection = null;
    }
  }

  public boolean isOpen() {
    try {
      return connection != null && !connection.isClosed();
    }
    catch (SQLException ex) {
      return false;
    }
  }

  /** The open connection; opens it first if needed. */
  public Connection getJdbcConnection() {
    openConnection();
    return connection;
  }

  public DatabaseMetaData getMetaData() {
    try {
      return getJdbcConnection().getMetaData();
    }
    catch (SQLException ex) {
      throw new DataSetException(ex.getMessage(), ex);
    }
  }
}
