/*
 * Modal dialog that frames a PnlAccessGroups panel with a strip of three icon buttons below it.
 * Each getter builds its component once and caches it in a field, and getJContentPane wires them
 * into a BorderLayout. The buttons hold no logic of their own: delete, add and OK forward to
 * delete(), addGroup() and save() on the same panel instance, which is handed this dialog when it
 * is built.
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

public class DlgAccessGroups extends JDialog {

	/**
	 * Shared target of all three button actions; it stays null until getJContentPane reaches
	 * getPnlCenter.
	 */
	private PnlAccessGroups pnlAccessGroups = null;
	
	private static final long serialVersionUID = 1L;
	private JPanel pnlMain = null;
	private JPanel pnlSouth = null;
	private JButton btnOK = null;
	private JButton btnAdd = null;
	private JButton btnDelete = null;
	
	public DlgAccessGroups(Frame owner) {
		super(owner, true);
		initialize();
	}

	private void initialize() {
		this.setSize(400, 380);
		this.setContentPane(getJContentPane());
		this.setTitle(Translations.ACCESS_GROUPS);
		// The dialog is not yet showing, so positioning it relative to itself centres it on the
		// screen.
		this.setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if (pnlMain == null) {
			pnlMain = new PnlColoured();
			pnlMain.setLayout(new BorderLayout());
			// South is built first, so the buttons exist before the panel their actions call; this
			// works only because each action reads pnlAccessGroups when clicked, not when the
			// action is created.
			pnlMain.add(getPnlSouth(), BorderLayout.SOUTH);
			pnlMain.add(getPnlCenter(), BorderLayout.CENTER);
			pnlMain.setOpaque(true);
		}
		return pnlMain;
	}

	/**
	 * This method initializes pnlSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSouth() {
		// Delete sits in column 0 with a 10-pixel left gap and Add in column 1. OK goes in column
		// 3 with weightx 1.0, so it takes all the spare width and, anchored EAST with a 10-pixel
		// right inset, ends up flush right.
		if(pnlSouth == null) {
			GridBagConstraints gbBtnDelete = new GridBagConstraints();
			gbBtnDelete.gridx = 0;
			gbBtnDelete.insets = new Insets(0, 10, 0, 0);
			gbBtnDelete.gridy = 1;
			GridBagConstraints gbBtnAdd = new GridBagConstraints();
			gbBtnAdd.gridx = 1;
			gbBtnAdd.insets = new Insets(0, 2, 0, 0);
			gbBtnAdd.gridy = 1;
			GridBagConstraints gbBtnOK = new GridBagConstraints();
			gbBtnOK.gridx = 3;
			gbBtnOK.insets = new Insets(0, 2, 0, 10);
			gbBtnOK.weightx = 1.0D;
			gbBtnOK.anchor = GridBagConstraints.EAST;
			gbBtnOK.gridy = 1;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			// Only the 45-pixel height counts here; BorderLayout stretches the south region to the
			// dialog's width regardless of the 0.
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.add(getBtnOK(), gbBtnOK);
			pnlSouth.add(getBtnAdd(), gbBtnAdd);
			pnlSouth.add(getBtnDelete(), gbBtnDelete);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		if(pnlAccessGroups == null) {
			pnlAccessGroups = new PnlAccessGroups(this);
		}
		
		return(pnlAccessGroups);
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if(btnOK == null) {
			btnOK = new JButton();
			btnOK.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					pnlAccessGroups.save();
				}
			});
			
			btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
			btnOK.setMargin(new Insets(0, 0, 0, 0));
			btnOK.setIcon(Icons.icoTick);
			btnOK.setContentAreaFilled(false);
			// getClass() is the runtime class, so a subclass yields a different prefix; for this
			// class the name is net.pridavo.ixp20.ui.DlgAccessGroups.btnOk.
			btnOK.setName(getClass().getName() + ".btnOk");
		}
		return btnOK;
	}

	/**
	 * This method initializes btnAdd	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnAdd() {
		if(btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					pnlAccessGroups.addGroup();
				}
			});
			
			btnAdd.setToolTipText(Translations.ADD);
			btnAdd.setMargin(new Insets(0, 0, 0, 0));
			btnAdd.setIcon(Icons.icoAdd);
			btnAdd.setContentAreaFilled(false);
			btnAdd.setName(getClass().getName() + ".btnAdd");
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDelete() {
		if(btnDelete == null) {
			btnDelete = new JButton();
			btnDelete.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					pnlAccessGroups.delete();
				}
			});
			
			btnDelete.setToolTipText(Translations.DELETE);
			btnDelete.setMargin(new Insets(0, 0, 0, 0));
			btnDelete.setIcon(Icons.icoDeleteSmall);
			btnDelete.setContentAreaFilled(false);
			btnDelete.setName(getClass().getName() + ".btnDelete");
		}
		return btnDelete;
	}

}
