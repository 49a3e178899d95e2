package net.pridavo.ixp20.types;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import net.pridavo.ixp20.listeners.TransactionManager;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;

/**
 * Access transaction messages
 * 
 */
public class Transaction_98 extends BaseMessage {
	
	/**
	 * Orders transactions by their raw dateTime value, earliest first; equal times compare as 0,
	 * so the stable sort keeps their arrival order.
	 */
	class Transaction_98Comparator implements Comparator<Transaction_98> {
		
		@Override
		public int compare(Transaction_98 transaction1, Transaction_98 transaction2) {
			long	index1 = transaction1.getDateTime();
			long	index2 = transaction2.getDateTime();
			
			if(index1 < index2) {
				return(-1);
			}
			
			if(index1 > index2) {
				return(1);
			}
			
			return(0);
		}
		
	}
	
	/** Store of received transactions */
	private static Vector<Transaction_98>	transactions = new Vector<Transaction_98>(); 
	
	/** Data to send to the controller */
	private static String sendData = "01";
	
	/** Common length for all transactions */
	private final static int	LENGTH_COMMON 	= 21;
	
	/** Length of transaction type 1 data */
	private final static int LENGTH_ACCESS = LENGTH_COMMON + 2 + 4 + 16 + 2;
	
	/** Length of transaction type 2 data */
	private final static int LENGTH_STATUS = LENGTH_COMMON + 2 + 8; 
	
	/** Length of transaction type 3 data */
	private final static int LENGTH_AUDIT  = LENGTH_COMMON + 2 + 4 + 16;
	
	public final static int TYPE_ACCESS =	1;
	public final static int TYPE_STATUS =	2;
	public final static int	TYPE_AUDIT	=	3;
	
	public final static int MAX_TRANSACTION_BUFFER = 5000;
	
	// Common data fields
	private	int			sq;
	private	long 		dateTime;
	private	int 		event;
	private	int			la;
	private	int			type;		// 1 - ACCESS		2 - STATUS		3 - AUDIT
	
	// Used if message type = 1
	private int			tagholderNumber;
	private BigInteger 	tagCode;
	private	boolean		duress;
	private	int			reason;

	// Used if message type = 2
	private	int			statusID;
	private	long		statusInfo;

	// Used if message type = 3
	private int			auditID;

	/**
	 * Constructor for Mock transaction
	 */
	private Transaction_98() {
		
	}
	
	/**
	 * Constructor called for data recieved 
	 * from IXP
	 * 
	 * @param	data	Data recieved from IXP
	 * 
	 */
	public Transaction_98(String data) {
		// Fields are fixed-width hex, read left to right; pointer advances by each field's width,
		// so the order of the reads must match the record layout.
		int	pointer = 0;
		int	temp;
		
		sq =						Integer.parseInt(					data.substring(pointer, pointer += 4), 16);
		dateTime =					Long.parseLong(						data.substring(pointer, pointer += 8), 16);
		event =						Integer.parseInt(					data.substring(pointer, pointer += 4), 16);
		// Two characters between event and la are skipped and not stored.
		pointer +=  2;
		la =						Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
		// Type is a single hex digit at offset 20, the same offset poll() reads to pick the record
		// length.
		type =						Integer.parseInt(					data.substring(pointer++, pointer), 16);
		
		// Common part is 21 characters. Type 1 adds 2+4+16+2, type 2 adds 2+8 and type 3 adds
		// 2+4+16, matching the LENGTH_* constants.
		if(type == TYPE_ACCESS) {
			temp =					Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
			// Only the value 1 sets duress; any other value clears it.
			if(temp == 1) {
				duress = true;
			}
			else {
				duress = false;
			}

			tagholderNumber =		Integer.parseInt(					data.substring(pointer, pointer += 4), 16);
			// Sixteen hex digits can exceed a signed long, so the tag code is kept as a
			// BigInteger.
			tagCode =				new BigInteger(						data.substring(pointer, pointer += 16), 16);
			reason =				Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
		}
		else if(type == TYPE_STATUS) {
			statusID =				Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
			statusInfo =			Long.parseLong(						data.substring(pointer, pointer += 8), 16);

		}
		else if(type == TYPE_AUDIT) {
			auditID =				Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
			tagholderNumber =		Integer.parseInt(					data.substring(pointer, pointer += 4), 16);
			tagCode =				new BigInteger(						data.substring(pointer, pointer += 16), 16);
		}
		
		// The manager is notified before the transaction enters the store, so the listener runs
		// while the store does not yet hold this record.
		TransactionManager.getManager().transactionReveived(this);
		
		transactions.add(this);
		
		// The store is capped at MAX_TRANSACTION_BUFFER; once over, the oldest entry (index 0) is
		// dropped, so at most 5000 remain.
		if(transactions.size() > MAX_TRANSACTION_BUFFER) {
			transactions.remove(transactions.get(0));
		}
		
	}

	/**
	 * Returns all transactions in store
	 * 
	 * @return						All transaction in store
	 */
	public static Vector<Transaction_98> getAllTransactions() {
		
		// The shared store itself is sorted in place and returned, not a copy; callers see later
		// additions and removals.
		sort();
		
		return(transactions);
	}
		
	/**
	 * Sorts the local data store of transactions into date order
	 * with the earliest transaction first
	 */
	private static void sort() {
		
		try {
			// A throwaway instance is built only because the comparator is an inner class and
			// needs an outer instance.
			Collections.sort(transactions, new Transaction_98().new Transaction_98Comparator());
			
		}
		catch(Exception err) {
			err.printStackTrace();
		}
	}
	
	/**
	 * creates a new connection to the controller and retireves
	 * any transactionsin the buffer.  This should be called repeatedly
	 * with a specified delay between calls
	 * 
	 * @return						zero if no transactionsrecieved
	 * 								the number of transactions is 
	 * 								messages recieved
	 * 
	 * @throws Exception Could not contact the controller
	 */
	public static int poll() throws Exception {
		// The first poll sends "01" and every later poll sends "00", because sendData is changed
		// right after the send.
		IPRXProtocolFrame reply = sendMessage("98", sendData);
		
		sendData = "00";
		
		int		numberOfTransactions = 0;
		int		pointer = 0;
		int		start;
		int		type;
		
		// A null or empty reply gives a count of 0 and adds nothing.
		if(reply != null && reply.getData().length() > 0) {
			StringBuffer 	data = reply.getData();

			// The first two hex characters hold the record count, so one reply carries at most 255
			// records.
			numberOfTransactions = Integer.parseInt(					data.substring(pointer, pointer += 2), 16);
			
			/*
			 * OK we have all the data
			 */
			
			for(int i = 0; i < numberOfTransactions; i++) {
				/*
				 * Determin type
				 */
				type = Integer.parseInt(data.substring(pointer + 20, pointer + 20 + 1), 16);
				
				// Each record's length is taken from its type digit. For an unknown type the
				// pointer does not move, so the remaining loop passes reread the same position.
				if(type == TYPE_ACCESS) {
					start = pointer;
					pointer += LENGTH_ACCESS;
					new Transaction_98(data.substring(start, pointer));
				}
				else if(type == TYPE_STATUS) {
					start = pointer;
					pointer += LENGTH_STATUS;
					new Transaction_98(data.substring(start, pointer));
					
				}
				else if(type == TYPE_AUDIT) {
					start = pointer;
					pointer += LENGTH_AUDIT;
					new Transaction_98(data.substring(start, pointer));
				}
			}
		}
		
		return(numberOfTransactions);
		
	}
	
	public int getSq() {
		return(sq);
	}

	public long getDateTime() {
		return(dateTime);
	}

	public int getEvent() {
		return(event);
	}

	public int getLa() {
		return(la);
	}

	public int getType() {
		return(type);
	}
	
	public int getTagholderNumber() {
		return(tagholderNumber);
	}

	public BigInteger getTagCode() {
		return(tagCode);
	}

	public boolean isDuress() {
		return(duress);
	}
	
	public int getReason() {
		return(reason);
	}
	
	public int getStatusID() {
		return(statusID);
	}
	
	public long getStatusInfo() {
		return(statusInfo);
	}
	
	public int getAuditID() {
		return(auditID);
	}
	
	/**
	 * Creates a new transaction object (this is 
	 * mostly used for testing purposes)
	 * 
	 * @param sq					Sq number, or transaction number on the controller
	 * @param dateTime				dateTime (*1000) to create a Date object
	 * @param event					Event number
	 * @param tagholderNumber		Tagholder number
	 * @param tagCode				Tag code for this transaction
	 */
	public Transaction_98(int sq, long dateTime, int event,
			int tagholderNumber, String tagCode) {
		
		this.sq = sq;
		this.dateTime = dateTime;
		this.event = event;
		this.la = 1;
		this.type = TYPE_ACCESS;
		this.tagholderNumber = tagholderNumber;
		
		// The tag code is first parsed as a decimal long, so it must be decimal digits within the
		// long range.
		this.tagCode = new BigInteger(new Long(tagCode).toString());
		this.reason = 0;
	}

	/**
	 * print al lthe data members
	 */
	public String toString() {
		try {
			// dateTime holds seconds, and Date expects milliseconds, hence the factor of 1000.
			Date date = new Date(getDateTime() * 1000);
			
			return(
												"\n\t\tdateTime = " 			+ dateTime +
												", \n\t\tdate = " 				+ isoDateFormat.format(date) +
												", \n\t\ttime = " 				+ timeFormat.format(date) +
												", \n\t\tevent = " 				+ event +
												", \n\t\ttype = " 				+ type +
												", \n\t\ttagholderNumber = " 	+ tagholderNumber
			);
			
		}
		catch(Exception err) {
			return(
												"\n\t\tdateTime = " 			+ dateTime +
												", \n\t\tevent = " 				+ event +
												", \n\t\ttype = " 				+ type +
												", \n\t\ttagholderNumber = " 	+ tagholderNumber
			);
			
		}
	}
	
	/**
	 * Return the date only of date
	 * 
	 * @param date					Date of interest
	 * 
	 * @return						The date only of this long time
	 */
	public static String getLongTimeDateOnly(long date) {
		return(
				isoDateFormat.format(new Date(date * 1000))
			  );
	}

	/**
	 * Return the time only of date
	 * 
	 * @param date					Date of interest
	 * 
	 * @return						The time only of this long time
	 */
	public static String getLongTimeTimeOnly(long date) {
		return(
				timeFormat.format(new Date(date * 1000))
			  );
	}

	/**
	 * The "HH" pattern gives a 24-hour clock, so 13:05:00 and 01:05:00 print differently.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/*
	 * Fix all the date formats to GMT
	 */
	static {
		// Both formatters share one Calendar set to GMT, so dates and times print in GMT whatever
		// the local zone is.
		Calendar	calendar;
		
		calendar = Calendar.getInstance();
		
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormat.setCalendar(calendar);
		isoDateFormat.setCalendar(calendar);
	}
}
