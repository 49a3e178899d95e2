/*
 * Limits a text field to at most maxLen characters, 32 by default, drawn from a fixed whitelist of
 * character codes no higher than 255. At the first character that breaks either rule, the document
 * beeps and inserts only the prefix accepted before it.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedTFTField extends JTextField
{
	
	int maxLen = 32;
	
	public void setMaxLength(int len)
	{
		maxLen = len;
	}
	
    protected Document createDefaultModel()
    {
       return new LimitedTextDocument();
    }

    public class LimitedTextDocument extends PlainDocument
    {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            if (str == null) return;
            // Counts the existing text plus the accepted characters, so the cap covers the whole
            // field, not just this insert.
            int length = getLength();

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < str.length(); ++i)
            {
                if (length >= maxLen)
                {
                    Toolkit.getDefaultToolkit().beep();
                    break;
                }

                char    c = str.charAt(i);
                int     ascii = c;
                
                // Unlike the hostname filter, 65–122 has no excluded middle here, so the ASCII
                // symbols between the upper- and lowercase letters also pass.
                if (ascii==32 || ascii==36 || ascii==38 || ascii==42 ||
                	ascii==45 || ascii==46 || ascii==163 || ascii==124 ||
                	ascii==216 ||
                	(ascii>=48 && ascii<=57) ||
                	(ascii>=65 && ascii<=122) ||
                	(ascii>=192 && ascii<=214) ||
                	(ascii>=217 && ascii<=246) ||
                	(ascii>=248 && ascii<=255))
                
                {
                    buffer.append(c);
                    length++;
                }
                else
                {
                    Toolkit.getDefaultToolkit().beep();
                    break;
                }
            }

            

            // May insert an empty string when the very first character is rejected.
            super.insertString(offs, buffer.toString(), a);
        }
    }	

}
