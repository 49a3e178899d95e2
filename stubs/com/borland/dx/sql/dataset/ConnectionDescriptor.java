/*
 * Stand-in for the DataExpress ConnectionDescriptor (no registry serves it): JDBC URL,
 * user, password, driver class and extra driver properties of a Database; with
 * promptPassword the Database asks for user and password when it connects.
 */
package com.borland.dx.sql.dataset;

import java.util.Properties;

public class ConnectionDescriptor {
  private String url;
  private String userName;
  private String password;
  private boolean promptPassword;
  private String driver;
  private Properties properties;

  public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword,
                              String driver) {
    this(url, userName, password, promptPassword, driver, null);
  }

  public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword,
                              String driver, Properties properties) {
    this.url = url;
    this.userName = userName;
    this.password = password;
    this.promptPassword = promptPassword;
    this.driver = driver;
    this.properties = properties;
  }

  public String getConnectionURL() {
    return url;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public String getDriver() {
    return driver;
  }

  boolean isPromptPassword() {
    return promptPassword;
  }

  Properties getProperties() {
    return properties;
  }

  /** Set by the logon prompt. */
  void setLogon(String userName, String password) {
    this.userName = userName;
    this.password = password;
  }
}
