package net.pridavo.firmware.console;

import java.util.Vector;

import net.pridavo.firmware.FrmMain;

/**Static class for formatting HTML style strings */
public class OutputNormToHTML {
	
	public static final String colour1 			= "#DDDDDD";
	public static final String colour2 			= "#DDDDDD";
	public static final String STYLE_CHECKBOX				= "<td style=\" background-color: #CCCCCC; text-align: center; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";	
	public static final String STYLE_NORMAL 				= "<td style=\" background-color: #DDDDDD" + ";text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL1				= "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL2				= "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL3				= "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL4				= "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL_TEXT_RED		= "<td style=\" background-color: #BBBBBB; color: #FF0000; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_NORMAL_TEXT_GREEN		= "<td style=\" background-color: #BBBBBB; color: #009900; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	public static final String STYLE_H1 					= "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";                 
	public static final String STYLE_H2 					= "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";              
	public static final String STYLE_HEADING_GREEN			= "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
	public static final String STYLE_HEADING_YELLOW			= "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
	public static final String STYLE_HEADING_RED			= "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
	

	/**Formats the supplied string as a header
	 * 
	 * @param input
	 * 			String to format as a header
	 * @return String
	 * 			The formatted header
	 */
	public static String convert(String input) {
		// The single cell spans four columns so a header covers the width of the row tables below
		// it.
		return "<table style=\"border: 0px; width:100%\">\n" + 
		"<tr style=\" text-align: center; font-weight: bold; font-size: 12pt;line-height: 14pt;font-family: helvetica;\">\n" +
		"<td colspan=\"4\">" + input + "</td>\n" +
		"</tr>\n" +
		"</table>";
	}
	
	/**Formats the supplied string. The string is inserted into an HTML form using multiple tables.
	 * 
	 * @param vRowItem
	 * 			A vector of RowItem's containing the console information to be displayed, stored like a grid
	 * @param mod
	 * 			Row number, used for colour changing tables to make them easier to read
	 * @return String
	 * 			The formatted string
	 */
	public static String convert(Vector<RowItem> vRowItem,long mod) {
	
		StringBuffer temp = new StringBuffer();
		
		//assemble the HTML string table style					
		try {
			temp.append("<form>\n");
			
			for (int i = 0; i < vRowItem.size(); i++)
			{			
				// A new table starts at the first item and at each new-line marker.
				if (vRowItem.get(i).blNewLine == true || i == 0 )
				{
					//close the previous table unless this is the first one
					if (i > 0)
					{
						temp.append("</tr>\n" +
								"</table>\n");
					} 

					temp.append("<table style=\"border: 0px; width:100%\">\n");
					
					//is it a tag field?
					if (vRowItem.get(i).style.equalsIgnoreCase(OutputNormToHTML.STYLE_NORMAL1) 
							|| vRowItem.get(i).blCheckBox == true)
					{
						// Checkbox and STYLE_NORMAL1 rows get a light background from mod parity;
						// both colours are equal now.
						temp.append("<tr style=\"background-color: " + ((mod % 2 == 0)? colour1:colour2) + "; text-align: left; font-weight: plain; font-size: 10pt; line-height: 8pt; font-family: helvetica;\">\n");
					} else {
						temp.append("<tr style=\"background-color: #444444;" + "text-align: left; font-weight: plain; font-size: 10pt; line-height: 8pt; font-family: helvetica;\">\n");
					}

					//a new line item only starts a new table, it has no cell of its own
					if (vRowItem.get(i).blNewLine)
					{
						continue;
					}

				} 			

				if (vRowItem.get(i).blCheckBox)
				{
					// Checkbox cells are written only for these device types; otherwise the item
					// adds no cell.
					if (FrmMain.isIXP20() || FrmMain.isIXP220())
					{
						temp.append(vRowItem.get(i).style + "\" width=\"" +  vRowItem.get(i).width + "\">" + createInputCheckBox(vRowItem.get(i).name,"", vRowItem.get(i).text) + "</td>\n");
					}
				} else {
					temp.append(vRowItem.get(i).style + "\" width=\"" +  vRowItem.get(i).width + "\">" + vRowItem.get(i).text +"</td>\n");
				}

			}
			

		} catch (Exception e) {			
			//return whatever has been built so far
		} finally {
			temp.append("</tr>\n" +
					"</table>\n");
			temp.append("</form>\n");
		}				
			
		return temp.toString();			

	}	
	
	/**Creates strings for input check boxes
	 * 
	 * @param inputName
	 * 			Name of the checkbox - for display
	 * @param inputValue
	 * 			Value associated with the checkbox
	 * @param text
	 * 			Text to display alongside the checkbox
	 * @return String
	 * 			Formatted string 
	 */
	private static String createInputCheckBox(String inputName, String inputValue, String text)
	{		
		// Name and value become input attributes; text appears as the label beside the box.
		return "<table><tr><td width=20><input type=\"checkbox\"" + " name=\"" + inputName + "\" value=\"" + inputValue + "\" /></td><td width=100 align=\"left\"><label>" + text + "</label></td></tr></table>";
		
	}
}
