/*
 * Pairs display text with either a string value or an int key; toString returns only the text.
 */
package net.pridavo.ixp20.util;

public class ComboBoxItem
{
	public String text;
	public int key;
	public String value;

	public ComboBoxItem(String text, String value)
	{
		this.text  = text;
		this.value = value;
	}

	public ComboBoxItem(String text, int key)
	{
		this.text  = text;
		this.key = key;
	}

	public String toString()
	{
		return text;
	}
}
