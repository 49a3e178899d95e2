/*
 * Modal dialog titled with the doors translation that shows a single PnlDoorsContainer filling its
 * content pane, and initialises that panel once the pane is built.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.translations.Translations;

public class DlgDoors extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private PnlDoorsContainer pnlDoors = null;

	public DlgDoors(Frame owner) {
		super(owner, Translations.DOORS, true);
		initialize();
		// Must follow initialize(), which creates pnlDoors lazily, because calling it first would
		// dereference a null field.
		myInit();
	}

	private void myInit() {
		pnlDoors.myInit(1);
	}

	private void initialize() {
		this.setSize(470, 380);
		this.setContentPane(getJContentPane());
		this.setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlDoors(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}

	private JPanel getPnlDoors() {
		if (pnlDoors == null) {
			pnlDoors = new PnlDoorsContainer();
		}
		return pnlDoors;
	}
}
