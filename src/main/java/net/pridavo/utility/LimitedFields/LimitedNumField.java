/*
 * Restricts a text field to an unsigned whole number in base 16, 10, 8 or 2. The inner document
 * drops characters that are not digits of the current radix. It accepts the rest one by one while
 * the whole text, parsed with BigInteger in that radix, stays at or under maxValue. It then
 * colours the text red if it lies outside minValue..maxValue. Releasing backspace or delete
 * re-sets the text to re-run the check, and losing focus while the text is red clears it.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 
 * If a minValue and maxValue is given to the field, the value will be evaluated
 * and shown in red, if this value is below or above the minValue and maxValue.
 * When the focus is lost while the value is out of range, the field is cleared.
 * 
 *
 */

public class LimitedNumField extends JTextField implements KeyListener, FocusListener
{
	/**
	 * -1 means no bound on that side, so an actual bound of -1 cannot be expressed.
	 */
	private long maxValue = -1;
	private long minValue = -1;
	

	/**
	 * The constant values are the radixes handed to BigInteger.
	 */
	public static final int TYPE_HEXADECIMAL = 16;
	public static final int TYPE_DECIMAL = 10;
	public static final int TYPE_OCTAL = 8;
	public static final int TYPE_BINARY = 2;
	
	
	private Color foreground = this.getForeground();
	private int type = TYPE_DECIMAL;
	

	public LimitedNumField()
	{
		this(-1,-1, TYPE_DECIMAL);
	}
	 
    public LimitedNumField(int min, int max)
    {
        this(min, max, TYPE_DECIMAL);
    }
    
    public LimitedNumField(long min, long max, int type )
    {
       if (min <= max)
       {      
	       maxValue = max;
	       minValue = min;
       }
       else
       {     	
    	   maxValue = max;
    	   minValue = min;
       }        
       this.addKeyListener(this);
       this.addFocusListener(this);
       this.type = type;
    }
    
    /**
     * Sets the upper bound maxValue, not a length.
     */
    public void setMaxLen(int len)
    {
   	 	maxValue = len;
    }
    
    public void setMinValue(int len)
    {
   	 	minValue = len;
    }

    
    protected Document createDefaultModel()
    {
       return new LimitedTextDocument();
    }
    
    public class LimitedTextDocument extends PlainDocument
    {
    	
        public void insertString(int offs, String str, AttributeSet a) 
        throws BadLocationException
        {
            if (str == null) return;
        
            // Uppercasing first lets hexadecimal a–f through as A–F. With a type outside the four
            // constants, every character is dropped.
            char[] c = str.toUpperCase().toCharArray();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < c.length; i++)
            {
            	if (type == TYPE_HEXADECIMAL)
            	{
            		if((c[i] >= 'A' && c[i] <= 'F') || (c[i] >= '0' && c[i] <= '9'))
	                    buffer.append(c[i]);
            	}
            	else if (type == TYPE_DECIMAL)
            	{
            		if ((c[i] >= '0' && c[i] <= '9'))
                        buffer.append(c[i]);
            	}
            	else if (type == TYPE_OCTAL)
            	{
            		if ((c[i] >= '0' && c[i] <= '7'))
                        buffer.append(c[i]);
            	}
            	else if (type == TYPE_BINARY)
            	{
            		if (c[i]=='0' || c[i] =='1')
                        buffer.append(c[i]);
            	}                
            }
            
            String insStr = "";
            for (int i = 0; i < buffer.toString().length(); i++)
            {
            	char newchar = buffer.toString().toCharArray()[i];
            	// Each candidate is judged against the full text it would produce. For example, in
            	// decimal with max 255 and text "25", typing "6" gives 256 and is refused with a
            	// beep, while typing "5" is accepted.
            	String fullinsStr = getText(0,offs) + insStr + newchar + getText(offs,getLength()-offs);
            	try
            	{
            		BigInteger bd = new BigInteger(fullinsStr,LimitedNumField.this.type);
            		// longValue keeps only the low 64 bits, so texts beyond the long range are
            		// compared by that truncated value.
            		long val = bd.longValue();
            		// Only the upper bound is enforced while typing. A value under minValue is
            		// still inserted and only shown red: with min 100, typing "1" turns the text
            		// red until "150" is complete.
            		if (maxValue == -1 ||  (val <= maxValue))	    			
		    			insStr += newchar;		    		
            		else
            		{
            			Toolkit.getDefaultToolkit().beep();
            			break;
            		}	
            	}catch(Exception ex)
            	{
            		// Parsing can fail when the existing text holds digits that are invalid for a
            		// radix chosen later with setType.
            		Toolkit.getDefaultToolkit().beep();
            		break;
            	}
            	
            }
            
            String fullinsStr = getText(0,offs) +  insStr + getText(offs,getLength()-offs);
            // An empty result leaves the colour as it was.
            if (!fullinsStr.equals(""))
            {	            	
            	BigInteger bd = new BigInteger(fullinsStr,LimitedNumField.this.type);
            	long val = bd.longValue();
            	if (( maxValue != -1 && val > maxValue ) || (minValue != -1 && val < minValue)) 
            	{	            		
	            	LimitedNumField.this.setForeground(Color.red);		
	            	                                       
	            }
	            else 
	            	LimitedNumField.this.setForeground(foreground);
            }
            super.insertString(offs, insStr, a);
            
        }

        /**
         * Deleting re-evaluates the range colour on the remaining text. Emptying the field keeps
         * the previous colour.
         */
        public void remove(int offs, int len) throws BadLocationException
        {
            super.remove(offs, len);
            String text = getText(0, getLength());
            if (!text.equals(""))
            {
            	long val = new BigInteger(text, LimitedNumField.this.type).longValue();
            	boolean out = (maxValue != -1 && val > maxValue) || (minValue != -1 && val < minValue);
            	LimitedNumField.this.setForeground(out ? Color.red : foreground);
            }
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
	
	/**
	 * Changes the radix for later parsing only. Text already present is not re-filtered.
	 */
	public void setType(int baseType)
	{
		this.type = baseType;
	}
	
		

}
