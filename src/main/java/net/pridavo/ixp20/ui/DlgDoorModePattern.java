/*
 * Modal dialog that edits one entry of a caller-supplied door mode pattern array in place. The
 * constructor keeps the caller's array and a shallow clone of it. It then builds a content pane
 * with a PnlDoorModePattern bound to the same array and index, and delete and save buttons
 * beneath. Closing the window puts back the entry captured at construction, delete lets the panel
 * delete and then disposes the dialog, and save leaves it open.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.util.translations.Translations;

public class DlgDoorModePattern extends JDialog {
	private static final long serialVersionUID = 1L;
	private PnlDoorModePattern pnlDoorModePattern = null;
	private JPanel jContentPane = null;
	private JPanel jPanel1 = null;
	private JButton btnDelete = null;
	private JButton btnSave = null;
	private Reader_85.DoorModePattern[] arrDmpOriginal;
	private Reader_85.DoorModePattern[] arrDmp;
	private int dmp;
	private boolean blSave = false;

	public DlgDoorModePattern(Frame owner, int dmpIndex, Reader_85.DoorModePattern[] arrDoorModePattern) {
		super(owner,true);
		dmp = dmpIndex;
		arrDmp = arrDoorModePattern;
		// An array clone copies references, not the pattern objects, so this snapshot restores
		// which object sits in the slot, not that object's own fields.
		arrDmpOriginal = arrDoorModePattern.clone();
		// The index and arrays must be set before initialize(), because building the content pane
		// creates the panel from arrDmp and dmp.
		initialize();
		// Appending the index gives the dialog for each pattern a distinct component name.
		setName(getClass().getName()+dmpIndex);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// closing the window discards the edits to this pattern
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// The restore runs before the default handling, so the caller's array already holds
			// the original entry by the time the dialog hides.
			arrDmp[dmp] = arrDmpOriginal[dmp];
			super.processWindowEvent(e);
		} else
			super.processWindowEvent(e);
	}

	private void initialize() {
		this.setSize(540, 270);
		this.setContentPane(getJContentPane());
		this.setTitle(Translations.DOOR_MODE_PATTERN);
		this.setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}

	private JPanel getJPanel() {
		if (pnlDoorModePattern == null) {
			// The panel gets the caller's array itself, not the clone, so its edits land in that
			// array directly.
			pnlDoorModePattern = new PnlDoorModePattern(arrDmp, dmp);
		}
		return pnlDoorModePattern;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			jPanel1 = new PnlColoured();
			jPanel1.setLayout(new GridBagLayout());
			// In the SOUTH slot of a BorderLayout the width is stretched to fit the dialog, so
			// only the 45-pixel height takes effect.
			jPanel1.setPreferredSize(new Dimension(0, 45));
			jPanel1.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.RAISED));
			jPanel1.setPreferredSize(new Dimension(0, 45));
			jPanel1.add(getBtnDelete(), gridBagConstraints);
			jPanel1.add(getBtnSave(), gridBagConstraints1);
			jPanel1.setOpaque(false);
		}
		return jPanel1;
	}

	private JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = new JButton();
			btnDelete.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// dispose() sends no WINDOW_CLOSING event, so the restore in
					// processWindowEvent is skipped and the panel's delete stands.
					pnlDoorModePattern.delete();
					dispose();
				}
			});
			btnDelete.setMargin(new Insets(0, 0, 0, 0));
			btnDelete.setIcon(Icons.icoDeleteSmall);
			btnDelete.setToolTipText(Translations.DELETE);
			btnDelete.setContentAreaFilled(false);
			btnDelete.setName(getClass().getName()+".btnDelete");
		}
		return btnDelete;
	}

	private JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// The dialog stays open after saving, and only closing it or deleting ends it.
					pnlDoorModePattern.save();
				}
			});
			btnSave.setMargin(new Insets(0, 0, 0, 0));
			btnSave.setIcon(Icons.icoTick);
			btnSave.setToolTipText(Translations.SAVE);
			btnSave.setContentAreaFilled(false);
			btnSave.setName(getClass().getName()+".btnSave");
		}
		return btnSave;
	}
}
