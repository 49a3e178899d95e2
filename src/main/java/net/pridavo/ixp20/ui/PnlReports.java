/*
 * Shows the four report buttons in a row under a header whose back button goes to the home card.
 * Clicking a button first calls setReportType on the filter card, which refills its holder list,
 * and only then loads that card, so the card is ready when shown.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.pridavo.ixp20.util.translations.Translations;

/**
 * Reports card: one button per report type (1 access, 2 status, 3 audit, 4 hours worked). Each
 * hands its type to the filter card and shows it.
 */
public class PnlReports extends PnlColoured
{
	private static final long serialVersionUID = 1L;

	public PnlReports()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.add(new PnlHeader(Translations.VIEW_REPORTS, FrmMain.CARD_HOME), BorderLayout.NORTH);

		JPanel pnlCenter = new PnlColoured();
		pnlCenter.setLayout(new GridBagLayout());
		// Column and report type move together: column n holds report type n+1.
		addReport(pnlCenter, 0, 1, Icons.icoReportAccess, Translations.ACCESS);
		addReport(pnlCenter, 1, 2, Icons.icoReportAlarm, Translations.STATUS);
		addReport(pnlCenter, 2, 3, Icons.icoReportAudit, Translations.AUDIT);
		addReport(pnlCenter, 3, 4, Icons.icoReportHoursWorked, Translations.HOURS_WORKED);
		this.add(pnlCenter, BorderLayout.CENTER);
		this.setOpaque(true);
	}

	// Button in row 0 and its caption in row 1 of the given column
	private void addReport(JPanel pnl, int column, final int reportType, ImageIcon icon, String caption)
	{
		JButton btn = new JButton();
		btn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				FrmMain.getFrame().cardReportFilter.setReportType(reportType);
				FrmMain.getFrame().cardLoad(FrmMain.CARD_REPORT_FILTER);
			}
		});
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setIcon(icon);
		btn.setContentAreaFilled(false);
		// Putting the type in the name keeps the four button names distinct.
		btn.setName(this.getClass().getName() + ".btnReport" + reportType);
		pnl.add(btn, new GridBagConstraints(column, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 0, 15), 0, 0));
		pnl.add(new JLabel(caption), new GridBagConstraints(column, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 15, 15), 0, 0));
	}
}
