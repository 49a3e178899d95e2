/*
 * Parses a colon-separated alarm message into a numeric header followed by zero or more AlarmData
 * records, each built from one colon-separated part.
 */
package net.pridavo.protocol.AlarmProtocol;

public class DataConverterV2 {

	private int header = 0;
	private AlarmData[] alarmData;
	public static final int HEADER_UNACKNOWLEDGED_SINGLE = 1;
	public static final int HEADER_UNACKNOWLEDGED = 2;
	public static final int	HEADER_ACKNOWLEDGED = 3;
	public static final int	HEADER_UNACKNOWLEDGED_RESTORED = 4;
	public static final int	HEADER_ACKNOWLEDGED_FAULTY = 5;
	public static final int	HEADER_MAXLENGTH = 6;

	
	public DataConverterV2(String sData) throws Exception {
		
		// Dropping a trailing carriage return keeps it out of the last record's final number,
		// which would otherwise fail to parse.
		if (sData.endsWith("\r")) {
			sData = sData.substring(0, sData.length() - 1);
		}
		
		// Example: "2:5,100,200,T,7" gives header 2 and one record, while "2" alone gives header 2
		// and an empty array.
		String[] s = sData.split(":");
		header = Integer.parseInt(s[0]);
		alarmData = new AlarmData[s.length - 1];
		if (s.length > 1) {
			for (int i = 1; i < s.length; i++) {
				alarmData[i - 1] = new AlarmData(s[i]);
			}
		}
	}

	public int getHeader() {
		return header;
	}

	public AlarmData[] getData() {
		return alarmData;
	}
}
