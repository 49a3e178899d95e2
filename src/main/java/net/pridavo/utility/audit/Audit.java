/*
 * Writes audit records through JDBC. Each event becomes one AUDIT row, plus AUDIT_DETAIL rows for
 * every filter number that AUDIT_FILTER_DEF links to the event's type. Instances are shared per
 * connection and site through a static registry, so callers obtain them from getAudit. Their
 * prepared statements are created once and reused until close. writeEvent takes a new id, inserts
 * the main row, then queries the type's filter numbers and inserts the caller's values for each.
 */
package net.pridavo.utility.audit;

import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class Audit {

/**
 * getAudit searches this registry. An instance is added by the constructor once its main insert is
 * prepared, and is removed only by close.
 */
private static Vector audits = new Vector();
    private String Site_SLA;
    private Connection connection = null;
    private PreparedStatement psInsertAudit;
    private PreparedStatement psInsertAuditDetail;
    private PreparedStatement psGetFilterTypes;
    //flags to determine the outcome of the event:
    public final static short SUCCESS = 0x01;
    public final static short FAILED = 0x00;

    /**
     * The constructor is private, so instances come from getAudit. If preparing the main insert
     * fails, the object is still returned but never registered, and its writeEvent always returns
     * false.
     */
    private Audit(Connection con, String Default_Site) {
        try {
            connection = con;
            Site_SLA = Default_Site;

            psInsertAudit = connection.prepareStatement("INSERT INTO "
                    + "AUDIT (AUDIT_ID, AUDIT_DATE, AUDIT_TIME, ATT_TYPENO, AUDIT_USER, "
                    + "AUDIT_DETAIL, AUDIT_DESC, AUDIT_STATUS, AUDIT_SQ, SITE_SLA) VALUES "
                    + "(?,?,?,?,?,?,?,?,?,?)");
            psInsertAudit.clearParameters();

            // The detail and filter statements are optional. If either fails to prepare, the ones
            // not yet assigned stay null and events are written without detail rows.
            try {
                psInsertAuditDetail = con.prepareStatement("INSERT INTO "
                        + "AUDIT_DETAIL (AUDIT_ID, AFT_NO, AD_VALUE) VALUES "
                        + "(?, ?, ?)");
                psGetFilterTypes = con.prepareStatement("SELECT "
                        + "AUDIT_FILTER_TYPE.AFT_NO, AUDIT_FILTER_TYPE.AFT_DESC "
                        + "FROM AUDIT_FILTER_DEF "
                        + "JOIN AUDIT_FILTER_TYPE ON AUDIT_FILTER_TYPE.AFT_NO = AUDIT_FILTER_DEF.AFT_NO "
                        + "JOIN AUDIT_TYPE ON AUDIT_TYPE.AG_NO = AUDIT_FILTER_DEF.AG_NO "
                        + "AND AUDIT_TYPE.ATT_TYPENO = AUDIT_FILTER_DEF.ATT_TYPENO "
                        + "WHERE AUDIT_TYPE.ATT_TYPENO = ?");
            } catch (SQLException sqle) {
                System.err.println("Error Database needs to be upgraded to enable new Audit logging");
            }

            audits.add(this);

        } catch (SQLException sqle) {
            System.err.println(new Date(System.currentTimeMillis()).toString()
                    + getClass().getName() + " SQLException: " + sqle);
            sqle.printStackTrace(System.err);
        }
    }

    /**
     * Passes an empty detail object, so the login name is the only filter value offered.
     */
    public synchronized boolean writeEvent(String description, short audit_type,
            String audit_detail, short audit_status) {
        return writeEvent(description, audit_type, audit_detail, 
                audit_status, new AuditDetailObject());
    }
    
    
     /**
     * @param filters An AuditDetailObject Object, that holds a set of Key/Value pairs
     * (primary keys/the various values that need to be audit) for this audit event 
     */
    public synchronized boolean writeEvent(String description, short audit_type,
            String audit_detail, short audit_status, 
            AuditDetailObject filters) {
        // The result is true only if every insert attempted ran without SQLException. A failure is
        // logged and gives false, even when the main AUDIT row had already been inserted.
        boolean success = false;

        if (psInsertAudit == null) {
            return success;
        }

        // A null filters argument is allowed; no detail rows are written then.
        if (filters != null) {
            // The caller's object is changed: the connection's user name is added under
            // LOGIN_NAME. Values are kept in a set, so reusing the object does not duplicate that
            // name.
            filters.add(AuditFilterDefines.LOGIN_NAME, getUser());
        }

        ResultSet rs = null;
        try {
            psInsertAudit.clearParameters();

            // The id is MAX+1 read separately from the insert, so two writers on different
            // instances can pick the same id; nothing is written if the query fails.
            int audit_id = generateNewID();
            if (audit_id < 0) {
                return success;
            }

            psInsertAudit.setInt(1, audit_id);
            psInsertAudit.setInt(2, getCurrentDate());
            psInsertAudit.setInt(3, getCurrentTime());
            psInsertAudit.setShort(4, audit_type);
            psInsertAudit.setString(5, getUser());
            psInsertAudit.setString(6, "");
            // description must not be null, since only SQLException is caught. The text is cut to
            // its first 512 characters, so a 600-character text is stored as 512.
            psInsertAudit.setString(7, description.substring(0, 
                    (description.length() > 512 ? 512 : description.length())));
            psInsertAudit.setShort(8, audit_status);
            psInsertAudit.setInt(9, 0);
            psInsertAudit.setString(10, Site_SLA);

            psInsertAudit.executeUpdate();
            if ((psGetFilterTypes != null) && (filters != null)) {
                psGetFilterTypes.clearParameters();
                psGetFilterTypes.setInt(1, audit_type);
                rs = psGetFilterTypes.executeQuery();
                // Every filter number defined for this type gets rows: one per distinct value held
                // under it. If the caller gave no value, it gets a single empty-string row,
                // because getDetail returns {""} then.
                Vector allFilterno = new Vector();
                while (rs.next()) {
                    allFilterno.add(new Integer(rs.getInt("AFT_NO")));
                }

                for (int i = 0; i < allFilterno.size(); i++) {
                    int key  = ((Integer)allFilterno.get(i)).intValue();
                    String[] details  = filters.getDetail(key);
                    for (int j = 0; j < details.length; j++) {
                        
                        psInsertAuditDetail.clearParameters();
                        psInsertAuditDetail.setInt(1, audit_id);
                        psInsertAuditDetail.setInt(2, key);
                        psInsertAuditDetail.setString(3, details[j]);
                        psInsertAuditDetail.execute();
                    }
                }
            }
            success = true;
        } catch (SQLException sqle) {
            System.err.println(new Date(System.currentTimeMillis()).toString() + " "
                    + getClass().getName() + " SQLException: (writeEvent) "
                    + sqle);
            sqle.printStackTrace(System.err);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Reuses the first registered instance whose connection equals the database's JDBC connection
     * and whose site matches ignoring case; otherwise a new one is built. A null site never
     * matches, so each such call creates another instance.
     */
    public static synchronized Audit getAudit(Database db, String Default_Site) {
        boolean found = false;
        Audit audit = null;
        Connection c = db.getJdbcConnection();
        Enumeration elements = audits.elements();

        while (elements.hasMoreElements()) {
            Audit a = (Audit) elements.nextElement();
            if (a.connection.equals(c) && a.Site_SLA != null && a.Site_SLA.equalsIgnoreCase(Default_Site)) {
                found = true;
                audit = a;
                break;
            }
        }
        if (!found) {
            audit = new Audit(c, Default_Site);
        }

        return audit;
    }

    public static synchronized Audit getAudit(Connection con, String Default_Site) {

        boolean found = false;
        Audit audit = null;
        Enumeration elements = audits.elements();
        while (elements.hasMoreElements()) {
            Audit a = (Audit) elements.nextElement();
            if (a.connection.equals(con) && (a.Site_SLA != null) && (a.Site_SLA.equalsIgnoreCase(Default_Site))) {
                found = true;
                audit = a;
                break;
            }
        }
        if (found == false) {
            audit = new Audit(con, Default_Site);
        }
        return audit;
    }

    /**
     * Prepares and closes its own statement on each call. With MAX(AUDIT_ID) at 41 the new id is
     * 42. On an empty table MAX is SQL NULL, getInt reads 0, and the id is 1. -1 means the query
     * failed.
     */
    private synchronized int generateNewID() {
        int returnVal = -1;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String query = "SELECT MAX(AUDIT_ID) AS MAX_ID FROM AUDIT";

            // RUN THE SQL QUERY
            ps = connection.prepareStatement(query);
            rs = ps.executeQuery();

            if (rs.next()) {
                returnVal = rs.getInt("MAX_ID") + 1;
            }

        } catch (SQLException sqle) {
            System.err.println(new Date(System.currentTimeMillis()).toString() + " "
                    + getClass().getName() + " generateNewID() " + sqle);
            sqle.printStackTrace(System.err);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
            }
        }
        return returnVal;
    }

    /**
     * On SQLException this logs and returns an empty string, so the row is still written with a
     * blank user.
     */
    private synchronized String getUser() {
        String userName = "";
        try {
            DatabaseMetaData dbmd;
            dbmd = connection.getMetaData();
            userName = dbmd.getUserName();
        } catch (SQLException sqle) {
            System.err.println(new Date(System.currentTimeMillis()).toString() + " "
                    + getClass().getName() + " " + sqle);
        }
        return userName;
    }

    /**
     * Packs the local date as yyyymmdd in one int. Calendar.MONTH counts from 0, so month index 2
     * with day 5 adds 300 + 5 = 305 to the year times 10000.
     */
    private synchronized int getCurrentDate() {
        Calendar calendar = GregorianCalendar.getInstance();
        int currentDate = (calendar.get(Calendar.YEAR) * 10000) + ((calendar.get(Calendar.MONTH) + 1) * 100) + (calendar.get(Calendar.DAY_OF_MONTH));
        calendar = null;
        return currentDate;
    }

    /**
     * Packs the local time as hhmmss: 9:05:07 gives 90000 + 500 + 7 = 90507, so values lack a
     * leading zero and must be read as numbers.
     */
    private synchronized int getCurrentTime() {
        Calendar calendar = GregorianCalendar.getInstance();
        int currentTime = (calendar.get(Calendar.HOUR_OF_DAY) * 10000)
                + (calendar.get(Calendar.MINUTE) * 100) + (calendar.get(Calendar.SECOND));
        calendar = null;
        return currentTime;
    }

    /**
     * Removes this instance from the shared registry and closes its statements.
     */
    public void close() {
        // The connection itself is not closed. Afterwards writeEvent on this object returns false,
        // and getAudit builds a new instance for the same connection and site.
        audits.remove(this);
        Site_SLA = null;
        connection = null;
        closeStatement(psInsertAudit);
        psInsertAudit = null;
        closeStatement(psInsertAuditDetail);
        psInsertAuditDetail = null;
        closeStatement(psGetFilterTypes);
        psGetFilterTypes = null;
    }

    /**
     * Close errors are swallowed so that one failing statement does not stop the rest being closed
     * and cleared.
     */
    private static void closeStatement(PreparedStatement ps) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException sqle) {
        }
    }
}
