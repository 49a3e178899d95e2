/*
 * Shows, in a read-only table, the distinct combinations of chosen columns across the feature,
 * application and feature-category tables, sorted by those same columns. The constructor builds
 * the SELECT from a Vector of DialogColumnSelect.Element, binds it to qds through
 * frmScriptGenerator.db, attaches qds to the table, then centers and shows the dialog. jbInit must
 * run first so the table already sits inside its scroll pane when data arrives. Close only
 * disposes the dialog, while Filter disposes it and makes the owner dialog visible again.
 */
package net.pridavo.utility.operatorsecurity.gui;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

public class DialogDbTables extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    TableScrollPane tableScrollPane1 = new TableScrollPane();
    JdbTable jdbTable1 = new JdbTable();
    QueryDataSet qds = new QueryDataSet();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Owner kept so the Filter button can bring it back; it is assigned only after jbInit returns.
     */
    Dialog parent;
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    public DialogDbTables(Dialog owner, String title, boolean modal, Vector DESIRED_COLUMNS) {
        super(owner, title, modal);
        try {
            jbInit();
            parent=owner;

            // Each element adds its full column name, with commas between them; with two elements
            // the text becomes SELECT DISTINCT a, b, followed by the joins.
            String query = "SELECT DISTINCT ";
            for (int i = 0; i < DESIRED_COLUMNS.size(); i++) {
            query += ((DialogColumnSelect.Element)DESIRED_COLUMNS.get(i)).
                  getFullColumnName();
          if (i+1 < DESIRED_COLUMNS.size()) query += ", ";
        }

       query += " FROM FEATURE f JOIN APPLICATION_LIST a ON a.APPLICATION_ID = f.APPLICATION_ID"+
        " JOIN FEATURE_CATEGORY c ON c.FEAT_CAT_ID = f.FEAT_CAT_ID";
       qds.setQuery(new QueryDescriptor(frmScriptGenerator.db, query, null,true, 0));
       // Sort keys are the bare columnName or the simpleName, chosen by the static
       // DialogColumnSelect.actual flag, in the same order as the select list.
       String [] transTypes = new String[DESIRED_COLUMNS.size()];
       for (int i = 0; i< transTypes.length; i++)
            if (DialogColumnSelect.actual) transTypes[i] = ((DialogColumnSelect.Element)DESIRED_COLUMNS.get(i)).columnName;
            else transTypes[i] = ((DialogColumnSelect.Element)DESIRED_COLUMNS.get(i)).simpleName;
        qds.setSort(new SortDescriptor(transTypes));
       jdbTable1.setDataSet(qds);
       jdbTable1.updateUI();

            // pack sizes the dialog first so its size can be read. The size is clamped to the
            // screen so the centering offset never goes negative; for example, a 600x400 dialog on
            // a 1920x1080 screen lands at (660, 340).
            pack();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension thisSize=this.getSize();
        if (thisSize.height > d.height) thisSize.height = d.height;
        if (thisSize.width > d.width) thisSize.width = d.width;
        this.setLocation((d.width-thisSize.width)/2, (d.height-thisSize.height)/2);


            // When modal is true, this call blocks until the dialog is disposed. Any exception
            // above skips showing the dialog and is only printed.
            this.setVisible(true);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        jButton1.setText("Close");
        jButton1.addActionListener(new DialogDbTables_jButton1_actionAdapter(this));
        jButton2.setText("Filter");
        jButton2.addActionListener(new DialogDbTables_jButton2_actionAdapter(this));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jdbTable1.setOpaque(false);
        jdbTable1.setPopupMenuEnabled(false);
        jdbTable1.setEditable(false);
        this.getContentPane().add(panel1);
        panel1.add(tableScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        // Filter sits at grid column 0 and Close at column 1, so Filter appears on the left.
        jPanel1.add(jButton1,        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(jButton2,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        tableScrollPane1.getViewport().add(jdbTable1, null);
        setComponentNames();
    }

    public void setComponentNames(){
        jdbTable1.setName(this.getClass().getName() + ".jdbTable1");
        jButton1.setName(this.getClass().getName() + ".jButton1");
        jButton2.setName(this.getClass().getName() + ".jButton2");
    }

    void jButton1_actionPerformed(ActionEvent e) {
       this.dispose();

    }
    void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
        DialogDbTables.this.parent.setVisible(true);
    }
}
