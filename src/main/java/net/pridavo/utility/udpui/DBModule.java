/*
 * Opens a database connection after a logon prompt and answers lookups for the event listener UI.
 * Every query is prepared once in the constructor and kept in a field. Each lookup method clears
 * that statement's parameters, binds new ones, runs it, and reads only the first row. If no row
 * comes back, the method closes the result set and throws. getSiteSLA chooses one of three
 * transaction queries and returns the terminal SLA stored with the record that matches a received
 * event.
 */
package net.pridavo.utility.udpui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.pridavo.utility.connection.Connector;
import net.pridavo.utility.logon.PasswordDialog;

public class DBModule {
  /**
   * Set only when a connection attempt succeeds, so the retry handler can tell a logon failure
   * from a failure after connecting.
   */
  private Connection connection;
  private PreparedStatement psEventName;
  private PreparedStatement psTagholder;
  private PreparedStatement psLocationBySLA;
  private PreparedStatement psTransack,psStatus,psAlarm;
  private PreparedStatement psEventIsAlarm;
  /**
   * A zone with zero offset, so timestamps split into date and time fields as UTC.
   */
  private SimpleTimeZone stz = new SimpleTimeZone(0, "Zero");

  /**
   * Shows the logon dialog first and tries to connect up to three times, asking for credentials
   * again after each failed attempt but the last.
   */
  public DBModule(JFrame frame) throws Exception {
    // The first two entries are passed to the connector as the credentials.
    String[] up = PasswordDialog.showLogonDialog(frame, "");
    // create connection
    for(int i =0; i < 3; i ++){
      try{
        connection = (new Connector()).createAccessConnection(up[0], up[1]);
        try{
          psEventName = connection.prepareStatement("SELECT ET_DESC FROM EVENT_TYPE WHERE ET_TYPENO = ?");
          psTagholder = connection.prepareStatement("SELECT MASTER.MST_SQ, MST_FIRSTNAME, MST_LASTNAME " +
              "FROM MASTER JOIN TAG ON MASTER.MST_SQ = TAG.MST_SQ " +
              "WHERE TAG_CODE = ?");
          psLocationBySLA = connection.prepareStatement("SELECT TERM_NAME, LOC_NAME, ZONE_NAME, SITE_NAME " +
              "FROM TERMINAL JOIN LOCATION ON TERMINAL.CTRL_SLA = LOCATION.CTRL_SLA AND TERMINAL.LOC_NO = LOCATION.LOC_NO " +
              "JOIN ZONE ON ZONE.CTRL_SLA = LOCATION.CTRL_SLA AND ZONE.ZONE_NO = LOCATION.ZONE_NO " +
              "JOIN SITE ON SITE.SITE_SLA = ZONE.SITE_SLA " +
              "WHERE TERMINAL.TERM_SLA = ?");
          psTransack =connection.prepareStatement("SELECT TR_TERMSLA FROM TRANSACK "+
            "WHERE TR_DATE = ? AND TR_TIME = ? AND TR_ZONENO = ? AND TR_TAGCODE = ? AND TR_TERMSLA LIKE ?");

          psStatus = connection.prepareStatement("SELECT ST_TERMSLA FROM STATUS_TRANSACTION "+
            "WHERE ST_DATE = ? AND ST_TIME = ? AND ST_EVENT = ? AND ST_TERMSLA LIKE ?");

          psAlarm = connection.prepareStatement("SELECT AL_TERMSLA FROM ALARM_TRANSACTION "+
            "WHERE AL_DATE = ? AND AL_TIME = ? AND AL_EVENT = ? AND AL_TERMSLA LIKE ?");

          psEventIsAlarm = connection.prepareStatement("SELECT ET_ALARM FROM EVENT_TYPE WHERE ET_TYPENO = ? AND ET_ALARM = 1");

        }catch (Exception e) {
          // The connection is already set here, so rethrowing makes the outer handler propagate
          // the error instead of asking for a new logon.
          JOptionPane.showMessageDialog(frame, "Prepared Statement failed : " + e);
          throw e;
        }
        // Returns after the first successful connection with all statements prepared.
        return;
      }catch (Exception e) {
        System.out.println(e.toString());
        // A failure after connecting, or on the last attempt, propagates out of the constructor.
        if (connection != null || i == 2) {
          throw e;
        }
        // Prompts again only after a failed connect on the first or second attempt.
        up = PasswordDialog.showLogonDialog(frame, "");
      }
    }
  }

  /**
   * Non-numeric input makes parseInt throw before the query runs.
   */
  public String getEventName(final String eventno) throws Exception {
    psEventName.clearParameters();
    psEventName.setInt(1, Integer.parseInt(eventno));
    ResultSet rs = psEventName.executeQuery();
    String ret = "";
    if (rs.next()) {
      ret = rs.getString(1);
      rs.close();
    }
    else{
      rs.close();
      throw new Exception("Event Type not found");
    }
    return ret;
  }

  /**
   * Returns the holder's master key, first name and last name for the tag, in that order.
   */
  public String[] getTagHolder(final String tagcode) throws Exception {
    psTagholder.clearParameters();

    psTagholder.setString(1, tagcode);
    ResultSet rs = psTagholder.executeQuery();
    String[] retArr = new String[] {};
    if (rs.next()) {
      retArr = new String[] {rs.getString(1), rs.getString(2),
          rs.getString(3)};
      rs.close();
    }
    else {
      rs.close();
      throw new Exception("Tagholder not found...");
    }
    return retArr;
  }

  /**
   * Returns terminal, location, zone and site names, joining tables on the controller SLA and the
   * location and zone numbers.
   */
  public String[] getLocation(final String sla) throws Exception {
    psLocationBySLA.clearParameters();
    psLocationBySLA.setString(1, sla);
    ResultSet rs = psLocationBySLA.executeQuery();
    String[] retArr = new String[] {};

    if (rs.next()) {
      retArr = new String[] {rs.getString(1), rs.getString(2),
          rs.getString(3), rs.getString(4)};
      rs.close();
    }
    else {
      rs.close();
      throw new Exception("Location does not exist");
    }
    return retArr;
  }

  /**
   * Finds the stored access, alarm or status record written at the same second as the event and
   * returns its terminal SLA.
   */
  public String getSiteSLA(long timeMillis,final String type, final int zone, final String termla, final String eventno, final String tagcode) throws Exception{
    Calendar c = Calendar.getInstance();
    c.setTimeZone(stz);
    c.setTimeInMillis(timeMillis);
    int Y = c.get(Calendar.YEAR);
    int M = c.get(Calendar.MONTH)+1;
    int D = c.get(Calendar.DAY_OF_MONTH);
    int h = c.get(Calendar.HOUR_OF_DAY);
    int m = c.get(Calendar.MINUTE);
    int s = c.get(Calendar.SECOND);
    // Packs the date as YYYYMMDD and the time as HHMMSS, so 14:07:09 becomes 140709. The month
    // gets one added because Calendar months start at zero.
    int date = Y *10000;date += M*100;date += D;
    int time = h *10000;time += m*100;time += s;

    // short pause before looking up the record
    Thread.sleep(200);

    PreparedStatement ps = null;
    int event = 0;
    try{
      event = Integer.parseInt(eventno);
    }catch(Exception e){
      e.printStackTrace();
    }

    // Access events are matched on zone and tag code. Other events are matched on the event number
    // instead.
    if(type.equals("Access")){
      psTransack.clearParameters();
      psTransack.setInt(1,date);
      psTransack.setInt(2,time);
      psTransack.setInt(3,zone);
      psTransack.setString(4,tagcode);
      // The leading wildcard matches any stored SLA that ends with the upper-cased terminal
      // address.
      psTransack.setString(5,"%"+termla.toUpperCase());
      ps = psTransack;
    }else{
      psEventIsAlarm.clearParameters();
      psEventIsAlarm.setInt(1,event);
      ResultSet rs = psEventIsAlarm.executeQuery();
      // A row exists only when the event type is flagged as an alarm, which sends the lookup to
      // the alarm table instead of the status table.
      if(rs.next()){
        psAlarm.clearParameters();
        psAlarm.setInt(1,date);
        psAlarm.setInt(2,time);
        psAlarm.setInt(3,event);
        psAlarm.setString(4,"%"+termla.toUpperCase());
        ps = psAlarm;
      }else{
        psStatus.clearParameters();
        psStatus.setInt(1,date);
        psStatus.setInt(2,time);
        psStatus.setInt(3,event);
        psStatus.setString(4,"%"+termla.toUpperCase());
        ps = psStatus;
      }
      rs.close();
    }

    ResultSet rs = ps.executeQuery();
    String ret = "";
    if (rs.next()) {
      ret = rs.getString(1);
      rs.close();
    }
    else{
      rs.close();
      throw new Exception("DB Record does not exist");
    }
    return ret;
  }
}
