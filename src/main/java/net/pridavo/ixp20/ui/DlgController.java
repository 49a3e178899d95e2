/*
 * Non-modal dialog titled with Translations.CONTROLLER that holds a PnlController above a single
 * save button. Components are built lazily by their getters and cached. The save action asks the
 * panel to save and closes the dialog only when save() returns true, so a failed save leaves the
 * dialog open for correction.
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

public class DlgController extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private PnlController pnlController = null;

	private JButton btnSave = null;
	
	public DlgController(final Frame frame) {
		// The two-argument JDialog constructor creates a non-modal dialog, so the caller carries
		// on as soon as it is shown.
		super(frame, Translations.CONTROLLER);
		initialize();
	}

	private void initialize() {
		setSize(300, 220);
		setContentPane(getJContentPane());
		setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if(jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(441, 367));
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return(jContentPane);
	}

	private JPanel getPnlSouth() {
		if(pnlSouth == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.add(getBtnSave(), gridBagConstraints);
			pnlSouth.setOpaque(false);
		}
		return(pnlSouth);
	}

	private PnlController getJPanel() {
		if(pnlController == null) {
			pnlController = new PnlController(this);
			// Made transparent so the content pane behind it shows through.
			pnlController.setOpaque(false);
		}
		return(pnlController);
	}

	/**
	 * Public, unlike the other getters, so code outside the dialog can reach the save button; it
	 * is still built on the first call, like the rest.
	 */
	public JButton getBtnSave() {
		if(btnSave == null) {
			btnSave = new JButton();
			btnSave.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if(pnlController.save()) {
						dispose();
					}
				}
			});

			btnSave.setIcon(Icons.icoTick);
			btnSave.setMargin(new Insets(0, 0, 0, 0));
			btnSave.setToolTipText(Translations.SAVE_AND_CLOSE);
			btnSave.setName(getClass().getName() + ".btnSave");
			btnSave.setContentAreaFilled(false);
		}
		return(btnSave);
	}
}
