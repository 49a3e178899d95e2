/*
 * Parses one comma-separated alarm record into integer fields plus the text field termSla, and
 * exposes each field through a getter.
 */
package net.pridavo.protocol.AlarmProtocol;

public class AlarmData {

	private int date;
	private int time;
	private int sq;
	private int event;
	private int maxAlarms;
	private String termSla;

	/**
	 * Fields are read by position: sq, date, time, termSla, event. Fewer than five fields or
	 * non-numeric text throws out of the constructor.
	 */
	public AlarmData(String data) {
		String[] s = data.split(",");
		sq = Integer.parseInt(s[0]);
		date = Integer.parseInt(s[1]);
		time = Integer.parseInt(s[2]);
		termSla = s[3]; 
		event = Integer.parseInt(s[4]);
		// With only five fields, maxAlarms keeps its default of 0.
		if (s.length > 5) {
			maxAlarms = Integer.parseInt(s[5]);
		}
	}

	public int getSQ() {
		return sq;
	}
	
	public int getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}

	public int getEvent() {
		return event;
	}

	public String getTermSla() {
		return termSla;
	}

	public int getMaxAlarms() {
		return maxAlarms;
	}
}
