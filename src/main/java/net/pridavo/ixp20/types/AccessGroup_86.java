package net.pridavo.ixp20.types;

import java.text.DecimalFormat;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

public class AccessGroup_86 extends BaseMessage
{ 
	//2X/2Y
	private int				tableIndexNumber;				
	//4X : 128G
	private String			name;							
	//2X
	private int				dayOfWeek;
	//2X
	private int				startHours; 
	//2X
	private int				startMins; 
	//4X
	private int				duration;					
	//2X
	private int				doors;							
	
	private static final String CMD = "86";
	  
	/**
	 * Nine slots, 0 to 8, are read back; DEFAULT_ACCESS_GROUP_INDEX is the last of them.
	 */
	private static final int MAX_GROUPS 					= 9;
	private static final int MAX_SETS_PER_FRAME 			= 7;
	/**
	 * One encoded set: 2 index + 1 clear + 128 name (32 chars x 4 hex) + 2 day + 2 hours + 2
	 * minutes + 4 duration + 2 doors = 143 characters.
	 */
	private static final int MAX_CHARS_PER_SET 			= 143;
	
	/**
	 * Static cache filled by the decoding constructor. getFreeSlot and getAccessGroup search it,
	 * and clear() and getAllGroups(true) empty it.
	 */
	private static Vector <AccessGroup_86 > accessGroups 		= new Vector <AccessGroup_86>();
	//Clear flag read from the controller data
	private int clear;
	
	//This Index is used as the default entry point for default access groups set ups.
	//The other entry points are used restricting access
	public static final int DEFAULT_ACCESS_GROUP_INDEX 	= 8;
	
	/**
	 * Two-digit padding, so 9 formats as "09".
	 */
	public DecimalFormat decimal = new DecimalFormat("00");
	
//=================================================================================================
	/**
	 * Manual
	 * @param tableIndexNumber
	 * @param name
	 * @param day
	 * @param hh
	 * @param mm
	 * @param duration
	 * @param doors
	 */
	public AccessGroup_86(int tableIndexNumber, String name, int day, int hh, int mm, int duration, int doors)
	{
		//Validation of input values...
		if (tableIndexNumber < 0 || tableIndexNumber > 17) throw new IllegalArgumentException("Invalid table index number : " + tableIndexNumber);
		// 32 matches the name width used by stringToHexAscii; longer names would be cut off there.
		if (name == null || name.length() > 32) throw new IllegalArgumentException("Invalid name : " + name);
		if (day < 0 || day > 255) throw new IllegalArgumentException("Invalid day of week: " + day);
		if (hh < 0 || hh > 23) throw new IllegalArgumentException("Invalid start hour : " + hh);
		if (mm < 0 || mm > 59) throw new IllegalArgumentException("Invalid start minutes : " + mm);
		// The upper limit of 1440 minutes equals one full day.
		if (duration < 0 || duration > 1440) throw new IllegalArgumentException("Invalid duration : " + duration);
		if (doors < 0 || doors > 255)  throw new IllegalArgumentException("Invalid Doors : " + doors);
		
		this.tableIndexNumber 	= tableIndexNumber;
		this.name 				= name;
		this.dayOfWeek 			= day;
		this.startHours			= hh;
		this.startMins			= mm;
		this.duration			= duration;
		this.doors				= doors;
		
	}//Constructor
	//=================================================================================================
	/**
	 * Decodes a string into an access group
	 * @param data
	 */
public AccessGroup_86(String data)
{
	// Any length other than exactly MAX_CHARS_PER_SET is rejected, so a set with a different
	// per-set size from the controller throws.
	if (data.length() == MAX_CHARS_PER_SET)
	{
		//**x**x-x**x - tableIndex, clear
		//n - name
		//x**x-x**x - days of week
		//x**x-x**x - HH
		//x**x-x**x - MM
		//x**x-x**x - Duration
		//x**x-x**x - Doors
		int pointer = 0;
		
		tableIndexNumber 	= Integer.parseInt(data.substring(pointer, pointer+=2), 16);
		// The clear flag is a single hex digit, so the pointer moves by only one here.
		clear 				= Integer.parseInt(data.substring(pointer++, pointer), 16);
		// 128 hex characters hold 32 characters at 4 hex digits each.
		name 				= hexAsciiToString(data.substring(pointer, pointer+=128));
		dayOfWeek 			= Integer.parseInt(data.substring(pointer, pointer+=2), 16);
		startHours 			= Integer.parseInt(data.substring(pointer, pointer+=2), 16);
		startMins 			= Integer.parseInt(data.substring(pointer, pointer+=2), 16);
		duration 			= Integer.parseInt(data.substring(pointer, pointer+=4), 16);
		// The pointer ends at 143, which equals MAX_CHARS_PER_SET.
		doors 				= Integer.parseInt(data.substring(pointer, pointer+=2), 16);
	
		//An access group
		if (!isNull())
			accessGroups.add(this);
		
	}//if
	else
		throw new IllegalArgumentException("Invalid data for Access groups");
}//Constructor
//=================================================================================================
/**
 * 
 * @return
 */
public static StringBuilder exportDataAsCSV()
{
	StringBuilder csv = new StringBuilder();
	
	try
	{
		
		csv.append("#").append(CMD + "\n");
		AccessGroup_86 ag = null;
		for (int i=0; i<accessGroups.size(); i++)
		{
			ag = accessGroups.get(i);
			
			//TableIndex
			csv.append(HexString.toHexString(ag.getTableIndexNumber()).toFormattedString(2) + ",");
			//Clear
			csv.append(HexString.toHexString(0).toFormattedString(1) + ",");
			//Name
			csv.append(stringToHexAscii(ag.name, 32) + ",");
			//Day
			csv.append(HexString.toHexString(ag.dayOfWeek).toFormattedString(2) + ",");
			//Hrs
			csv.append(HexString.toHexString(ag.startHours).toFormattedString(2) + ",");
			//Mins
			csv.append(HexString.toHexString(ag.startMins).toFormattedString(2) + ",");
			//Duration
			csv.append(HexString.toHexString(ag.duration).toFormattedString(4) + ",");
			//Doors + EOL
			csv.append(HexString.toHexString(ag.doors).toFormattedString(2) + "\n");
		}//for
		
	}//try
	catch (InvalidHexStringException e)
	{
		e.printStackTrace();
		throw new IllegalStateException("Access group data could not be exported", e);
	}//catch
	
	return csv;
}//exportDataAsCSV
//=================================================================================================
/**
 * 
 * @param indexIThink - the table index number to look for
 * @return The matching access group or null
 */	
public static AccessGroup_86 getAccessGroup(int indexIThink)
{
	for (int i = 0; i < accessGroups.size(); i++)
		if (accessGroups.get(i).getTableIndexNumber() == indexIThink) return accessGroups.get(i);
	
	return null;
}//getAccessGroup
//=================================================================================================
/**
 * Clears the cached access groups
 *
 */
public static void clear()
{
	accessGroups.clear();
}//clear
//=================================================================================================
public boolean isNull()
{
	// 0xff can never be a real start hour, because the manual constructor allows only 0 to 23.
	if (this.getStartHours() == 0xff)
		return true;
	
	return false;
}//isNull
//=================================================================================================
public void setNull()
{
	this.setStartHours(0xff);
}//setNull
//=================================================================================================
protected StringBuffer setFrameData() throws InvalidHexStringException
{
	StringBuffer buffer = new StringBuffer();
	
	buffer.append(HexString.toHexString(tableIndexNumber).toFormattedString(2));
	
	// A cleared slot is sent as just its index plus the flag "1": 3 characters, not 143.
	if (isNull())
	{
		//tableIndexNumber, 1 - clear
		buffer.append("1");
		return buffer;
	}//if
	
	buffer.append("0");
	buffer.append(stringToHexAscii(name, 32));

	buffer.append(HexString.toHexString(dayOfWeek).toFormattedString(2));
	buffer.append(HexString.toHexString(startHours).toFormattedString(2));
	buffer.append(HexString.toHexString(startMins).toFormattedString(2));
	buffer.append(HexString.toHexString(duration).toFormattedString(4));
	buffer.append(HexString.toHexString(doors).toFormattedString(2));
	
	return buffer;
}//setFrameData
//=================================================================================================
/**
 * 
 * @throws Exception
 */
public void upload() throws Exception
{
	upload(false);
}//upload
//=================================================================================================
/**
 * Allows for restores
 * @param blRestore
 * @throws Exception
 */
public void upload(boolean blRestore) throws Exception
{
	Vector<AccessGroup_86> v = new Vector<AccessGroup_86>();
	v.add(this);
	upload(v, blRestore);
}//upload
//=================================================================================================
/**
 * 
 * @return The number of the next access slot to save to
 */
public static int getFreeSlot()
{
	//Find the first gap in the table indexes
	for (int i = 0; i < accessGroups.size(); i++)
		if (accessGroups.get(i).getTableIndexNumber() != i) return i;
	
	//If the last slot is empty add to the end of the list
	if (accessGroups.size() < MAX_GROUPS)
		return accessGroups.size();
	
	//If we haven't got a slot and they are all full then return -1
	return -1;
}//getFreeSlot
//=================================================================================================
public int getTableIndexNumber()
{
	return tableIndexNumber;
}//getTableIndexNumber
//=================================================================================================
public String getName() 
{
	return name;
}//getName
//=================================================================================================
public int getDayOfWeek()
{
	return dayOfWeek;
}//getDayOfWeek
//=================================================================================================
public int getStartHours()	
{
	return startHours;
}//getStartHours
//=================================================================================================
public int getStartMinutes()
{
	return this.startMins;
}//getStartMinutes
//=================================================================================================
public int getDuration()
{
	// Stored duration is one more than the value used by the UI, matching setDuration. A stored 60
	// reads back as 59.
	return (duration - 1);
}//getDuration
//=================================================================================================
public String getDurationFormatted()
{
	// Uses the raw stored value, not getDuration(), so it shows one minute more than getDuration
	// returns.
	return convertMinutesToHHMM(duration);
}//getDurationFormatted
//=================================================================================================
public int getDoors()																						
{
	return doors;
}//getDoors
//=================================================================================================
public String getStartTimeFormatted()
{
	return decimal.format(this.getStartHours()) + ":" + decimal.format(this.getStartMinutes());
}//getStartTimeFormatted
//=================================================================================================
public String getEndTimeFormatted()
{
	
	int mm				= (startHours*60) + this.startMins;
	// The end time is inclusive of its last minute. For example, 08:00 with a stored 60 gives
	// 480+59=539, shown as 08:59.
	mm 					+= -1 + duration;
	
	return convertMinutesToHHMMAllowedOver1440(mm);
}//getEndTimeFormatted
//=================================================================================================
public void setName(String val)
{
	this.name = val;
}//setName
//=================================================================================================
public void setDayOfWeek(int days)
{
	this.dayOfWeek = days;
}//setDayOfWeek
//=================================================================================================
public void setStartHours(int i)
{
	this.startHours = i;
}//setStartHours
//=================================================================================================
public void setStartMinutes(int i)
{
	startMins = i;
}//setStartMinutes
//=================================================================================================
public void setDuration(int val)
{
	// Stores val+1 so that getDuration() gives back val.
	duration = val + 1;
}//setDuration
//=================================================================================================
public void setDoors(int i)
{
	doors = i;
}//setDoors
//=================================================================================================
public static Vector<AccessGroup_86> getAllGroups(boolean refresh)throws Exception
{
	if (refresh)
	{
		//**************************************************
    	//INITIALISE
    	//**************************************************
    	//Clear out the old results
    	accessGroups.clear();
    	
    	int pointer;
    	int max_char_per_set;
    	int number;
    	
    	//**************************************************
    	//Loop as many times as needed to pull the access groups out in sets of 7
    	//**************************************************
    	for (int i = 0 ; i < MAX_GROUPS; i += MAX_SETS_PER_FRAME)
    	{
    		//Pack the from and to indexes into a string, the last index is MAX_GROUPS - 1
        	int endMarker = i + MAX_SETS_PER_FRAME - 1;
        	
    		// Clamps the last request to index 8.
    		if (endMarker > MAX_GROUPS - 1)
    			endMarker = MAX_GROUPS - 1;
    		
        	String data = "86" 											+ 
        				new HexString(i).toFormattedHexString(4) 		+ 
        				new HexString(endMarker).toFormattedHexString(4) ; 
        	
        	// The read goes out as command "99", with the "86" table code prefixed to the data.
        	IPRXProtocolFrame result = sendMessage("99", data);
        	
        	// A null reply or a non-zero status skips this range silently, so the cache may come
        	// back partial.
        	if (result != null && result.getStatus().getStatus().toDecimalByte() == 0)
        	{
        		if (result.getData().length() > 0)
	        	{
	        		//**************************************************
	        		//SET the pointer
	        		//**************************************************
	        		pointer = 0;
	        		
	        		//The number of characters per access group set
		        	StringBuffer fieldsData = result.getData();
		        	// The header holds 4 hex digits for the per-set length and then 2 hex digits
		        	// for the count. The sets follow back to back.
		        	max_char_per_set = Integer.parseInt(fieldsData.substring(pointer, pointer+=4), 16);
		        	
		        	StringBuffer countData = result.getData();
		        	number = Integer.parseInt(countData.substring(pointer, pointer+=2), 16);
		        	
		        	//**************************************************
		        	//Add all the access group
		        	//**************************************************
		        	for (int j = 0; j < number; j++)
		        	{
		        		// The constructor adds non-empty groups to the cache itself; the returned
		        		// object is not used here.
		        		new AccessGroup_86(result.getData().substring(pointer, pointer+=max_char_per_set));
		        	}//for
	        	}//if
        	}//if
    	}//for
		return accessGroups;
	}//if	
	
	return accessGroups;
}//getAllGroups
//=================================================================================================
public static void upload(Vector <AccessGroup_86> accessGroups, boolean blRestore) throws Exception
{
	int setCount;
	boolean blSendMessage = false; 
	
	// Groups are sent in frames of up to 7. For 9 groups that is 7 and then 2.
	for (int i = 0; i < accessGroups.size(); i+=MAX_SETS_PER_FRAME) 
	{
		setCount = MAX_SETS_PER_FRAME;
		
		// The set count in the header is the number of sets actually appended, after restore mode
		// skips null entries.
		if (i + MAX_SETS_PER_FRAME > accessGroups.size()) setCount = accessGroups.size() - i;
		
		StringBuffer frameData = new StringBuffer();
		int appendedCount = 0;
		blSendMessage = false;
	
		for (int j = 0; j < setCount; j++)
		{
			//In restore mode we only want to upload access groups that have actually been set
			if (!(blRestore && accessGroups.get(i + j).isNull()))
			{
				frameData.append(accessGroups.get(i + j).setFrameData());
				appendedCount++;
				blSendMessage = true;
			}
		}//for
		frameData.insert(0, new HexString(appendedCount).toFormattedHexString(2));
		frameData.insert(0, new HexString(MAX_CHARS_PER_SET).toFormattedHexString(4));
	
		// blSendMessage is reset for each frame, so only frames with content are sent.
		if (blSendMessage)
			sendMessage("86", frameData);
		
	}//for
}//upload
//=================================================================================================
}//AccessGroup_86
