/*
 * Edits the settings of the first controller returned by Controller_81.getAllControllers: site
 * name, anti-passback type, door mode and two flags, plus a one-off anti-passback reset. The
 * constructor builds the components and grid through initialize. myInit then fills the combos and
 * loads the current values, reading the door mode live from the controller with an AD message.
 * save validates the site name, sends the door mode and optional reset through setMode, copies the
 * remaining fields onto the controller object, uploads it and calls myInit again. The owning
 * DlgController supplies the save button that the site name field enables or disables as the user
 * types.
 */
package net.pridavo.ixp20.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.ui.ixp220look.text.RequiredLimitedTextField;

public class PnlController extends PnlColoured {

    private static final long   serialVersionUID       = 1L;

    private JLabel              lblSite                = null;
    private JLabel              lblAPB                 = null;
    private JLabel              lblDoorMode            = null;
    private JComboBox           comboAPBType           = null;
    private JComboBox           comboDoorMode          = null;
    private JCheckBox           chkOfflineValidation   = null;
    private JCheckBox           chkResetAPB            = null;
    private JCheckBox           chkRealtimeReports     = null;
    private RequiredLimitedTextField   tfSystemName           = null;

    /**
     * Used only to reach the dialog's save button from the site name key listener.
     */
    private DlgController parent;

    public PnlController(DlgController parent) {
        super();
        this.parent = parent;
        // initialize must run first, because myInit fills components created by the getters that
        // initialize calls; otherwise it would hit null fields inside its try.
        initialize();
        myInit();
    }

    private void myInit() {
        try {
            // Items are cleared before they are added because save calls myInit again; without
            // this, each save would append a second copy of every option.
            comboAPBType.removeAllItems();
            // The combo order is the value mapping. APB index 0 is relaxed and 1 is strict, passed
            // straight to and from getApbType and setApbType. Door indexes 0, 1 and 2 match what
            // getMode returns and what setMode sends.
            comboAPBType.addItem(Translations.RELAXED);
            comboAPBType.addItem(Translations.STRICT);
            comboDoorMode.removeAllItems();
            comboDoorMode.addItem(Translations.EMERGENCY);
            comboDoorMode.addItem(Translations.LOCK_DOWN);
            comboDoorMode.addItem(Translations.NORMAL);
            // Only the first controller is edited. An empty list throws here, so getMode is never
            // called and the remaining fields keep their previous values.
            Controller_81 c = Controller_81.getAllControllers(false).get(0);
            tfSystemName.setText(c.getSiteName());
            comboDoorMode.setSelectedIndex(getMode());
            comboAPBType.setSelectedIndex(c.getApbType());
            chkOfflineValidation.setSelected(c.getOfflineValidation());
            chkRealtimeReports.setSelected(c.getRealtimeReports());
        } catch (Exception e) {
            // Failures are only printed; the form stays usable with whatever was loaded before the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * Asks the controller for its state with an AD message and decodes the door mode from the
     * reply. Characters 16 to 31 hold two 8 digit hex fields: the first for emergency and the
     * second for lock down. For example "000000FF00000000" gives 0 (emergency). Emergency is
     * checked first, so if both are set, emergency wins. A short reply or bad hex lands in the
     * catch and gives -1 (unknown), which leaves no door mode selected.
     */
    private int getMode() {
        try {
            IPRXProtocolFrame frame;
            frame = BaseMessage.sendMessage("AD", "");
            String data = frame.getData().toString();
            String emergency = data.substring(16, 32);
            emergency = emergency.substring(0, 8);
            String lockdown = data.substring(16, 32);
            lockdown = lockdown.substring(8, 16);
            // Radix 16 parsing treats any nonzero field as set, so "00000001" counts just like
            // "000000FF".
            if (Long.parseLong(emergency, 16) > 0) {
                return 0;
            }
            if (Long.parseLong(lockdown, 16) > 0) {
                return 1;
            } else {
                // Neither field set means normal, which is index 2 in the door combo.
                return 2;
            }
        } catch (Exception err) {
            err.printStackTrace();
            return -1;
        }
    }

    private void initialize() {
        // Two-column grid. Column 0 holds the labels and the three checkboxes with a 10 px left
        // inset. Column 1 holds the site name field and the two combos, which fill their cells,
        // take all extra width through weightx 1.0 and keep a 5 px right inset. Rows run site name
        // (0), APB type (1), door mode (2), then reset APB, offline validation and realtime
        // reports (3 to 5).
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.insets = new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints16.gridx = 1;
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.gridy = 3;
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.gridy = 4;
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints7.gridy = 5;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 5);
        gridBagConstraints.gridx = 1;
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(2, 0, 0, 5);
        gridBagConstraints3.gridx = 1;
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(2, 10, 0, 0);
        gridBagConstraints4.gridy = 2;
        lblDoorMode = new JLabel();
        lblDoorMode.setText(Translations.DOOR_MODE);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(2, 10, 0, 0);
        gridBagConstraints2.gridy = 1;
        lblAPB = new JLabel();
        lblAPB.setText(Translations.APB_TYPE);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints1.gridy = 0;
        lblSite = new JLabel();
        lblSite.setText(Translations.SITE_NAME);
        this.setSize(300, 200);
        this.setLayout(new GridBagLayout());
        this.add(lblSite, gridBagConstraints1);
        this.add(lblAPB, gridBagConstraints2);
        this.add(lblDoorMode, gridBagConstraints4);
        this.add(getComboAPBType(), gridBagConstraints3);
        this.add(getComboDoorType(), gridBagConstraints);
        this.add(getChkResetAPB(), gridBagConstraints17);
        this.add(getChkOfflineValidation(), gridBagConstraints6);
        this.add(getChkRealtimeReports(), gridBagConstraints7);
        this.add(getTfSystemName(), gridBagConstraints16);
        this.setOpaque(false);
    }

    private JComboBox getComboAPBType() {
        if (comboAPBType == null) {
            comboAPBType = new JComboBox();
            // The small preferred width is stretched by the BOTH fill and weightx of its cell, so
            // the combo's width comes from the column rather than from its items.
            comboAPBType.setPreferredSize(new java.awt.Dimension(31, 21));
            comboAPBType.setName(this.getClass().getName() + ".cmbAPBType");
        }
        return comboAPBType;
    }

    private JComboBox getComboDoorType() {
        if (comboDoorMode == null) {
            comboDoorMode = new JComboBox();
            comboDoorMode.setPreferredSize(new java.awt.Dimension(31, 21));
            comboDoorMode.setName(this.getClass().getName() + ".cmbDoorType");
        }
        return comboDoorMode;
    }

    private JCheckBox getChkOfflineValidation() {
        if (chkOfflineValidation == null) {
            chkOfflineValidation = new JCheckBox();
            chkOfflineValidation.setText(Translations.OFFLINE_VALIDATION);
            chkOfflineValidation.setOpaque(false);
            chkOfflineValidation.setName(this.getClass().getName() + ".chkOfflineValidation");
        }
        return chkOfflineValidation;
    }

    private JCheckBox getChkRealtimeReports() {
        if (chkRealtimeReports == null) {
            chkRealtimeReports = new JCheckBox();
            chkRealtimeReports.setText(Translations.DISPLAY_TFT_TRANSACTIONS);
            chkRealtimeReports.setOpaque(false);
            chkRealtimeReports.setName(this.getClass().getName() + ".chkRealTimeReports");
        }
        return chkRealtimeReports;
    }

    private JCheckBox getChkResetAPB() {
        if (chkResetAPB == null) {
            chkResetAPB = new JCheckBox();
            chkResetAPB.setText(Translations.RESET_APB);
            chkResetAPB.setOpaque(false);
            chkResetAPB.setName(this.getClass().getName() + ".chkResetAPB");
        }
        return chkResetAPB;
    }

    private RequiredLimitedTextField getTfSystemName() {
        if (tfSystemName == null) {
            tfSystemName = new RequiredLimitedTextField();
            ((LimitedTextDocument)tfSystemName.getDocument()).setMaxLength(31);
            tfSystemName.setName(this.getClass().getName() + ".tfSiteName");
            tfSystemName.setBorder(BorderFactory.createLineBorder(Color.RED));
            tfSystemName.addKeyListener(new java.awt.event.KeyListener() {

                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }

                @Override
                public void keyReleased(java.awt.event.KeyEvent e) {
                    // Save is enabled only for a name that is not blank after trimming and is not
                    // exactly "0": "  " and "0" disable it, while "00" or "Lobby" enable it. It
                    // runs only on key release, so text set by myInit does not update the button.
                    parent.getBtnSave().setEnabled(!tfSystemName.getText().equalsIgnoreCase("0") && tfSystemName.getText().trim().length() != 0);
                }

                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                }
            });

        }
        return tfSystemName;
    }

    private boolean parseData() {
        // Rejects only null or empty text; a name of spaces or "0" passes this check. Returning
        // false stops save before any message is sent.
        if (tfSystemName.getText() == null || tfSystemName.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, Translations.INVALID_DATA, Translations.ERROR,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Sends the door mode chosen in the combo as an A3 message: a fixed hex pattern per index,
     * where the first and fourth 8 digit fields differ between modes in the same positions that
     * getMode reads. With no selection the mode is not sent. The APB reset (9D) is
     * sent only when its box is ticked, and always after the mode.
     */
    private void setMode() {

        // Each pattern is 34 characters: four 8 digit hex fields, with two single "0" digits
        // between the first and the second.
        StringBuffer data = new StringBuffer();
        
        if (comboDoorMode.getSelectedIndex() == 0) {
            data.append("000000FF");
            data.append("0");
            data.append("0");
            data.append("000000FF");
            data.append("00000000");
            data.append("000000FF");
        }
        else if (comboDoorMode.getSelectedIndex() == 1) {
            data.append("00000000");
            data.append("0");
            data.append("0");
            data.append("000000FF");
            data.append("000000FF");
            data.append("000000FF");
        }
        else if (comboDoorMode.getSelectedIndex() == 2) {
            data.append("00000000");
            data.append("0");
            data.append("0");
            data.append("000000FF");
            data.append("00000000");
            data.append("000000FF");
        }

        // The combo holds exactly three items, so every index that passes this test has a pattern
        // in data.
        if (comboDoorMode.getSelectedIndex() >= 0) {
            BaseMessage.sendMessage("A3", data);
        }

        if (chkResetAPB.isSelected()) {
            BaseMessage.sendMessage("9D", "");
        }
    }

    private void checkData() {
        if (tfSystemName.getText().trim().equalsIgnoreCase("")) {
            return;
        }
    }

    protected boolean save() {
        try {
            // Validation runs before anything is sent, so an empty name leaves the controller
            // untouched.
            if (!parseData()) {
                return false;
            }

            // The door mode and any APB reset go out before the controller fields are uploaded. If
            // a later step throws, these messages are not undone.
            setMode();

            Controller_81 c = Controller_81.getAllControllers(false).get(0);
            c.setSiteName(tfSystemName.getText());
            c.setApbType(comboAPBType.getSelectedIndex());
            // The setters take ints, so each checkbox maps to 1 when ticked and 0 otherwise.
            int flagVal = 0;
            if (chkOfflineValidation.isSelected()) {
                flagVal = 1;
            }
            c.setOfflineValidation(flagVal);

            int flagRtr = 0;
            if (chkRealtimeReports.isSelected()) {
                flagRtr = 1;
            }
            c.setRealTimeReports(flagRtr);
            c.upload();
            // After the upload, the list is fetched again with true. myInit then reloads every
            // field from the controller list and from a new AD query.
            Controller_81.getAllControllers(true);

            // reinitiate components
            myInit();
            return true;
        } catch (Exception e1) {
            // Any failure, including one from the messages in setMode, is printed and reported
            // with a generic dialog; returning false tells the caller the save did not complete.
            e1.printStackTrace();
            JOptionPane.showMessageDialog(this, Translations.FAILED_TO_SAVE, Translations.ERROR,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

}
