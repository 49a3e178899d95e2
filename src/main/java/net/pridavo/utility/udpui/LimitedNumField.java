/*
 * A text field that accepts only the digits of a chosen base, meaning 2, 8, 10 or 16. It refuses
 * keystrokes that would raise the value above a maximum and trims inserts to a maximum length.
 * Text outside the min or max value range is shown in red. Filtering happens in an inner document
 * that the field installs as its model. Key and focus listeners on the field itself re-check the
 * text after deletions and clear or pad it when focus leaves. A value of -1 turns off each bound.
 */
package net.pridavo.utility.udpui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedNumField extends JTextField implements KeyListener,
		FocusListener {
	private long maxValue = -1;
	private long minValue = -1;
	public static final int TYPE_HEXADECIMAL = 16;
	public static final int TYPE_DECIMAL = 10;
	public static final int TYPE_OCTAL = 8;
	public static final int TYPE_BINARY = 2;

	SpinnerNumberModel m = new SpinnerNumberModel(0, 0, 59, 1);

	/**
	 * Captured at construction as the normal colour, so the red out-of-range state can be detected
	 * and undone.
	 */
	private Color foreground = getForeground();

	private int type = TYPE_DECIMAL;
	private int strMaxLen = -1;
	private int strMinLen = -1;
	private char strPad = 0x30;

	public LimitedNumField() {
		this(-1, -1, TYPE_DECIMAL);
	}

	public LimitedNumField(int min, int max) {
		this(min, max, TYPE_DECIMAL);
	}

	public LimitedNumField(long min, long max, int type) {

		if (min > max) {
			maxValue = max;
			minValue = min;
		} else {
			maxValue = max;
			minValue = min;
		}
		this.addKeyListener(this);
		this.addFocusListener(this);
		this.type = type;
	}

	public void setMaxLen(int len) {
		// Sets the upper value bound, not a string length.
		this.maxValue = len;
	}

	public void setMinValue(int len) {
		this.minValue = len;
	}

	public void setMaxStrLen(int len) {
		this.strMaxLen = len;
	}

	public void setMinStrLen(int len) {
		this.strMinLen = len;
	}

	public void setPadValue(char val) {
		this.strPad = val;
	}

	protected Document createDefaultModel() {

		return new LimitedTextDocument();
	}

	public class LimitedTextDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {

			if (str == null) {

				return;
			}
			// Upper-casing lets lowercase a to f count as hexadecimal digits.
			char[] c = str.toUpperCase().toCharArray();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < c.length; i++) {
				if (type == TYPE_HEXADECIMAL) {
					if ((c[i] >= 'A' && c[i] <= 'F')
							|| (c[i] >= '0' && c[i] <= '9')) {
						buffer.append(c[i]);
					}
				} else if (type == TYPE_DECIMAL) {
					if (c[i] >= '0' && c[i] <= '9') {
						buffer.append(c[i]);
					}
				} else if (type == TYPE_OCTAL) {
					if (c[i] >= '0' && c[i] <= '7') {
						buffer.append(c[i]);
					}
				} else if (type == TYPE_BINARY) {
					if (c[i] >= '0' && c[i] <= '1') {
						buffer.append(c[i]);
					}
				}
			}

			String insStr = "";

			// Adds the filtered characters one at a time and stops at the first one that would
			// exceed the maximum. For example, with a maximum of 59 and text "6", inserting "0"
			// gives 60, so it beeps and inserts nothing.
			for (int i = 0; i < buffer.toString().length(); i++) {
				char newchar = buffer.toString().toCharArray()[i];
				String fullinsStr = getText(0, offs) + insStr + newchar
						+ getText(offs, getLength() - offs);

				try {

					BigInteger bd = new BigInteger(fullinsStr, type);

					long val = bd.longValue();
					if ((maxValue == -1) || (val <= maxValue)) {
						insStr += newchar;
					} else {
						Toolkit.getDefaultToolkit().beep();
						break;
					}
				} catch (Exception e) {
					Toolkit.getDefaultToolkit().beep();
					break;
				}
			}

			String fullinsStr = getText(0, offs) + insStr
					+ getText(offs, getLength() - offs);

			// Check to make sure it is not too long and if allowed
			// chop it down
			while ((strMaxLen >= strMinLen) && (strMaxLen != -1)
					&& (fullinsStr.length() > strMaxLen)) {
				insStr = insStr.substring(0, insStr.length() - 1);
				fullinsStr = getText(0, offs) + insStr
						+ getText(offs, getLength() - offs);
			}

			if (!fullinsStr.equals("")) {
				BigInteger bd = new BigInteger(fullinsStr, type);
				long val = bd.longValue();
				// The minimum is only checked here, so a value below it can still be typed but
				// turns red. Empty text leaves the colour unchanged.
				if ((maxValue == -1 || val <= maxValue) && (minValue == -1 || val >= minValue)) {
					setForeground(foreground);
				} else {
					setForeground(Color.red);
				}
			}

			super.insertString(offs, insStr, a);
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		// Setting the text to itself runs it back through insertString, so the colour is checked
		// again after a deletion. The caret is restored because setText moves it.
		if (e.getKeyChar() == 0x08 || e.getKeyCode() == KeyEvent.VK_DELETE) {
			int pos = getCaretPosition();
			setText(getText());
			setCaretPosition(pos);
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// Text still marked red when focus leaves is discarded.
		if (!getForeground().equals(foreground)) {
			setText("");
		}
		if ((strMaxLen == -1 || strMaxLen >= strMinLen) && (strMinLen != -1)) {
			// Prepends the pad character until the minimum length is reached, so "7" becomes "07"
			// with a minimum of 2. The pad goes through the document filter, so the loop stops if
			// the text did not grow.
			for (int i = 0; getText().length() < strMinLen; i++) {
				int len = getText().length();
				setText(strPad + getText());
				if (getText().length() <= len) {
					break;
				}
			}
		}
	}
	public void setType(int baseType){
		this.type=baseType;
	}
}
