/*
 * Reads a comma-separated string front to back. The constructor first removes a leading header
 * number, then a set count, then stores every remaining comma-terminated field in a Vector. Each
 * step shortens sData.
 */
package net.pridavo.protocol.AlarmProtocol;

import java.util.Vector;

public class DataConverter {
	
	/**
	 * The text this instance works on, held per instance.
	 */
	private String sData;

	private int header = 0;
	private int noOfSets = 0;

	private Vector data = new Vector();
	
	public DataConverter (String sData) throws Exception {
		
		this.sData = sData;
			
		removeHeader();
		
		// A negative header skips the set count and the field split, leaving noOfSets at 0 and the
		// Vector empty.
		if(header>=0) {
			removeLengthHeader();
			convertIncoming();
		}
	}
	
	private void convertIncoming() {

		int origin = 0;
		int x = 0;

		// A field is stored only when a comma ends it, so text after the last comma is not kept.
		// For example, "a,b,c" yields a and b.
		for(int i=0; i<=sData.length()-1; i++) {
			
			if(sData.substring(i, i+1).compareTo(",") == 0) {

				data.addElement(sData.substring(origin, i));
				origin = i+1;
				x++;
			}
		}			
	}
	
	private void removeHeader() {
		
		for(int i=0; i<=sData.length()-1; i++) {

			if(sData.substring(i, i+1).compareTo(",") == 0) {

				// If there is no comma, header stays 0 and sData is unchanged. Non-numeric text
				// before the comma throws out of the constructor.
				this.header = new Integer(sData.substring(0, i)).intValue();
				sData = sData.substring(i+1, sData.length());
				break;
			}
		}
	}
	
	private void removeLengthHeader() {
		
		for(int i=0; i<=sData.length()-1; i++) {

			if(sData.substring(i, i+1).compareTo(",") == 0) {

				this.noOfSets = new Integer(sData.substring(0, i)).intValue();
				sData = sData.substring(i+1, sData.length());
				break;
			}
		}
	}
	
	public int getHeader() {
		return this.header;
	}
	
	public int getNoOfSets() {
		return this.noOfSets;
	}
	
	public Vector getData() {
		return this.data;
	}
	
}
