/*
 * Text field that accepts characters whose codes lie in an inclusive range, 32 to 126 by default,
 * up to maxLen characters, 32 by default.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedAsciiField extends JTextField
	{
	private int asciiMin = 32;
	private int asciiMax = 126;
	int maxLen = 32;

	public LimitedAsciiField(int asciiMin, int asciiMax)
		{
		this.asciiMin = asciiMin;
		this.asciiMax = asciiMax;
		}

	public LimitedAsciiField()
		{
		}

	public void setMaxLen(int len)
		{
		maxLen = len;
		}

	protected Document createDefaultModel()
		{
		return new LimitedTextDocument();
		}

	public class LimitedTextDocument extends PlainDocument
		{
 		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
			{
			if(text == null)
				return;

			int length = getLength();
			StringBuffer buffer = new StringBuffer();
			char c;
			for(int i = 0; i < text.length(); i++)
				{
				if(length >= maxLen)
					{
					Toolkit.getDefaultToolkit().beep();
					break;
					}

				c = text.charAt(i);
				// Line feed and carriage return pass whatever the range. Any other out-of-range
				// character beeps and ends the loop, and the accepted prefix is still inserted, as
				// when maxLen cuts the text short.
				if((c < asciiMin || c > asciiMax) && c != '\n' && c != '\r')
					{
					Toolkit.getDefaultToolkit().beep();
					break;
					}
				buffer.append(c);
				length++;
				}
			super.insertString(offs, buffer.toString(), attributes);
			}
		}
	}
