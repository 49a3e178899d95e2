/*
 * Builds the advanced settings screen: a header across the top and, below it, a three-column grid
 * of icon buttons, each with a caption underneath. Five of the buttons create a dialog owned by
 * the main frame (controller, Ethernet, UDP output, unit replacement, security), and the restore
 * button runs a backup import in place. The buttons, the grid panel and the header are each built
 * once by a getter and cached in a field. The caption labels are built inside getJPanel, so those
 * fields stay null until it runs. initialize, called from the constructor, triggers all of it.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.ixp20.util.translations.Translations;

public class PnlAdvanced extends PnlColoured {
    private static final long serialVersionUID = 1L;

    /**
     * Grid holding the six buttons and their captions, built once in getJPanel.
     */
    private JPanel        jPanel      = null;
    private JButton       btnUdp      = null;
    private JButton       btnReplace  = null;
    private JButton       btnRestore  = null;
    private JButton       btnSecurity = null;
    private JButton       btnEthernet = null;
    private JButton       btnController = null;
    private JPanel        pnlHeader   = null;

    /**
     * Caption labels have no getters of their own; getJPanel creates them, so they are null before
     * it runs.
     */
    private JLabel lblUdp = null;
    private JLabel lblRestore = null;
    private JLabel lblReplace = null;
    private JLabel lblSecurity = null;
    private JLabel lblController = null;
    private JLabel lblEthernet = null;

    public PnlAdvanced() {
        super();
        initialize();
    }

    private void initialize() {
        // Overrides the 300 by 200 size set in PnlColoured; a parent container's layout manager
        // may still resize the panel.
        this.setSize(401, 285);
        // Replaces the grid-bag layout installed by PnlColoured, so the header can sit in NORTH
        // and the button grid can fill CENTER.
        this.setLayout(new BorderLayout());
        this.add(getJPanel(), BorderLayout.CENTER);
        this.add(getPnlHeader(), BorderLayout.NORTH);

        // PnlColoured leaves panels non-opaque. Making this outer panel opaque paints its grey
        // background, which shows through the inner grid because that grid is set non-opaque.
        setOpaque(true);
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            // Row 0 holds the controller, Ethernet and restore buttons in columns 0 to 2, and row
            // 1 holds their captions. Row 2 holds the UDP, replace and security buttons, and row 3
            // their captions. Labels get 2 px above and 15 below, and buttons 15 above and 0
            // below, so each caption hugs its button and the two groups sit 30 px apart. The 20 px
            // on each side puts 40 px between columns.
            GridBagConstraints gbRestore = new GridBagConstraints(); // start of components layout managers
            gbRestore.gridx = 2;
            gbRestore.insets = new Insets(2, 20, 15, 20);
            gbRestore.gridy = 1;
            lblRestore = new JLabel();
            // Wrapping the text in html tags makes the JLabel render it as HTML.
            lblRestore.setText("<html>" + Translations.RESTORE + "</html>");
            GridBagConstraints gbEthernet = new GridBagConstraints();
            gbEthernet.gridx = 1;
            gbEthernet.insets = new Insets(2, 20, 15, 20);
            gbEthernet.gridy = 1;
            lblEthernet = new JLabel();
            lblEthernet.setText("<html>" + Translations.ETHERNET + "</html>");
            GridBagConstraints gbController = new GridBagConstraints();
            gbController.gridx = 0;
            gbController.insets = new Insets(2, 20, 15, 20);
            gbController.gridy = 1;
            lblController = new JLabel();
            lblController.setText("<html>" + Translations.CONTROLLER + "</html>");
            GridBagConstraints gbSecurity = new GridBagConstraints();
            gbSecurity.gridx = 2;
            gbSecurity.insets = new Insets(2, 20, 15, 20);
            gbSecurity.gridy = 3;
            lblSecurity = new JLabel();
            lblSecurity.setText("<html>" + Translations.SECURITY + "</html>");
            GridBagConstraints gbReplace = new GridBagConstraints();
            gbReplace.gridx = 1;
            gbReplace.insets = new Insets(2, 20, 15, 20);
            gbReplace.gridy = 3;
            lblReplace = new JLabel();
            lblReplace.setText("<html>" + Translations.REPLACE_UNITS + "</html>");
            GridBagConstraints gbUDP = new GridBagConstraints();
            gbUDP.gridx = 0;
            gbUDP.insets = new Insets(2, 20, 15, 20);
            gbUDP.gridy = 3;
            lblUdp = new JLabel();
            lblUdp.setText("<html>" + Translations.UDP_OUTPUT + "</html>");
            GridBagConstraints gbBtnController = new GridBagConstraints();
            gbBtnController.gridx = 0;
            gbBtnController.insets = new Insets(15, 20, 0, 20);
            gbBtnController.gridy = 0;
            GridBagConstraints gbBtnEthernet = new GridBagConstraints();
            gbBtnEthernet.gridx = 1;
            gbBtnEthernet.insets = new Insets(15, 20, 0, 20);
            gbBtnEthernet.gridy = 0;
            GridBagConstraints gbBtnRestore = new GridBagConstraints();
            gbBtnRestore.gridx = 2;
            gbBtnRestore.insets = new Insets(15, 20, 0, 20);
            gbBtnRestore.gridy = 0;
            GridBagConstraints gbBtnReplace = new GridBagConstraints();
            gbBtnReplace.gridx = 1;
            gbBtnReplace.insets = new Insets(15, 20, 0, 20);
            gbBtnReplace.gridy = 2;
            GridBagConstraints gbBtnUDP = new GridBagConstraints();
            gbBtnUDP.gridx = 0;
            gbBtnUDP.insets = new Insets(15, 20, 0, 20);
            gbBtnUDP.gridy = 2;
            GridBagConstraints gbBtnSecurity = new GridBagConstraints();
            gbBtnSecurity.gridx = 2;
            gbBtnSecurity.insets = new Insets(15, 20, 0, 20);
            gbBtnSecurity.gridy = 2;
            // The order of the add calls below does not affect placement, since each component's
            // cell comes from its own constraints.
            jPanel = new PnlColoured();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(getBtnUdp(), gbBtnUDP);
            jPanel.add(getBtnReplace(), gbBtnReplace);
            jPanel.add(getBtnSecurity(), gbBtnSecurity);
            jPanel.add(getBtnEthernet(), gbBtnEthernet);
            jPanel.add(getBtnController(), gbBtnController);
            jPanel.add(getBtnRestore(), gbBtnRestore);
            jPanel.add(lblUdp, gbUDP);
            jPanel.add(lblReplace, gbReplace);
            jPanel.add(lblRestore, gbRestore);
            jPanel.add(lblSecurity, gbSecurity);
            jPanel.add(lblController, gbController);
            jPanel.add(lblEthernet, gbEthernet);

            jPanel.setOpaque(false);
        }
        return jPanel;
    }

    private JButton getBtnUdp() {
        if (btnUdp == null) {
            btnUdp = new JButton();
            // A zero margin plus the unfilled content area set below leaves just the icon, with no
            // button face or padding around it.
            btnUdp.setMargin(new Insets(0, 0, 0, 0));
            btnUdp.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Each click builds a new dialog owned by the main frame.
                    new DlgUdpOutput(FrmMain.getFrame()).setVisible(true);
                }
            });
            btnUdp.setMargin(new Insets(0, 0, 0, 0));
            btnUdp.setIcon(Icons.icoUdp);
            btnUdp.setToolTipText(Translations.UDP);
            btnUdp.setContentAreaFilled(false);
            // The name is the runtime class name plus a suffix, which gives every button a
            // distinct component name.
            btnUdp.setName(this.getClass().getName() + ".btnUDP");
        }
        return btnUdp;
    }

    private JButton getBtnReplace() {
        if (btnReplace == null) {
            btnReplace = new JButton();
            btnReplace.setMargin(new Insets(0, 0, 0, 0));
            btnReplace.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    new DlgReplace(FrmMain.getFrame()).setVisible(true);
                }
            });
            btnReplace.setMargin(new Insets(0, 0, 0, 0));
            btnReplace.setIcon(Icons.icoReplace);
            btnReplace.setToolTipText(Translations.REPLACE);
            btnReplace.setContentAreaFilled(false);
            btnReplace.setName(this.getClass().getName() + ".btnReplace");
        }
        return btnReplace;
    }

    /**
     * Builds the restore button once. A click starts the backup import; any exception it throws is
     * shown to the user in an error dialog.
     */
    private JButton getBtnRestore() {
        if (btnRestore == null) {
            btnRestore = new JButton();
            btnRestore.setMargin(new Insets(0, 0, 0, 0));
            btnRestore.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        new BackUpAndRestore().importBackupFile();
                    } catch (Exception ex) {
                        // ex.toString() shows the exception's class name along with its message,
                        // so an exception with no message still yields a line of text.
                        JOptionPane.showMessageDialog(FrmMain.getFrame(), ex.toString(), Translations.RESTORE,
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
            btnRestore.setMargin(new Insets(0, 0, 0, 0));
            btnRestore.setIcon(Icons.icoSystemRestore);
            btnRestore.setToolTipText(Translations.RESTORE);
            btnRestore.setContentAreaFilled(false);
            btnRestore.setName(this.getClass().getName() + ".btnRestore");
        }
        return btnRestore;
    }

    private JButton getBtnSecurity() {
        if (btnSecurity == null) {
            btnSecurity = new JButton();
            // setAction copies text, icon and tooltip from the action onto the button. This action
            // defines none of them, so the tooltip and icon must be set afterwards or they would
            // be cleared.
            btnSecurity.setAction(new javax.swing.AbstractAction() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    new net.pridavo.ixp20.ui.DlgSecurity(FrmMain.getFrame(), false);
                }
            }); // btnSecurity created.
            btnSecurity.setToolTipText(Translations.SECURITY);
            btnSecurity.setMargin(new java.awt.Insets(0, 0, 0, 0));
            btnSecurity.setIcon(Icons.icoSecurity);
            btnSecurity.setContentAreaFilled(false);
            btnSecurity.setName(this.getClass().getName() + ".btnSecurity");
        }
        return btnSecurity;
    }

    private JButton getBtnEthernet() {
        if (btnEthernet == null) {
            btnEthernet = new JButton();
            // Same order as the security button: the action first, then the tooltip and icon, so
            // the action does not blank them.
            btnEthernet.setAction(new javax.swing.AbstractAction() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    new DlgEthernet(FrmMain.getFrame()).setVisible(true);
                }
            }); // btnEthernet created.
            btnEthernet.setToolTipText(Translations.ETHERNET);
            btnEthernet.setMargin(new java.awt.Insets(0, 0, 0, 0));
            btnEthernet.setIcon(Icons.icoEthernet);
            btnEthernet.setContentAreaFilled(false);
            btnEthernet.setName(this.getClass().getName() + ".btnEthernet");
        }
        return btnEthernet;
    }

    private JButton getBtnController() {
        if (btnController == null) {
            btnController = new JButton();
            // The action is installed before the tooltip, icon and name for the same reason as the
            // other action-based buttons.
            btnController.setAction(new javax.swing.AbstractAction() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    new DlgController(FrmMain.getFrame()).setVisible(true);
                }
            }); // btnController created.
            btnController.setToolTipText(Translations.CONTROLLER);
            btnController.setMargin(new java.awt.Insets(0, 0, 0, 0));
            btnController.setIcon(Icons.icoController);
            btnController.setName(this.getClass().getName() + ".btnController");
            btnController.setContentAreaFilled(false);
        }
        return btnController;
    }

    private JPanel getPnlHeader() {
        if (pnlHeader == null) {
            pnlHeader = new PnlHeader(Translations.ADVANCED, "Home");
        }
        return pnlHeader;
    }
}
