/*
 * Modal dialog around a PnlDateTime panel with a single OK button beneath it. Both ways out, the
 * OK button after a successful save and the window's close button, set the panel's stop flag
 * before disposing, so whatever the panel runs while open is told to end. Components are created
 * lazily by their getters and cached in fields.
 */
package net.pridavo.ixp20.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.translations.Translations;

/**
 * Dialog for set or displaying IXP/20 date and time data
 * 
 */
public class DlgDateTime extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private PnlDateTime pnlDateTime = null;
	private JButton btnOK = null;
	
	public DlgDateTime(Frame owner) {
		super(owner, true);
		// Enables window events on this component so processWindowEvent receives them even though
		// no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initialize();
	}
	
	/**
	 * @param e WindowEvent
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		
		// Only WINDOW_CLOSING is acted on; it sets the panel's stop flag and disposes directly
		// instead of relying on the default close operation.
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			// pnlDateTime is set during construction by initialize, before the dialog can be
			// shown, so it is non-null by the time a close event arrives.
			pnlDateTime.stop = true;
			dispose();
		}
	}
	
	private void initialize() {
		this.setSize(393, 340);
		this.setContentPane(getJContentPane());
		this.setLocationRelativeTo(this);
		this.setTitle(Translations.DATE_TIME);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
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
		if(pnlSouth == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			// Only the 45-pixel height matters; BorderLayout stretches the south strip to full
			// width.
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.add(getBtnOK(), gridBagConstraints);
			pnlSouth.setOpaque(false);
		}
		
		return(pnlSouth);
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		if(pnlDateTime == null) {
			pnlDateTime = new PnlDateTime();
		}
		
		return(pnlDateTime);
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
					// The dialog closes only on a successful save, stopping the clock thread as
					// the close button does.
					if(pnlDateTime.save()) {
						pnlDateTime.stop = true;
						dispose();
					}
				}
			});
			
			btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
			btnOK.setMargin(new Insets(0, 0, 0, 0));
			btnOK.setIcon(Icons.icoTick);
			btnOK.setContentAreaFilled(false);
			btnOK.setName(getClass().getName() + ".btnOk");
		}
		return btnOK;
	}

}
