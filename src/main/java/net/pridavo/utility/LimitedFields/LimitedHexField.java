/*
 * Text field whose document stores hexadecimal characters in upper case, two of them by default.
 * createDefaultModel runs during the JTextField constructor, so every instance inserts through
 * LimitedTextDocument. That document drops non-hex characters and checks the length limit against
 * the filtered text. It can also require the raw insert to parse as an int.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedHexField extends JTextField
	{
	/**
	 * Kept on the outer field rather than on the document, so setMaxLen on the field and
	 * setMaxLength on the document change the same limit; either takes effect from the next
	 * insert.
	 */
	private int maxLen = 2;


	public LimitedHexField(int cols)
		{
		super(cols);
   		}

	public LimitedHexField()
		{
		super(0);
   		}

	protected Document createDefaultModel()
		{
		return new LimitedTextDocument();
		}

	public void setMaxLen(int len)
		{
		maxLen = len;
		}

	public int getMaxLen()
		{
		return maxLen;
		}

	public class LimitedTextDocument extends PlainDocument
		{
		private boolean isDigits = false;

		public void setMaxLength(int size)
			{
			maxLen = size;
			}

		public void setDigitsOnly(boolean val)
			{
			isDigits = val;
			}
 
 		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
			{
			if(text == null)
				return;

			String oldString;
			String newString;

			char[] upper;

			oldString = getText(0, getLength());
			newString = oldString.substring(0, offs)
						+ text.replaceAll("[^0-9A-Fa-f]", "") + oldString.substring(offs);

			// Inserts are all or nothing against maxLen, counting only the characters the filter
			// keeps. With maxLen 2 and "A" already present, typing "BC" is refused with a beep.
			if(newString.length() <= maxLen)
				{
				if(isDigits)
					{
					try
						{
						// With digits-only set, an insert such as "1F" fails to parse and returns
						// without a beep or change; "07" parses and is stored as "07".
						new Integer(text).intValue();
					 	}
					 catch(NumberFormatException nfe)
						{
						return;
						}
					}

					// Lower-case letters become upper case here, so the loop below needs only the
					// upper-case set; "ab" is stored as "AB".
					upper = text.toCharArray();
					for(int i = 0; i < upper.length; i++)
						upper[i] = Character.toUpperCase(upper[i]);

				String upperString = new String(upper);
				String finalString = "";

				for(int i = 0; i < upperString.length(); i++)
					{
					String check = upperString.substring(i, i + 1);

					if((check.compareTo("A") == 0)
							|| (check.compareTo("B") == 0)
							|| (check.compareTo("C") == 0)
							|| (check.compareTo("D") == 0)
							|| (check.compareTo("E") == 0)
							|| (check.compareTo("F") == 0)
							|| (check.compareTo("1") == 0)
							|| (check.compareTo("2") == 0)
							|| (check.compareTo("3") == 0)
							|| (check.compareTo("4") == 0)
							|| (check.compareTo("5") == 0)
							|| (check.compareTo("6") == 0)
							|| (check.compareTo("7") == 0)
							|| (check.compareTo("8") == 0)
							|| (check.compareTo("9") == 0)
							|| (check.compareTo("0") == 0))
							{
							finalString += check;
							}

					}

				super.insertString(offs, finalString, attributes);

				return;
				}
			Toolkit.getDefaultToolkit().beep();
			}
		}
	}
