/*
 * A Swing panel that edits one door's entry and exit settings on a Reader_85: the request-to-exit
 * and door-sensor input modes, the sensor usage, the buzzer volumes for allowed and denied access,
 * the door open duration and the strike duration. The constructor calls initialize, which builds
 * every widget once through the lazy getters. myInit then fills the widgets, either from the given
 * reader or, when that reader is null or marked null, from the door-9 template for this position.
 * save copies the widgets back onto the same reader and fills in any null door mode patterns. For
 * non-antenna terminals, the buzzer lists are cut to two items; volumeIndexToStore maps the chosen
 * item back onto the four-level scale.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.ixp20.General;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.util.ComboBoxItem;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedNumField;
import net.pridavo.utility.hex.BitMap;

public class PnlDoorEntryExit extends PnlColoured {

    private static final long serialVersionUID = 1L;
    private JPanel jPanel = null;
    private JLabel jLabel = null;
    private JLabel jLabel1 = null;
    private JLabel jLabel2 = null;
    private JLabel jLabel3 = null;
    private JLabel jLabel4 = null;
    private JLabel jLabel5 = null;
    private JLabel jLabel6 = null;
    private JCheckBox chkEnableDOS = null;
    private JComboBox comboRTEMode = null;
    private JComboBox comboDosMode = null;
    private JComboBox comboDosUsage = null;
    private JComboBox comboBuzzerAllowed = null;
    private JComboBox comboBuzzerDenied = null;
    private LimitedNumField tfOpenDuration = null;
    private LimitedNumField tfStrikeDuration = null;
    /**
     * Set only by myInit. While it is null, save writes nothing and reports success. A reader
     * marked null is kept here too, so save still writes to it.
     */
    private Reader_85 reader = null;
    /**
     * Used for the template lookup in myInit, as a suffix of the component name, and written to
     * the reader by save.
     */
    private int position; // the door position

    /**
     * initialize runs before position is assigned, so no widget may depend on position. The
     * position suffix in the name keeps panels for different doors apart.
     */
    public PnlDoorEntryExit(int position) {
        initialize();
        this.position = position;
        this.setName(getClass().getName() + position);
    }

    protected void myInit(Reader_85 r) {
        try {
            reader = r;
            // With no usable reader, the panel shows the template for door 9 at this position. It
            // also always shows the full four-item buzzer lists, because the template volumes are
            // used directly as indices.
            if (reader == null || reader.isNull()) {

                // A previous call for a non-antenna terminal may have cut these lists to two
                // items. They are restored here first so that template indices 2 and 3 exist.
                configBuzzerAllowedForWiegand(comboBuzzerAllowed, false);
                configBuzzerAllowedForWiegand(comboBuzzerDenied, false);
                Reader_85 template = Reader_85.getReader(9, position);

                try {
                    tfOpenDuration.setText(String.valueOf(template.getDoorOpenDuration()));
                    // The stored strike duration is ten times the value the field shows, and it is
                    // divided with long arithmetic. For example, 1500 is shown as "150". save
                    // multiplies by 10 again.
                    tfStrikeDuration.setText(String.valueOf(template.getStrikeDuration() / 10L));

                    chkEnableDOS.setSelected(template.getEndOfLineSensing());
                    // Input mode 1 selects index 0 (normally closed, key 1), and any other value
                    // selects index 1 (normally open).
                    comboDosMode.setSelectedIndex(template.getInput1Mode() == 1 ? 0 : 1);
                    // The RTE list puts normally open first, so input mode 1 (normally closed)
                    // selects index 1 and any other value selects index 0.
                    comboRTEMode.setSelectedIndex(template.getInput2Mode() == 1 ? 1 : 0);
                    // The input type is used as an index into the four usage entries. A value
                    // outside 0..3 makes setSelectedIndex throw, and the catch below leaves the
                    // remaining widgets unchanged.
                    comboDosUsage.setSelectedIndex(template.getInput1Type());

                    comboBuzzerAllowed.setSelectedIndex(template.getBuzzerAllowedVolume());
                    comboBuzzerDenied.setSelectedIndex(template.getBuzzerDeniedVolume());


                } catch (Exception e) {
                    // Widgets set before the failing call keep their new values. The rest keep
                    // whatever they showed before.
                    e.printStackTrace();
                }
            } else {
                tfOpenDuration.setText(String.valueOf(reader.getDoorOpenDuration()));
                tfStrikeDuration.setText(String.valueOf(reader.getStrikeDuration() / 10L));

                chkEnableDOS.setSelected(reader.getEndOfLineSensing());
                // Unlike the template branch, here only mode 2 selects index 1 (normally open),
                // and any other value, including 1, selects index 0.
                comboDosMode.setSelectedIndex(reader.getInput1Mode() == 2 ? 1 : 0);
                // Mode 2 (normally open) selects index 0, the first RTE entry, and any other value
                // selects index 1.
                comboRTEMode.setSelectedIndex(reader.getInput2Mode() == 2 ? 0 : 1);
                comboDosUsage.setSelectedIndex(reader.getInput1Type());

                // The terminal type decides whether the buzzer lists keep all four levels or only
                // off and loud.
                boolean isAntenna = General.isAntenna(reader.getTerminal().getTerminalType());

                // non-antenna terminals only get the reduced volume choices,
                // antenna terminals get the full list
                configBuzzerAllowedForWiegand(comboBuzzerAllowed, !isAntenna);
                configBuzzerAllowedForWiegand(comboBuzzerDenied, !isAntenna);

                // These are stored volumes on the four-level scale (0 off, 1 soft, 2 medium, 3
                // loud). They are used directly as indices when the full list is shown.
                int allowedVolumeIndex = reader.getBuzzerAllowedVolume();
                int deniedVolumeIndex = reader.getBuzzerDeniedVolume();

                int allowedItemCount = comboBuzzerAllowed.getItemCount();
                int deniedItemCount = comboBuzzerDenied.getItemCount();

                // On the two-item list, any stored volume above 1 is clamped to the last item. For
                // example, a stored 3 gives 3+1 > 2, so the index becomes 1, which is loud. A
                // stored 1 (soft) stays at index 1 and also shows as loud, and 0 stays off.
                if (!isAntenna && allowedVolumeIndex + 1 > allowedItemCount) {
                    allowedVolumeIndex = allowedItemCount - 1;
                }
                if (!isAntenna && deniedVolumeIndex + 1 > deniedItemCount) {
                    deniedVolumeIndex = deniedItemCount - 1;
                }
                
                comboBuzzerAllowed.setSelectedIndex(allowedVolumeIndex);
                comboBuzzerDenied.setSelectedIndex(deniedVolumeIndex);
            }
        } catch (Exception err) {
            // An exception anywhere leaves the panel partly filled and is only printed.
            err.printStackTrace();
        }
    }

    /**
     * Validates only the open duration. The text must parse as an int in 0..99999. Empty or
     * non-numeric text lands in the catch and shows the same error dialog. The strike duration is
     * not checked here.
     */
    private boolean checkData() {
        try {
            int temp = Integer.parseInt(tfOpenDuration.getText());
            if (temp < 0 || temp > 99999) {
                JOptionPane.showMessageDialog(this, Translations.INVALID_DATA, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception err) {
            JOptionPane.showMessageDialog(this, Translations.INVALID_DATA, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Returns true without writing when no reader was given. It returns false after a failed
     * validation or any exception. In that case, the setters that ran before the failure have
     * already changed the reader.
     */
    protected boolean save() {
        if (reader == null) {
            return true;
        }

        if (!checkData()) {
            return false;
        }

        try {
            reader.setDoorOpenDuration(Integer.parseInt(tfOpenDuration.getText()));
            // Reverses the division in myInit, so "150" is stored as 1500. A strike text that does
            // not parse throws here and makes save return false with no dialog.
            reader.setStrikeDuration(Integer.parseInt(tfStrikeDuration.getText()) * 10);
            reader.setEndOfLineSensing(chkEnableDOS.isSelected());
            // Both modes are stored as the ComboBoxItem key, not the index. For example, index 0
            // of the DOS list stores key 1 and index 0 of the RTE list stores key 2.
            reader.setInput1Mode(((ComboBoxItem) comboDosMode.getItemAt(comboDosMode.getSelectedIndex())).key);
            reader.setInput2Mode(((ComboBoxItem) comboRTEMode.getItemAt(comboRTEMode.getSelectedIndex())).key);
            // Usage is stored as the plain index, matching how myInit reads it back.
            reader.setInput1Type(comboDosUsage.getSelectedIndex());

            // The index is mapped back to the four-level scale. On a reduced two-item list,
            // index 1 is the loud entry and is stored as 3.
            reader.setBuzzerAllowedVolume(volumeIndexToStore(comboBuzzerAllowed));
            reader.setBuzzerDeniedVolume(volumeIndexToStore(comboBuzzerDenied));

            reader.setPosition(position);

            // fill nulls with legit data
            Reader_85.DoorModePattern[] arrDoorModePattern = reader.getDoorModePattern();
            // Only patterns that report isNull are replaced. Patterns that already hold data are
            // left as they are.
            for (int indexDoorModePattern = 0; indexDoorModePattern < arrDoorModePattern.length; indexDoorModePattern++) {
                if (arrDoorModePattern[indexDoorModePattern].isNull()) {
                    // door number 9 gets full-day spans instead of null spans
                    if (reader.getDoorNumber() == 9) {
                        // Each of the four slots spans the whole day, 00:00 to 23:59, with door
                        // mode 2.
                        for (int indexSlot = 0; indexSlot < 4; indexSlot++) {
                            arrDoorModePattern[indexDoorModePattern].setStartHours(indexSlot,0);
                            arrDoorModePattern[indexDoorModePattern].setStartMins(indexSlot,0);
                            arrDoorModePattern[indexDoorModePattern].setEndHours(indexSlot,23);
                            arrDoorModePattern[indexDoorModePattern].setEndMins(indexSlot,59);
                            arrDoorModePattern[indexDoorModePattern].setDoorMode(indexSlot,2);
                        }
                        // Only the first pattern gets day bitmap 0xff. Every later null pattern
                        // gets an empty day set.
                        arrDoorModePattern[indexDoorModePattern].setDays(new BitMap(indexDoorModePattern == 0 ? 0xff : 0));
                    } else {
                        for (int indexSlot = 0; indexSlot < 4; indexSlot++) {
                            // For any other door, the pattern stays null and its day bitmap is
                            // cleared to 0.
                            arrDoorModePattern[indexDoorModePattern].setNull();
                        }
                        arrDoorModePattern[indexDoorModePattern].setDays(new BitMap(0));
                    }
                }
            }
            // store the patterns back on the reader
            reader.setDoorModePattern(arrDoorModePattern);

        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Runs from the constructor, so every lazy getter below fires exactly once, during
        // construction.
        this.setSize(475, 293);
        this.setLayout(new BorderLayout());
        this.add(getJPanel(), BorderLayout.CENTER);
        this.setOpaque(true);
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Column 0 holds the labels and column 1 the controls. Rows 0 to 6 are RTE mode, DOS mode,
        // DOS usage, allowed volume, denied volume, open duration and strike duration. The
        // checkbox sits alone in row 7, column 0. A top inset of 10 at rows 3, 5 and 7 sets those
        // rows apart as groups.
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
            gridBagConstraints51.fill = GridBagConstraints.BOTH;
            gridBagConstraints51.gridy = 6;
            gridBagConstraints51.weightx = 1.0;
            gridBagConstraints51.insets = new Insets(2, 5, 0, 10);
            gridBagConstraints51.gridx = 1;
            GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.fill = GridBagConstraints.BOTH;
            gridBagConstraints31.gridy = 5;
            gridBagConstraints31.weightx = 1.0;
            gridBagConstraints31.insets = new Insets(10, 5, 0, 10);
            gridBagConstraints31.gridx = 1;
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.fill = GridBagConstraints.BOTH;
            gridBagConstraints21.gridy = 4;
            gridBagConstraints21.weightx = 1.0;
            gridBagConstraints21.insets = new Insets(2, 5, 0, 10);
            gridBagConstraints21.gridx = 1;
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.fill = GridBagConstraints.BOTH;
            gridBagConstraints11.gridy = 3;
            gridBagConstraints11.weightx = 1.0;
            gridBagConstraints11.insets = new Insets(10, 5, 0, 10);
            gridBagConstraints11.gridx = 1;
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.fill = GridBagConstraints.BOTH;
            gridBagConstraints10.gridy = 2;
            gridBagConstraints10.weightx = 1.0;
            gridBagConstraints10.insets = new Insets(2, 5, 0, 10);
            gridBagConstraints10.gridx = 1;
            GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            gridBagConstraints9.fill = GridBagConstraints.BOTH;
            gridBagConstraints9.gridy = 1;
            gridBagConstraints9.weightx = 1.0;
            gridBagConstraints9.insets = new Insets(2, 5, 0, 10);
            gridBagConstraints9.gridx = 1;
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.fill = GridBagConstraints.BOTH;
            gridBagConstraints8.gridy = 0;
            gridBagConstraints8.weightx = 1.0;
            gridBagConstraints8.insets = new Insets(0, 5, 0, 10);
            gridBagConstraints8.gridx = 1;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.insets = new Insets(10, 5, 0, 0);
            gridBagConstraints7.anchor = GridBagConstraints.WEST;
            gridBagConstraints7.gridwidth = 1;
            gridBagConstraints7.gridy = 7;
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.insets = new Insets(2, 5, 0, 0);
            gridBagConstraints6.anchor = GridBagConstraints.WEST;
            gridBagConstraints6.gridy = 6;
            jLabel6 = new JLabel();
            jLabel6.setText(Translations.STRIKE_DURATION);
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.insets = new Insets(10, 5, 0, 0);
            gridBagConstraints5.anchor = GridBagConstraints.WEST;
            gridBagConstraints5.gridy = 5;
            jLabel5 = new JLabel();
            jLabel5.setText(Translations.DOOR_OPEN_DURATION);
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.insets = new Insets(2, 5, 0, 0);
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.gridy = 4;
            jLabel4 = new JLabel();
            jLabel4.setText(Translations.BUZZER_VOLUME_DENIED);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.insets = new Insets(10, 5, 0, 0);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.gridy = 3;
            jLabel3 = new JLabel();
            jLabel3.setText(Translations.BUZZER_VOLUME_ALLOWED);
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.insets = new Insets(2, 5, 0, 0);
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.gridy = 2;
            jLabel2 = new JLabel();
            jLabel2.setText(Translations.DOS_USAGE);
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.gridy = 1;
            jLabel1 = new JLabel();
            jLabel1.setText(Translations.DOS_MODE);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints.gridy = 0;
            jLabel = new JLabel();
            jLabel.setText(Translations.RTE_MODE);
            // The inner panel is made non-opaque at the end so that the outer panel's background
            // shows through.
            jPanel = new PnlColoured();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(jLabel, gridBagConstraints);
            jPanel.add(jLabel1, gridBagConstraints1);
            jPanel.add(jLabel2, gridBagConstraints2);
            jPanel.add(jLabel3, gridBagConstraints3);
            jPanel.add(jLabel4, gridBagConstraints4);
            jPanel.add(jLabel5, gridBagConstraints5);
            jPanel.add(jLabel6, gridBagConstraints6);
            jPanel.add(getChkEnableDOS(), gridBagConstraints7);
            jPanel.add(getcomboRTEMode(), gridBagConstraints8);
            jPanel.add(getComboDosMode(), gridBagConstraints9);
            jPanel.add(getComboDosUsage(), gridBagConstraints10);
            jPanel.add(getComboBuzzerAllowed(), gridBagConstraints11);
            jPanel.add(getComboBuzzerDenied(), gridBagConstraints21);
            jPanel.add(getTfOpenDuration(), gridBagConstraints31);
            jPanel.add(getTfStrikeDuration(), gridBagConstraints51);
            jPanel.setOpaque(false);
        }
        return jPanel;
    }

    /**
     * This method initializes chkEnableDOS
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getChkEnableDOS() {
        if (chkEnableDOS == null) {
            chkEnableDOS = new JCheckBox();
            chkEnableDOS.setText(Translations.ENABLE_DOS_SENSING);
            chkEnableDOS.setOpaque(false);
            // Each widget is named after the class plus its field name. The class name alone is
            // shared by the panels for every door.
            chkEnableDOS.setName(getClass().getName() + ".chkEnableDOS");
        }
        return chkEnableDOS;
    }

    /**
     * This method initializes comboRTEMode
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getcomboRTEMode() {
        if (comboRTEMode == null) {
            comboRTEMode = new JComboBox();
            // A preferred width of 0, with fill BOTH and weightx 1.0 in the grid, lets the grid
            // decide the width while the height stays at 21.
            comboRTEMode.setPreferredSize(new Dimension(0, 21));
            // myInit's index mapping depends on this order: normally open (key 2) at index 0 and
            // normally closed (key 1) at index 1.
            comboRTEMode.addItem(new ComboBoxItem(Translations.NORMALLY_OPEN, 2));
            comboRTEMode.addItem(new ComboBoxItem(Translations.NORMALLY_CLOSED, 1));
            comboRTEMode.setSelectedIndex(0);
            comboRTEMode.setName(getClass().getName() + ".comboRTEMode");
        }
        return comboRTEMode;
    }

    /**
     * This method initializes comboDosMode
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getComboDosMode() {
        if (comboDosMode == null) {
            comboDosMode = new JComboBox();
            comboDosMode.setPreferredSize(new Dimension(0, 21));
            // The reverse of the RTE list: normally closed (key 1) is at index 0 and normally open
            // (key 2) is at index 1.
            comboDosMode.addItem(new ComboBoxItem(Translations.NORMALLY_CLOSED, 1));
            comboDosMode.addItem(new ComboBoxItem(Translations.NORMALLY_OPEN, 2));
            comboDosMode.setSelectedIndex(0);
            comboDosMode.setName(getClass().getName() + ".comboDosMode");
        }
        return comboDosMode;
    }

    /**
     * This method initializes comboDosUsage
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getComboDosUsage() {
        if (comboDosUsage == null) {
            comboDosUsage = new JComboBox();
            comboDosUsage.setPreferredSize(new Dimension(0, 21));
            // Plain strings without keys. The position of each entry is the input type value that
            // is read and stored.
            comboDosUsage.addItem(Translations.NORMAL);
            comboDosUsage.addItem(Translations.INHIBIT_READER);
            comboDosUsage.addItem(Translations.TERMINATE_STRIKE);
            comboDosUsage.addItem(Translations.EMERGENCY);
            comboDosUsage.setSelectedIndex(0);
            comboDosUsage.setName(getClass().getName() + ".comboDosUsage");
        }
        return comboDosUsage;
    }

    /**
     * This method initializes comboBuzzerAllowed
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getComboBuzzerAllowed() {
        if (comboBuzzerAllowed == null) {
            comboBuzzerAllowed = new JComboBox();
            comboBuzzerAllowed.setPreferredSize(new Dimension(0, 21));
            // The index of each level, 0 to 3, is the stored volume. The default selection is
            // soft.
            comboBuzzerAllowed.addItem(Translations.OFF);
            comboBuzzerAllowed.addItem(Translations.SOFT);
            comboBuzzerAllowed.addItem(Translations.MEDIUM);
            comboBuzzerAllowed.addItem(Translations.LOUD);
            comboBuzzerAllowed.setSelectedIndex(1);
            comboBuzzerAllowed.setName(getClass().getName() + ".comboBuzzerAllowed");
        }
        return comboBuzzerAllowed;
    }

    /**
     * Returns the selected index on the four-level scale. On the two-item list [off, loud], index
     * 1 returns 3 and index 0 returns 0. On the full list, the index is returned unchanged. A
     * combo with nothing selected returns -1.
     */
    private int volumeIndexToStore(JComboBox volumeComboBox) {
        int index = volumeComboBox.getSelectedIndex();
        // On the reduced list index 1 is loud, which is index 3 on the full list.
        if (volumeComboBox.getItemCount() == 2 && index == 1) {
            return 3;
        }
        return index;
    }

    /**
     * Reduces the buzzer volume list to off/loud for Wiegand terminals,
     * or restores the soft and medium choices otherwise.
     * @param volumeComboBox - the combo for the buzzer volume
     * @param wiegand - whether a Wiegand terminal is being configured
     */
    private void configBuzzerAllowedForWiegand(JComboBox volumeComboBox, boolean wiegand) {

        // Both branches act only on an exact count of 4 or 2. Repeated calls therefore never
        // remove or insert the items twice.
        int itemCount = volumeComboBox.getItemCount();

        if (wiegand) {
            if (itemCount == 4) {
                // After the first removal, medium moves up to index 1, so the same index removes
                // it next, leaving [off, loud]. Removing items can change the selection, which is
                // why myInit sets the selection after this call.
                volumeComboBox.removeItemAt(1); // Translations.SOFT
                volumeComboBox.removeItemAt(1); // Translations.MEDIUM
            }
        } else {
            // restore the reduced list
            if (itemCount == 2) {
                // Inserting at 1 and then at 2 restores [off, soft, medium, loud], which lines
                // indices up with stored volumes again.
                volumeComboBox.insertItemAt(Translations.SOFT, 1);
                volumeComboBox.insertItemAt(Translations.MEDIUM, 2);

            }
            
        }
    }

    /**
     * This method initializes comboBuzzerDenied
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getComboBuzzerDenied() {
        if (comboBuzzerDenied == null) {
            comboBuzzerDenied = new JComboBox();
            comboBuzzerDenied.setPreferredSize(new Dimension(0, 21));
            comboBuzzerDenied.addItem(Translations.OFF);
            comboBuzzerDenied.addItem(Translations.SOFT);
            comboBuzzerDenied.addItem(Translations.MEDIUM);
            comboBuzzerDenied.addItem(Translations.LOUD);
            // The denied volume defaults to loud, which is index 3.
            comboBuzzerDenied.setSelectedIndex(3);
            comboBuzzerDenied.setName(getClass().getName() + ".comboBuzzerDenied");
        }
        return comboBuzzerDenied;
    }

    private JTextField getTfOpenDuration() {
        if (tfOpenDuration == null) {
            // The first two arguments equal the 0..99999 range that checkData enforces for this
            // field.
            tfOpenDuration = new LimitedNumField(0L, 99999L, 10);
            tfOpenDuration.setName(getClass().getName() + ".tfOpenDuration");
        }
        return tfOpenDuration;
    }

    private JTextField getTfStrikeDuration() {
        if (tfStrikeDuration == null) {
            // The first two arguments allow up to 999999. Times 10 in save, that is still well
            // inside int range.
            tfStrikeDuration = new LimitedNumField(0L, 999999L, 10);
            tfStrikeDuration.setName(getClass().getName() + ".tfStrikeDuration");
        }
        return tfStrikeDuration;
    }
}
