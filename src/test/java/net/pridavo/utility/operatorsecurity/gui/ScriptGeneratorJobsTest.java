/*
 * Each test points frmScriptGenerator's static database at a scratch Firebird database and starts
 * a fresh statement list. It then drives the dialogs by calling their action handlers with a null
 * event, reads the tables back through query, and checks how many statements the saves recorded.
 * The dialogs share the generator's static connection and statement list, so connect must run
 * before any dialog is built.
 */
package net.pridavo.utility.operatorsecurity.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import net.pridavo.testsupport.FirebirdTestDb;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generator's add application, category, feature and sub-feature jobs on a database made from
 * the shipped schema (needs a display and a Firebird server; skipped without the server).
 */
public class ScriptGeneratorJobsTest {

  /**
   * Runs before every test. statementList is replaced here, so each test's statement count starts
   * from zero.
   */
  @Before
  public void connect() throws Exception {
    String url = FirebirdTestDb.create("opsec", "main");
    frmScriptGenerator.db.setConnection(new ConnectionDescriptor(url, FirebirdTestDb.USER,
        FirebirdTestDb.PASSWORD, false, "org.firebirdsql.jdbc.FBDriver"));
    frmScriptGenerator.db.openConnection();
    frmScriptGenerator.statementList = new Vector();
  }

  /**
   * The static connection is closed after each test, so the next setup opens its own.
   */
  @After
  public void close() {
    frmScriptGenerator.db.closeConnection();
  }

  /**
   * Joins the first column of every row, each trimmed, with single spaces, giving an empty string
   * for no rows. Trimming keeps fixed-width column padding out of the comparisons.
   */
  private String query(String sql) throws Exception {
    Statement s = frmScriptGenerator.db.getJdbcConnection().createStatement();
    ResultSet rs = s.executeQuery(sql);
    StringBuffer sb = new StringBuffer();
    while (rs.next()) sb.append(rs.getString(1).trim()).append(' ');
    s.close();
    return sb.toString().trim();
  }

  /**
   * Fills the name, sets the second template box from the enrolment flag, and calls the save
   * handler directly.
   */
  private void addApplication(String name, boolean enrolment) {
    DialogApplication d = new DialogApplication(null, "", false);
    d.jTextField1.setText(name);
    d.cbTemplates[1].setSelected(enrolment);
    d.btnSave_actionPerformed(null);
  }

  @Test
  public void addApplicationWritesTheIndexRowAndDefaultTemplates() throws Exception {
    addApplication("Door Manager", true);
    // The first application in a new database gets ID 1.
    assertEquals("1", query("SELECT APPLICATION_ID FROM APPLICATION_LIST WHERE APPLICATION_NAME = 'Door Manager'"));
    // The application is also stored as a FEATURE row with FEAT_ID -1 under its own ID.
    assertEquals("Door Manager", query("SELECT FEAT_NAME FROM FEATURE WHERE FEAT_ID = -1 AND APPLICATION_ID = 1"));
    // Six template rows exist for FEAT_ID -1, and their ITEM_NO values are compared in
    // OPSECTEMP_ID order.
    assertEquals("0 0 1 1 1 1", query("SELECT ITEM_NO FROM OPERATOR_SECURITY WHERE FEAT_ID = -1 ORDER BY OPSECTEMP_ID"));
    assertEquals(1, frmScriptGenerator.statementList.size());
  }

  @Test
  public void addFeaturesInListOrderThenDeleteOne() throws Exception {
    addApplication("Door Manager", false);
    // The category saved into this database is expected under FEAT_CAT_ID 1.
    DialogFeatureCategory c = new DialogFeatureCategory(null, "", false);
    c.jTextField1.setText("Doors");
    c.btnSave_actionPerformed(null);
    assertEquals("Doors", query("SELECT FEAT_CAT_NAME FROM FEATURE_CATEGORY WHERE FEAT_CAT_ID = 1"));

    DialogFeature d = new DialogFeature(null, "", false);
    d.tfResString.setText("Open door");
    // The handler only adds to the dialog's list. Nothing reaches the database until btnSave runs.
    d.btnAdd_actionPerformed(null);
    d.tfResString.setText("Lock down");
    d.btnAdd_actionPerformed(null);
    d.lstFeatures.setSelectedIndex(1);
    // Moving the second entry up puts "Lock down" first, so the save gives it FEAT_ID 1 and "Open
    // door" FEAT_ID 2, in list order.
    d.btnUp_actionPerformed(null);
    d.btnSave_actionPerformed(null);
    assertEquals("Lock down Open door", query("SELECT FEAT_NAME FROM FEATURE WHERE SUB_FEAT_NO = 0 AND FEAT_ID > -1 AND FEAT_CAT_ID = 1 ORDER BY FEAT_ID"));
    // Each saved feature gets an OPERATOR_SECURITY row under template 1.
    assertEquals("1 2", query("SELECT FEAT_ID FROM OPERATOR_SECURITY WHERE FEAT_ID > -1 AND OPSECTEMP_ID = 1 ORDER BY FEAT_ID"));

    d.lstFeatures.setSelectedIndex(0);
    // Deleting list index 0 removes "Lock down". The remaining feature keeps FEAT_ID 2 and is not
    // renumbered.
    d.btnDelete_actionPerformed(null);
    d.btnSave_actionPerformed(null);
    assertEquals("Open door", query("SELECT FEAT_NAME FROM FEATURE WHERE FEAT_ID > -1"));
    assertEquals("2", query("SELECT FEAT_ID FROM OPERATOR_SECURITY WHERE FEAT_ID > -1"));
    // The count covers every save in this test, from the empty list set up in connect.
    assertEquals(5, frmScriptGenerator.statementList.size());
  }

  @Test
  public void subFeatureTicksTheApplicationsLockedTemplates() throws Exception {
    addApplication("Door Manager", true);
    // The sub-feature dialog is opened for application, category and feature 1 with their names,
    // and refreshDefaultTemplates sets its template boxes from the application's templates.
    DialogSubFeature d = new DialogSubFeature(new javax.swing.JDialog(), "", false, 1, 1, 1, "Door Manager", "Doors", "Open door");
    d.refreshDefaultTemplates();
    assertTrue(d.cbEnrol.isSelected());
    // The enrolment box, ticked when the application was added, stays ticked and locked. The
    // security box is left editable and unticked.
    assertTrue(!d.cbEnrol.isEnabled() && d.cbSecurity.isEnabled() && !d.cbSecurity.isSelected());
    d.dispose();
  }
}
