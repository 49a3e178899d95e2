/*
 * Shows a modal dialog around a PnlReasonCodes panel, with a single OK button beneath it whose
 * action asks the panel to save. The content pane, the button strip and the centre panel are built
 * lazily by their getters during initialize() and kept in fields.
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

public class DlgReasonCodes extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private JPanel pnlSouth = null;
    private PnlReasonCodes pnlReasonCodes = null;
    private JButton btnOK = null;


     
    /**
     * Modal and owned by frame. The whole layout is built before the constructor returns.
     */
    public DlgReasonCodes(Frame frame) {
        super(frame, true);
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
    	// The same 500 x 272 size is used as the current, preferred and minimum size, so the
    	// window opens at that size and cannot be shrunk below it.
    	Dimension dim = new Dimension(500, 272);
        this.setSize(dim);
        this.setPreferredSize(dim);
        this.setMinimumSize(dim);
        this.setContentPane(getJContentPane());
        this.setTitle(Translations.REASON_CODE);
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
            // In BorderLayout each panel goes to its own region, so the order of these two adds
            // does not change placement.
            jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
            jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
            jContentPane.setOpaque(true);
        }      
        return jContentPane;
    }


    /**
     * This method initializes pnlSouth
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlSouth() {
        if (pnlSouth == null) {

            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            // The lone button sits in cell 0,0. With no weights set, GridBagLayout centres it in
            // the strip.
            gridBagConstraints4.gridy = 0;

            pnlSouth = new PnlColoured();
            pnlSouth.setLayout(new GridBagLayout());
            // Only the 45-pixel height matters here, because BorderLayout.SOUTH stretches the
            // strip to the dialog width.
            pnlSouth.setPreferredSize(new Dimension(0, 45));
            pnlSouth.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
            pnlSouth.add(getBtnOK(), gridBagConstraints4);
      
            pnlSouth.setOpaque(false);
        }
        return pnlSouth;
    }

    /**
     * This method initializes pnlReasonCodes
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlCenter() {
        if (pnlReasonCodes == null) {
        	pnlReasonCodes = new PnlReasonCodes();

        }
        return pnlReasonCodes;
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
                   // Saving does not dispose the dialog, so it stays open and further edits can be
                   // saved again.
                   pnlReasonCodes.save();
                }
            });
            btnOK.setMargin(new Insets(0, 0, 0, 0));
            btnOK.setIcon(Icons.icoTick);
            btnOK.setContentAreaFilled(false);
            btnOK.setName(this.getClass().getName() + ".btnOk");
        }
        return btnOK;
    }
 
}
