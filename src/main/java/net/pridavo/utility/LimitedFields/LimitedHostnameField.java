/*
 * Restricts a text field to hostname-style input. Its document accepts ASCII letters, digits,
 * dashes and, unless disabled, dots; it refuses a dot or dash at position 0, caps the text at
 * maxLen characters and can uppercase what it accepts. createDefaultModel installs the inner
 * document, so every insert, typed or pasted, passes through its insertString. At the first
 * rejected character it beeps and inserts only the characters accepted before it.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedHostnameField extends JTextField
{    
     /**
      * Codes 48 to 122, minus the two excluded ranges below, leave exactly the ASCII digits and
      * the upper- and lowercase letters.
      */
     private int  asciiMin = 48;
     private int  asciiMax = 122;
     private int  ex1Min = 58;
     private int  ex1Max = 64;
     private int  ex2Min = 91;
     private int ex2Max = 96;
     
     private int maxLen = 63;
     private boolean convertUppercase = false;
     private boolean allowDot = true;
     
     public void allowDot(boolean blAllow)
     {
     	allowDot = blAllow;
     }
     
     public void setMaxLen(int len)
     {
    	 maxLen = len;
     }
     
     public void setUpperCase(boolean blUpperCase)
     {
    	convertUppercase = blUpperCase; 
     }
     
    protected Document createDefaultModel()
    {
       return new LimitedTextDocument();
    }
    
    public class LimitedTextDocument extends PlainDocument
     {
         public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
         {
        	int DOT = 46;
        	int DASH = 45;
             if (str == null) return;
             // length counts the existing text plus the characters accepted so far. For example,
             // with maxLen 63, 62 characters present and "ab" pasted, only "a" is inserted and the
             // field beeps.
             int length = getLength();
             StringBuffer buffer = new StringBuffer();
             for (int i = 0; i < str.length(); ++i)
             {                 
                 if (length >= maxLen)
                 {
                     Toolkit.getDefaultToolkit().beep();
                     break;
                 }
                 char c = str.charAt(i);
                 int ic = c;
                 // Tested against the insert position, so an insert at offset 0 into non-empty
                 // text can not begin with a dot or dash either.
                 if (offs + i == 0) //Can not start with a dot or dash
                 {
                	 if (ic == DOT || ic == DASH)
                	 {
                		 Toolkit.getDefaultToolkit().beep();
                		 break;
                	 }
                 }
                 // Dot and dash are handled here because their codes lie below asciiMin and would
                 // otherwise fail the range test that follows.
                 if (ic == DOT || ic == DASH)
                 {
                	 if (ic == DOT && !allowDot)
                	 {
                		 Toolkit.getDefaultToolkit().beep();
                		 break;
                	 }
                 }
                 else if ( (ic < asciiMin || ic > asciiMax) || (  ( ic >= ex1Min && ic <= ex1Max) || (ic >= ex2Min && ic <=ex2Max) ) )
                 {
                	 Toolkit.getDefaultToolkit().beep();
                     break;
                 }                 
                 buffer.append(c);
                 length++;
             }
             // Case conversion runs after filtering, so it never changes which characters are
             // accepted.
             if (convertUppercase)
             {
            	 String temp = buffer.toString().toUpperCase();
            	 buffer = new StringBuffer(temp);
             }
     
             super.insertString(offs, buffer.toString(), a);
         }
     }

}
