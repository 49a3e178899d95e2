/*
 * Shows a modal holiday editor: a PnlHoliday in the centre and a strip of Delete, Add and OK
 * buttons below it. Each button forwards to the panel (delete, add, save). After delete and save,
 * the dialog reads the panel's list size again to decide which buttons stay enabled. The panel and
 * buttons are built lazily by their getters during initialize(), and the enable check needs all of
 * them to exist first.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.translations.Translations;

public class DlgHoliday extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JPanel pnlSouth = null;
    /**
     * The centre panel. The size of its list model drives generalCheck(), and all three button
     * actions call into it.
     */
    private PnlHoliday pnlHoliday = null;
    private JButton btnOK = null;
    private JButton btnAdd = null;
    private JButton btnDelete = null;
  
    /**
     * Modal (second argument true) and owned by frame. The whole layout is built here, so the
     * dialog is ready to show when the constructor returns.
     */
    public DlgHoliday(Frame frame) {
        super(frame, true);
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(350, 230);
        this.setContentPane(getJContentPane());
        this.setTitle(Translations.HOLIDAYS);
        setLocationRelativeTo(this);
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new PnlColoured();
            jContentPane.setLayout(new BorderLayout());
            // South is added before centre, so getPnlSouth() creates the three buttons before
            // getPnlCenter() creates pnlHoliday; generalCheck() below dereferences all of them.
            jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
            jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
            jContentPane.setOpaque(true);
        }
        // Runs on every call, not only on the first build, so the button states match the list the
        // panel holds at that moment.
        generalCheck();
        return jContentPane;
    }

    // Enables delete only when holidays exist and add only while the list is not full (18 entries)
    private void generalCheck() {
        // With an empty list there is nothing to delete, so focus moves to the name field, ready
        // for a first entry.
        if (this.pnlHoliday.getListPanel().getModel().getSize() == 0) {
            this.btnDelete.setEnabled(false);
            this.pnlHoliday.getTfName().requestFocus();
        } else {
            this.btnDelete.setEnabled(true);
        }

        // The test is for exactly 18: at 18 entries Add is disabled, and at any other size it is
        // enabled.
        if (this.pnlHoliday.getListPanel().getModel().getSize() == 18) {
            this.btnAdd.setEnabled(false);
        } else {
            this.btnAdd.setEnabled(true);
        }
    }

    /**
     * This method initializes pnlSouth
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlSouth() {
        if (pnlSouth == null) {

            // Buttons share one row (gridy 2) in columns 0, 1 and 3, giving Delete, Add, OK from
            // left to right; Add and OK get 2-pixel gaps on each side.
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 2;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.insets = new Insets(0, 2, 0, 2);
            gridBagConstraints5.gridy = 2;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 2;
            gridBagConstraints4.insets = new Insets(0, 2, 0, 2);
            gridBagConstraints4.gridy = 2;
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 3;
            gridBagConstraints3.insets = new Insets(0, 2, 0, 2);
            gridBagConstraints3.gridy = 2;

            pnlSouth = new PnlColoured();
            pnlSouth.setLayout(new GridBagLayout());
            // Width 0 does no harm in BorderLayout.SOUTH, which stretches the strip to the dialog
            // width and uses only the 45-pixel height.
            pnlSouth.setPreferredSize(new Dimension(0, 45));
            pnlSouth.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
            pnlSouth.add(getBtnOK(), gridBagConstraints3);
            pnlSouth.add(getBtnAdd(), gridBagConstraints5);
            pnlSouth.add(getBtnDelete(), gridBagConstraints6);
            pnlSouth.setOpaque(false);
        }
        return pnlSouth;
    }

    /**
     * This method initializes pnlHoliday
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlCenter() {
        if (pnlHoliday == null) {
            pnlHoliday = new PnlHoliday();

        }
        return pnlHoliday;
    }

    /**
     * This method initializes btnOK
     *
     * @return JButton
     */
    private JButton getBtnOK() {
        if (btnOK == null) {
            btnOK = new JButton();
            btnOK.setAction(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Saving can change the list, so the button states are recomputed straight
                    // after.
                    pnlHoliday.save();
                    generalCheck();
                }
            });
            btnOK.setMargin(new Insets(0, 0, 0, 0));
            btnOK.setIcon(Icons.icoTick);
            btnOK.setContentAreaFilled(false);
            // Each button's name is the class name plus a fixed suffix, so every button has its
            // own stable name.
            btnOK.setName(this.getClass().getName() + ".btnOk");
        }
        return btnOK;
    }

    /**
     * This method initializes btnAdd
     *
     * @return JButton
     */
    private JButton getBtnAdd() {
        if (btnAdd == null) {
            btnAdd = new JButton();
            btnAdd.setAction(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pnlHoliday.add();
                }
            });
            btnAdd.setMargin(new Insets(0, 0, 0, 0));
            btnAdd.setToolTipText(Translations.ADD);
            btnAdd.setIcon(Icons.icoAdd);
            btnAdd.setContentAreaFilled(false);
            btnAdd.setName(this.getClass().getName() + ".btnAdd");
        }
        return btnAdd;
    }

    /**
     * This method initializes btnDelete
     *
     * @return JButton
     */
    private JButton getBtnDelete() {
        if (btnDelete == null) {
            btnDelete = new JButton();
            btnDelete.setAction(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                   // After a delete the list can become empty, which disables Delete, or drop
                   // below 18, which enables Add again.
                   pnlHoliday.delete();
                   generalCheck();
                }
            });
            btnDelete.setMargin(new Insets(0, 0, 0, 0));
            btnDelete.setToolTipText(Translations.DELETE);
            btnDelete.setIcon(Icons.icoDeleteSmall);
            btnDelete.setContentAreaFilled(false);
            btnDelete.setName(this.getClass().getName() + ".btnDelete");
        }
        return btnDelete;
    }

}
