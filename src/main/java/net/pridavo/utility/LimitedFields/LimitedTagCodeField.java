/*
 * Limits a text field to digits and asterisks, at most maxLen characters, 20 by default. The inner
 * document rejects an insert whole, with a beep, if the unfiltered result would be too long. In
 * digits-only mode it silently drops any insert that does not parse as an Integer. Otherwise it
 * keeps only '*' and 0–9 from the inserted text.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedTagCodeField extends JTextField 
{

	public LimitedTagCodeField(int cols) 
	{
		super(cols);
	}
	
	public LimitedTagCodeField() 
	{
		super(0);
	}


	protected Document createDefaultModel() 
	{
		return new LimitedTextDocument();
	}

	/**
	 * setMaxLength and setDigitsOnly belong to this document instance, not to the field.
	 */
	public class LimitedTextDocument extends PlainDocument 
	{

		private int maxLen = 20;
		private boolean isDigits = false;

		public void setMaxLength(int size) 
		{
			maxLen = size;
		}

		public void setDigitsOnly(boolean val) 
		{
			isDigits = val;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
		{
			if (str == null) 
				return;
			String oldString = getText(0, getLength());
			String newString = oldString.substring(0, offs) + str + oldString.substring(offs);

			// The length test uses the text before filtering. Pasting "12ab" into 18 characters is
			// therefore refused, although only "12" would remain.
			if (newString.length() <= maxLen) 
			{

				if (isDigits) 
				{
					try 
					{
						// A sign passes this parse but is filtered out below, so "-5" inserts "5".
						new Integer(str).intValue();
					} catch (NumberFormatException nfe) 
					{
						return;
					}
				}
				char[] upper = str.toCharArray();
				for (int i = 0; i < upper.length; i++) 
				{
					upper[i] = Character.toUpperCase(upper[i]);
				}
				String upperString = new String(upper);

				String finalString = "";

				for (int i = 0; i < upperString.length(); i++) 
				{

					String check = upperString.substring(i, i + 1);
					if (check.compareTo("*") == 0 || 
						check.compareTo("1") == 0 || 
						check.compareTo("2") == 0 || 
						check.compareTo("3") == 0 || 
						check.compareTo("4") == 0 || 
						check.compareTo("5") == 0 || 
						check.compareTo("6") == 0 || 
						check.compareTo("7") == 0 || 
						check.compareTo("8") == 0 || 
						check.compareTo("9") == 0 || 
						check.compareTo("0") == 0) 
					{
						finalString += check;
					}
				}
				super.insertString(offs, finalString, a);

			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

}
