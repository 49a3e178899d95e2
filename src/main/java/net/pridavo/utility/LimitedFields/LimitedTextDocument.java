/*
 * A document with switchable input modes: license plate, digits only, digits and dots, or no
 * spaces. The first mode that is set, in that order, decides the check. Any character it rejects
 * drops the whole insert silently instead of trimming it. Accepted text is then optionally
 * uppercased and inserted only if the document stays within maxLength. removeInvalidValues is a
 * separate stripping filter that insertString does not call.
 */
package net.pridavo.utility.LimitedFields;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedTextDocument extends PlainDocument
{				
	//text values for mask like fields
	private int  maxLength = 20;
	private boolean digitsOnly = false;
	private boolean digitsAndDotsOnly = false;
	private boolean convertUppercase = false;
	private boolean allowAstericks = true;	
	private boolean licensePlate = false;
	private boolean preventEmptySpaces = false;
	
	/**
	 * As in the hostname filter, these bounds leave the ASCII digits and letters for license
	 * plates.
	 */
	private int  asciiMin = 48;
	private int  asciiMax = 122;
	private int  ex1Min = 58;
	private int  ex1Max = 64;
	private int  ex2Min = 91;
	private int ex2Max = 96;
	
	
	public void setMaxLength(int newMaxLen) { maxLength = newMaxLen; }
	public void setDigitsOnly(boolean newDigitsOnly) 
	{ 
		// The two digit modes exclude each other: enabling one clears the other, while disabling
		// leaves the other as it was.
		digitsOnly = newDigitsOnly;
		if (digitsOnly)
			digitsAndDotsOnly = false;
	}
	public void setDigitsAndDots(boolean flag) 
	{ 
		digitsAndDotsOnly = flag;
		if (digitsAndDotsOnly)
			digitsOnly = false;
	}
	public void setUpperCase(boolean upperCase) { convertUppercase = upperCase; }
	public void setAllowAstericks(boolean flag) { allowAstericks = flag; }
	public void setPreventEmptySpaces(boolean flag){ preventEmptySpaces = flag; }
	/**
	 * Enabling also forces uppercase and an 8-character limit. Disabling leaves both as they were.
	 */
	public void setLicensePlates(boolean flag)
	{
		licensePlate = flag;
		if (flag)
			convertUppercase = true && flag;
		if (flag)
			maxLength = 8;
	}
	
	/**
	 * Strips rather than rejects. With asterisks allowed, "1a*.2" becomes "1*2" in digits-only
	 * mode and "1*.2" in digits-and-dots mode. Any string becomes empty when neither mode is on.
	 */
	public String removeInvalidValues(String str)
	{
		StringBuffer buffer = new StringBuffer("");
		if (digitsOnly)
		{
			for (int i=0; i< str.length(); i++ )
			{
				if (allowAstericks)
				{
					if (Character.isDigit(str.charAt(i)) ||  str.substring(i,i+1).compareTo("*")==0 )    							
						buffer.append(str.charAt(i));    	            				            					
				}
				else if (Character.isDigit(str.charAt(i)) )    						
						buffer.append(str.charAt(i));  
			}
		}
		else if (digitsAndDotsOnly)
		{
			for (int i=0; i< str.length(); i++ )
			{
				if (allowAstericks)
				{
					if (Character.isDigit(str.charAt(i)) || str.substring(i,i+1).compareTo(".")== 0 ||  str.substring(i,i+1).compareTo("*")==0 )    							
						buffer.append(str.charAt(i)); 				            					
				}
				else if (Character.isDigit(str.charAt(i)) || str.substring(i,i+1).compareTo(".")== 0  )    						
						buffer.append(str.charAt(i));
			}
		}
		return buffer.toString();			
	}
	

	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
		// License-plate mode takes precedence: the digit modes and preventEmptySpaces are not
		// consulted, and spaces are always refused.
		if (licensePlate)
		{
			if (str== null)
				return;
			if (str.equals(""))
				return;
			
			
			int length = getLength();
            
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < str.length(); ++i)
            {                 
                // Reaching the limit drops the whole insert. For example, with 6 of 8 characters
                // present, inserting "ABC" returns at the third character and adds nothing.
                if (length >= maxLength)
                {                    
                    return;
                }
                char    c = str.charAt(i);
                int     ic = c;			                         
                if (str.substring(i,i+1).compareTo(" ") ==0) // space
                {
                	return;
                }
                else if ( (ic < asciiMin || ic > asciiMax) || (  ( ic >= ex1Min && ic <= ex1Max) || (ic >= ex2Min && ic <=ex2Max) ) )
                {                	
                	// Line feed and carriage return are exempt from the character check.
                	if (ic != 10 && ic != 13) //newline 
                	{                		
                		return;
                	}
                	
                }
                buffer.append(c);
                length++;
            }
		}
		else if (digitsOnly)
		{
			// Character.isDigit also accepts non-ASCII Unicode digits.
			for (int i=0; i< str.length(); i++ )
			{
				if (preventEmptySpaces && str.substring(i,i+1).compareTo(" ") ==0) // space
                {
                	return;
                }
				if ( allowAstericks) // allows *
				{
					if (!Character.isDigit(str.charAt(i)) &&  str.substring(i,i+1).compareTo("*")!=0 )    							
						return;    	            				            					
				}
				else if (!Character.isDigit(str.charAt(i)) )    						
							return;  									

			}
		}
		else if (digitsAndDotsOnly)
		{
			for (int i=0; i< str.length(); i++ )
			{
				if (preventEmptySpaces && str.substring(i,i+1).compareTo(" ") ==0) // space
                {
                	return;
                }
				if ( allowAstericks) // allows *
				{
					if (!Character.isDigit(str.charAt(i)) && str.substring(i,i+1).compareTo(".")!= 0 &&  str.substring(i,i+1).compareTo("*")!=0 )    							
						return;    	            				            					
				}
				else if (!Character.isDigit(str.charAt(i)) && str.substring(i,i+1).compareTo(".")!= 0  )    						
						return;  			
			}
		}
		else if (preventEmptySpaces)
		{
			for (int i=0; i< str.length(); i++ )
			{
				if (str.substring(i,i+1).compareTo(" ") ==0) // space
                {
                	return;
                }
			}
		}
            
        // Uppercasing happens after the mode checks, so it cannot affect them.
        if (convertUppercase)
            str=str.toUpperCase();
        
        String oldString = getText(0, getLength());
        String newString = oldString.substring(0, offs) + str + oldString.substring(offs);
            
        // An insert that would exceed maxLength is dropped whole and without a beep.
        if (newString.length() <= maxLength)
        {
            super.insertString(offs, str, a);
        }
    }
}
