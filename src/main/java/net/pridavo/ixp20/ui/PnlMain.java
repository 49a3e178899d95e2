/*
 * Builds the home screen: a three-column grid of six icon buttons, each with a translated label in
 * the row below it. Five of the buttons ask the main frame to show a screen by passing a card name
 * to cardLoad. The sixth opens an about dialog that can also start a database backup. The buttons
 * are created lazily by their getters, which initialize calls once from the constructor. The
 * reports button starts disabled and stays so until enableReports is called.
 */
package net.pridavo.ixp20.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.ixp20.util.translations.Translations;

 /**
  * The Main Panel contains the buttons for all of the six screens
  * chosen from this panel. It is the home screen.
  *
  */
public class PnlMain extends PnlColoured {
	private static final long serialVersionUID = 1L;

	/**
	 * Each button field stays null until its getter first runs; the getters create the button once
	 * and return the same instance after that.
	 */
	private JButton btnTagholders = null;

	private JButton btnReports = null;

	private JButton btnSystem = null;

	private JButton btnAdvanced = null;

	private JButton btnHelp = null;
	
	private JButton btnTViewer = null;

	/**
	 * Label fields are created directly in initialize, so they are non-null once the constructor
	 * returns.
	 */
	private JLabel lblTagholders = null;

	private JLabel lblReports = null;

	private JLabel lblSystem = null;

	private JLabel lblAdvanced = null;

	private JLabel lblHelp = null;
	private JLabel lblTransactionViewer = null;


	/**
	 * The whole layout is built here, so every button and label exists as soon as the panel is
	 * constructed.
	 */
	public PnlMain() {
		super();
		initialize();
	}

	private void initialize() {
		// The grid has columns 0 to 2; rows 0 and 2 hold buttons and rows 1 and 3 hold their
		// labels. Button insets (15 top, 0 bottom) and label insets (2 top, 15 bottom) keep each
		// label close under its button and leave a gap before the next row.
		GridBagConstraints constraintsTransactionViewerLabel = new GridBagConstraints();
		constraintsTransactionViewerLabel.gridx = 2;
		constraintsTransactionViewerLabel.insets = new Insets(2, 20, 15, 20);
		constraintsTransactionViewerLabel.gridy = 1;

		lblTransactionViewer = new JLabel();
		lblTransactionViewer.setText(Translations.LIVE_TRANSACTIONS);
		// Component names are the runtime class name plus a suffix, such as
		// "net.pridavo.ixp20.ui.PnlMain.lblTransactionViewer", so each component can be found by
		// name.
		lblTransactionViewer.setName(this.getClass().getName()+ ".lblTransactionViewer");
		
		GridBagConstraints constraintsTViewerButton = new GridBagConstraints();
		constraintsTViewerButton.gridx = 2;
		constraintsTViewerButton.insets = new Insets(15, 20, 0, 20);
		constraintsTViewerButton.gridy = 0;

		GridBagConstraints constraintsAboutLabel = new GridBagConstraints();
		constraintsAboutLabel.gridx = 2;
		constraintsAboutLabel.insets = new Insets(2, 20, 15, 20);
		constraintsAboutLabel.gridy = 3;
		lblHelp = new JLabel();
		lblHelp.setText(Translations.ABOUT);
		lblHelp.setName(this.getClass().getName()
				+ ".lblAbout");
		GridBagConstraints constraintsAdvancedLabel = new GridBagConstraints();
		constraintsAdvancedLabel.gridx = 1;
		constraintsAdvancedLabel.insets = new Insets(2, 20, 15, 20);
		constraintsAdvancedLabel.gridy = 3;
		lblAdvanced = new JLabel();
		lblAdvanced.setText(Translations.ADVANCED);
		lblAdvanced.setName(this.getClass().getName()
				+ ".lblAdvanced");
		GridBagConstraints constraintsSystemLabel = new GridBagConstraints();
		constraintsSystemLabel.gridx = 0;
		constraintsSystemLabel.insets = new Insets(2, 20, 15, 20);
		constraintsSystemLabel.gridy = 3;
		lblSystem = new JLabel();
		lblSystem.setText(Translations.SYSTEM);
		lblSystem.setName(this.getClass().getName()
				+ ".lblSystem");
		GridBagConstraints constraintsHelpButton = new GridBagConstraints();
		constraintsHelpButton.gridx = 2;
		constraintsHelpButton.insets = new Insets(15, 20, 0, 20);
		constraintsHelpButton.gridy = 2;
		GridBagConstraints constraintsAdvancedButton = new GridBagConstraints();
		constraintsAdvancedButton.gridx = 1;
		constraintsAdvancedButton.insets = new Insets(15, 20, 0, 20);
		constraintsAdvancedButton.gridy = 2;
		GridBagConstraints constraintsSystemButton = new GridBagConstraints();
		constraintsSystemButton.gridx = 0;
		constraintsSystemButton.insets = new Insets(15, 20, 0, 20);
		constraintsSystemButton.gridy = 2;
		GridBagConstraints constraintsReportsLabel = new GridBagConstraints();
		constraintsReportsLabel.gridx = 1;
		constraintsReportsLabel.insets = new Insets(2, 20, 15, 20);
		constraintsReportsLabel.gridy = 1;
		lblReports = new JLabel();
		lblReports.setText(Translations.REPORTS);
		lblReports.setName(this.getClass().getName()
				+ ".lblReports");
		GridBagConstraints constraintsTagholdersLabel = new GridBagConstraints();
		constraintsTagholdersLabel.gridx = 0;
		constraintsTagholdersLabel.insets = new Insets(2, 20, 15, 20);
		constraintsTagholdersLabel.gridy = 1;
		lblTagholders = new JLabel();
		lblTagholders.setText(Translations.TAG_HOLDERS);
		lblTagholders.setName(this.getClass().getName()
				+ ".lblTagholders");
		GridBagConstraints constraintsReportsButton = new GridBagConstraints();
		constraintsReportsButton.gridx = 1;
		constraintsReportsButton.insets = new Insets(15, 20, 0, 20);
		constraintsReportsButton.gridy = 0;
		GridBagConstraints constraintsTagholdersButton = new GridBagConstraints();
		constraintsTagholdersButton.gridx = 0;
		constraintsTagholdersButton.insets = new Insets(15, 20, 0, 20);
		constraintsTagholdersButton.gridy = 0;

		// A parent's layout manager may replace this fixed size, because GridBagLayout works out
		// the preferred size from the components.
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.add(getBtnTagholders(), constraintsTagholdersButton);
		this.add(getBtnReports(), constraintsReportsButton);
		this.add(lblTagholders, constraintsTagholdersLabel);
		this.add(lblReports, constraintsReportsLabel);
		this.add(getBtnSystem(), constraintsSystemButton);
		this.add(getBtnAdvanced(), constraintsAdvancedButton);
		this.add(getBtnHelp(), constraintsHelpButton);
		this.add(lblSystem, constraintsSystemLabel);
		this.add(lblAdvanced, constraintsAdvancedLabel);
		this.add(lblHelp, constraintsAboutLabel);
		this.add(getBtnTViewer(), constraintsTViewerButton);
		this.add(lblTransactionViewer, constraintsTransactionViewerLabel);
		
		// An opaque panel paints its own background instead of letting its parent show through.
		this.setOpaque(true);
	}

	/**
	 * This is the only code shown that enables the reports button, which its getter creates
	 * disabled.
	 */
	public void enableReports() {
		getBtnReports().setEnabled(true);
	}

	private JButton getBtnTagholders() {
		if (btnTagholders == null) {
			btnTagholders = new JButton();
			// The action is set before the icon because setAction copies the action's properties
			// onto the button. This action has no icon, so calling it after setIcon would clear
			// the icon.
			btnTagholders.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad("Tagholders");
				}
			});
			// A zero margin with the content area left unfilled makes the button show only its
			// icon, with no button background or padding.
			btnTagholders.setMargin(new Insets(0, 0, 0, 0));
			btnTagholders.setIcon(Icons.icoTagholders);
			btnTagholders.setName(this.getClass().getName()
					+ ".btnTagholders");
			btnTagholders.setContentAreaFilled(false);
		}
		return btnTagholders;
	}

	private JButton getBtnReports() {
		if (btnReports == null) {
			btnReports = new JButton();
			btnReports.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad("Reports");
				}
			});
			btnReports.setMargin(new Insets(0, 0, 0, 0));
			btnReports.setIcon(Icons.icoReports);
			btnReports.setName(this.getClass().getName() + ".btnReports");
			btnReports.setContentAreaFilled(false);
			// The button starts disabled and can only be used after enableReports runs.
			btnReports.setEnabled(false);
		}
		return btnReports;
	}

	private JButton getBtnSystem() {
		if (btnSystem == null) {
			btnSystem = new JButton();
			btnSystem.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad("System");
				}
			});
			btnSystem.setMargin(new Insets(0, 0, 0, 0));
			btnSystem.setIcon(Icons.icoSystem);
			btnSystem.setName(this.getClass().getName() + ".btnSystem");
			btnSystem.setContentAreaFilled(false);
		}
		return btnSystem;
	}

	private JButton getBtnAdvanced() {
		if (btnAdvanced == null) {
			btnAdvanced = new JButton();
			btnAdvanced.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad("Advanced");
				}
			});
			btnAdvanced.setMargin(new Insets(0, 0, 0, 0));
			btnAdvanced.setIcon(Icons.icoAdvanced);
			btnAdvanced.setName(this.getClass().getName()
					+ ".btnAdvanced");
			btnAdvanced.setContentAreaFilled(false);
		}
		return btnAdvanced;
	}

	private JButton getBtnHelp() {
		if (btnHelp == null) {
			btnHelp = new JButton();
			
			btnHelp.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// showOptionDialog returns the index of the chosen option, so 0 is "OK" and 1
					// is the backup choice. Closing the dialog returns -1 and does nothing.
					// Because an options array is passed, it sets the buttons and YES_NO_OPTION
					// does not.
					String[] options = {"OK", Translations.BACKUP};
					int answer = JOptionPane.showOptionDialog(null, Translations.FIRMAWARE_VERSION +" : v"+FrmMain.FW_VERSION+"\n"
								+Translations.SOFTWARE_VERSION+" : v"+"2.16"+"\n"
								+Translations.COPYRIGHT+"© "+Translations.PRIDAVO_TECHNOLOGIES,
								Translations.ABOUT, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
								AppletStart.TYPE.equalsIgnoreCase("1") ? Icons.icoAboutA : Icons.icoAbout , 
								options, options[0]);
					// A backup runs only when the second option, at index 1, is chosen.
					if(answer == 1){
						BackUpAndRestore.getBackUpAndRestore().backupDatabaseToFile(true);
					}
				}
			});
			
			btnHelp.setMargin(new Insets(0, 0, 0, 0));
			btnHelp.setIcon(Icons.icoHelp);
			btnHelp.setName(this.getClass().getName() + ".btnHelp");
			btnHelp.setContentAreaFilled(false);
		}
		return btnHelp;
	}

	
	
	private JButton getBtnTViewer() {
		if (btnTViewer == null) {
			btnTViewer = new JButton();
			// This button uses a plain listener instead of setAction, so no action properties are
			// copied and its icon is left as set below.
			btnTViewer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad("TransactionViewer");
				}
			});
			btnTViewer.setMargin(new Insets(0, 0, 0, 0));
			btnTViewer.setIcon(Icons.icoTViewer);
			btnTViewer.setName(this.getClass().getName() + ".btnTViewer");
			btnTViewer.setContentAreaFilled(false);
		}
		return btnTViewer;
	}
}
