/*
 * Text field that accepts ASCII letters and digits, and optionally '.' and ':', up to maxLen
 * characters, with optional upper-casing. The settings are fields of the outer component that the
 * inner document reads on each insert. Changing them affects later inserts only, not text already
 * stored.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedAlphaNumField extends JTextField
	{
	private int asciiMin = 48;
	private int asciiMax = 122;
	private int ex1Min = 58;
	private int ex1Max = 64;
	private int ex2Min = 91;
	private int ex2Max = 96;
	private int maxLen = 16;
	private boolean convertUppercase = false;
	private boolean excludeCRLF = false;
	private boolean allowDot = false;
	private boolean allowColon = false;

	public LimitedAlphaNumField()
		{
		}

	public LimitedAlphaNumField(boolean allowDot, boolean allowColon)
		{
		this.allowDot = allowDot;
		this.allowColon = allowColon;
		}

	public void allowDot(boolean blAllow)
		{
		allowDot = blAllow;
		}

	public void allowColon(boolean blAllow)
		{
		allowColon = blAllow;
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
 		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
			{
			if(text == null)
				return;

			int length = getLength();
			StringBuffer buffer = new StringBuffer();
			char c;
			for(int i = 0; i < text.length(); i++)
				{
				// Overlong input is cut rather than refused. With maxLen 16 and 14 characters
				// stored, pasting "ABCD" stores "AB" and beeps.
				if(length >= maxLen)
					{
					Toolkit.getDefaultToolkit().beep();
					break;
					}

				c = text.charAt(i);
				int ic = c;
				if(ic == 46 && allowDot == true)
					{
					//allow this.
					}
				else
					{
					// Reset for each character so that turning allowColon off takes effect. Moving
					// the band start to 59 lets ':' (code 58) through while 59 to 64 stay
					// rejected.
					ex1Min = 58;
					if (allowColon == true)
						{
						//allow colons
						ex1Min = 59;
						}
					// Codes 48 to 122, minus the bands 58 to 64 and 91 to 96, leave 0-9, A-Z and
					// a-z. The first rejected character ends the loop, but the characters accepted
					// before it are still inserted.
					if (ic < asciiMin || ic > asciiMax
							|| ((ic >= ex1Min) && (ic <= ex1Max))
							|| ((ic >= ex2Min) && (ic <= ex2Max)))
							{
							Toolkit.getDefaultToolkit().beep();
							break;
							}
					}
				buffer.append(c);
				length++;
				}

			if(convertUppercase)
				{
				String temp = buffer.toString().toUpperCase();
				buffer = new StringBuffer(temp);
				}

			super.insertString(offs, buffer.toString(), attributes);
			}
		}
	}
