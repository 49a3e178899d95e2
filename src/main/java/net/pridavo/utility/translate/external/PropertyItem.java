/*
 * Holds one property entry: its key, the untranslated text and the current translation, which only
 * setValue changes after construction.
 */
package net.pridavo.utility.translate.external;

class PropertyItem
{
	String id;
	String originalVal;
	String val;

	public PropertyItem(String id, String o, String v)
	{
		this.id = id;
		this.originalVal=o;
		this.val = v;
	}

	public void setValue(String v)
	{
		val = v;
	}

	public String getId()
	{
		return id;
	}
	
	public String getOriginalString()
	{
		return originalVal;
	}

	public String getValue()
	{
		return val;
	}
}
