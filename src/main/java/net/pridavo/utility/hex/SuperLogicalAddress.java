/*
 * Holds an eight-hex-digit address split into four two-digit fields (site, host, controller and
 * terminal), each kept as a HexString. Most constructors and setters parse or copy these fields
 * and turn a parse failure or null input into an InvalidAddressException with a numeric code.
 * Getters render the fields through HexString formatting and return null, an empty value or zero
 * when that fails. A format string of letter pairs (S, H, C or T, in either case) drives reordered
 * output in toFormattedString and selective parsing in the format constructors, and
 * checkFormatString validates it first. Each caught error is also written to standard error with a
 * timestamp and the thread name.
 */
package net.pridavo.utility.hex;

import java.io.Serializable;
import java.util.Date;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;

/**
 * Codes passed to InvalidAddressException: 0 when a whole address is not eight long; 1 to 4 for a
 * wrong-length site, host, controller or terminal; 5 mostly for bad hex or a length mismatch; 6
 * for an int field outside 0 to 255; 7 for a bad format string; 8 for null input.
 */
public class SuperLogicalAddress implements Serializable{
	public static final String GLOBAL_UNIT_ADDRESS ="FF";
	
	//Constants
	private static final int BASE = 0;
	/**
	 * The fields sit back to back, two characters each: site at 0–1, host at 2–3, controller at
	 * 4–5 and terminal at 6–7.
	 */
	private static final int SITE_OFFSET=0;
	private static final int SITE_LENGTH=2;
	private static final int HOST_OFFSET=2;
	private static final int HOST_LENGTH=2;
	private static final int CONTROLLER_OFFSET=4;
	private static final int CONTROLLER_LENGTH=2;
	private static final int TERMINAL_OFFSET=6;
	private static final int TERMINAL_LENGTH=2;
	/**
	 * Equals the sum of the four field lengths, so the offsets above cover the whole address
	 * exactly.
	 */
	private static final int LENGTH=8;

	//Class Variables
	private HexString site;
	private HexString host;
	private HexString controller;
	private HexString terminal;
	
	//Constructors
	public SuperLogicalAddress(String SLA) throws InvalidAddressException{
		try{
			// The length check comes before any substring call, so a short string cannot make
			// substring throw. The InvalidAddressException raised here is not caught below and
			// reaches the caller with code 0.
			if(SLA.length()!=LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",0);
			// For "0A1B2C3D" this gives site "0A", host "1B", controller "2C" and terminal "3D".
			site = new HexString(SLA.substring(SITE_OFFSET,SITE_OFFSET+SITE_LENGTH));
			host = new HexString(SLA.substring(HOST_OFFSET,HOST_OFFSET+HOST_LENGTH));
			controller = new HexString(SLA.substring(CONTROLLER_OFFSET,CONTROLLER_OFFSET+CONTROLLER_LENGTH));
			terminal = new HexString(SLA.substring(TERMINAL_OFFSET,TERMINAL_OFFSET+TERMINAL_LENGTH));
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			// A null argument fails at SLA.length() and is reported as code 8.
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
	}

	public SuperLogicalAddress(String LA,String format) throws InvalidAddressException{
		try
		{
			// Each field takes two characters in both strings, so LA must match format character
			// for character. This check runs before the format check, so a length mismatch reports
			// code 5 even when the format is also bad. A null LA or format throws here and ends up
			// as code 8.
			if(LA.length()!=format.length())
				throw new InvalidAddressException("SuperLogicalAddress",5);
			if(!checkFormatString(format))
				throw new InvalidAddressException("SuperLogicalAddress",7);
			// Every field starts at zero, so a field whose letter is missing from the format stays
			// zero instead of null.
			site = new HexString((byte)0);
			host = new HexString((byte)0);
			controller = new HexString((byte)0);
			terminal = new HexString((byte)0);
			char currentChar;
			// Only the first letter of each pair is read; checkFormatString has already ensured
			// both letters match. If a letter occurs twice, the later pair overwrites the earlier
			// one. Example: LA "0A3D" with format "SSTT" gives site 0A, terminal 3D, and zero for
			// host and controller.
			for(int counter=0;counter<format.length();counter+=2)
			{
				currentChar = format.charAt(counter);
				if(currentChar=='S' || currentChar=='s')
					site = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='H' || currentChar=='h')
					host = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='C' || currentChar=='c')
					controller = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='T' || currentChar=='t')
					terminal = new HexString(LA.substring(counter,counter+2));
			}
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
	}

	/**
	 * Builds an all-zero address. A failure here is only logged, not rethrown, because this
	 * constructor declares no checked exception.
	 */
	public SuperLogicalAddress(){
		try
		{
			site = new HexString((byte)0);
			host = new HexString((byte)0);
			controller = new HexString((byte)0);
			terminal = new HexString((byte)0);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
		}
	}

	public SuperLogicalAddress(SuperLogicalAddress sla,String format) throws InvalidAddressException{
		try
		{
			// Renders sla in the given format and then parses that text back, so only the fields
			// named in format are copied and the others stay zero. Example: format "SSHH" keeps
			// the site and host of sla. toFormattedString rejects a bad format with code 7 before
			// the length check runs.
			String LA = sla.toFormattedString(format);
			// With every field rendered as two characters, the lengths match whenever the format
			// is valid.
			if(LA.length()!=format.length())
				throw new InvalidAddressException("SuperLogicalAddress",5);
			if(!checkFormatString(format))
				throw new InvalidAddressException("SuperLogicalAddress",7);
			site = new HexString((byte)0);
			host = new HexString((byte)0);
			controller = new HexString((byte)0);
			terminal = new HexString((byte)0);
			char currentChar;
			for(int counter=0;counter<format.length();counter+=2)
			{
				currentChar = format.charAt(counter);
				if(currentChar=='S' || currentChar=='s')
					site = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='H' || currentChar=='h')
					host = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='C' || currentChar=='c')
					controller = new HexString(LA.substring(counter,counter+2));
				if(currentChar=='T' || currentChar=='t')
					terminal = new HexString(LA.substring(counter,counter+2));
			}
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
	}

	/**
	 * Each field is rebuilt with the HexString copy constructor. A null sla, or a null field in
	 * it, is reported as code 8, and so is an invalid HexString.
	 */
	public SuperLogicalAddress(SuperLogicalAddress sla) throws InvalidAddressException{
		try{
			site = new HexString(sla.site);
			host = new HexString(sla.host);
			controller = new HexString(sla.controller);
			terminal = new HexString(sla.terminal);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",8);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
	}

	public SuperLogicalAddress(HexString hexstr) throws InvalidAddressException{
		try{
			// The HexString length must be eight; otherwise code 0 propagates uncaught, as in the
			// String constructor.
			if(hexstr.length()!=LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",0);
			site = hexstr.subHexString(SITE_OFFSET,SITE_OFFSET+SITE_LENGTH);
			host = hexstr.subHexString(HOST_OFFSET,HOST_OFFSET+HOST_LENGTH);
			controller = hexstr.subHexString(CONTROLLER_OFFSET,CONTROLLER_OFFSET+CONTROLLER_LENGTH);
			terminal = hexstr.subHexString(TERMINAL_OFFSET,TERMINAL_OFFSET+TERMINAL_LENGTH);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
	}

	//Modifiers
	public void setSite(String s) throws InvalidAddressException{
		try{
			// The value must be exactly two characters before it is parsed as hex. A wrong length
			// gives code 1, invalid hex gives 5 and null gives 8.
			if(s.length()!=SITE_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",1);
			site = new HexString(s);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}		
	}
	
	/**
	 * Same checks and codes as the String version; the field is rebuilt from the argument with the
	 * HexString copy constructor.
	 */
	public void setSite(HexString s) throws InvalidAddressException{
		try{
			if(s.length()!=SITE_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",1);
			site = new HexString(s);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
	}
	
	/**
	 * Values outside 0 to 255 are rejected with code 6 before any conversion. Inside that range
	 * the int is narrowed to a byte, so 128 to 255 arrive as negative bytes (200 becomes -56).
	 * Turning that byte back into two hex digits is left to toHexString and
	 * toFormattedHexString(2), and the result goes through a two-character setSite overload. An
	 * InvalidHexStringException from that conversion is logged only.
	 */
	public void setSite(int s) throws InvalidAddressException{
		if(!checkVal(s))
			throw new InvalidAddressException("SuperLogicalAddress",6);
		try{
			setSite(HexString.toHexString((byte)s).toFormattedHexString(2));
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);	
		}
	}

	/**
	 * Same checks as setSite(String), except that a wrong length and invalid hex both report code
	 * 2.
	 */
	public void setHost(String h) throws InvalidAddressException{
		try
		{
			if(h.length()!=HOST_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",2);
			host = new HexString(h);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",2);
		}	
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}	
	}
	
	/**
	 * A wrong length reports code 2, invalid hex code 5 and null code 8.
	 */
	public void setHost(HexString h) throws InvalidAddressException{
		try
		{
			if(h.length()!=HOST_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",2);
			host = new HexString(h);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}
	}
	
	/**
	 * Range check and byte narrowing as in setSite(int); only a range failure raises an exception.
	 */
	public void setHost(int h) throws InvalidAddressException{
		if(!checkVal(h))
			throw new InvalidAddressException("SuperLogicalAddress",6);
		try{
			setHost(HexString.toHexString((byte)h).toFormattedHexString(2));
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);	
		}
	}

	/**
	 * A wrong length reports code 3, invalid hex code 5 and null code 8.
	 */
	public void setController(String c) throws InvalidAddressException{
		try
		{
			if(c.length()!=CONTROLLER_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",3);
			controller = new HexString(c);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}	
	}
	
	public void setController(HexString c) throws InvalidAddressException{
		try
		{
			if(c.length()!=CONTROLLER_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",3);
			controller = new HexString(c);
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}	
	}
	
	/**
	 * Range check and byte narrowing as in setSite(int); a conversion failure is logged only.
	 */
	public void setController(int c) throws InvalidAddressException{
		if(!checkVal(c))
			throw new InvalidAddressException("SuperLogicalAddress",6);
		try{
			setController(HexString.toHexString((byte)c).toFormattedHexString(2));
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);	
		}
	}

	/**
	 * A wrong length reports code 4, invalid hex code 5 and null code 8.
	 */
	public void setTerminal(String t) throws InvalidAddressException{
		try{
			if(t.length()!=TERMINAL_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",4);
			terminal = new HexString(t);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}	
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}	
	}

	public void setTerminal(HexString t) throws InvalidAddressException{
		try{
			if(t.length()!=TERMINAL_LENGTH)
				throw new InvalidAddressException("SuperLogicalAddress",4);
			terminal = new HexString(t);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse); 
			throw new InvalidAddressException("SuperLogicalAddress",5);
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+npe);
			throw new InvalidAddressException("SuperLogicalAddress",8);			
		}	
	}

	/**
	 * Range check and byte narrowing as in setSite(int); a conversion failure is logged only.
	 */
	public void setTerminal(int t) throws InvalidAddressException{
		if(!checkVal(t))
			throw new InvalidAddressException("SuperLogicalAddress",6);
		try{
			setTerminal(HexString.toHexString((byte)t).toFormattedHexString(2));
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);	
		}
	}

	//Accessors
	public String getSLAString(){
		try
		{
			return new String(site.toFormattedString(2)+host.toFormattedString(2)+controller.toFormattedString(2)+terminal.toFormattedString(2));
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return null;
		}
	}

	/**
	 * Parses the joined string back into a single HexString; a parse failure returns an empty
	 * HexString.
	 */
	public HexString getSLAHexString(){
		try{
			return new HexString(getSLAString());
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new HexString();
		}
	}

	/**
	 * Converts the joined eight-digit string with Hex.toDecimalInt. Because failure also returns
	 * 0, a result of 0 cannot tell an error apart from an all-zero address.
	 */
	public int getSLAValue(){
		try{
			return Hex.toDecimalInt(getSLAString());
		}
		catch(InvalidHexStringException e){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+e);
			return 0;
		}
	}

	/**
	 * Returns null rather than throwing when the field cannot be rendered. The other String
	 * getters behave the same way.
	 */
	public String getSiteString(){
		try
		{
			return site.toFormattedString(2);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return null;
		}
	}

	/**
	 * Returns a new HexString built from the field, or an empty one on failure. The other
	 * HexString getters behave the same way.
	 */
	public HexString getSiteHexString(){
		try
		{
			return new HexString(site);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new HexString();
		}
	}

	/**
	 * Delegates straight to the field, with no exception handling; a null field would throw here.
	 * The other int getters are the same.
	 */
	public int getSiteValue(){
		return site.toDecimalInt();
	}

	public String getHostString(){
		try
		{
			return host.toFormattedString(2);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return null;
		}
	}

	public HexString getHostHexString(){
		try
		{
			return new HexString(host);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new HexString();
		}
	}

	public int getHostValue(){
		return host.toDecimalInt();
	}
	
	public String getControllerString(){
		try
		{
			return controller.toFormattedString(2);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return null;
		}
	}

	public HexString getControllerHexString(){
		try
		{
			return new HexString(controller);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new HexString();
		}
	}

	public int getControllerValue(){
		return controller.toDecimalInt();
	}

	public String getTerminalString(){
		try
		{
			return terminal.toFormattedString(2);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return null;
		}
	}

	public HexString getTerminalHexString(){
		try
		{
			return new HexString(terminal);
		}
		catch(InvalidHexStringException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new HexString();
		}
	}

	public int getTerminalValue(){
		return terminal.toDecimalInt();
	}

	//Comparators
	public boolean equals(SuperLogicalAddress LA){
		if(site.equals(LA.site))
		if(host.equals(LA.host))
		if(controller.equals(LA.controller))
		if(terminal.equals(LA.terminal))
			return true;
		return false;
	}
	
	/**
	 * Parses the text as hex and defers to equals(HexString); text that is not valid hex yields
	 * false instead of an exception.
	 */
	public boolean equals(String LA){
		try
		{
			if(!equals(new HexString(LA)))
				return false;
			else
				return true;
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return false;
		}
	}

	/**
	 * Slices the argument at the same offsets the constructors use and stops at the first field
	 * that differs. If a slice cannot be taken, the failure is logged and false is returned.
	 */
	public boolean equals(HexString LA){
		try
		{
			if(!site.equals(LA.subHexString(SITE_OFFSET ,SITE_OFFSET+SITE_LENGTH)))
				return false;
			if(!host.equals(LA.subHexString(HOST_OFFSET,HOST_OFFSET+HOST_LENGTH)))
				return false;	
			if(!controller.equals(LA.subHexString(CONTROLLER_OFFSET,CONTROLLER_OFFSET+CONTROLLER_LENGTH)))
				return false;
			if(!terminal.equals(LA.subHexString(TERMINAL_OFFSET,TERMINAL_OFFSET+TERMINAL_LENGTH)))
				return false;	
			return true;		
		}
		catch(InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return false;
		}
	}

	//Functions
	public String toFormattedString(String format) throws InvalidAddressException{
		StringBuffer returnString = new StringBuffer();
		if(!checkFormatString(format))
			throw new InvalidAddressException("SuperLogicalAddress",7);
		
		// The format has an even length, so counter+2 never passes its end.
		for(int counter=0;counter<=format.length()-1;counter+=2){
			String substr=format.substring(counter,counter+2);
			if(substr.equals("ss")||substr.equals("SS"))
				returnString.append(getSiteString());
			if(substr.equals("hh")||substr.equals("HH"))
				returnString.append(getHostString());	
			if(substr.equals("cc")||substr.equals("CC"))
				returnString.append(getControllerString());	
			if(substr.equals("tt")||substr.equals("TT"))
				returnString.append(getTerminalString());			
		}
		return returnString.toString();
	}

	public String toString(){
		try{
			// The standard order reproduces the eight-character address. Because that format
			// always passes the check, the catch below only guards the signature, and it returns
			// an empty string.
			return toFormattedString("SSHHCCTT");
		}
		catch(InvalidAddressException ihse){
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Invalid Address "+ihse);
			return new String();
		}
	}

	/**
	 * Accepts at most eight characters, built from pairs of the same letter S, H, C or T. Every
	 * pair is checked.
	 */
	private boolean checkFormatString(String format){
		char currentChar=' ';
		char nextChar=' ';
		try
		{
			// Even length is checked first, so charAt(i+1) below always stays in range. A null
			// format fails here and falls to the catch, which returns false instead of throwing.
			if(format.length()>8 || format.length()==0 || format.length()%2!=0)
				return false;
			for(int i=0;i<format.length();i+=2)
			{
				currentChar= format.charAt(i);
				nextChar=format.charAt(i+1);
				if(currentChar!=nextChar){
					return false;
				}
				// Both cases of each field letter fall through to break; any other character
				// rejects the whole format.
				switch(currentChar)
				{
					case 'S':
					case 's':
					case 'H':
					case 'h':
					case 'C':
					case 'c':
					case 'T':
					case 't':
						break;
					default:
						return false;
				}
			}
			return true;
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" Check String - Null Pointer Exception "+npe);
			return false;	
		}
	}

	/**
	 * Delegates the hex validity check on a whole string to Hex.checkString.
	 */
	private boolean checkString(String LA){
		if(Hex.checkString(LA))
			return true;
		return false;	
	}


	/**
	 * Accepts 0 to 255 inclusive, the range of one unsigned byte, which is what the int setters
	 * narrow to two hex digits.
	 */
	private boolean checkVal(int LA)
	{
		if(LA>=0 && LA<=255)
			return true;
		return false;
	}

}
