package net.pridavo.utility.LimitedFields;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/*
Encryption key consists of 16 bytes.
Each byte must consist of two hex chars.
The field always displays the mask; a '*' leaves the stored character unchanged.
*/

public class EncryptionKeyField extends JFormattedTextField
	{
	/**
	 * The mask is shared by every instance of this field; each field keeps its own key.
	 * The key fields have no initializer because the superclass constructor may already set them.
	 */
	private static String mask = "**,**,**,**,**,**,**,**,**,**,**,**,**,**,**,**";
	private static final String emptyKey = "00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00";
	private String correctKey;
	private String lastKey;
	private String tempKey;

	public EncryptionKeyField()
		{
		// If the mask is rejected, the formatter is null and the field has no formatting.
		super(getKeyFormatter());
		ensureKeys();
		addKeyListener(new TestListener());
		}

	private void ensureKeys()
		{
		if(correctKey == null)
			{
			correctKey = emptyKey;
			lastKey = emptyKey;
			}
		}

	public String getEncryptionKey()
		{
		return correctKey;
		}

	public void setText(String text)
		{
		super.setText(text);
		compareAndReplace();
		}

	/**
	 * Copies each typed character that differs from the previous text and is not '*' into the
	 * stored key, then shows the mask again. Character i is assumed to line up with position i in
	 * the 47-character key.
	 */
	private void compareAndReplace()
		{
		ensureKeys();
		tempKey = getText();
		char[] characters = correctKey.toCharArray();

		for(int i = 0; i < tempKey.length(); i++)
			{
			if((tempKey.charAt(i) != '*') && (tempKey.charAt(i) != lastKey.charAt(i)))
 				{
				characters[i] = tempKey.charAt(i);
				}
			}
		correctKey = new String(characters);
		lastKey = tempKey;

		// super.setText is used so that this call does not run compareAndReplace again.
		super.setText(mask);
		}

	private static MaskFormatter getKeyFormatter()
		{
		try
			{
			MaskFormatter mf = new MaskFormatter();
			mf.setMask(mask);
			mf.setValidCharacters("0123456789ABCDEFabcdef*");
			mf.setPlaceholderCharacter('0');
			return mf;
			}
		catch (Exception err)
			{
			err.printStackTrace();
			return null;
			}
		}

	public class TestListener extends KeyAdapter
		{
		public void keyReleased(KeyEvent e)
			{
			if(e.getComponent() instanceof JTextField)
				{
				int position =  EncryptionKeyField.this.getCaretPosition();
				compareAndReplace();
				// The caret position is restored because resetting the text to the mask moves it.
				EncryptionKeyField.this.setCaretPosition(position);
				}
			}
		}
	}
