/*
 * Collects a new feature-category name and a report-view flag and, on save, turns them into an
 * INSERT script entry queued on frmScriptGenerator.statementList. jbInit lays out the form at a
 * fixed 250x160 and prepares qdsMaxCat, which the save handler runs each time to pick the next
 * FEAT_CAT_ID. The constructor then centers and shows the dialog. Saving with a blank name does
 * nothing; otherwise the dialog closes whether or not the entry was queued.
 */
package net.pridavo.utility.operatorsecurity.gui;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.ChangesElement;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

public class DialogFeatureCategory extends JDialog {
    JPanel panel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    /**
     * Yields MAX(FEAT_CAT_ID)+1 under the alias APP_ID. It is re-executed on every save, so the id
     * reflects the table at that moment.
     */
    QueryDataSet qdsMaxCat = new QueryDataSet();
    JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel1 = new JPanel();
    JButton btnClose = new JButton();
    JButton btnSave = new JButton();

    public  DialogFeatureCategory(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
        jbInit();
        // The size comes from setSize in jbInit, not from pack. It is clamped to the screen before
        // centering so the offsets stay non-negative.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisSize = getSize();
        if (thisSize.height > d.height)
            thisSize.height = d.height;
        if (thisSize.width > d.width)
            thisSize.width = d.width;
        setLocation((d.width - thisSize.width) / 2,
                    (d.height - thisSize.height) / 2);

        setVisible(true);
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}
    /**
     * Variant with no owner, an empty title and no modality; it still lays out, centers and shows
     * the dialog.
     */
    public DialogFeatureCategory(){
        this(null, "", false);
    }
    private void jbInit() throws Exception {
        panel1.setLayout(gridBagLayout1);
        jLabel1.setToolTipText("");
        jLabel1.setText("Enter New Feature Category name");
        jTextField1.setText("");
        this.setSize(250, 160);
        qdsMaxCat.setQuery(new QueryDescriptor(frmScriptGenerator.db, "SELECT MAX(FEAT_CAT_ID)+1 APP_ID FROM FEATURE_CATEGORY ", null, true, 0));
        jCheckBox1.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBox1.setText("Report view");
        btnClose.setMaximumSize(new Dimension(32, 32));
        btnClose.setMinimumSize(new Dimension(32, 32));
        btnClose.setOpaque(true);
        btnClose.setPreferredSize(new Dimension(32, 32));
        btnClose.setText("");
        btnClose.addActionListener(new DialogFeatureCategory_btnClose_actionAdapter(this));
        // Both buttons are fixed at 32x32 and show only an icon, with no text.
        btnClose.setBorder(OperatorSecurityConstants.borderBtn);
        btnSave.setBorder(OperatorSecurityConstants.borderBtn);
        btnSave.setIcon(IconTools.setIcon("apply.gif"));
        btnClose.setSelected(false);
        btnClose.setIcon(IconTools.setIcon("close.gif"));
        btnSave.setMaximumSize(new Dimension(32, 32));
        btnSave.setMinimumSize(new Dimension(32, 32));
        btnSave.setPreferredSize(new Dimension(32, 32));
        btnSave.setText("");
        btnSave.addActionListener(new DialogFeatureCategory_btnSave_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jLabel1,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 0), 0, 0));
        panel1.add(jTextField1,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        panel1.add(jCheckBox1,       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        // Only the button row has weights, so it takes any extra height and the fields above stay
        // compact.
        panel1.add(jPanel1,     new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(btnSave, null);
        jPanel1.add(btnClose, null);
        setComponentNames();
    }
    /**
     * Names are prefixed with the runtime class name, e.g.
     * net.pridavo.utility.operatorsecurity.gui.DialogFeatureCategory.btnSave.
     */
    public void setComponentNames(){
        jTextField1.setName(this.getClass().getName() + ".jTextField1");
        jCheckBox1.setName(this.getClass().getName() + ".jCheckBox1");
        btnClose.setName(this.getClass().getName() + ".btnClose");
        btnSave.setName(this.getClass().getName() + ".btnSave");
       }

    void btnSave_actionPerformed(ActionEvent e) {
        // A name made only of spaces counts as blank and leaves the dialog open.
        if (jTextField1.getText().trim().equals("")) return;
        qdsMaxCat.executeQuery();
        long id = qdsMaxCat.getLong("APP_ID");
        // A checked box gives DISPLAY_TYPE 1, otherwise 0; with id 7, the name Sales and the box
        // checked, the statement ends VALUES (7, 'Sales', 1).
        int type = jCheckBox1.isSelected()?1:0;
        // quotes in the name are doubled so the generated SQL literal stays intact
        String query = "INSERT INTO FEATURE_CATEGORY(FEAT_CAT_ID, FEAT_CAT_NAME, DISPLAY_TYPE) VALUES "+
            "("+id+", '"+jTextField1.getText().replace("'", "''")+"', "+type+")";
        String [] querys = {query};
        // The description uses the raw, unescaped name. The entry is queued only when hasError
        // reports false, and the dialog closes either way.
        ChangesElement  ce = new ChangesElement("Insert new Feature Category :: "+jTextField1.getText(), querys);
        if (!ce.hasError()) frmScriptGenerator.statementList.add(ce);
        this.dispose();
    }

    void btnClose_actionPerformed(ActionEvent e) {
        this.dispose();
    }
}
