/*
 * Models one entry of a holiday table of up to 18 date ranges and moves entries between the device
 * and a shared static list. getAllHolidays clears that list and requests the table in blocks of
 * seven; each parsed 139-character set that is not an empty slot adds itself to the list from its
 * constructor. upload splits a vector into frames of at most seven sets, each built by
 * setFrameData, and sends them under command 82. An entry counts as empty when its start day is
 * 255, which setNull sets and isNull tests.
 */
package net.pridavo.ixp20.types;

import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

public class Holiday_82 extends BaseMessage {

	private int tableIndexNumber,startDay,startMonth,endDay,endMonth;
	private String name;
	
	private final static String CMD = "82";
	private final static int MAX_HOLIDAYS = 18;
	private final static int MAX_SETS_PER_FRAME = 7;
	private final static int MAX_CHARS_PER_SET = 139;
	
	/**
	 * Shared by all instances and static methods; only the parsing constructor adds to it, and
	 * clear() and a refreshing getAllHolidays empty it.
	 */
	private static Vector<Holiday_82> holidays = new Vector<Holiday_82>();
	/**
	 * Flag read from device data; setFrameData does not write it back but derives the flag from
	 * isNull instead.
	 */
	private int clear;
	
	/**
	 * Parses one fixed-width hex set: 2 chars of index, 1 char of flag, 128 chars of hex ASCII
	 * name (32 characters), then four 2-char fields for start day, start month, end day and end
	 * month, so 2+1+128+8 = 139.
	 */
	public Holiday_82(String data) throws IllegalArgumentException {
		
		if (data.length() != MAX_CHARS_PER_SET) {
			throw new IllegalArgumentException("Invalid data for holidays");
		}
		
		int pointer=0;
		
		tableIndexNumber = Integer.parseInt(data.substring(pointer,pointer+=2),16);
		
		clear = Integer.parseInt(data.substring(pointer,pointer+=1),16);
		
		name = data.substring(pointer,pointer+=128);
		name = hexAsciiToString(name);
		
		startDay =   Integer.parseInt(data.substring(pointer,pointer+=2),16);			
		startMonth = Integer.parseInt(data.substring(pointer,pointer+=2),16);		
		endDay  =    Integer.parseInt(data.substring(pointer,pointer+=2),16);		
		endMonth=    Integer.parseInt(data.substring(pointer,pointer+=2),16);
		
		// Empty slots carry start day 255, which validateData would reject, so they skip
		// validation and are not added to the shared list.
		if (!isNull()) {		
			validateData();
			holidays.add(this);			
		}
	}
	
	
	/**
	 * Validates like the parsing constructor but does not add the entry to the shared list, and
	 * the flag field stays 0.
	 */
	public Holiday_82(int tableIndexNumber,String name,int startDay,int startMonth,int endDay,int endMonth) throws IllegalArgumentException {
	
		this.tableIndexNumber = tableIndexNumber;
		this.name = name;
		this.startDay = startDay;
		this.startMonth = startMonth;
		this.endDay = endDay;
		this.endMonth = endMonth;		

		validateData();
	}
	
	
	/**
	 * Writes a header line and then one line per non-empty entry of the shared list, with fields
	 * in frame order and a zero flag. An empty list gives only the header.
	 */
	public static StringBuilder exportDataAsCSV() {
		StringBuilder csv = new StringBuilder();
		
		csv.append("#82\n");
		Holiday_82 hol = null;
	
		for (int i=0;i<holidays.size();i++) {
			
			hol = holidays.get(i);
			
			if (!hol.isNull()) {
				try {
					
					csv.append(HexString.toHexString(hol.getTableIndexNumber()).toFormattedString(2)+",");
					csv.append(HexString.toHexString(0).toFormattedString(1)+",");
					csv.append(BaseMessage.stringToHexAscii(hol.getName(),32)+",");
					csv.append(HexString.toHexString(hol.getStartDay()).toFormattedString(2)+",");
					csv.append(HexString.toHexString(hol.getStartMonth()).toFormattedString(2)+",");
					csv.append(HexString.toHexString(hol.getEndDay()).toFormattedString(2)+",");
					csv.append(HexString.toHexString(hol.getEndMonth()).toFormattedString(2)+"\n");
					
				} catch (InvalidHexStringException e) {
					e.printStackTrace();
					throw new IllegalStateException("Holiday data could not be exported", e);
				}
				
			}
		}
		
		return csv;
	}
	
	
	
	private void validateData() throws IllegalArgumentException {
		
		// Index 0..17 matches the 18 table slots. Day checks do not depend on the month, so 31
		// February passes.
		if ((tableIndexNumber < 0) || (tableIndexNumber > 17)) {
			throw new IllegalArgumentException("Invalid table index number : "+tableIndexNumber);
		}
		
		if ((name == null) || (name.length() > 32)){
			throw new IllegalArgumentException("Invalid name : "+name);
		}
		
		if ((startDay < 1) || (startDay > 31)){
			throw new IllegalArgumentException("Invalid start day : "+startDay);
		}
		
		if ((startMonth < 1) || (startMonth > 12)){
			throw new IllegalArgumentException("Invalid start month : "+startMonth);
		}
		
		if ((endDay < 1) || (endDay > 31)){
			throw new IllegalArgumentException("Invalid end day : "+endDay);
		}
		
		if ((endMonth < 1) || (endMonth > 12)){
			throw new IllegalArgumentException("Invalid end month : "+endMonth);
		}		
	}
	
	
	
	public static void clear() {
		holidays.clear();
	}
	
	
	
	/**
	 * Only the start day marks emptiness; the other fields are not checked.
	 */
	public boolean isNull() {
		
		if (getStartDay() == 255) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setNull() {
		setStartDay(255);
	}	
	
	
	
	/**
	 * For an empty entry only the 2-char index and the flag "1" are written. Otherwise flag "0"
	 * follows with the name converted to hex ASCII for 32 characters and the four date fields.
	 */
	protected StringBuffer setFrameData() throws InvalidHexStringException {
		
		StringBuffer buffer = new StringBuffer();		
		
		buffer.append(HexString.toHexString(tableIndexNumber).toFormattedString(2)); 
		
		if (isNull()) {
			buffer.append("1");
			return buffer;
		} else {
			buffer.append("0");
		}
		
		buffer.append(stringToHexAscii(name,32));
		buffer.append(HexString.toHexString(startDay).toFormattedString(2));
		buffer.append(HexString.toHexString(startMonth).toFormattedString(2));
		buffer.append(HexString.toHexString(endDay).toFormattedString(2));
		buffer.append(HexString.toHexString(endMonth).toFormattedString(2));
		
		return buffer;
	}


	public void upload() throws Exception {
		upload(false);
		
	}
	
	public void upload(boolean blRestore) throws Exception {
		Vector<Holiday_82> v = new Vector<Holiday_82>();
		v.add(this);
		upload(v,blRestore);
	}
	
	
	
	/**
	 * Each frame starts with the 4-digit per-set length 139, then a 2-digit set count. For 18
	 * entries the loop starts at 0, 7 and 14 and takes 7, 7 and 4 sets.
	 */
	public static void upload(Vector<Holiday_82> holidays,boolean blRestore) throws Exception {
			
		int numberOfDataSets = 0;
		// This is reset at the start of each frame, so only frames holding data sets are sent.
		boolean blSendMessage = false;				// set once any data set has been appended
	
		

		for (int i=0;i<holidays.size();i+= MAX_SETS_PER_FRAME) {
			
			numberOfDataSets = MAX_SETS_PER_FRAME;
			blSendMessage = false;
			
			if ((i+MAX_SETS_PER_FRAME)>holidays.size()) {
				// the remaining holidays are fewer than the max, so we need to calculate new number of data sets
				numberOfDataSets = holidays.size() - i;
			}
			
			StringBuffer frameData = new StringBuffer();
			frameData.append(new HexString(MAX_CHARS_PER_SET).toFormattedHexString(4));
			int setsInFrame = 0;
			
			for (int j=0;j<numberOfDataSets;j++) {
				
				// When restoring, empty slots are left out of the frame, and the set count written
				// into the header afterwards counts only the sets appended.
				if ((!blRestore) || (!holidays.get(i+j).isNull())) { // if not restoring or the holiday is not null
					frameData.append(holidays.get(i+j).setFrameData());
					setsInFrame++;
					blSendMessage=true;
				}				
			}
			// Position 4 places the count right after the 4-digit length field.
			frameData.insert(4, new HexString(setsInFrame).toFormattedHexString(2));
			
			if (blSendMessage) {
				
				// if we have restored the holiday then we need to send the message
				// but only if the message has data included
				
				sendMessage(CMD,frameData);
			}
		}			
	}
	
	
	/**
	 * Returns the first position whose stored entry has a different index, so indexes 0, 1, 3 in
	 * that order give 2. If every position matches, it returns the list size while that is below
	 * 18, else -1. The result depends on the list being in index order.
	 */
	public static int getFreeHolidaySlot() {
		
		for (int i=0;i<holidays.size();i++) {
			
			if (holidays.get(i).getTableIndexNumber() != i) {
				return i;
			}
		}
		
		
		if (holidays.size() < Holiday_82.MAX_HOLIDAYS) {
			return holidays.size();
		}
		
		return -1;
		
	}
	
	
	public int getTableIndexNumber() {
		return tableIndexNumber;
	}

	
	public String getName() {
		return name;
	}

	
	public int getStartDay() {
		return startDay;
	}

	
	public int getEndDay() {
		return endDay;
	}

	
	public int getStartMonth() {
		return startMonth;
	}

	
	public int getEndMonth() {
		return endMonth;
	}
	
	
	public void setName(String val) {
		name = val;
	}
	
	
	public void setStartDay(int day) {
		startDay = day;
	}
	
	
	public void setEndDay(int day) {
		endDay = day;
	}
	
	public void setStartMonth(int day) {
		startMonth = day;
	}
	
	public void setEndMonth(int day) {
		endMonth = day;
	}
	
	
	public String getStartDateReadable() {
		return (getStartDay()+" "+getMonthAsString(getStartMonth()));
	}
	
	
	public String getEndDateReadable() {
		return (getEndDay()+" "+getMonthAsString(getEndMonth()));
	}
	
	
	/**
	 * Values outside 1..12 fall back to "???".
	 */
	private String getMonthAsString(int month) {
		if (month == 1) {return Translations.JANUARY;}
		if (month == 2) {return Translations.FEBRUARY;}
		if (month == 3) {return Translations.MARCH;}
		if (month == 4) {return Translations.APRIL;}
		if (month == 5) {return Translations.MAY;}
		if (month == 6) {return Translations.JUNE;}
		if (month == 7) {return Translations.JULY;}
		if (month == 8) {return Translations.AUGUST;}
		if (month == 9) {return Translations.SEPTEMBER;}
		if (month == 10) {return Translations.OCTOBER;}
		if (month == 11) {return Translations.NOVEMBER;}
		if (month == 12) {return Translations.DECEMBER;}
		return "???";
	}
	
	
	/**
	 * With refresh false the shared list is returned unchanged. Otherwise it is rebuilt from the
	 * device with command 99, which names the table and a slot range in each request.
	 */
	public static Vector<Holiday_82> getAllHolidays(boolean refresh) throws Exception {
		
		int pointer;
		
		if (refresh) {
			
			holidays.clear();
			
			for (int i=0;i<MAX_HOLIDAYS;i+=MAX_SETS_PER_FRAME) {
				
				// The requested ranges are 0-6, 7-13 and 14-17, the last one clamped to slot 17.
				int endMarker = (i+MAX_SETS_PER_FRAME) - 1;
				
				if (endMarker > (MAX_HOLIDAYS-1)) {
					endMarker = MAX_HOLIDAYS - 1;
				}
				
				String data = CMD+
							  (new HexString(i)).toFormattedHexString(4)+
							  (new HexString(endMarker)).toFormattedHexString(4);
				
				IPRXProtocolFrame result = sendMessage("99",data);
				
				// Replies with a non-zero status or no data are skipped, so their slots stay out
				// of the list.
				if ((result != null) && (result.getStatus().getStatus().toDecimalByte() == 0) && (result.getData().length()>0)) {
					
					pointer=0;
					
					// The reply states its own per-set length and set count, and these drive the
					// slicing below.
					int charsPerSet = Integer.parseInt(result.getData().substring(pointer,pointer+=4),16);
					int numberOfSets = Integer.parseInt(result.getData().substring(pointer,pointer+=2),16);
					
					for (int j=0;j<numberOfSets;j++) {
						
						// non-null holidays are added to the list by the constructor
						Holiday_82 h = new Holiday_82(result.getData().substring(pointer,pointer+=charsPerSet));
						
						h.isNull();
					}
				}	// end of IF
				
			} // end of FOR
			
			// Callers get the shared vector itself, so a later clear() or refresh changes what
			// they hold.
			return holidays;
			
		} else {
			return holidays;
		}		
	}
}
