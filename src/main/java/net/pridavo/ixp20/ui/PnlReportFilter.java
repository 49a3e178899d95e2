/*
 * Collects the inputs for a report and hands them on. setReportType is called before the card is
 * shown and fills the holder combo; the two calendar buttons set startDate and endDate. generate
 * then either exports a CSV or passes the choices to the report output card and shows it. The
 * holders vector runs parallel to the combo but one entry behind, because combo index 0 is the
 * all-holders choice.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.ExportCSV;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.translations.Translations;

/**
 * Report filter card: start and end day, and one tag holder or all of them. Dates are kept as the
 * picked day at 00:00:00 GMT in seconds, the form the transactions carry. Hours worked for all
 * holders cannot be shown in the output table, so it goes straight to a CSV file.
 */
public class PnlReportFilter extends PnlColoured
{
	private static final long serialVersionUID = 1L;

	/**
	 * Takes the values 1-4 listed on setReportType; it stays 1 until setReportType is called.
	 */
	private int reportType = 1;
	private long startDate;
	private long endDate;
	/**
	 * holders.get(i) is the holder shown at combo index i+1.
	 */
	private Vector<TagHolder_87> holders = new Vector<TagHolder_87>();

	private PnlHeader pnlHeader = null;
	private JLabel lblStartDate = new JLabel();
	private JLabel lblEndDate = new JLabel();
	private JComboBox comboHolder = new JComboBox();
	/**
	 * The formatter works in GMT (set in the constructor), the same zone the stored seconds are
	 * counted in, so each label shows the day that was stored.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public PnlReportFilter()
	{
		super();
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Both dates start as today's local day.
		startDate = endDate = toGmtDay(Calendar.getInstance());
		initialize();
	}

	/**
	 * Picks the report (1 access, 2 status, 3 audit, 4 hours worked) and refills the holder list
	 * from the cache.
	 */
	public void setReportType(int type)
	{
		reportType = type;
		holders.clear();
		comboHolder.removeAllItems();
		comboHolder.addItem(Translations.ALL_TAGHOLDERS);
		try
		{
			Vector<TagHolder_87> all = TagHolder_87.getAllTagHolders(false);
			for (int i = 0; i < all.size(); i++)
			{
				TagHolder_87 th = all.get(i);
				// Empty records and the template entry are not offered. If loading throws, the
				// combo keeps the all-holders entry plus whatever was added before the failure.
				if (th.isNull() || th.getTableIndexNumber() == TagHolder_87.TAGHOLDER_TEMPLATE)
					continue;
				holders.add(th);
				comboHolder.addItem(th.getFirstName() + " " + th.getLastName());
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	// The picked calendar day as 00:00:00 GMT, in seconds
	private static long toGmtDay(Calendar c)
	{
		Calendar g = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// clear zeroes the hour, minute, second and millisecond fields, so only the date set next
		// counts. Every result is therefore a multiple of 86400, and the next day is 86400 more.
		g.clear();
		// The fields are read in c's own zone, so a local time late in the evening still gives
		// that local day even after GMT has moved on to the next day.
		g.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return g.getTimeInMillis() / 1000;
	}

	protected void generate()
	{
		// A combo index i above 0 maps to holders[i-1]; index 0 means all holders and gives null.
		TagHolder_87 holder = comboHolder.getSelectedIndex() > 0 ? holders.get(comboHolder.getSelectedIndex() - 1) : null;
		// Hours worked for all holders goes to ExportCSV with report type 4, the two dates and -1
		// as the last argument, and the card does not change.
		if (reportType == 4 && holder == null)
		{
			try
			{
				new ExportCSV(Translations.HOURS_WORKED, 4, startDate, endDate, -1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.toString(), Translations.HOURS_WORKED, JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		// In every other case the output card is filled first and only then shown.
		FrmMain.getFrame().cardReportOutput.generateReport(reportType, startDate, endDate, holder);
		FrmMain.getFrame().cardLoad(FrmMain.CARD_REPORT_OUTPUT);
	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());
		pnlHeader = new PnlHeader(Translations.REPORT_FILTER, FrmMain.CARD_REPORTS);
		this.add(pnlHeader, BorderLayout.NORTH);

		lblStartDate.setText(sdf.format(new Date(startDate * 1000)));
		lblEndDate.setText(sdf.format(new Date(endDate * 1000)));
		comboHolder.setName(this.getClass().getName() + ".comboHolder");

		JPanel pnlCenter = new PnlColoured();
		pnlCenter.setLayout(new GridBagLayout());
		addRow(pnlCenter, 0, Translations.START_DATE, lblStartDate, getBtnDate(true));
		addRow(pnlCenter, 1, Translations.END_DATE, lblEndDate, getBtnDate(false));
		addRow(pnlCenter, 2, Translations.TAGHOLDER, comboHolder, null);

		JButton btnGenerate = new JButton(new AbstractAction(Translations.GENERATE_REPORT) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				generate();
			}
		});
		btnGenerate.setName(this.getClass().getName() + ".btnGenerate");
		pnlCenter.add(btnGenerate, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		this.add(pnlCenter, BorderLayout.CENTER);
		this.setOpaque(true);
	}

	private void addRow(JPanel pnl, int row, String caption, java.awt.Component field, JButton btn)
	{
		pnl.add(new JLabel(caption), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		// Only the field column has a weight of 1.0, so it takes all the extra width.
		pnl.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		if (btn != null)
			pnl.add(btn, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
	}

	private JButton getBtnDate(final boolean start)
	{
		JButton btn = new JButton();
		btn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(),
						start ? Translations.SELECT_START_DATE : Translations.SELECT_END_DATE, true, true);
				// A null or non-positive result leaves the stored date and its label as they were.
				if (g != null && g.getTimeInMillis() > 0)
				{
					// The stored value is in seconds, so it is multiplied by 1000 to get back to
					// milliseconds for the label.
					long day = toGmtDay(g);
					if (start)
						startDate = day;
					else
						endDate = day;
					(start ? lblStartDate : lblEndDate).setText(sdf.format(new Date(day * 1000)));
				}
			}
		});
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setIcon(Icons.icoCalendarSmall);
		btn.setContentAreaFilled(false);
		btn.setName(this.getClass().getName() + (start ? ".btnStartDate" : ".btnEndDate"));
		return btn;
	}
}
