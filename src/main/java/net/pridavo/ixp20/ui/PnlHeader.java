/*
 * Card title bar whose left button asks the main frame to load the card named at construction. The
 * heading text can be changed later with setHeading and read back with getHeader.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Title bar of a card: the heading, and a button that goes back to the card named on creation
 * (the home icon when that card is "Home", the back icon otherwise).
 */
public class PnlHeader extends PnlColoured
{
	private static final long serialVersionUID = 1L;

	private JLabel lblHeading = null;
	private JButton btnBack = null;
	/**
	 * The card name passed to cardLoad on every click; it is fixed at construction.
	 */
	private String backCard;

	public PnlHeader(String heading, String backCard)
	{
		super();
		this.backCard = backCard;
		// initialize must run before setHeading, because setHeading uses lblHeading directly and
		// the label is only created by getLblHeading.
		initialize();
		setHeading(heading);
	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		this.add(getLblHeading(), BorderLayout.CENTER);
		this.add(getBtnBack(), BorderLayout.WEST);
		this.setName(this.getClass().getName());
	}

	public void setHeading(String heading)
	{
		lblHeading.setText(heading);
	}

	public String getHeader()
	{
		return lblHeading.getText();
	}

	private JLabel getLblHeading()
	{
		if (lblHeading == null)
		{
			lblHeading = new JLabel();
			lblHeading.setFont(new Font("Dialog", Font.BOLD, 18));
			lblHeading.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			lblHeading.setName(this.getClass().getName() + ".lblHeading");
		}
		return lblHeading;
	}

	private JButton getBtnBack()
	{
		if (btnBack == null)
		{
			btnBack = new JButton();
			btnBack.setAction(new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					FrmMain.getFrame().cardLoad(backCard);
				}
			});
			btnBack.setMargin(new Insets(0, 0, 0, 0));
			// The icon is set after setAction because setAction copies the action's properties
			// onto the button, and this action has no icon. The action has no name either, so the
			// button shows the icon alone.
			btnBack.setIcon(FrmMain.CARD_HOME.equals(backCard) ? Icons.icoHome : Icons.icoBack);
			btnBack.setName(this.getClass().getName() + ".btnBack");
			btnBack.setContentAreaFilled(false);
		}
		return btnBack;
	}
}
