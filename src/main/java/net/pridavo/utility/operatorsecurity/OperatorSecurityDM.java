package net.pridavo.utility.operatorsecurity;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JOptionPane;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.logon.PasswordDialog;

/**
 * A single shared instance; the database and the connection are static, so every instance and
 * caller share them.
 */
public class OperatorSecurityDM{
	private static OperatorSecurityDM myDM;

	/**
	 * Every query here is prepared on the shared connection, and each get method returns an open
	 * ResultSet. The caller must close it, and the PreparedStatement behind it closes with it.
	 */
	private static final String strAllSites 						 = "SELECT SITE_SLA, SITE_Name FROM SITE ORDER BY SITE_SLA"; //$NON-NLS-1$
	/**
	 * Only rows with ITEM_NO below 2 count as enabled features.
	 */
	private static final String strEnabledFeature 					 = "SELECT FEAT_ID, SUB_FEAT_NO FROM VOPERATOR_SECURITY WHERE OPSECTEMP_ID = ? AND APPLICATION_ID = ? AND ITEM_NO < 2 ORDER BY FEAT_ID, SUB_FEAT_NO"; //$NON-NLS-1$
	private static final String strAllFeatures 						 = "SELECT f.FEAT_ID, f.SUB_FEAT_NO, f.APPLICATION_ID, f.FEAT_CAT_ID, f.FEAT_NAME, f.FEAT_DESC, f.FEAT_ENUMERATED, f.FEAT_ENUM_TABLE, f.FEAT_ENUM_COLUMNNAME, f.REF_FEAT_NO, f.CLASSNAME, fc.DISPLAY_TYPE FROM FEATURE f JOIN FEATURE_CATEGORY fc ON f.FEAT_CAT_ID = fc.FEAT_CAT_ID WHERE f.APPLICATION_ID = ? AND f.FEAT_CAT_ID = ? ORDER BY f.FEAT_ID, f.SUB_FEAT_NO"; //$NON-NLS-1$
	/**
	 * TAGRP_Modified = 2 marks a deleted group, and every access-group query here leaves those
	 * rows out.
	 */
	private static final String strAllT_A_G 						 = "SELECT s.SITE_NAME, s.SITE_SLA, tag.TAGRP_No, tag.TAGRP_Name, tag.TAGRP_VISITORGROUP " //$NON-NLS-1$
																	+"FROM TAGHOLDER_ACCESS_GROUP tag  INNER JOIN SITE s ON  s.SITE_SLA = tag.SITE_SLA " //$NON-NLS-1$
																	+"WHERE tag.TAGRP_Modified != 2 " //$NON-NLS-1$
																	+"ORDER BY s.SITE_SLA, TAGRP_VISITORGROUP, tag.TAGRP_No";	//$NON-NLS-1$
	private static final String strT_A_G_bySite						 = "SELECT * FROM TAGHOLDER_ACCESS_GROUP where SITE_SLA = ? AND TAGRP_Modified != 2";	//$NON-NLS-1$
	/**
	 * GRP_ID is the only bind parameter. LIKE with no wildcard works here as an equality test on
	 * the table name.
	 */
	private static final String strGrpT_A_G							 = "SELECT s.SITE_NAME, s.SITE_SLA, tag.TAGRP_No, tag.TAGRP_Name, tag.TAGRP_VISITORGROUP " //$NON-NLS-1$
		 															+"FROM OPERATOR_SECURITY os " //$NON-NLS-1$
		 															+"INNER JOIN FEATURE f ON   " //$NON-NLS-1$
		 															+"(f.APPLICATION_ID = os.APPLICATION_ID AND   " //$NON-NLS-1$
		 															+"f.FEAT_ID = os.FEAT_ID AND   " //$NON-NLS-1$
		 															+"f.SUB_FEAT_NO = os.SUB_FEAT_NO) " //$NON-NLS-1$
		 															+"INNER JOIN TAGHOLDER_ACCESS_GROUP tag ON   " //$NON-NLS-1$
		 															+"(os.ITEM_NO = tag.TAGRP_No AND   " //$NON-NLS-1$
		 															+"os.SITE_SLA = tag.SITE_SLA) " //$NON-NLS-1$
		 															+"INNER JOIN SITE s ON   " //$NON-NLS-1$
		 															+"s.SITE_SLA = tag.SITE_SLA " //$NON-NLS-1$
		 															+"WHERE GRP_ID = ? AND f.FEAT_ENUM_TABLE LIKE 'TAGHOLDER_ACCESS_GROUP' AND tag.TAGRP_Modified != 2 " //$NON-NLS-1$
		 															+"ORDER BY s.SITE_SLA, tag.TAGRP_VISITORGROUP, tag.TAGRP_No";	//$NON-NLS-1$
	
	private static final String strItemsDetails 					 = "SELECT APPLICATION_ID, FEAT_ID, SUB_FEAT_NO FROM FEATURE WHERE FEAT_ENUM_TABLE LIKE ?"; //$NON-NLS-1$
	private static final String strOpGrp							 = "SELECT * FROM OPERATOR_GROUP ORDER BY OPGRP_NO"; //$NON-NLS-1$
	private static final String strUsersLogin						 = "SELECT LOGIN_ID, USER_NAME, OPGRP_NO FROM USER_LOGIN"; //$NON-NLS-1$
	private static final String strUsersLoginByGroup 				 = "SELECT LOGIN_ID, USER_NAME FROM USER_LOGIN WHERE OPGRP_NO = ?"; //$NON-NLS-1$
	private static final String strApps							     = "SELECT * FROM APPLICATION_LIST where APPLICATION_ID > 0"; //$NON-NLS-1$
	private static final String strPanelCount						 = "SELECT DISTINCT(f.FEAT_CAT_ID), FEAT_CAT_NAME, DISPLAY_TYPE FROM FEATURE f JOIN FEATURE_CATEGORY fc ON f.FEAT_CAT_ID = fc.FEAT_CAT_ID where APPLICATION_ID = ? AND f.FEAT_CAT_ID > 0 ORDER BY f.FEAT_CAT_ID"; //$NON-NLS-1$
	private static final String strGroupTemplate					 = "SELECT OPERATOR_SECURITY_TEMPLATE.OPSECTEMP_ID, OPSECTEMP_NAME FROM OPERATOR_SECURITY_TEMPLATE JOIN OPERATOR_GROUP ON OPERATOR_SECURITY_TEMPLATE.OPSECTEMP_ID = OPERATOR_GROUP.OPSECTEMP_ID where OPGRP_NO = ?"; //$NON-NLS-1$
	private static final String strAllGroupTemplate					 = "SELECT OPSECTEMP_ID, OPSECTEMP_NAME FROM OPERATOR_SECURITY_TEMPLATE"; //$NON-NLS-1$
	/**
	 * The group conditions are grouped, so the SYSDBA exclusion applies to rows with OPGRP_NO = ?
	 * and to rows with a null group alike.
	 */
	private static final String strAllAvailableUsers				 = "SELECT LOGIN_ID, USER_NAME FROM USER_LOGIN WHERE (OPGRP_NO IS NULL OR OPGRP_NO =?) AND USER_NAME <> 'SYSDBA'";	//$NON-NLS-1$
	private static final String strAllUserProfiles					 = "SELECT USRPRF_NUM, USRPRF_NAME, SITE.SITE_NAME, SITE.SITE_SLA FROM USER_PROFILE JOIN SITE ON SITE.SITE_SLA = USER_PROFILE.SITE_SLA ORDER BY SITE.SITE_SLA";	//$NON-NLS-1$
	private static final String strUserProfilesByGroup				 = "SELECT USER_PROFILE.USRPRF_NUM, USER_PROFILE.USRPRF_NAME, SITE.SITE_NAME, SITE.SITE_SLA FROM USER_PROFILE "
																		+"JOIN OPERATOR_PROFILE ON OPERATOR_PROFILE.USRPRF_NUM = USER_PROFILE.USRPRF_NUM "
																		+"JOIN SITE ON SITE.SITE_SLA = USER_PROFILE.SITE_SLA "
																		+"WHERE OPGRP_NO = ? "
																		+"ORDER BY SITE.SITE_SLA";	//$NON-NLS-1$
	private static final String strAllUserProfileBySite				 = "SELECT USRPRF_NUM, USRPRF_NAME FROM USER_PROFILE WHERE SITE_SLA = ?";	//$NON-NLS-1$
	private static final String strAutoTAG							 = "SELECT TAG_AUTO_UPDATE FROM OPERATOR_GROUP WHERE OPGRP_NO = ?";	//$NON-NLS-1$

	/**
	 * Set to a fresh Database when the class loads, so the database == null check in getModule is
	 * never true unless something later clears it.
	 */
	private static Database database = new Database();

	private static Connection con;

	/**
	 * Replaces the static database and connection with this one's, and records itself as the
	 * singleton.
	 */
	private OperatorSecurityDM(Database db){
		database = db;
		con = database.getJdbcConnection();
		myDM = this;
	}

	/**
	 * FUNCTION:: Get User Profiles by Group Number
	 *
	 * Description::
	 * Get the User Profiles by Group Number
	 *
	 * Returns::
	 * ResultSet of all User Profiles by the Group Number
	 */
	public ResultSet getUserProfilesByGroup(int grp) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strUserProfilesByGroup);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get Auto TAG Setting by Group
	 *
	 * Description:: Get the Auto TAG Setting by Group
	 *
	 * Returns:: ResultSet of Auto TAG Setting by the Group
	 */
	public ResultSet getAutoTAG(int grp) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAutoTAG);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get All User Profile
	 *
	 * Description:: Get all the User Profiles
	 *
	 * Returns:: ResultSet of all User Profiles
	 */
	public ResultSet getAllUserProfile() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllUserProfiles);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get User Profile By Site
	 *
	 * Description:: Get the User Profiles by site
	 *
	 * Returns:: ResultSet of all User Profiles by the Site
	 */
	public ResultSet getUserProfileBySite(String site) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllUserProfileBySite);
		ps.setString(1, site);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}


	// FUNCTION:: Get the T_A_G_feature_code
	public ResultSet getT_A_GFeatureCode() throws SQLException{
		// select items equals to the specific list
		PreparedStatement ps = con.prepareStatement(strItemsDetails);
		ps.setString(1, "TAGHOLDER_ACCESS_GROUP"); // enum table//$NON-NLS-1$
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get All Users by Group Number
	 *
	 * Description:: Get all users by the Group Number
	 *
	 * Returns:: ResultSet of all Users by the Group Number
	 */
	public ResultSet getAllUsersByGroup(int grp) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strUsersLoginByGroup);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get All Available Users
	 *
	 * Description:: Get all available users by the Group Number
	 *
	 * Returns:: ResultSet of all available Users by the Group Number
	 */
	public ResultSet getAllAvailableUsers(int grp) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllAvailableUsers);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get All Operator Template
	 *
	 * Description:: Get all available templates
	 *
	 * Returns:: ResultSet of all templates
	 */
	public ResultSet getAllOperatorTemplate() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllGroupTemplate);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get Operator Template
	 *
	 * Description:: Get the template assigned to the Group Number
	 *
	 * Returns:: ResultSet of the template ID and name
	 */
	public ResultSet getOperatorTemplate(int grp) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strGroupTemplate);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get Tabbed Panels
	 *
	 * Description:: Get a list of all Tabbed Panels Available
	 *
	 * Returns:: list of Tabbed Panels Available
	 */
	public ResultSet getTabbedPanels(int app) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strPanelCount);
		ps.setInt(1, app);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	// FUNCTION:: Get Application List
	public ResultSet getApplicationList() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strApps);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get Users
	 *
	 * Description:: list all Users
	 *
	 * Returns:: ResultSet of Login ID, User Name and the Operator Group No
	 */
	public ResultSet getUsers() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strUsersLogin);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get TAGHolderAccessGroups by Group Number
	 *
	 * Description::Get all TAGHolderAccessGroup by the Group Number
	 *
	 * Returns:: ResultSet of the TAGHolderAccessGroup by the Group Number
	 */
	public ResultSet getGrpT_A_G(int grp) throws SQLException{

		PreparedStatement ps = con.prepareStatement(strGrpT_A_G);
		ps.setInt(1, grp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get all Operator Group
	 *
	 * Description::Get all Operator Group
	 *
	 * Returns:: ResultSet of Operator Group
	 */
	public ResultSet getOpertorGrp() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strOpGrp);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get all TAGHolderAccessGroup
	 *
	 * Description::Get all TAGHolderAccessGroup, exclude delete items
	 *
	 * Returns:: ResultSet of all TAGHolderAccessGroup
	 */
	public ResultSet getT_A_G() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllT_A_G);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get TAGHolderAccessGroups by Site Number
	 *
	 * Description::Get all TAGHolderAccessGroup by the Site Number
	 *
	 * Returns:: ResultSet of the TAGHolderAccessGroup by the Site Number
	 */
	public ResultSet getT_A_G(String site) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strT_A_G_bySite);
		ps.setString(1, site);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * get the instance of the OperatorSecurityDM, (is used singleton)
	 */
	public static OperatorSecurityDM getModule(){
		// Quits the whole program if no getModule(Connection) or getModule(Database) call has run
		// first.
		if (myDM == null){
			JOptionPane.showMessageDialog(null,"Database connection has not been initialised","Database Error",JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			System.exit(1);
		}
		return myDM;
	}

	/**
	 * Returns the instance of Module.
	 * @return Module
	 */
	public static OperatorSecurityDM getModule(Connection con){
		// Once myDM is set, later calls ignore their argument and return the first instance.
		if (myDM == null || database == null){
			myDM = new OperatorSecurityDM(new Database(con));
		}
		return myDM;
	}

	/**
	 * Returns the instance of Module.
	 * @return Module
	 */
	public static OperatorSecurityDM getModule(Database d) {
		if (myDM==null||database==null){myDM = new OperatorSecurityDM(d);}
		return myDM;
	}

	/**
	 * FUNCTION:: Get EnabledFeature
	 *
	 * Description:: get list of the EnabledFeature by the Group Template and
	 * Application
	 *
	 * Returns:: list of the EnabledFeature
	 */
	public ResultSet getRSEnabledFeatures(int template, int appid) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strEnabledFeature);
		ps.setInt(1, template);
		ps.setInt(2, appid);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get the AllFeatures
	 *
	 * Description:: get all the Features by the Application ID and the Feature Category
	 * ID (is also named as Panel Number)
	 *
	 * Returns:: Features by the Application ID and the Feature Category ID
	 */
	public ResultSet getRSAllFeatures(int appid, int featcat) throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllFeatures);
		ps.setInt(1, appid);
		ps.setInt(2, featcat);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * FUNCTION:: Get All the Sites
	 *
	 * Description:: get a list of all Sites
	 *
	 * Returns:: ResultSet of all Sites
	 */
	public ResultSet getAllSites() throws SQLException{
		PreparedStatement ps = con.prepareStatement(strAllSites);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * Reads the connection from database, which may differ from the cached con if the database
	 * reconnected since. refreshConnection brings con back in line.
	 */
	public static Connection getConnection(){
		return database.getJdbcConnection();
	}

	public Statement getStatement() throws SQLException{
		return database.getJdbcConnection().createStatement();
	}

	public PreparedStatement getPreparedStatement(String sql) throws SQLException{
		return database.getJdbcConnection().prepareStatement(sql);
	}
	public static Database getDatabase() {
		return database;
	}
	/**
	 * Asks for the logon details in a loop until a connection opens or the tries run out.
	 */
	private void setDBConnection(){
		String user;
		String password;
		String url;
		String driver;
		String encoding;
		int logonExceptionCounter = 0;
		String[] strUserNameAndPassword = new String[2];
		while(true){
			try{
				// user and password are read from the first two entries that the logon dialog
				// returns.
				strUserNameAndPassword = PasswordDialog.showLogonDialog(null,"Logon",""); //$NON-NLS-1$ //$NON-NLS-2$
				user = strUserNameAndPassword[0];
				password = strUserNameAndPassword[1];

				PropertiesFile pf = new PropertiesFile("access.properties"); //$NON-NLS-1$
				url = pf.getProperty("access.database.Interbase.URL"); //$NON-NLS-1$
				driver = pf.getProperty("access.database.Interbase.driver"); //$NON-NLS-1$
				encoding = pf.getProperty("access.database.Interbase.encoding"); //$NON-NLS-1$
				String encodingKey = pf.getProperty("common.encoding.key"); //$NON-NLS-1$

				Properties pty = new Properties();
				pty.setProperty("disableDefineColumnType", "false"); //$NON-NLS-1$ //$NON-NLS-2$
				// The key name of this property comes from the file, so a missing
				// common.encoding.key would set a null key.
				pty.setProperty(encodingKey,encoding);
				ConnectionDescriptor conDesc = new ConnectionDescriptor(url, user, password, false, driver, pty);
				database.setConnection(conDesc);

				// The open, close, open sequence opens the connection twice; con is taken only
				// after the second open succeeds.
				database.openConnection();
				database.closeConnection();
				database.openConnection();
				con = database.getJdbcConnection();
				break;
			}catch(Exception adme){
				logonExceptionCounter++;
				adme.printStackTrace();
				// The loop allows two attempts; the counter can only reach 2 here, so the check
				// below exits the program after two failures.
				if (logonExceptionCounter >= 2)
					break;

			}
		}
		if (logonExceptionCounter == 2){
			JOptionPane.showMessageDialog(null,"Logon_Failed","Logon",JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			// Exits with status 0 even though the logon failed.
			System.exit(0);
		}

	}

	/**
	 * Always returns true; it only re-reads the connection from database and does not check it.
	 */
	public boolean refreshConnection() {
		con = database.getJdbcConnection();
		return true;
	}
}
