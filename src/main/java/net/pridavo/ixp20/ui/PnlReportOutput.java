/*
 * Shows a Swing panel with a heading, a scrollable table of report rows and an export-to-CSV
 * button. generateReport clears the table and chooses a report. Access, status and audit reports
 * list stored transactions of one type, filtered by GMT date and optionally by tagholder. The
 * hours-worked report pairs one tagholder's in and out clockings into per-day totals, using
 * findTransaction to step through the transaction vector. The last report's type, tagholder,
 * transaction vector and date range are kept in fields so the export button can write the same
 * data.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

import net.pridavo.ixp20.types.EventCodes;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.ReasonCode_83;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Transaction_98;
import net.pridavo.ixp20.util.CustomTable;
import net.pridavo.ixp20.util.ExportCSV;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.table.CustomTableModel;

public class PnlReportOutput extends PnlColoured{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Direction states used while pairing clockings; NOT_SET also serves as findTransaction's "no
	 * clocking found" result.
	 */
	private static final int APB_IN			= 0;
	private static final int APB_OUT		= 1;
	private static final int NOT_SET		= -1;
	/**
	 * All transaction and filter times are epoch seconds, so these constants step through days and
	 * split totals into hours.
	 */
	private static final int SECS_PER_DAY	= 86400;
	private static final int SECS_PER_HOUR	= 3600;

	private PnlHeader pnlHeader = null;

	private TagHolder_87 tagHolder;
	
	/**
	 * The starting headings are replaced by each report through updateColumnHeading, so the column
	 * count depends on the last report run.
	 */
	private CustomTableModel myModel = new CustomTableModel(
			new String[]{
					Translations.DATE		, Translations.TIME		, 
					Translations.NAME		, Translations.TAG_CODE	, 
					Translations.EVENT
			});
	/**
	 * Holds the vector loaded by the last report; the export button passes it on, so it must be
	 * set before exporting.
	 */
	private Vector<Transaction_98> transactions;
	
	private JScrollPane scrollPane 	= null;
	private JButton export			= null;
	
	/**
	 * Returning false keeps the columns at their preferred widths instead of squeezing them into
	 * the viewport, which lets the horizontal scroll bar appear when needed.
	 */
	private JTable table = new CustomTable(myModel)
	{
		public boolean getScrollableTracksViewportWidth()
		{
			return false;
		}
	};
	private JPanel jPanel = null;
	/**
	 * These formatters get a GMT calendar in generateReport, so before the first report they
	 * format in the default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Formats a day as yyyyMMdd so it can be parsed to an int; a later calendar day then gives a
	 * larger number, which allows whole-day comparisons.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Filter range and report type from the last generateReport, kept only for the CSV export.
	 */
	private long csvStartDate;
	private long csvEndDate;
	private int reporType;
	
	/**
	 * Console tracing switches: blDebug traces the hours-worked search, showProof prints each
	 * in/out pair to stderr, blHoursWorkedDebugTrans swaps in the built-in test clockings.
	 */
	private boolean blDebug						= false;
	private boolean blHoursWorkedDebugTrans		= false;
	private boolean showProof					= false;

	/**
	 * This is the default constructor
	 */
	public PnlReportOutput() {
		super();
		initialize();
	}
	
	/**
	 * Sets up GMT formatting, stores the report state for export, sets the heading and runs the
	 * builder for the requested type. Any other report type leaves the table empty and the heading
	 * unchanged. pnlHeader must already exist, which the constructor ensures through initialize.
	 */
	protected void generateReport(int reportType, long filterStartDate, long filterEndDate, TagHolder_87 tagholder)
	{
		// Clearing first matters: the hours-worked builder counts its rows from zero, and the
		// standard builder only ever inserts rows.
		myModel.deleteAllRows();		
		// Using GMT in all three formatters makes the printed dates and the day boundaries match
		// the epoch-second values.
		Calendar calTimeZoneNoOffset = Calendar.getInstance();
		calTimeZoneNoOffset.setTimeZone(TimeZone.getTimeZone("GMT"));
		isoDateFormat.setCalendar(calTimeZoneNoOffset);
		dateFormat.setCalendar(calTimeZoneNoOffset);
		timeFormat.setCalendar(calTimeZoneNoOffset);
		
		// These assignments happen before building, so the export sees the arguments of the latest
		// call even if building later throws.
		tagHolder = tagholder;

		csvStartDate = filterStartDate;
		csvEndDate = filterEndDate;

		reporType = reportType;
		
		int transactionType = 0;
		
		// Report types: 1 = access, 2 = status, 3 = audit, 4 = hours worked
		if (reportType == 1)
		{
			pnlHeader.setHeading(Translations.ACCESS_REPORT);
			transactionType = 1;
			generateStandardReports(reportType, filterStartDate, filterEndDate, tagholder, transactionType );
		}
		else if (reportType == 3)
		{
			pnlHeader.setHeading(Translations.AUDIT_REPORT);
			transactionType = 3;
			generateStandardReports(reportType, filterStartDate, filterEndDate, tagholder, transactionType );
		}
		else if (reportType == 2)
		{
			pnlHeader.setHeading(Translations.STATUS_REPORT);
			transactionType = 2;
			generateStandardReports(reportType, filterStartDate, filterEndDate, tagholder, transactionType );
		}
		else if (reportType == 4)
		{
			pnlHeader.setHeading(Translations.HOURS_WORKED);
			transactionType = 1;			
			// Hours worked loads the vector here because its builder, unlike
			// generateStandardReports, does not load transactions itself.
			transactions = Transaction_98.getAllTransactions();
			
			if (blHoursWorkedDebugTrans)
			{
				// With the debug flag set, the stored transactions are replaced by the fixed test
				// set from getDebugTransactions.
				transactions = getDebugTransactions();				
			}
			generateHoursWorkedReports(filterStartDate, filterEndDate, tagholder);
		}
	}
	
	/**
	 * Builds a fixed test set of 18 clockings over two consecutive days, the same nine for
	 * tagholder numbers 0 and 1. Each set holds a pair that crosses midnight and two outs in a
	 * row, which exercises the night-shift and unpaired-out paths of the hours-worked report.
	 * Sequence numbers run from 1 upward.
	 */
	public static Vector<Transaction_98> getDebugTransactions()
	{
		Vector<Transaction_98> vTransactions = new Vector<Transaction_98>();
		
	    int tagholderNoA		= 0;
	    int tagholderNoB		= 1;	    
	    
	    int YEAR = 2011;
	    int MONTH = 3;
	    
	    int seq = 0;
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 8, 00, 0), 1, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 17, 0, 0), 2, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 23, 30, 0), 1, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 00, 30, 0), 2, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 8, 00, 0), 1, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 17, 00, 0), 2, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 17, 30, 0), 2, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 18, 0, 0), 1, tagholderNoA, "11111"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 19, 0, 0), 2, tagholderNoA, "11111"));
	    
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 8, 00, 0), 1, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 17, 0, 0), 2, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,22, 23, 30, 0), 1, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 00, 30, 0), 2, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 8, 00, 0), 1, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 17, 00, 0), 2, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 17, 30, 0), 2, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 18, 0, 0), 1, tagholderNoB, "22222"));
	    seq++;
	    vTransactions.add(new Transaction_98(seq, getLongTime(YEAR,MONTH,23, 19, 0, 0), 2, tagholderNoB, "22222"));
		
		return vTransactions;
	}
		
	/**
	 * Turns a 1-based calendar date and time in GMT into epoch seconds; values outside the checked
	 * ranges throw IllegalArgumentException.
	 */
	private static long getLongTime(int year, int month, int day, int hour, int min, int sec)
	{
		if (year > 2020 || year < 2000)
			throw new IllegalArgumentException("Invalid Year Parameters");
		if (month > 12 || month < 0)
			throw new IllegalArgumentException("Invalid month Parameters");
		if (day > 31 || day < 0)
			throw new IllegalArgumentException("Invalid day Parameters");
		if (hour > 23 || hour < 0)
			throw new IllegalArgumentException("Invalid hour Parameters");
		if (min > 59 || min < 0)
			throw new IllegalArgumentException("Invalid minute Parameters");
		if (sec > 59 || sec < 0)
			throw new IllegalArgumentException("Invalid second Parameters");
		// Calendar months count from zero, so a 1-based month is lowered by one.
		month--;
		
		// The instance starts at the current time, so its millisecond field is left unchanged; the
		// integer division by 1000 below drops it.
		Calendar c1=Calendar.getInstance();
		
		c1.setTimeZone(TimeZone.getTimeZone("GMT"));
		c1.set(Calendar.YEAR,year);
		c1.set(Calendar.MONTH,month);
		c1.set(Calendar.DAY_OF_MONTH,day);
		c1.set(Calendar.HOUR_OF_DAY,hour);
		c1.set(Calendar.MINUTE,min);
		c1.set(Calendar.SECOND,sec);
		
		System.err.println("Long Time : " + (c1.getTimeInMillis() /1000));
		
		return c1.getTimeInMillis() /1000 ;
	}

	/**
	 * Walks one GMT day at a time from filterStartDate to filterEndDate and adds up (out minus in)
	 * for each in clocking followed by an out. For the debug data on the first day, 08:00 in to
	 * 17:00 out is 9h, and 23:30 in to 00:30 out is 1h and crosses midnight. That gives a "day -
	 * next day" row of 10:00:00. The next day's 08:00 to 17:00 and 18:00 to 19:00 give a second
	 * row of 10:00:00, the 17:30 out is ignored, and the total row shows 20:00:00.
	 */
	private void generateHoursWorkedReports(long filterStartDate, long filterEndDate, TagHolder_87 tagholder){
		
		if (blDebug)
		{
			System.out.println("Hours Worked Report Debug\n" +
					"----------------------------------");	
		}
		if (blDebug)
		{
			System.out.println("Parameter filterStartDate : " + filterStartDate);
		}
		if (blDebug)
		{
			System.out.println("Parameter filterEndDate   : " + filterEndDate);			
		}
		if (blDebug)
		{
			System.out.println("Parameter tagholder       : " + tagholder.getFirstName() + " " + tagholder.getLastName() + " (" + tagholder.getTableIndexNumber() + ")");			
		}

		myModel.updateColumnHeading(new String[]{	
				Translations.DATE		,
				Translations.FIRST_NAME	,
				Translations.LAST_NAME	,
				Translations.HOURS_WORKED});
		
		// Only four narrow columns, so horizontal scrolling is switched off here; the standard
		// reports switch it back on.
		setColumnSize(100, table.getColumnModel().getColumn(3));	
		setColumnSize(110, table.getColumnModel().getColumn(2));	
		setColumnSize(110, table.getColumnModel().getColumn(1));	
		setColumnSize(160, table.getColumnModel().getColumn(0));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// A day window runs from startDay to startDay + 86399, so each second belongs to exactly
		// one window.
		long startDay = filterStartDate;
		long endDay = startDay + SECS_PER_DAY - 1;
		
		// Makes the end date inclusive. For a start and end on the same midnight S, endDate is
		// S+86400; the first window ends at S+86399 < endDate, and the next ends at S+172799, so
		// exactly one day is processed.
		long endDate = filterEndDate + SECS_PER_DAY; //filterEndDate + one day in seconds
		
		long total = 0;
		long totalAPBTime = 0;
		long timeInAPB = 0;
		long transaction_IN = 0;
		long transactionOUT = 0;
		int lastIndex = 0;
		int row = 0;
		int lastUsedIndex = 0;
		int direction = NOT_SET;	 
		int previousDirection = NOT_SET;
		boolean blNightShift = false;
		
		while (endDay < endDate)
		{
			// If an out comes first in a day, previousDirection is still NOT_SET, so this default
			// start time is never used for a pair.
			transaction_IN = startDay;
			 
			direction = NOT_SET;
			previousDirection = NOT_SET;			

			timeInAPB = 0;			
			// The scan resumes just after the last clocking used, so earlier vector positions are
			// never revisited. The totals are correct only when the vector is in time order.
			lastIndex = lastUsedIndex;		

			Transaction_98 transactionResult = null;
			
			// When the search fails, lastIndex becomes NOT_SET, but lastUsedIndex keeps the last
			// good position for the next day. The returned value is a position + 1, hence the - 1.
			while ((lastIndex = findTransaction(tagholder, transactions, lastIndex, startDay, endDay, endDate)) != NOT_SET)
			{					
				transactionResult = transactions.get(lastIndex - 1);
					
				lastUsedIndex = lastIndex;
				
				if (validHoursWorkedInEvent(transactionResult.getEvent()))
				{
					direction = APB_IN;					
				}					
				else if (validHoursWorkedOutEvent(transactionResult.getEvent()))
				{
					direction = APB_OUT;	
				}
					
				// An in always restarts the pair, so for two ins in a row only the later one
				// counts. An out is used only directly after an in, so a second consecutive out
				// adds nothing.
				if (direction == APB_IN)
				{
					blNightShift = false;
					transaction_IN = transactionResult.getDateTime();
					previousDirection = APB_IN;
					if (blDebug)
					{
						System.out.println("\n\t\t\tFound an in clocking = " + transaction_IN);
					}
						
				}	
				else if (direction == APB_OUT && previousDirection == APB_IN)
				{
					
					// An out more than 24 hours after its in is skipped with continue;
					// previousDirection stays APB_IN, so a later out can still close the pair.
					if (transactionResult.getDateTime() > transaction_IN + (SECS_PER_DAY))
					{
						if (blDebug)
						{
							System.out.println("\n\t\t\tOut Clocking not within 24 hours (So not possible nightshift or normal out.  Transaction ignored)");
						}
						continue;
					}
						
					transactionOUT = transactionResult.getDateTime();
					timeInAPB += transactionOUT - transaction_IN;
					previousDirection = APB_OUT;	
						
					int dateOut = Integer.valueOf(this.isoDateFormat.format(new Date((transactionOUT * 1000))));
					int dateIn = Integer.valueOf(this.isoDateFormat.format(new Date((transaction_IN * 1000))));
										
					// The pair counts as a night shift when its in and out fall on different GMT
					// dates.
					blNightShift = (dateOut != dateIn);	
						
					if (blDebug)
					{
						System.out.println("\n\t\t\tFound an out clocking = " + transactionOUT);
					}
					if (blDebug)
					{
						System.out.println("\t\t\tAPB (Out - In) = " +  (timeInAPB));
					}
					if (showProof)
					{
						System.err.println("TO    " + Transaction_98.getLongTimeDateOnly(transactionOUT) + 
												" (" + Transaction_98.getLongTimeTimeOnly(transactionOUT) + ")" +
												"  - " + 
												"TI    " + Transaction_98.getLongTimeDateOnly(transaction_IN) + 
												" (" + Transaction_98.getLongTimeTimeOnly(transaction_IN) + ")" +
												"  = " +
												"TIME  " + (transactionOUT - transaction_IN) + "(seconds)" +
												"CARRY " + (total + totalAPBTime + timeInAPB) + "(seconds)"
											);						
					}						
				}
					
				// A night shift closes the current day at once: its row holds all time paired so
				// far that day, including the overnight pair. The day then advances inside this
				// loop, so the next clockings are searched in the following day's window.
				if (blNightShift)
				{
					totalAPBTime = timeInAPB;
					total += totalAPBTime;					
						
					if (blDebug)
					{		
						System.out.println("\n\tTotal APB time for day = " + timeInAPB);
					}
					if (blDebug)
					{			
						System.out.println("\tTotal APB time calculated = " + totalAPBTime);
					}
						
					// Labels the row with both dates, for example the first day followed by the
					// next day.
					String date = dateFormat.format(new Date(startDay * 1000)) + " - " +
							dateFormat.format(new Date((startDay * 1000) + 86400000));

					myModel.addRowBottom();
					table.setValueAt(date, row, 0); 
					table.setValueAt(tagholder.getFirstName(), row, 1);
					table.setValueAt(tagholder.getLastName(), row, 2);
					table.setValueAt(formatCalculatedTimeAsString(totalAPBTime), row, 3);
						
					row++;
		
					totalAPBTime = 0;
					timeInAPB = 0;
					totalAPBTime = 0;
						
					blNightShift = false;
					startDay += SECS_PER_DAY;
					endDay = startDay + SECS_PER_DAY - 1;						
					
				}
				
			}

			// Adds whatever was paired in the current window after the last night-shift row, or
			// the whole day if there was none.
			totalAPBTime = timeInAPB;
			total += totalAPBTime;					
				
			if (blDebug)
			{		
				System.out.println("\n\tTotal APB time for day = " + timeInAPB);
			}
			if (blDebug)
			{			
				System.out.println("\tTotal APB time calculated = " + totalAPBTime);
			}
				
			String date = dateFormat.format(new Date(startDay * 1000));

			
			// Days with no paired time produce no row, but still advance the window below.
			if (timeInAPB > 0)
			{			
				myModel.addRowBottom();
				table.setValueAt(date, row, 0); 
				table.setValueAt(tagholder.getFirstName(), row, 1);
				table.setValueAt(tagholder.getLastName(), row, 2);
				table.setValueAt(formatCalculatedTimeAsString(totalAPBTime), row, 3);	
	
				row++;
			}

			totalAPBTime = 0;
			
			// Moves to the next window. After a night shift this is the day after the one already
			// advanced to inside the loop.
			startDay = endDay + 1;
			endDay = startDay + SECS_PER_DAY - 1;

		}
		
		// The grand total goes in the name and hours columns of an extra row; it is omitted when
		// nothing was worked.
		if (total > 0)
		{			
			myModel.addRowBottom();
			table.setValueAt(Translations.TOTAL, row, 2);	
			table.setValueAt(formatCalculatedTimeAsString(total), row, 3);	
		}
	}

	/**
	 * Splits seconds into zero-padded h:m:s without wrapping hours at 24, for example 90061
	 * seconds gives 90061/3600 = 25 hours, a remainder of 61 gives 1 minute and 1 second, so
	 * "25:01:01".
	 */
	private String formatCalculatedTimeAsString(long time) 
	{
		String hours = String.valueOf(time  / SECS_PER_HOUR);
		String minutes = String.valueOf((time % SECS_PER_HOUR) / 60);
		String seconds = String.valueOf((time % SECS_PER_HOUR) % 60);		
		
		return 	((hours.length() == 1) ? "0" + hours : hours )    + ":" +  
				((minutes.length() == 1) ? "0" + minutes : minutes )    + ":" + 
				((seconds.length() == 1) ? "0" + seconds : seconds );
	}

	/**
	 * Finds the next clocking at or after position lastIndex that counts for hours worked. It must
	 * be an access transaction (type 1) with an in or out event, belong to this tagholder, and
	 * come from a reader with anti-passback enabled. Returns its position + 1, or NOT_SET. An
	 * out clocking after endDay is still returned when the previous element was an in event on a
	 * different GMT date no more than 24 hours earlier, so a night shift's out clocking is paired
	 * with its in.
	 */
	private int findTransaction(TagHolder_87 tagholder, Vector<Transaction_98> transactions, int lastIndex, long startDay, long endDay, long endDate) {
		
		if (blDebug)
		{
			System.out.println("\n\tFind Transaction Debug\n\t----------------------------------");	
		}
		if (blDebug)
		{
			System.out.println("\tParameter tagholder : " + tagholder.getFirstName() + " " + tagholder.getLastName() + " (" + tagholder.getTableIndexNumber() + ")");			
		}
		if (blDebug)
		{
			System.out.println("\tParameter lastIndex : " + lastIndex);				
		}
		if (blDebug)
		{
			System.out.println("\tParameter startDay  : " + startDay);				
		}
		if (blDebug)
		{
			System.out.println("\tParameter endDay    : " + endDay);			
		}
		
		// Since lastIndex is the previous result's position + 1, this is the clocking last
		// returned, used to test for a night-shift out. For a start position of 0 it is element 0.
		Transaction_98 previousTransaction = null;
		
		if (lastIndex != NOT_SET && !transactions.isEmpty())
		{
			previousTransaction = transactions.get((lastIndex == 0) ? 0 : lastIndex - 1);
		}	
		// Starts at lastIndex, which is the slot just after the previous result, so each clocking
		// is returned at most once per day scan.
		for (int i = lastIndex; i < transactions.size(); i++){
			
			if (i == NOT_SET)
			{
				return NOT_SET;
			}
			
			Transaction_98 transaction = transactions.get(i);
			
			// Only access transactions (type 1) of this tagholder on anti-passback readers
			if (transaction.getType() == 1 && 
				 		(validHoursWorkedInEvent(transaction.getEvent()) ||
					 		validHoursWorkedOutEvent(transaction.getEvent())) &&
				 			isMatchingUser(tagholder, transaction) &&
				 				Reader_85.getReader(transaction.getLa()).getApbEnabled() > 0)
			{
				// Search to the end of the transactions				
				
				if (blDebug)
				{
					System.out.println("\tTransaction Date/Time   : " + transaction.getDateTime());	
				}	
				
				// Matching clockings before startDay are skipped and the scan continues.
				if (transaction.getDateTime() >= startDay)
				{
					boolean blNightShiftBypass = false;
					
					// Past the day window, only a night-shift out directly after the previously
					// returned in is accepted; any other clocking ends the search with NOT_SET
					// through break.
					if (transaction.getDateTime() > endDay){	
						
						if (previousTransaction != null && 
								validHoursWorkedOutEvent(transaction.getEvent()) &&
								validHoursWorkedInEvent(previousTransaction.getEvent())){													

							int dateOut = Integer.valueOf(this.isoDateFormat.format(new Date((transaction.getDateTime() * 1000))));
							int dateIn = Integer.valueOf(this.isoDateFormat.format(new Date((previousTransaction.getDateTime() * 1000))));
							
							boolean blWithin24HoursOfLast = previousTransaction.getDateTime() + SECS_PER_DAY >= transaction.getDateTime();
							boolean blNotTheSameDate = dateIn != dateOut;	
							
							if (blWithin24HoursOfLast && blNotTheSameDate)
							{
								blNightShiftBypass = true;
							}
							else
							{
								break;
							}	
						}	
						else
						{	
							break;		
						}
					}
						
					// After a night-shift row moves the day inside the caller's loop, endDay can
					// pass endDate, so this check keeps clockings beyond the report range out.
					if (blNightShiftBypass == false && transaction.getDateTime() > endDate){	
						
						return NOT_SET;
					}					
					
					// Returns position + 1 so the caller's next search starts after this clocking.
					lastIndex = i + 1;
					
					if (blDebug)
					{
						System.out.println("\tRETURN : " + (lastIndex) + " Transaction = " + transactions.get(lastIndex - 1).toString());	
					}
					
					return lastIndex;
				}					
			}	
		}
		
		if (blDebug)
		{
			System.out.println("\tRETURN : " + NOT_SET + " <Exit Value, no transaction>");	
		}		
		
		return NOT_SET;
	}


	/**
	 * Event codes accepted as an in clocking for hours worked; they do not overlap the out codes
	 * below.
	 */
	private boolean validHoursWorkedInEvent(int event) 
	{
		if (event == 1 || 
				event == 6 || 
				event == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Event codes accepted as an out clocking for hours worked.
	 */
	private boolean validHoursWorkedOutEvent(int event) 
	{
		if (event == 2 || 
			event == 7 || 
			event == 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Lists every stored transaction of transactionType dated within the filter days, using a
	 * seven-column layout. Access and audit rows can be limited to the tagholder field's number.
	 * Rows are inserted at the top, so the table shows the vector in reverse order.
	 */
	private void generateStandardReports(	int reportType, 
											long filterStartDate, 
											long filterEndDate, 
											TagHolder_87 tagholder, 
											int transactionType)
	{
		
		int col_date 		= 0;
		int col_time 		= 1;
		int col_tagholder 	= 2;
		int col_location 	= 3;
		int col_event 		= 4;
		int col_tag 		= 5;
		int col_description	= 6;
		
		myModel.updateColumnHeading(new String[]{	
				Translations.DATE		, 
				Translations.TIME		, 
				Translations.NAME		, 
				Translations.LOCATION	,
				Translations.EVENT		,
				Translations.TAG_CODE	,
				Translations.DESCRIPTION});

		setColumnSize(80, table.getColumnModel().getColumn(col_date));
		setColumnSize(60, table.getColumnModel().getColumn(col_time));
		setColumnSize(130, table.getColumnModel().getColumn(col_tagholder));
		setColumnSize(100, table.getColumnModel().getColumn(col_location));
		setColumnSize(100, table.getColumnModel().getColumn(col_event));
		setColumnSize(100, table.getColumnModel().getColumn(col_tag));
		setColumnSize(120, table.getColumnModel().getColumn(col_description));
		
		// Seven columns total 690 pixels of preferred width, so a horizontal scroll bar is always
		// shown.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
				
		transactions = Transaction_98.getAllTransactions();
		
		for (int i = 0; i < transactions.size(); i++){
			
			Transaction_98 transaction = transactions.get(i);
			Date transLongDate = new Date(transaction.getDateTime() * 1000);
			int event = transaction.getEvent();
			int type = transaction.getType();
			
			// Comparing yyyyMMdd integers filters by whole GMT days and ignores the time of day,
			// so a transaction late on the end day is still included.
			int isoRef = Integer.parseInt(this.isoDateFormat.format(Long.valueOf(transaction.getDateTime() * 1000)));
			int isoFilterStart = Integer.parseInt(this.isoDateFormat.format(Long.valueOf(filterStartDate * 1000)));
			int isoFilterEnd = Integer.parseInt(this.isoDateFormat.format(new Date(filterEndDate * 1000)));
			
			String name = "N/A";
			String tagCode = "N/A";
			String source = Translations.CONTROLLER;
			String description = "";
			
			if (transaction.getType() == transactionType && (isoRef >= isoFilterStart && isoRef <= isoFilterEnd))
			{					
				// Location is the controller when getLa is 0. Otherwise it is the reader whose
				// table index equals getLa, or unknown with a deleted-door note. Exceptions are
				// swallowed, leaving whatever was set before the failure.
				try{
					
					if (transaction.getLa() !=0)
					{
						source = Translations.UNKNOWN;
						description = Translations.DOOR_MIGHT_BE_DELETED;
						Vector<Reader_85> door = Reader_85.getAllReaders(false);						
						for (int x = 0; x < door.size(); x++)
						{
							if (door.get(x).getTableIndexNumber() == transaction.getLa()){
								source = door.get(x).getName();
								description = "";
								break;
							}
						}
					}										
				}catch(Exception e){			
				}				
				
				// Access rows: the tagholder filter is applied before the name lookup.
				if (type == 1)
				{				
					if (tagHolder != null) // Name Filter Applied, else all tagholders required
					{
						if (tagHolder.getTableIndexNumber() != transaction.getTagholderNumber()){
							continue;
						}
					}								
					
					TagHolder_87 master = TagHolder_87.getTagholder(transaction.getTagholderNumber());
					
					// A missing tagholder record or one with a different number shows the name as
					// unknown but still shows the tag code.
					if (!isMatchingUser(master, transaction))
					{
						name = Translations.UNKNOWN;
						tagCode = transaction.getTagCode().toString();	
					}else{
						name = master.getFirstName() + " " + master.getLastName();						
						tagCode = transaction.getTagCode().toString();
					}
					
					// A known reason code replaces any location note in the description column.
					ReasonCode_83 reason = ReasonCode_83.getReasonCode(transaction.getReason());
					
					if (reason != null){
						description = reason.getReasonName();	
					}									
				}
				else if (type == 2)
				{	
					// Status rows keep the "N/A" name and tag code; these getter results are not
					// used.
					transaction.getStatusID();
					transaction.getStatusInfo();
				}
				else if (type == 3)
				{						
					transaction.getAuditID();
					transaction.getTagCode();
					TagHolder_87 master = TagHolder_87.getTagholder(transaction.getTagholderNumber());
					
					// The tagholder filter is checked only when the record matches, so audit rows
					// without a matching record are listed as unknown whatever the filter is.
					if (!isMatchingUser(master, transaction))
					{
						name = Translations.UNKNOWN;
						tagCode = transaction.getTagCode().toString();	
					}else
					{						
						if (tagHolder != null) // Name Filter Applied, else all tagholders required
						{						if (tagHolder.getTableIndexNumber() != transaction.getTagholderNumber()){
								continue;
							}
						}								
						name = master.getFirstName() + " " + master.getLastName();	
						tagCode = transaction.getTagCode().toString();
					}
				}
				
			    // Every new row goes in at index 0, so all cell writes use row 0.
			    myModel.addRowTop();
			    table.setValueAt(name, 0, col_tagholder);				
			    table.setValueAt(tagCode, 0, col_tag);
				table.setValueAt(description, 0, col_description);
				table.setValueAt(source, 0, col_location);
				table.setValueAt(dateFormat.format(transLongDate), 0, col_date); 
				table.setValueAt(timeFormat.format(transLongDate), 0, col_time);				
				table.setValueAt(EventCodes.getEventName(event), 0, col_event); 
			}				
		}
	}

	private void setColumnSize(int width, TableColumn column)
	{
		column.setPreferredWidth(width);
	}
	
	/**
	 * Counts table rows, including the hours-worked total row when there is one.
	 */
	protected int transactionsCount() 
	{
		return table.getRowCount();
	}

	/**
	 * True only when master is present and its table index equals the transaction's tagholder
	 * number.
	 */
	private boolean isMatchingUser(TagHolder_87 master, Transaction_98 trn) {
			
		if (master == null)
		{
			return false;
		}
		if (master.getTableIndexNumber() != trn.getTagholderNumber())
		{
			return false;
		}				
		return true;
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Builds the layout: header at the top, table in the center, export button at the bottom.
		// This also creates pnlHeader, which generateReport needs.
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		
		this.add(getJPanel(), BorderLayout.CENTER);
		this.add(getPnlHeader(), BorderLayout.NORTH);
		this.add(getBtnPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Created once; later calls return the same panel holding the scroll pane.
		if (jPanel == null) {
			jPanel = new PnlColoured();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getScrollPane(), BorderLayout.CENTER);
			jPanel.setPreferredSize(new Dimension(450,110));
		}
		return jPanel;
	}

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getTable());
			// The vertical bar is always shown; the horizontal policy is set per report.
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return scrollPane;
	}

	/**
	 * This method initializes table	
	 * 	
	 * @return 	javax.swing.JTable
	 */
	private JTable getTable() {
		return table;
	}
	
	/**
	 * This method initializes export	
	 * 	
	 * @return 	javax.swing.JButton
	 */
	protected JButton getBtnExport() {
		// Created once with a listener that exports the state stored by the last generateReport.
		if (export == null) {
			export = new JButton();
			export.setText(Translations.EXPORT_TO_CSV);
			export.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					try {
						// Passes the current heading and the saved report fields, so what is
						// exported matches the last report generated.
						new ExportCSV(		pnlHeader.getHeader(), 
											reporType,  
											tagHolder,	
											transactions, 
											csvStartDate, 
											csvEndDate);
					} 
					catch (Exception ex) {
						ex.printStackTrace();
						// Any export failure is printed and shown as an error dialog over the main
						// frame instead of being thrown to Swing.
						JOptionPane.showMessageDialog(FrmMain.getFrame(), ex.toString(), Translations.EXPORT_TO_CSV, JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			export.setMargin(new Insets(10, 10, 10, 10));
			export.setToolTipText(Translations.EXPORT_TO_CSV);
			export.setName(this.getClass().getName() + ".export");
		}
		return export;
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return 	javax.swing.JPanel	
	 */
	private JPanel getBtnPanel() {
		
		JPanel buttonPanel = null;
		
		// Called first so the export field exists before it is added to the panel.
		getBtnExport();
		
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(export);		
		}
		return buttonPanel;
	}
	
	/**
	 * This method initializes header	
	 * 	
	 * @return 	javax.swing.JPanel	
	 */	
	private JPanel getPnlHeader() {
		
		// The placeholder title shows until generateReport sets the real heading.
		if (pnlHeader == null) {
			String temp = "Unknown Report Type";
			pnlHeader = new PnlHeader(temp, "ReportFilter");			
		}
		return pnlHeader;
	}	

		
}
