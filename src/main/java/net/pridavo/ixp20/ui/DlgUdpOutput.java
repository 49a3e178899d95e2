/*
 * Modal dialog that shows a PnlUdpOutput above a single OK button. The panel does the editing and
 * saving, and the dialog closes only when the panel's save() reports success.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.translations.Translations;

public class DlgUdpOutput extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private PnlUdpOutput pnlUdp = null;
	private JButton btnOK = null;
	
	public DlgUdpOutput(Frame owner) {
		super(owner,true);
		initialize();
	}

    private void initialize() {
        this.setSize(300,200);
        this.setContentPane(getJContentPane());
        this.setLocationRelativeTo(this);
        this.setTitle(Translations.UDP_OUTPUT);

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
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPnlUdp(), BorderLayout.CENTER);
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
			GridBagConstraints okConstraints = new GridBagConstraints();
			okConstraints.gridx = 0;
			okConstraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.add(getBtnOK(), okConstraints);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlUdp	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlUdp() {
		if (pnlUdp == null) {
			// Created once and reused, so the OK action saves the same panel that is on screen.
			pnlUdp = new PnlUdpOutput();
		}
		return pnlUdp;
	}
	
	public JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setAction(new AbstractAction() {
								
				public void actionPerformed(ActionEvent e)
				{
					// A false return leaves the dialog open, so the user can correct the panel and
					// press OK again.
					if (pnlUdp.save())
						dispose();
				}
	
			});
			btnOK.setToolTipText(Translations.SAVE);
		}
		// These settings sit outside the null check, so they are applied again on every call to
		// this public getter, not only when the button is first built.
		btnOK.setMargin(new Insets(0, 0, 0, 0));
		btnOK.setIcon(Icons.icoTick);
		btnOK.setContentAreaFilled(false);
		btnOK.setName(this.getClass().getName()+".btnOk");
		return btnOK;
	}
	
}
