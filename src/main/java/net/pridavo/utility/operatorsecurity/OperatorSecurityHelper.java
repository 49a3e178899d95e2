/*
 * Enforces per-operator-group feature security for Swing forms. It reads rules from the FEATURE
 * table and the VOPERATOR_SECURITY view over one shared static JDBC connection. Callers must set
 * the connection, the application id and the operator group before any check;
 * allowProgramAccess(int, String, Connection) does all three in that order. While grp is -1 every
 * check is skipped and allows everything. Otherwise a feature defined in FEATURE with no row for
 * the group is denied. Form components are reached by field name through a BeanShell interpreter,
 * and sysdb holds a separate SYSDBA connection to the same URL.
 */
package net.pridavo.utility.operatorsecurity;

import bsh.Interpreter;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class OperatorSecurityHelper
{

  /**
   * Form whose components fill the two lists, set only by the Component overload of
   * isComponentEnabled. The String overload clears it, so after a name check the component lists
   * are rebuilt.
   */
  private static Object lastParentClass = null;
  /**
   * Form and refno that key the name lists built by the String overload of isComponentEnabled. The
   * Component overload clears the form, so a later name check reloads.
   */
  private static Object lastParentClass_hack = null;
  private static int lastRefno_hack = 0;
  /**
   * Features of the current form that are granted to grp. They are held as names or as component
   * objects, depending on which isComponentEnabled overload filled the list.
   */
  private static Vector enabledComponentsList = new Vector();
  /**
   * Every feature defined for the current form; a component missing from this list is left
   * enabled.
   */
  private static Vector allComponentsList = new Vector();
  private static Connection connection = null;
  /**
   * FEAT_ID of the 'Drag n Drop' parent feature, looked up once and -1 until found.
   * setApplicationId does not reset it, and neither does deleteId below.
   */
  private static int dndId = -1;
  private static int deleteId = -1;
  private static String profString = "";
  /**
   * -1 turns security off (SYSDBA, no matching user, or group 0); -2 marks a failed lookup with
   * security left on.
   */
  private static int grp = -1; // operator group number
  private static int appid = -1; // application
  public static int featid = -1;
  private static OperatorSecurityHelper osh = null;
  private static int autoUsrPrf = 0;
  private static int autoItems = 0;
  /**
   * Second database handle, logged in as SYSDBA; setPsd configures it and getPsd hands it out.
   */
  private static Database sysdb = new Database();
 
  public static void setApplicationId(int appid)
  {
    createInstance();
    OperatorSecurityHelper.appid = appid;
  }

  /**
   * The lone instance is only passed to HandleException as the source object.
   */
  private static void createInstance() {
    if (osh == null)
      osh = new OperatorSecurityHelper();
  }

  /**
   * Ignores null and close failures, so finally blocks can call it without further checks.
   */
  private static void closeStatement(Statement st) {
    if (st == null)
      return;
    try {
      st.close();
    } catch (SQLException e) {
    }
  }

  // use this when u want to disable swing components
  // note: DO NOT USE THIS for SQL form
  public static boolean isComponentEnabled(Object parentClass, String comp, int refno)
  {
    // Decides by feature name for the form's class: true if the name is undefined in FEATURE or is
    // granted to grp, false if it is defined but not granted.
    createInstance();
    if(grp == -1)
      return true;

    // fill in an enabled components and non select components list if the parent
    // clss is a new one
    if(parentClass != lastParentClass_hack || refno != lastRefno_hack) // different form
    {

      // Example: refno 5 gives "(REF_FEAT_NO = 5)", while refno 0 gives "(REF_FEAT_NO = 0 OR
      // REF_FEAT_NO IS NULL)".
      String value = "(REF_FEAT_NO = " + refno;
      if(refno == 0) // accept all features if refno == 0
        value += " OR REF_FEAT_NO IS NULL";
      value += ")";

      Statement st = null;
      try
      {
        // Uses the runtime class name, so a subclass of a form needs its own FEATURE rows.
        String s = " SELECT FEAT_NAME FROM FEATURE WHERE SUB_FEAT_NO > 0 AND application_id = " + appid + " AND CLASSNAME LIKE '"+
                    parentClass.getClass().getName() + "' AND " + value;
        allComponentsList = new Vector();
        st = connection.createStatement();
        ResultSet rs = st.executeQuery(s);
        while(rs.next())
        {
          try {
            // A row that fails is logged and skipped, and the remaining rows still load.
            allComponentsList.add(rs.getString("FEAT_NAME"));
          }catch (Exception e2) {
            System.err.println("Error retrieving object from db - " + e2);
          }
        }

        enabledComponentsList = new Vector();
        s = "SELECT VOPERATOR_SECURITY.FEAT_NAME " +
            "FROM VOPERATOR_SECURITY WHERE VOPERATOR_SECURITY.SUB_FEAT_NO <> 0 AND " +
            "VOPERATOR_SECURITY.application_id = " + appid + " AND " +
            "VOPERATOR_SECURITY.CLASSNAME LIKE '" + parentClass.getClass().getName() + "' " +
            "AND OPGRP_NO = " + grp + " AND " + value;
        rs = st.executeQuery(s);
        while(rs.next())
        {
          try {
            enabledComponentsList.add(rs.getString("FEAT_NAME"));
          }catch (Exception e2) {
            System.err.println("Error retrieving object from db - " + e2);
          }
        }
        // Closes the statement early; JDBC close on a closed statement has no effect, so the close
        // in finally does no harm.
        rs.getStatement().close();
      }
      catch(Exception e)
      {
        // On failure the check allows the component and leaves the cache keys unchanged, so the
        // next call queries again.
        HandleException.doHandleException(osh, e);
        return true;
      }
      finally
      {
        closeStatement(st);
      }
      // The lists now hold names, so clearing lastParentClass makes the Component overload rebuild
      // them.
      lastParentClass_hack = parentClass;
      lastRefno_hack = refno;
      lastParentClass = null;
    }

    // check if comp is in non-selecable components list, if, so return false
    // also check if it is in any list, if not return true (so that it behaves
    // as normal and enable it
    // O(n) algorithms employed -- very inefficient but sizes are small
    // quick and dirty - yuk yuk

    // search for comp in component list
    boolean componentFound = false;
    // Compares names without regard to case, against each entry's toString.
    for(int i = 0; i < allComponentsList.size(); i++)
    {
      if (allComponentsList.get(i).toString().equalsIgnoreCase(comp))
      {
        componentFound = true;
        break;
      }
    }

    // Example: with all = {btnSave, btnDelete} and enabled = {btnSave}, "btnDelete" gives false
    // and "btnPrint" gives true.
    if (componentFound)
    {
      // search for comp in enable component list
      for(int i = 0; i < enabledComponentsList.size(); i++)
        if(enabledComponentsList.get(i).toString().equalsIgnoreCase(comp))
          return true;

      return false;
    }

    return true;
  }

  public static boolean isComponentEnabled(Object parentClass, Component comp, int refno)
  {
    // Does the same decision as the String overload, but compares component objects. It caches by
    // form only, so a new refno on the same form reuses the old lists.
    createInstance();
    if(grp == -1)
      return true;

    // fill in an enabled components and non select components list if the parent
    // clss is a new one
    if(parentClass != lastParentClass) // different form
    {

      String value = "(REF_FEAT_NO = " + refno;
      if(refno == 0) // accept all features if refno == 0
        value += " OR REF_FEAT_NO IS NULL";
      value += ")";

      Statement st = null;
      try
      {
        Interpreter intprtr = new Interpreter();
        intprtr.set("obj", parentClass);
        // BeanShell setAccessibility(true) lets "obj.<field>" reach private fields of the form.
        intprtr.eval("setAccessibility(true)");


        enabledComponentsList = new Vector();
        String s = "SELECT FEAT_NAME FROM FEATURE WHERE SUB_FEAT_NO > 0 AND application_id = " + appid + " AND CLASSNAME LIKE '"+
                    parentClass.getClass().getName() + "' AND " + value;
        allComponentsList = new Vector();
        st = connection.createStatement();
        ResultSet rs = st.executeQuery(s);
        while(rs.next())
        {
          try {
            // Evaluating "obj." plus FEAT_NAME yields the form's field value, the actual
            // component, which equals() is later compared against.
            allComponentsList.add(intprtr.eval("obj." + rs.getString("FEAT_NAME")));
          }catch (Exception e2) {
            System.err.println("Error retrieving object from db - " + e2);
          }
        }

        s = "SELECT VOPERATOR_SECURITY.FEAT_NAME " +
            "FROM VOPERATOR_SECURITY WHERE VOPERATOR_SECURITY.SUB_FEAT_NO <> 0 AND " +
            "VOPERATOR_SECURITY.application_id = " + appid + " AND " +
            "VOPERATOR_SECURITY.CLASSNAME LIKE '" + parentClass.getClass().getName() + "' " +
            "AND OPGRP_NO = " + grp + " AND " + value;
        rs = st.executeQuery(s);
        while(rs.next())
        {
          try {
            enabledComponentsList.add(intprtr.eval("obj." + rs.getString("FEAT_NAME")));
          }catch (Exception e2) {
            System.err.println("Error retrieving object from db - " + e2);
          }
        }
        rs.getStatement().close();
      }
      catch(Exception e)
      {
        HandleException.doHandleException(osh, e);
        return true;
      }
      finally
      {
        closeStatement(st);
      }
      // The lists now hold components, so clearing lastParentClass_hack makes the String overload
      // reload.
      lastParentClass = parentClass;
      lastParentClass_hack = null;
    }

    // check if comp is in non-selecable components list, if, so return false
    // also check if it is in any list, if not return true (so that it behaves
    // as normal and enable it
    // O(n) algorithms employed -- very inefficient but sizes are small
    // quick and dirty - yuk yuk

    // search for comp in component list
    boolean componentFound = false;
    for(int i = 0; i < allComponentsList.size(); i++)
    {
      if (allComponentsList.get(i).equals(comp))
      {
        componentFound = true;
        break;
      }
    }

    if (componentFound)
    {
      // search for comp in enable component list
      for(int i = 0; i < enabledComponentsList.size(); i++)
        if(enabledComponentsList.get(i).equals(comp))
          return true;

      return false;
    }

    return true;
  }

  public static void doSecurityCheck(Object obj)
  {
    doSecurityCheck(obj, 0);
  }
  public static void doSecurityCheck(Object obj, int val)
  {
    // Disables every defined feature that is currently enabled, then re-enables those granted to
    // grp; val filters by REF_FEAT_NO in the same way as refno above.
    createInstance();
  //this is where the safety checks come becoz it will enable/disable
  //the controls that the user cannot access --
  // ideally, this should only be done the first time the form is shown and
  // and storing the enabled/disabled components in a table/vector array and
  // just calling the array everytime the window is shown..
    if(grp == -1)
      return;

    Statement st = null;
    try
    {
      Interpreter intprtr = new Interpreter();
      intprtr.set("obj", obj);
      intprtr.eval("setAccessibility(true)");

      String value = "(REF_FEAT_NO = " + val;
      if(val == 0) // accept all features if refno == 0
        value += " OR REF_FEAT_NO IS NULL";
      value += ")";

      String s = "SELECT FEAT_NAME FROM FEATURE WHERE SUB_FEAT_NO > 0 AND application_id = " + appid +
                  " AND CLASSNAME LIKE '" + obj.getClass().getName() + "'" +
                  " AND " + value;
      Vector allSubFeatures = new Vector();
      st = connection.createStatement();
      ResultSet rs = st.executeQuery(s);
      while (rs.next())
      {
        try
        {
          // Only components that are enabled now are recorded and disabled. One that is already
          // disabled is never re-enabled here, even if it is granted.
          if (intprtr.eval("obj." + rs.getString("FEAT_NAME") + ".isEnabled()").equals(Boolean.TRUE))
          {
            allSubFeatures.add(rs.getString("FEAT_NAME"));
            intprtr.eval("obj." + rs.getString("FEAT_NAME") + ".setEnabled(false)");
          }
        }
        catch (Exception e2)
        {
          System.err.println("Error disabling object from db - " + e2);
        }

      }
      // Returns early when nothing was disabled; finally still closes the statement.
      if (allSubFeatures.size() < 1)
        return;

      s = "SELECT VOPERATOR_SECURITY.FEAT_NAME " +
              "FROM VOPERATOR_SECURITY WHERE VOPERATOR_SECURITY.SUB_FEAT_NO <> 0 AND " +
              "VOPERATOR_SECURITY.application_id = " + appid + " AND " +
              "VOPERATOR_SECURITY.CLASSNAME LIKE '" + obj.getClass().getName() + "' " +
              "AND OPGRP_NO = " + grp + " AND " + value;
      rs = st.executeQuery(s);
      while (rs.next())
      {
        String enableFeature = rs.getString("FEAT_NAME");
        // Example: if btnSave and btnDelete were disabled and only btnSave is granted, only
        // btnSave is turned back on.
        for (int i = 0; i < allSubFeatures.size(); i++)
        {
          if (allSubFeatures.get(i).equals(enableFeature))
          {
            try
            {
              intprtr.eval("obj." + rs.getString("FEAT_NAME") + ".setEnabled(true)");
            }
            catch (Exception e2)
            {
              System.err.println("Error enabling object from db - " + e2);
            }
            break;
          }
        }
       }
    }catch(Exception e)
    {
      HandleException.doHandleException(osh, " - doSecurity()", e, 0);
    }
    finally
    {
      closeStatement(st);
    }
  }

  // set connection to the DB
  public void setConnection(Connection con)
  {
    // Instance method, yet it sets the static connection shared by every check.
    connection = con;
  }

  // set the operator group and obtain a cursor for sub feature list
  // assume all forms are screened out and will do the job of screen out itself.
  public static void setOperatorGoup(String user) {
    // Resets grp to -1 before the lookup, so a user with no USER_LOGIN row leaves security off.
    createInstance();
    grp = -1;
    new Interpreter();
    try {
      if (user.equalsIgnoreCase("SYSDBA")) {
        grp = -1;
        return;
      }
      ResultSet rs = null;

      // The user name is compared in upper case, so the lookup ignores case.
      PreparedStatement ps = connection.prepareStatement(
          "SELECT OPGRP_NO FROM USER_LOGIN WHERE UPPER(USER_NAME) = ?");
      ps.setString(1, user.toUpperCase());
      rs = ps.executeQuery();
      if (rs.next()) {
        grp = rs.getInt("OPGRP_NO");
      }
      rs.getStatement().close();
      // overkey -- there must be a better way of doing this
      if(grp == 0) grp = -1; // admin account
    }
    catch (SQLException sqle) {
      HandleException.doHandleException(osh, " - setOperatorGoup()", sqle,
                                        3);
      grp = -2; // unknown group: security stays on and grants nothing
    }
  }

  public static int getAutoUserProfile()
  {
    return autoUsrPrf;
  }

  public static int[] getAutoItems() throws SQLException
  {
    // Lists operator groups flagged TAG_AUTO_UPDATE = 1, leaving out the current grp.
    ResultSet rs = OperatorSecurityDM.getModule().getOpertorGrp();
    Vector vec = new Vector();
    while(rs.next())
    {
      // Example: rows (3,1), (4,1), (5,0) with grp 3 give [4].
      int ai = rs.getShort("TAG_AUTO_UPDATE");
      if(ai == 1)
        if(grp != rs.getInt("OPGRP_NO"))
          vec.add("" + rs.getInt("OPGRP_NO"));
    }

    // Returns null rather than an empty array when no group qualifies.
    if(vec.size() < 1) return null;

    int[] result = new int[vec.size()];
    for(int i = 0; i < vec.size(); i++)
      result[i] = Integer.parseInt((String)vec.get(i));

    return result;
  }

 // check if the current user can access the program
  public static boolean allowProgramAccess()
  {
    // Grants access only when the application has its FEAT_ID -1 row in FEATURE and grp has a
    // matching row in VOPERATOR_SECURITY.
    boolean allowAccess = true;
    if(!isEnabled())
      return true; // if not enabled, allow everything

    Statement st = null;
    try {
      String s = "SELECT * FROM FEATURE WHERE application_id = " + appid + " AND FEAT_ID = -1";
      st = connection.createStatement();
      ResultSet rs = st.executeQuery(s);
      if(!rs.next())
      {
        System.err.println("Error:: the FEATURE table is corrupted : no application index");
        // A missing application row denies access to everyone who is not exempt.
        return false;
      }

      s = "SELECT * FROM VOPERATOR_SECURITY WHERE FEAT_ID = -1 AND application_id = " + appid +
          " AND OPGRP_NO = " + grp;
      rs = st.executeQuery(s);
      if(!rs.next())
      {
        allowAccess = false;
      }
      rs.getStatement().close();
    }
    catch (SQLException sqle) {
      HandleException.doHandleException(osh, "Allow access sql error", sqle, 0);
      // SQL errors deny access, unlike the feature checks, which allow on error.
      allowAccess = false;
    }
    finally {
      closeStatement(st);
    }
    return allowAccess;
  }

  public static boolean allowProgramAccess(int app, String username)
  {
    return allowProgramAccess(app, username, null);
  }

  public static boolean allowProgramAccess(int app, String username, Connection con)
  {
    // With no connection given, it uses the one from OperatorSecurityDM; the connection must be
    // set before setOperatorGoup queries through it.
    if(con == null)
    {
      OperatorSecurityDM.getModule(con);
      connection = OperatorSecurityDM.getConnection();
    }
    else
      connection = con;

    setApplicationId(app);

    setOperatorGoup(username);
    return allowProgramAccess();
  }

  // set the feature id for determination.
  public static void setFeatureId(int featid)
  {
    createInstance();
    OperatorSecurityHelper.featid = featid;
  }

  public static String getUserProfileString(String siteSLA, String prefix)
  {
    // Example: prefix "P." with profiles 2 and 7 gives "(P.USRPRF_NUM IS NULL OR P.USRPRF_NUM = 0
    // OR P.USRPRF_NUM = 2 OR P.USRPRF_NUM = 7)".
    profString = "(" + prefix + "USRPRF_NUM IS NULL OR " + prefix + "USRPRF_NUM = 0 OR ";
    PreparedStatement ps = null;
    try
    {
      ps = connection.prepareStatement(
      "SELECT USRPRF_NUM FROM OPERATOR_PROFILE WHERE OPGRP_NO = " + grp +
      " AND SITE_SLA = ?");
      ps.setString(1, siteSLA);
      ResultSet rs = ps.executeQuery();
      while(rs.next())
      {
        profString += prefix + "USRPRF_NUM = "+ rs.getInt("USRPRF_NUM") + " OR ";
      }
      // Removes the trailing " OR " (4 characters); with no rows the result is just the
      // NULL-or-zero test.
      profString = profString.substring(0, profString.length() - 4) + ")";
    }
    catch (SQLException sqle) {
      HandleException.doHandleException(osh, " - getUserProfileString()\n"+profString, sqle, 0);
      // On error only unassigned profiles (null or 0) pass the filter.
      profString = "(" + prefix + "USRPRF_NUM IS NULL OR " + prefix + "USRPRF_NUM = 0)";
    }
    finally {
      closeStatement(ps);
    }
    return profString;
  }

  public static boolean isEnabled()
  {
    createInstance();
    if(grp == -1) return false;
    else return true;
  }

  public static int getOperatorGroup()
  {
    return grp;
  }

  /**
   * Denies drag type 'type' only when the parent feature and its sub-feature both exist and grp
   * has no row for them; errors allow it.
   */
  public static boolean canDragnDrop(int type)
  {
    boolean can = true;
    if(!isEnabled()) return can;

    Statement st = null;
    try {
      st = connection.createStatement();
      ResultSet rs = null;
      if (dndId == -1) {
      // The parent feature is the row with SUB_FEAT_NO 0; if it is missing, every type is allowed.
      rs = st.executeQuery("SELECT FEAT_ID FROM "+
                "FEATURE WHERE FEAT_NAME = 'Drag n Drop' and APPLICATION_ID = " + appid + " AND SUB_FEAT_NO = 0");
                if (rs.next())
                  dndId = rs.getInt("FEAT_ID");
                else
                  return can;
      }
        rs = st.executeQuery(
          "SELECT SUB_FEAT_NO FROM FEATURE WHERE FEAT_ID = " + dndId +
          " AND SUB_FEAT_NO = " + type + " and APPLICATION_ID = " + appid);
      if (!rs.next())
        return can;
      // A grant row for grp allows the type; without one the type is denied.
      rs = st.executeQuery(
          "SELECT SUB_FEAT_NO FROM VOPERATOR_SECURITY WHERE FEAT_ID = " +
          dndId + " AND SUB_FEAT_NO = " + type + " and APPLICATION_ID = " +
          appid + " AND OPGRP_NO = " + grp);
      if(rs.next())
        return can;
      return false;
    }
    catch (SQLException sqle) {
      HandleException.doHandleException(osh, sqle);
      can = true; // do this to avoid anything going wrong from this..
    }
    finally {
      closeStatement(st);
    }

    return can;
  }

  public static boolean canDelete(int type)
  {
    // Follows canDragnDrop step for step, with the 'btnDelete' parent feature and deleteId as its
    // cache.
    boolean can = true;
    if(!isEnabled()) return can;

    Statement st = null;
    try {
      st = connection.createStatement();
      ResultSet rs = null;
      if (deleteId == -1) {
      rs = st.executeQuery("SELECT FEAT_ID FROM "+
                "FEATURE WHERE FEAT_NAME = 'btnDelete' and APPLICATION_ID = " + appid + " AND SUB_FEAT_NO = 0");
                if (rs.next())
                  deleteId = rs.getInt("FEAT_ID");
                else
                  return can;
      }
        rs = st.executeQuery(
          "SELECT SUB_FEAT_NO FROM FEATURE WHERE FEAT_ID = " + deleteId +
          " AND SUB_FEAT_NO = " + type + " and APPLICATION_ID = " + appid);
      if (!rs.next())
        return can;
      rs = st.executeQuery(
          "SELECT SUB_FEAT_NO FROM VOPERATOR_SECURITY WHERE FEAT_ID = " +
          deleteId + " AND SUB_FEAT_NO = " + type + " and APPLICATION_ID = " +
          appid + " AND OPGRP_NO = " + grp);
      if(rs.next())
        return can;
      return false;
    }
    catch (SQLException sqle) {
      HandleException.doHandleException(osh, sqle);
      can = true; // do this to avoid anything going wrong from this..
    }
    finally {
      closeStatement(st);
    }
    return can;
   }

   public static boolean getSysPassword()
   {
     // Returns true only when the main login is not SYSDBA and sysdb has no open connection.
     if (OperatorSecurityDM.getDatabase().getConnection().getUserName().
         equalsIgnoreCase("SYSDBA"))
       return false;
     if(!sysdb.isOpen())
       return true;
     else
       return false;
   }

  public static void setPsd(String pass)
  {
    // disconnect first..
    try
    {
      // Closes any previous SYSDBA connection first; a failure is reported and the method
      // continues.
      if(sysdb.isOpen()) sysdb.closeConnection();
    }catch(Exception sqle)
    {
      HandleException.doHandleException(osh, "Error changing to sysdba connection", sqle, 0);
    }

    if(pass != null)
    {
      // Reuses the main database's URL and driver with user SYSDBA. A null pass leaves sysdb
      // closed with its previous descriptor.
      sysdb.setConnection(new ConnectionDescriptor(OperatorSecurityDM.getDatabase().getConnection().getConnectionURL(),"SYSDBA", pass, false,
                                               OperatorSecurityDM.getDatabase().getConnection().getDriver()));

    }
  }

  public static Connection getPsd()
  {
    // A SYSDBA main login already has the rights, so the main connection is returned.
    if(OperatorSecurityDM.getDatabase().getConnection().getUserName().equalsIgnoreCase("SYSDBA"))
      return OperatorSecurityDM.getConnection();
    else
      return sysdb.getJdbcConnection();
  }

  public static String getPass()
  {
    return sysdb.getConnection().getPassword();
  }

}
