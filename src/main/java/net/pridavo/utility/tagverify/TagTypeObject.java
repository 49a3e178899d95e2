/*
 * Holds an integer tag type together with a name, which toString returns for display.
 */
package net.pridavo.utility.tagverify;

public class TagTypeObject
{
	private int	tagType 		= 0;
	private String	tagTypeName	= null;
	
	public TagTypeObject(int type,String name)
	{
		tagType	 	= type;
		tagTypeName 	= name;
	}
	
	public int getTagType()
	{
		return tagType;
	}
	
	public String toString()
	{
		return tagTypeName;
	}
	
	
}
