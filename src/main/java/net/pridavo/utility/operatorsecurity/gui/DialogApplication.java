/*
 * Collects a new application name and its default templates and, on save, turns them into an
 * INSERT script entry queued on frmScriptGenerator.statementList: the APPLICATION_LIST row, the
 * application index row of FEATURE (FEAT_ID -1, SUB_FEAT_NO 0) and one OPERATOR_SECURITY default
 * row (FEAT_ID -1, SUB_FEAT_NO 0) per template, ITEM_NO 0 for a ticked (locked) template and 1 for
 * an editable one; template 1 is always ticked. The twin of DialogFeatureCategory.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.ChangesElement;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

/**
 * The constructor shows the dialog itself. With modal true, code that follows "new
 * DialogApplication(...)" in the caller runs only after Save or Close has disposed it.
 */
public class DialogApplication extends JDialog {
    JPanel panel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JLabel jLabel2 = new JLabel();
    /** Templates 1 to 6, as in DialogSubFeature */
    JCheckBox[] cbTemplates = {new JCheckBox("FULL SECURITY ACCESS"), new JCheckBox("ENROLMENT"),
        new JCheckBox("HARDWARE CONFIGURATION"), new JCheckBox("SECURITY"),
        new JCheckBox("REPORTING - Standard"), new JCheckBox("REPORTING - Advanced")};
    JPanel jPanel1 = new JPanel();
    JButton btnClose = new JButton();
    JButton btnSave = new JButton();

    public DialogApplication(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
            // The size is clamped to the screen before centring, so a dialog larger than the
            // screen is placed at 0,0 rather than at a negative offset. For example, a 1024x768
            // screen and the 290x330 size from jbInit give the location (367, 219).
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension thisSize = getSize();
            if (thisSize.height > d.height)
                thisSize.height = d.height;
            if (thisSize.width > d.width)
                thisSize.width = d.width;
            setLocation((d.width - thisSize.width) / 2,
                        (d.height - thisSize.height) / 2);

            // This call must come after jbInit and setLocation. For a modal dialog it blocks until
            // dispose, so any setup placed after it would run only once the dialog has closed.
            setVisible(true);
        } catch (Exception ex) {
            // A failure while building the window is only printed, and the caller still receives
            // the instance.
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        panel1.setLayout(gridBagLayout1);
        jLabel1.setText("Enter New Application name");
        jLabel2.setText("Default Templates (Enable Status)");
        // The size is fixed here because the constructor reads getSize right after jbInit to
        // centre the dialog.
        this.setSize(290, 330);
        cbTemplates[0].setSelected(true);
        // Disabling template 1 means its ticked state cannot be changed by the user, so its
        // ITEM_NO on save is always 0.
        cbTemplates[0].setEnabled(false);
        btnClose.setMaximumSize(new Dimension(32, 32));
        btnClose.setMinimumSize(new Dimension(32, 32));
        btnClose.setPreferredSize(new Dimension(32, 32));
        btnClose.setText("");
        btnClose.addActionListener(new DialogApplication_btnClose_actionAdapter(this));
        btnClose.setBorder(OperatorSecurityConstants.borderBtn);
        btnClose.setIcon(IconTools.setIcon("close.gif"));
        btnSave.setMaximumSize(new Dimension(32, 32));
        btnSave.setMinimumSize(new Dimension(32, 32));
        btnSave.setPreferredSize(new Dimension(32, 32));
        btnSave.setText("");
        btnSave.addActionListener(new DialogApplication_btnSave_actionAdapter(this));
        btnSave.setBorder(OperatorSecurityConstants.borderBtn);
        btnSave.setIcon(IconTools.setIcon("apply.gif"));
        getContentPane().add(panel1);
        panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 0), 0, 0));
        panel1.add(jTextField1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        panel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        // The checkboxes take grid rows 3 to 8, one per template, which is why the button panel
        // below uses row 9. A longer cbTemplates array needs that row moved down.
        for (int i = 0; i < cbTemplates.length; i++)
            panel1.add(cbTemplates[i], new GridBagConstraints(0, 3 + i, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        // The button panel is the only cell with weighty 1.0 and is anchored SOUTH, so any spare
        // height goes above it and the buttons stay at the bottom.
        panel1.add(jPanel1, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(btnSave, null);
        jPanel1.add(btnClose, null);
        setComponentNames();
    }

    /**
     * Each component gets the full class name plus a suffix. The checkboxes are numbered from 1 to
     * match the template ids, for example "...DialogApplication.cbTemplate1" for the first.
     */
    public void setComponentNames(){
        jTextField1.setName(this.getClass().getName() + ".jTextField1");
        for (int i = 0; i < cbTemplates.length; i++)
            cbTemplates[i].setName(this.getClass().getName() + ".cbTemplate" + (i + 1));
        btnClose.setName(this.getClass().getName() + ".btnClose");
        btnSave.setName(this.getClass().getName() + ".btnSave");
    }

    void btnSave_actionPerformed(ActionEvent e) {
        // A blank or whitespace-only name returns without closing the dialog and without touching
        // the database.
        if (jTextField1.getText().trim().equals("")) return;
        long id;
        java.sql.Statement st = null;
        try {
            st = frmScriptGenerator.db.getJdbcConnection().createStatement();
            ResultSet rs = st.executeQuery(
                "SELECT MAX(APPLICATION_ID)+1 APP_ID FROM APPLICATION_LIST");
            rs.next();
            id = Math.max(rs.getLong("APP_ID"), 1);
            // Closing the result set's statement here closes st, which is the same statement.
            rs.getStatement().close();
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            if (st != null) try { st.close(); } catch (java.sql.SQLException ignore) {}
            return;
        }
        // quotes in the name are doubled so the generated SQL literal stays intact
        String name = jTextField1.getText().replace("'", "''");
        Vector querys = new Vector();
        querys.add("INSERT INTO APPLICATION_LIST(APPLICATION_ID, APPLICATION_NAME) VALUES (" + id + ", '" + name + "')");
        querys.add("INSERT INTO FEATURE(FEAT_ID, SUB_FEAT_NO, APPLICATION_ID, FEAT_CAT_ID, FEAT_NAME, FEAT_DESC, " +
            "FEAT_ENUMERATED, FEAT_ENUM_TABLE, FEAT_ENUM_COLUMNNAME, REF_FEAT_NO, CLASSNAME) " +
            "VALUES (-1, 0, " + id + ", 0, '" + name + "', '" + name + "', 0, '', '', 0, '')");
        // Checkbox i becomes OPSECTEMP_ID i+1. For example, with only templates 1 and 3 ticked,
        // the six rows get ITEM_NO 0, 1, 0, 1, 1, 1.
        for (int i = 0; i < cbTemplates.length; i++)
            querys.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                "VALUES (" + id + ", -1, 0, " + (cbTemplates[i].isSelected() ? 0 : 1) + ", " + (i + 1) + ", '00000000', 0)");
        ChangesElement ce = new ChangesElement("Insert new Application :: " + jTextField1.getText(), querys);
        // The dialog closes whether or not the entry was queued.
        if (!ce.hasError()) frmScriptGenerator.statementList.add(ce);
        this.dispose();
    }

    void btnClose_actionPerformed(ActionEvent e) {
        // Closing queues nothing and discards the typed name and ticks.
        this.dispose();
    }
}
