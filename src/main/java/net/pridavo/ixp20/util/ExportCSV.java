/*
 * Builds a CSV report from stored access-control transactions and writes it to a file the user
 * picks in an AWT save dialog. Constructing an instance runs the whole export: each constructor
 * stores the filters and puts all four date formatters on one GMT calendar, then getCsv shows the
 * dialog and builds the text. Report type 4 goes to createCSVHoursWorked, once per tagholder;
 * every other type goes to generateStandardReports, an event listing. The finished text is passed
 * to createFile. Timestamps are seconds since the epoch and are multiplied by 1000 before they
 * become a Date; the fields output, tagHolder and transactions are overwritten by each of these
 * methods in turn.
 */
package net.pridavo.ixp20.util;

import java.awt.FileDialog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import net.pridavo.ixp20.types.EventCodes;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.ReasonCode_83;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Transaction_98;
import net.pridavo.ixp20.ui.FrmMain;
import net.pridavo.ixp20.util.translations.Translations;

public class ExportCSV {
	
	/**
	 * Direction codes that createCSVHoursWorked uses for the current and the previous in or out
	 * event.
	 */
	private static final int APB_IN = 0;

	private static final int APB_OUT = 1;
	
	/**
	 * Sentinel meaning no tagholder, no direction yet, or, when findTransaction returns it, no
	 * further match.
	 */
	private static final int NOT_SET = -1;

	/**
	 * 24 * 3600, the width of each day window in the hours-worked report.
	 */
	private static final int SECS_PER_DAY = 86400;

	private static final int SECS_PER_HOUR = 3600;
	
	/**
	 * When exporting all tagholders, getCsv replaces this with each tagholder in turn; null means
	 * the standard report adds no tagholder filter.
	 */
	private TagHolder_87 tagHolder = null;
	
	private Vector<Transaction_98> transactions;
	
	/**
	 * All formatters share a GMT calendar, so day boundaries and printed times are in UTC, not
	 * local time.
	 */
	private final SimpleDateFormat formatterND = new SimpleDateFormat(
			"yyyy-MM-dd");

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Yields eight digits that are parsed as an int, so two days compare as plain numbers, with
	 * later days larger.
	 */
	private final SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	private final String title;
	
	private final long endDate;
	
	private final long startDate;
	
	/**
	 * The value 4 selects the hours-worked report; any other value is matched against each
	 * transaction's type.
	 */
	private final int reportType;
	
	private final int tagholderIndex;
	
	/**
	 * True only from the second constructor, when it is given index -1.
	 */
	private final boolean exportAllTagholders;
	
	private final boolean blDebug = false;
	
	private StringBuilder output = null;
	
	/**
	 * Accumulates the text for every tagholder; output holds only the part built by the latest
	 * call.
	 */
	private StringBuilder report = null;
	
	private final boolean blHoursWorkedDebugTrans = false;
	

	/**
	 * Runs the export during construction, so creating the object opens the dialog and writes the
	 * file, and any exception from getCsv reaches the caller. This form never exports all
	 * tagholders; tagholderIndex comes from the given tagholder or is NOT_SET.
	 */
	public ExportCSV(String title, int reportType, TagHolder_87 tagholder,
			Vector<Transaction_98> transactions, long filterStartDate,
			long filterEndDate) throws Exception {
		super();
		endDate = filterEndDate;
		startDate = filterStartDate;
		tagHolder = tagholder;
		this.reportType = reportType;
		this.transactions = Transaction_98.getAllTransactions();
		this.title = title;

		// Must run before getCsv, which formats dates with these formatters.
		Calendar calTimeZoneNoOffset = Calendar.getInstance();
		calTimeZoneNoOffset.setTimeZone(TimeZone.getTimeZone("GMT"));
		isoDateFormat.setCalendar(calTimeZoneNoOffset);
		dateFormat.setCalendar(calTimeZoneNoOffset);
		timeFormat.setCalendar(calTimeZoneNoOffset);
		formatterND.setCalendar(calTimeZoneNoOffset);

		exportAllTagholders = false;
		if (tagholder != null) {
			tagholderIndex = tagholder.getTableIndexNumber();
		} else {
			tagholderIndex = NOT_SET;
		}

		getCsv();
	}

	/**
	 * An index of -1 exports every tagholder; tagHolder stays null until getCsv picks one.
	 */
	public ExportCSV(String title, int reportType, long filterStartDate,
			long filterEndDate, int tagholderIndex) throws Exception {
		super();
		endDate = filterEndDate;
		startDate = filterStartDate;
		this.reportType = reportType;
		this.transactions = Transaction_98.getAllTransactions();
		this.title = title;

		Calendar calTimeZoneNoOffset = Calendar.getInstance();
		calTimeZoneNoOffset.setTimeZone(TimeZone.getTimeZone("GMT"));
		isoDateFormat.setCalendar(calTimeZoneNoOffset);
		dateFormat.setCalendar(calTimeZoneNoOffset);
		timeFormat.setCalendar(calTimeZoneNoOffset);
		formatterND.setCalendar(calTimeZoneNoOffset);

		exportAllTagholders = tagholderIndex == -1;
		this.tagholderIndex = tagholderIndex;

		getCsv();
	}
	
	private void getCsv() throws Exception {
		
		String fileName = title + "_" + formatterND.format(new Date()) + ".csv";

		// The dialog is modal, so setVisible below blocks until the user closes it, and the report
		// is built only after that.
		FileDialog fd = new FileDialog(FrmMain.getFrame(), "Select output file",
				FileDialog.SAVE);
		fd.setIconImage(FrmMain.getFrame().getIconImage());
		fd.setFile(fileName);
		fd.setLocationRelativeTo(FrmMain.getFrame());
		fd.setVisible(true);

		// Hours worked report
		if (reportType == 4) {
			report = new StringBuilder();

			// Template tagholders are skipped, and only the first tagholder actually written gets
			// count 0, so the title and column header appear once.
			if (exportAllTagholders) {
				Vector<TagHolder_87> tagholders = TagHolder_87
						.getAllTagHolders(false);
				int tagholderCount = 0;

				for (int i = 0; i < tagholders.size(); i++) {
					if (tagholders.get(i).getTableIndexNumber() == TagHolder_87.TAGHOLDER_TEMPLATE) {
						continue;
					}

					tagHolder = tagholders.get(i);
					report.append(createCSVHoursWorked(tagholderCount));
					tagholderCount++;
				}
			} else {
				tagHolder = TagHolder_87.getTagholder(tagholderIndex);
				report.append(createCSVHoursWorked(0));
			}
		} else {
			report = generateStandardReports(startDate, endDate, reportType);

		}

		if (report != null) {
			fileName = fd.getFile();
			createFile(fileName, report.toString(), fd.getDirectory());
		}
	}
	
	/**
	 * Writes the header and column row, then walks the transactions from the last index down to
	 * the first. A row is written only when the type equals transactionType and its GMT day lies
	 * between the start and end days inclusive; time of day is ignored because the comparison uses
	 * eight-digit day numbers.
	 */
	private StringBuilder generateStandardReports(long filterStartDate,
			long filterEndDate, int transactionType) {
		output = new StringBuilder();
		output.append(title + "\n\n");
		if (tagHolder != null
				&& tagHolder.getTableIndexNumber() != NOT_SET) {
			output.append(Translations.TAGHOLDER + ": ," + tagHolder.getFirstName() + ","
					+ tagHolder.getLastName() + "\n");

		}
		output.append(Translations.START_DATE + ": , "
				+ formatterND.format(new Date(startDate * 1000)) + "\n");
		output.append(Translations.END_DATE + ": , "
				+ formatterND.format(new Date(endDate * 1000)) + "\n\n\n");

		output.append(Translations.DATE + "," + Translations.TIME + "," + Translations.NAME + ","
				+ Translations.LOCATION + "," + Translations.EVENT + ","
				+ Translations.TAG_CODE + "," + Translations.DESCRIPTION
				+ "\n");

		transactions = Transaction_98.getAllTransactions();
		
		for (int i = transactions.size() - 1; i >= 0; i--) {

			final Transaction_98 transaction = transactions.get(i);
			final Date transLongDate = new Date(transaction.getDateTime() * 1000L);
			final int event = transaction.getEvent();

			final int type = transaction.getType();

			final int isoRef = Integer.parseInt(isoDateFormat.format(transaction.getDateTime() * 1000L));
			final int isoFilterStart = Integer.parseInt(isoDateFormat.format(filterStartDate * 1000));
			final int isoFilterEnd = Integer.parseInt(isoDateFormat.format(new Date(filterEndDate * 1000)));
			
			String name = "N/A";
			String tagCode = "N/A";
			String source = Translations.CONTROLLER;
			String description = "";

			if (transaction.getType() == transactionType && isoFilterStart <= isoRef
					&& isoFilterEnd >= isoRef) {

				try {

					// A nonzero reader number is looked up among all readers; if no reader has
					// that number, source stays unknown and the description notes it. A zero value
					// keeps the controller as the source.
					if (transaction.getLa() != 0) {

						source = Translations.UNKNOWN;
						description = Translations.DOOR_MIGHT_BE_DELETED;
						final Vector<Reader_85> door = Reader_85.getAllReaders(false);

						for (int x = 0; x < door.size(); x++) {
							if (door.get(x).getTableIndexNumber() == transaction
									.getLa()) {
								source = door.get(x).getName(); // Name
								description = "";
								break;
							}
						}
					}
				} catch (Exception e) {
				}

				// For type 1, a set tagHolder drops rows of other tagholders before any output.
				// Otherwise the name comes from the record when its index matches the transaction,
				// and the description comes from the reason code when one is found.
				if (type == 1) {

					if (tagHolder != null
							&& tagHolder.getTableIndexNumber() != transaction
									.getTagholderNumber()) {
						continue;
					}

					final TagHolder_87 master = TagHolder_87.getTagholder(transaction
							.getTagholderNumber());


					if (!isMatchingUser(master, transaction)) {
						name = Translations.UNKNOWN;

						tagCode = transaction.getTagCode().toString();
					} else {
						
						name = master.getFirstName() + " " + master.getLastName();
						tagCode = transaction.getTagCode().toString();
					}

					final ReasonCode_83 reason = ReasonCode_83
							.getReasonCode(transaction.getReason());

					if (reason != null) {
						description = reason.getReasonName();
					}
				} else if (type == 2) {

					transaction.getStatusID();
					transaction.getStatusInfo();

				} else if (type == 3) {

					transaction.getAuditID();
					transaction.getTagCode();
					final TagHolder_87 master = TagHolder_87.getTagholder(transaction
							.getTagholderNumber());


					// For type 3, the tagholder filter is checked only in the matching branch, so
					// a row whose tagholder record is missing or does not match is still written
					// with an unknown name.
					if (!isMatchingUser(master, transaction)) {
						name = Translations.UNKNOWN;

						tagCode = transaction.getTagCode().toString();
					} else {
						if (tagHolder != null
								&& tagHolder.getTableIndexNumber() != transaction
										.getTagholderNumber()) {
							continue;
						}
						name = master.getFirstName() + " " + master.getLastName();
						tagCode = transaction.getTagCode().toString();
					}
				}

				// Column order matches the header row above; only the name and source pass through
				// quoteCsv.
				output.append(dateFormat.format(transLongDate) + ",");
				output.append(timeFormat.format(transLongDate) + ",");
				output.append(quoteCsv(name) + ",");
				output.append(quoteCsv(source) + ",");
				output.append(EventCodes.getEventName(event) + ",");
				output.append(tagCode + ",");
				output.append(description + "\n");
			}
		}

		return output;
	}

	/**
	 * An index of 0 adds the title, the date range and the column header; the tagholder line is
	 * added only for a single-tagholder export. Days are windows of 86400 seconds starting at
	 * startDate. The loop runs while endDay is below endDate + 86400, so with startDate 0 and
	 * endDate 86400 the windows are [0, 86399] and [86400, 172799] before 259199 stops it.
	 */
	private StringBuilder createCSVHoursWorked(int tagholderLoopIndex)
			throws Exception {
		output = new StringBuilder();

		if (tagholderLoopIndex == 0) {
			output.append(this.title + "\n\n");
		}

		if (tagHolder != null
				&& tagHolder.getTableIndexNumber() != NOT_SET
				&& !(exportAllTagholders)) {
			output.append(Translations.TAGHOLDER + " : ,"
					+ tagHolder.getFirstName() + "," + tagHolder.getLastName()
					+ "\n");
		}

		if (tagholderLoopIndex == 0) {
			output.append(Translations.START_DATE + ": , "
					+ formatterND.format(new Date(startDate * 1000)) + "\n");
			output.append(Translations.END_DATE + ": , "
					+ formatterND.format(new Date(endDate * 1000)) + "\n\n\n");

			output.append(Translations.DATE + "," + Translations.FIRST_NAME + ","
					+ Translations.LAST_NAME + ",");

			output.append(Translations.HOURS_WORKED + ", " + Translations.LastOUTFirstIN + "\n");
		}

		transactions = Transaction_98.getAllTransactions();

		long startDay = startDate;
		long endDay = startDate + SECS_PER_DAY - 1;
		final long endDate = this.endDate + SECS_PER_DAY;

		long total = 0;

		long totalLOFI = 0;

		long totalAPBTime = 0;

		long timeInAPB = 0;

		long transaction_IN = 0;

		long transactionOUT = 0;

		long firstTransIN = 0;

		long lastTransOUT = 0;

		long lastOutFirstIn = 0;

		int lastIndex = 0;

		int row = 0;

		int lastUsedIndex = 0;

		int direction = NOT_SET;

		int previousDirection = NOT_SET;

		Transaction_98 transactionResult = null;

		boolean blNightShift = false;

		boolean foundFirstIn = false;

		// Per-day values are reset here, but lastIndex resumes from lastUsedIndex, so transactions
		// already used on earlier days are not scanned again.
		while (endDay < endDate) {
			// Window is 24 hours, adjust until full day to execute everything.
			transaction_IN = startDay;
			direction = NOT_SET;
			previousDirection = NOT_SET;
			timeInAPB = 0;
			lastTransOUT = 0;
			firstTransIN = 0;
			lastOutFirstIn = 0;
			lastIndex = lastUsedIndex;
			foundFirstIn = false;
			transactionResult = null;

			while ((lastIndex = findTransaction(tagHolder, transactions,
					lastIndex, startDay, endDay, endDate)) != NOT_SET) {
				// findTransaction returns the index after the match, so step back 1.
				transactionResult = transactions.get(lastIndex - 1);
				lastUsedIndex = lastIndex;
				if (validHoursWorkedInEvent(transactionResult.getEvent())) {
					direction = APB_IN;
				} else if (validHoursWorkedOutEvent(transactionResult
						.getEvent())) {
					direction = APB_OUT;
				}

				// A later in overwrites an earlier one, so time is counted from the most recent
				// in.
				if (direction == APB_IN) {
					blNightShift = false;
					transaction_IN = transactionResult.getDateTime();
					previousDirection = APB_IN;
				} else if (direction == APB_OUT) {
					// An out counts only after an in; an out more than 86400 seconds after that in
					// is skipped without changing previousDirection.
					if (previousDirection == APB_IN) {
						if (transactionResult.getDateTime() > (transaction_IN + SECS_PER_DAY)) {
							continue;
						}

						transactionOUT = transactionResult.getDateTime();
						// For example, an in at 28800 and an out at 43200 add 14400 seconds,
						// printed as 04:00:00.
						timeInAPB += transactionOUT - transaction_IN;
						previousDirection = APB_OUT;
						lastTransOUT = transactionResult.getDateTime();

						// firstTransIN is fixed at the first completed pair of the day, so
						// lastOutFirstIn spans from that in to the latest out.
						if (!foundFirstIn) {
							firstTransIN = transaction_IN;
						}

						foundFirstIn = true;

						final int dateOut = Integer.valueOf(isoDateFormat
								.format(new Date(transactionOUT * 1000)));
						final int dateIn = Integer.valueOf(isoDateFormat
								.format(new Date(transaction_IN * 1000)));

						// A pair whose in and out fall on different GMT dates counts as a night
						// shift.
						if (dateOut != dateIn) {
							blNightShift = true;
						} else {
							blNightShift = false;
						}

						lastOutFirstIn = lastTransOUT - firstTransIN;
						if (lastOutFirstIn < 0) {
							lastOutFirstIn = 0;
						}
					}
				}

				// A night shift writes its own row labelled with two dates and moves the window
				// one day ahead inside the scan. The next search then uses the later window, and
				// the end-of-day code below handles that day.
				if (blNightShift) {
					lastOutFirstIn = lastTransOUT - firstTransIN;
					if (lastOutFirstIn < 0) {
						lastOutFirstIn = 0;
					}

					totalAPBTime = timeInAPB;
					total += totalAPBTime;
					totalLOFI += lastOutFirstIn;

					final String date = dateFormat
							.format(new Date(startDay * 1000))
							+ " - "
							+ dateFormat.format(new Date((startDay * 1000)
									+ (SECS_PER_DAY * 1000)));
					output.append(date + ",");
					output.append(quoteCsv(tagHolder.getFirstName()) + ",");
					output.append(quoteCsv(tagHolder.getLastName()) + ",");
					output.append(formatCalculatedTimeAsString(totalAPBTime)
							+ ",");
					output.append(formatCalculatedTimeAsString(lastOutFirstIn)
							+ "\n");

					row++;
					totalAPBTime = 0;
					lastOutFirstIn = 0;
					timeInAPB = 0;
					totalAPBTime = 0;
					startDay = startDay + SECS_PER_DAY;
					endDay = startDay + SECS_PER_DAY - 1;
					foundFirstIn = false;
					blNightShift = false;
				}
			}

			// Time from pairs completed since the last reset is added to the totals; a day row is
			// written only when some time was counted.
			totalAPBTime = timeInAPB;
			total += totalAPBTime;
			totalLOFI += lastOutFirstIn;

			final String date = dateFormat.format(new Date(startDay * 1000));

			// Report has an entry for the day
			if (timeInAPB > 0) {
				output.append(date + ",");
				output.append(quoteCsv(tagHolder.getFirstName()) + ",");
				output.append(quoteCsv(tagHolder.getLastName()) + ",");
				output.append(formatCalculatedTimeAsString(totalAPBTime) + ",");
				output.append(formatCalculatedTimeAsString(lastOutFirstIn)
						+ "\n");

				row++;

			}

			lastOutFirstIn = 0;
			firstTransIN = 0;
			lastTransOUT = 0;
			totalAPBTime = 0;
			foundFirstIn = false;

			// Advances to the next 86400-second window.
			startDay = endDay + 1;
			endDay = startDay + SECS_PER_DAY - 1;
		}

		// The total row is written only when some time was counted across all days.
		if (total > 0) {
			output.append(",," + Translations.TOTAL + ",");
			output.append(formatCalculatedTimeAsString(total) + ",");
			output.append(formatCalculatedTimeAsString(totalLOFI) + "\n");
		}

		return output;
	}

	// Only a value holding a comma, quote or line break is quoted, so plain names stay as before.
	private String quoteCsv(String value) {
		if (value == null || (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0)) {
			return value;
		}
		// Inner quotes are doubled and the value is wrapped, so A,"B" becomes "A,""B""".
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Hours are not wrapped at 24, and each part is padded to at least two digits; 90061 seconds
	 * gives 25:01:01.
	 */
	private String formatCalculatedTimeAsString(long time) {
		final String hours = String.valueOf(time / SECS_PER_HOUR);
		final String minutes = String.valueOf((time % SECS_PER_HOUR) / 60);
		final String seconds = String.valueOf((time % SECS_PER_HOUR) % 60);

		return (hours.length() == 1 ? "0" + hours : hours) + ":"
				+ (minutes.length() == 1 ? "0" + minutes : minutes) + ":"
				+ (seconds.length() == 1 ? "0" + seconds : seconds);
	}

	/**
	 * Scans forward from lastIndex and returns the index after the first usable entry, or NOT_SET.
	 * A usable entry has type 1, an in or out event, the given tagholder, a reader whose
	 * anti-passback value is above zero, and a time not before startDay. The entry just before
	 * lastIndex, which after the first call is the last match returned, is treated as the previous
	 * event.
	 */
	private int findTransaction(TagHolder_87 tagholder,
			Vector<Transaction_98> transactions, int lastIndex, long startDay,
			long endDay, long endDate) {

		Transaction_98 previousTransaction = null;

		if (lastIndex != NOT_SET && !transactions.isEmpty()) {
			previousTransaction = transactions
					.get(lastIndex == 0 ? 0 : lastIndex - 1);
		}

		for (int i = lastIndex; i < transactions.size(); i++) {
			final Transaction_98 transaction = transactions.get(i);

			if (transaction.getType() == 1
					&& (validHoursWorkedInEvent(transaction.getEvent()) || validHoursWorkedOutEvent(transaction
							.getEvent()))
					&& isMatchingUser(tagholder, transaction)) {
				final Reader_85 reader = Reader_85.getReader(transaction
						.getLa());
				if (reader.getApbEnabled() <= 0) {
					continue;
				}

				if (transaction.getDateTime() < startDay) {
					continue;
				}

				boolean blNightShiftBypass = false;

				// Past the window end, an entry is accepted only as an out following an in, on a
				// later GMT date and within 86400 seconds of it, such as an in at 22:00 with an
				// out at 06:00 the next day. Any other entry past the window stops the search.
				if (transaction.getDateTime() > endDay) {
					if (previousTransaction != null
							&& validHoursWorkedOutEvent(transaction.getEvent())
							&& validHoursWorkedInEvent(previousTransaction
									.getEvent())) {
						final int dateOut = Integer.valueOf(isoDateFormat
								.format(new Date(transaction.getDateTime() * 1000L)));
						final int dateIn = Integer.valueOf(isoDateFormat
								.format(new Date(previousTransaction
										.getDateTime() * 1000L)));

						final boolean blWithin24HoursOfLast = previousTransaction
								.getDateTime() + SECS_PER_DAY >= transaction
								.getDateTime();
						final boolean blNotTheSameDate = dateIn != dateOut;

						// Accept an out on a later date within 24 hours of the previous in (night shift)
						if (blWithin24HoursOfLast && blNotTheSameDate) {
							blNightShiftBypass = true;
						} else {
							return NOT_SET;
						}
					} else {
						return NOT_SET;
					}
				}

				// Past the overall end of the report, only the night-shift case above is accepted.
				if (!blNightShiftBypass && transaction.getDateTime() > endDate) {
					return NOT_SET;
				}

				lastIndex = i + 1;
				return lastIndex;
			}
		}

		return NOT_SET;
	}

	/**
	 * Event codes 1, 6 and 3 count as an in; they do not overlap the out set below.
	 */
	private boolean validHoursWorkedInEvent(int event) {
		if (event != 1
				&& event != 6
				&& event != 3) {
			return false;
		}

		return true;
	}

	/**
	 * Event codes 2, 7 and 4 count as an out.
	 */
	private boolean validHoursWorkedOutEvent(int event) {
		if (event != 2
				&& event != 7
				&& event != 4) {
			return false;
		}

		return true;
	}

	/**
	 * A null record never matches, so with no tagHolder findTransaction finds nothing and the
	 * hours report has no day rows.
	 */
	private boolean isMatchingUser(TagHolder_87 master, Transaction_98 trn) {
		if (master == null) {
			return false;
		}

		if (master.getTableIndexNumber() != trn.getTagholderNumber()) {
			return false;
		}

		return true;
	}

	/**
	 * Creates the directory one level deep if it is missing and replaces any existing file. It
	 * writes the text plus a line separator, and the writer is closed in finally. An IOException
	 * is rethrown unchecked; other exceptions are only printed.
	 */
	private void createFile(String filename, String text, String directory) {
		try {

			File mydir = new File(directory);
			if (!mydir.exists()) {
				mydir.mkdir();
			}

			File file = new File(mydir + File.separator + filename);

			if (file.exists()) {
				file.delete();
			}

			BufferedWriter buff = new BufferedWriter(new FileWriter(file));

			try {
				buff.write(text);
				buff.newLine();
			} finally {
				buff.close();
			}
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
