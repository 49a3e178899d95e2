/*
 * Accepts dotted decimal addresses that need 3, 4 or 5 dots, depending on the type constant.
 * IPDocument strips everything but digits and dots. It admits each remaining character only if the
 * number segment it lands in stays in range and the dot limit holds. It then colours the text red
 * unless the dot count matches the type. Releasing backspace or delete re-sets the text so
 * insertString checks it again, and losing focus while the text is red clears the field.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedIPTextField extends JTextField implements KeyListener, FocusListener
{
	/**
	 * Each type value selects a required dot count: 3, 4 or 5 for TYPE_IP4, TYPE_IP5 and TYPE_IP6.
	 */
	public static int TYPE_IP4 = 0;
	public static int TYPE_IP5 = 1;
	public static int TYPE_IP6 = 2;
	
	private boolean isSubnetMask = false;	
	private int type = TYPE_IP4;
	
	/**
	 * Colour captured at construction. Any other foreground marks the text as invalid, and
	 * focusLost tests for exactly that.
	 */
	private Color foreground = this.getForeground();
	
	public LimitedIPTextField(int ipType, boolean isSubnetMask)
	{
		this.type = ipType;
		this.isSubnetMask = isSubnetMask;		
		this.addKeyListener(this);
		this.addFocusListener(this);
		this.setDocument(new IPDocument());
	}
	
	public LimitedIPTextField()
	{
		this(TYPE_IP4, false);
	}
	
	public void setIPType(int iptype)
	{
		this.type = iptype;
	}
	
	public void setIsSetMask(boolean isSubnetmask) 
	{this.isSubnetMask = isSubnetmask;}
	
	
	class IPDocument extends PlainDocument 
	{
	    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	    {
	    	//Keep only digits and dots
	    	String newStr = "";	    	
	    	for (int i= 0; i < str.length(); i++)
	    	{
	    		char c = str.toCharArray()[i];
	    		if (Character.isDigit(c))
	    			newStr += c;
	    		else if (c == '.')
	    			newStr += c;	    			    		
	    	}
	    	
	    	if (!newStr.equals(""))
	    	{	    	    		    		
	    		String insStr = "";
	    		for (int i= 0; i < newStr.length(); i++)
		    	{		    		
		    		char newchar = newStr.toCharArray()[i];
		    		
		    		// Candidate full text: the existing text with the characters accepted so far
		    		// and this one spliced in at offs.
		    		String fullinsStr = getText(0,offs) + insStr + newchar + getText(offs,getLength()-offs);
		    		int cntDots = getDotCount(fullinsStr,false);
		    		
		    		if (newchar == '.')
		    		{
		    			if (getLength() == 0 && i == 0) //Can not start with a dot
		    			{
		    				continue;
		    			}
		    			// A dot past the limit ends the loop, so later characters of the same
		    			// insert are dropped too. Other rejected characters are only skipped.
		    			if ((type == TYPE_IP4 && cntDots > 3) || type == TYPE_IP5 && cntDots > 4 || type == TYPE_IP6 && cntDots > 5) //Max dots for the type
		    			{
		    				break;
		    			}
		    		}		    		
	    		
		    		int pos = offs + insStr.length();
		    		// start is the dot before the candidate and last the first dot at or after it,
		    		// so together they bound the segment it joins. For example, "192.168.1" plus
		    		// "5" at the end gives start 7 and last -1, and the segment checked is "15".
		    		int start = fullinsStr.lastIndexOf('.', pos - 1);
		    		int last = fullinsStr.indexOf('.', pos);
		    		if (start == -1 && last == -1)
		    		{	    			
		    			if (isLess(fullinsStr))	    			
		    				insStr += newchar;	    			
		    		}
		    		else if (start == -1)
		    		{
		    			if (isLess(fullinsStr.substring(0, last)))
		    				insStr += newchar;
		    		}
		    		else if (last == -1) 
		    		{
		    			if (isLess(fullinsStr.substring(start+1)))
		    				insStr += newchar;
		    			else if (pos == start)
		    				insStr += newchar;
		    		}	
	    			else 
	    			{
	    				if (isLess(fullinsStr.substring(start + 1, last)))
	    					insStr += newchar;
	    				else if (pos == start)
		    				insStr += newchar;
	    			}	    				    			
		    	}
	    		
	    		newStr = insStr;
	    	}
	    	else
	    	{
	    		Toolkit.getDefaultToolkit().beep();
	    	}
	    	str = newStr;
	    	
	    	String fullinsStr = getText(0,offs) + newStr + getText(offs,getLength()-offs);
	    	int cntDots = getDotCount(fullinsStr,true);
	    	
	    	if ((type == TYPE_IP4 && cntDots == 3)|| (type == TYPE_IP5 && cntDots == 4) || (type == TYPE_IP6 && cntDots == 5))
    		{
	    		LimitedIPTextField.this.setForeground(foreground);
    		}
	    	else
	    	{
	    		LimitedIPTextField.this.setForeground(Color.red);	    		
	    	}
	    	
	        super.insertString(offs, str, a);
	    }
	    
	    public void remove(int offs, int len) throws BadLocationException
	    {
	    	super.remove(offs, len);
	    	int cntDots = getDotCount(getText(0, getLength()), true);
	    	if ((type == TYPE_IP4 && cntDots == 3)|| (type == TYPE_IP5 && cntDots == 4) || (type == TYPE_IP6 && cntDots == 5))
	    		LimitedIPTextField.this.setForeground(foreground);
	    	else
	    		LimitedIPTextField.this.setForeground(Color.red);
	    }
	    
	    /**
	     * Counts dots by repeated indexOf. With mustDec, a dot in the final position is not
	     * counted, and an empty string then yields -1.
	     */
	    private int getDotCount(String ip, boolean mustDec)
	    {
	    	int i = 0;
	    	int lastPos = 0;
	    	while (ip.indexOf('.', lastPos) != -1)
	    	{
	    		lastPos = ip.indexOf('.', lastPos) + 1;
	    		i++;	    		
	    	}
	    	if (lastPos == ip.length() && mustDec) 
	    		i--;
	    	return i;
	    }
	    
	    private boolean isLess(String tmpStr)
	    {
	    	// A segment must have 1 to 3 digits. Subnet masks allow 0 to 255 and other addresses 0
	    	// to 254, so typing "5" after "25" is refused unless isSubnetMask is set.
	    	if (tmpStr.length() > 0 && tmpStr.length() < 4)
			{
				int value = Integer.parseInt(tmpStr);
				if (isSubnetMask && value >= 0 && value <= 255)
					return true;
				else if (!isSubnetMask && value >=0 && value < 255)
					return true;
			}
	    	return false;
	    }
	}


	public void keyPressed(KeyEvent e)
	{		
		
	}

	public void keyReleased(KeyEvent e)
	{	
		if (e.getKeyChar()=='\b' || e.getKeyCode() ==KeyEvent.VK_DELETE)
		{	
			int pos = this.getCaretPosition();
			// setText sends the whole text back through the document, which re-runs the filter and
			// colouring after a deletion.
			this.setText(this.getText());						// Force format check
			this.setCaretPosition(pos);
		}
	}

	public void keyTyped(KeyEvent e)
	{
		
	}

	public void focusGained(FocusEvent e)
	{
		
		
	}

	public void focusLost(FocusEvent e)
	{
		if (!this.getForeground().equals(this.foreground))
		{
			this.setText("");
		} 
	}
	
}
