/*
 * Text field whose document stores only hexadecimal characters, in upper case, up to a length
 * limit. Swing calls createDefaultModel while the JTextField constructor runs, so every instance
 * edits through LimitedTextDocument.insertString. That method strips non-hex characters to test
 * the limit, and in digits-only mode requires the raw insert to parse as an int. It then
 * upper-cases and filters the text before storing it. An insert that would pass the limit is
 * refused whole, with a beep.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IPRXFixedAddressTextField extends JTextField
	{
	public IPRXFixedAddressTextField(int cols)
		{
		super(cols);
   		}

	public IPRXFixedAddressTextField()
		{
		super(0);
   		}

	protected Document createDefaultModel()
		{
		return new LimitedTextDocument();
		}

	public class LimitedTextDocument extends PlainDocument
		{
		/**
		 * Default limit of 8 characters, counted after the insert and after filtering.
		 */
		private int maxLen = 8;
		private boolean isDigits = false;

		/**
		 * The limit and the digits-only flag belong to the document, so callers reach them through
		 * getDocument with a cast to this inner type.
		 */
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

			// The length check counts only the characters of the insert that the filter keeps.
			if(newString.length() <= maxLen)
				{
				if(isDigits)
					{
					try
						{
						// The whole raw insert must parse as an int, so a paste such as "12AB"
						// returns silently with no beep and no change; "-5" passes here, and its
						// minus sign is dropped by the filter below.
						new Integer(text).intValue();
					 	}
					 catch(NumberFormatException nfe)
						{
						return;
						}
					}

					upper = text.toCharArray();
					for(int i = 0; i < upper.length; i++)
						upper[i] = Character.toUpperCase(upper[i]);

				String upperString = new String(upper);
				// Lower-case hex letters were upper-cased above, so the test below only needs the
				// upper-case set, and "ab" is stored as "AB".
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
