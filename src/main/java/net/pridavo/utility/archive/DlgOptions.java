/*
 * Lets the user choose, for each of three record types (access, alarm, status), whether old
 * records are archived or deleted, starting from the static flags on FrmMain. Each type has an
 * archive and a delete radio button in its own button group, laid out as a grid of type labels
 * against the two choices. OK asks for confirmation once for every type set to delete, and
 * cancelling any one of those confirmations abandons the whole change and keeps the dialog open.
 * Only when all confirmations pass are the three flags written back to FrmMain, and then the
 * dialog is disposed; Cancel disposes without touching them.
 */
package net.pridavo.utility.archive;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DlgOptions extends JDialog {

  /**
   * Static because the constructor passes the title to super(), and arguments to super() cannot
   * read instance fields.
   */
  static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.archive.ArchiveRes");// load resource bundles from property file
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  GroupBox groupBox1 = new GroupBox();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JRadioButton rbArchiveAccess = new JRadioButton();
  JRadioButton rbArchiveAlarm = new JRadioButton();
  JRadioButton rbArchiveStatus = new JRadioButton();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JRadioButton rbDelAccess = new JRadioButton();
  JRadioButton rbDelAlarm = new JRadioButton();
  JRadioButton rbDelStatus = new JRadioButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  private FrmMain frame;

  /**
   * The dialog is always modal, so the caller waits until OK or Cancel disposes it; pack() runs
   * after jbInit has set the size and centred the window.
   */
  public DlgOptions(FrmMain frame) {
    super(frame, res.getString("Archiving_Options_"), true);
    try {
      this.frame = frame;
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //Component initialization.
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    this.getContentPane().setLayout(borderLayout2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(0, 45));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // Fixes the preferred size of the options area, which pack() then uses to size the dialog.
    jPanel1.setPreferredSize(new Dimension(300, 131));
    jPanel1.setLayout(gridBagLayout2);
    btnOK.setText(res.getString("ok"));
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    btnCancel.setText(res.getString("Cancel"));
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    groupBox1.setLabel(res.getString("Archiving_Options_"));
    groupBox1.setLayout(gridBagLayout1);
    jLabel1.setText(res.getString("tr_access"));
    jLabel2.setText(res.getString("tr_alarm"));
    jLabel3.setText(res.getString("tr_status"));
    jLabel4.setText(res.getString("Archive"));
    jLabel5.setText(res.getString("delete"));
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.CENTER);
    // Inside the group box, row 0 holds the two column headers and rows 1 to 3 hold the access,
    // alarm and status lines; column 0 is the type label, column 1 the archive choice, column 2
    // the delete choice.
    jPanel1.add(groupBox1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    groupBox1.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(rbArchiveAccess, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(rbArchiveAlarm, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    // Only the bottom row has a vertical weight of 1.0, so any extra height goes below the last
    // line instead of spreading the rows apart.
    groupBox1.add(rbArchiveStatus, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(jLabel4, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(jLabel5, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(rbDelAccess, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(rbDelAlarm, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(rbDelStatus, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    groupBox1.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnOK, null);
    jPanel2.add(btnCancel, null);
    // Each group pairs the archive and delete buttons of one type, so exactly one of the two stays
    // selected.
    ButtonGroup bg1 = new ButtonGroup();
    bg1.add(rbArchiveAccess);
    bg1.add(rbDelAccess);
    ButtonGroup bg2 = new ButtonGroup();
    bg2.add(rbArchiveAlarm);
    bg2.add(rbDelAlarm);
    ButtonGroup bg3 = new ButtonGroup();
    bg3.add(rbArchiveStatus);
    bg3.add(rbDelStatus);
    // Archive is selected first as the default; selecting the delete button below then deselects
    // it through the group, so each pair ends up showing its FrmMain flag.
    rbArchiveAccess.setSelected(true);
    rbArchiveAlarm.setSelected(true);
    rbArchiveStatus.setSelected(true);
    if (!FrmMain.archiveAccess) rbDelAccess.setSelected(true);
    if (!FrmMain.archiveAlarm) rbDelAlarm.setSelected(true);
    if (!FrmMain.archiveStatus) rbDelStatus.setSelected(true);

    this.setSize(new Dimension(325, 196));
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    // The location is worked out from the size set just above, before the constructor's pack() can
    // change it.
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    setComponentNames();
  }

  /**
   * Names every interactive control after the class name and field, for example
   * "net.pridavo.utility.archive.DlgOptions.rbDelAlarm".
   */
  public void setComponentNames() {
    btnOK.setName(this.getClass().getName() + ".btnOK");
    btnCancel.setName(this.getClass().getName() + ".btnCancel");
    rbArchiveAccess.setName(this.getClass().getName() + ".rbArchiveAccess");
    rbArchiveAlarm.setName(this.getClass().getName() + ".rbArchiveAlarm");
    rbArchiveStatus.setName(this.getClass().getName() + ".rbArchiveStatus");
    rbDelAccess.setName(this.getClass().getName() + ".rbDelAccess");
    rbDelAlarm.setName(this.getClass().getName() + ".rbDelAlarm");
    rbDelStatus.setName(this.getClass().getName() + ".rbDelStatus");
  }

  /**
   * The three checks run in order access, alarm, status, and each one only asks when that type's
   * delete button is chosen.
   */
  void btnOK_actionPerformed(ActionEvent e) {

    if (!rbArchiveAccess.isSelected()) {
      // The prompt is the localized "del_old_tr" text, a space, the type name and a question mark,
      // titled with the "del_tr" text followed by an ellipsis.
      int option = JOptionPane.showConfirmDialog(this, res.getString("del_old_tr") + " " + res.getString("tr_access") + "?", res.getString("del_tr") + "...", JOptionPane.OK_CANCEL_OPTION);
      // Returning here leaves all three FrmMain flags unchanged even if earlier types were already
      // confirmed.
      if (option != JOptionPane.OK_OPTION) return;
    }
    if (!rbArchiveAlarm.isSelected()) {
      int option = JOptionPane.showConfirmDialog(this, res.getString("del_old_tr") + " " + res.getString("tr_alarm") + "?", res.getString("del_tr") + "...", JOptionPane.OK_CANCEL_OPTION);
      if (option != JOptionPane.OK_OPTION) return;
    }
    if (!rbArchiveStatus.isSelected()) {
      int option = JOptionPane.showConfirmDialog(this, res.getString("del_old_tr") + " " + res.getString("tr_status") + "?", res.getString("del_tr") + "...", JOptionPane.OK_CANCEL_OPTION);
      if (option != JOptionPane.OK_OPTION) return;
    }
    
    // The flags are written together only after every needed confirmation has passed, so FrmMain
    // never holds a partly applied choice.
    FrmMain.archiveAccess = rbArchiveAccess.isSelected();
    FrmMain.archiveAlarm = rbArchiveAlarm.isSelected();
    FrmMain.archiveStatus = rbArchiveStatus.isSelected();
    dispose();
  }

  /**
   * Closes without writing anything back, so the FrmMain flags keep the values they had when the
   * dialog opened.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }
}
