/*
 * Provides default English text for IP address and subnet mask prompts, the invalid-mask message
 * and the Ok and Cancel labels, looked up by key.
 */
package net.pridavo.utility.net;

import java.util.ListResourceBundle;

public class NetUtilsRes extends ListResourceBundle 
{
	final static Object[][] contents =
			// LOCALIZE THIS
	   {
		{"Enter_IP", "Enter IP Address"},
		{"Use_Decimal_Dot", "Use Decimal Dot Notation"},
		{"Enter_Subnet_Mask", "Enter Subnet Mask"},
		{"Invalid_Subnet_Mask", "Invalid Subnet Mask"},
		{"Ok", "Ok"},
		{"Cancel", "Cancel"}
	   };
	   
	@Override
	public Object[][] getContents()
    {
    return contents;
    }
}
