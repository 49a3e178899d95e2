package net.pridavo.firmware.console;

/**Class for a row in a grid to be displayed via HTML */
public class RowItem{
	/**The string to be displayed */
    public String text;
    /**The width of the cell */
    public int width = 80; 
    /**The colour style of the cell */
    public String style = OutputNormToHTML.STYLE_NORMAL;
    /**Flag to signal if a checkbox is present in the cell */
    public boolean blCheckBox = false;
    /**Flag set if the checkbox is checked */
    public boolean blCheckBoxChecked = false;
    /**Flag set is the row is intended to have a new line after it */
    public boolean blNewLine = false;
    /**Name of a checkbox if present */
    public String name;    
    
    /**Constructor for formatting cell information.
     * 
     * @param text
     * 			Text to display
     * @param width
     * 			Width of the cell in which the text is to be displayed
     */
    public RowItem(String text,  int width) {
    	this.text = text;
    	this.width = width;
    }
    
    /**Constructor for formatting cell information.
     * 
     * @param text
     * 			Text to display
     */
    public RowItem(String text)  {
    	this.text = text;    	
    }
    
    /**Constructor for formatting cell information.
     * 
     * @param text
     * 			Text to display
     * @param style
     * 		Style for the cell i.e. background colour
     */
    public RowItem(String text, String style) {
    	this.text = text;
    	this.style = style;    	
    }
    
    /**Constructor for formatting cell information.
     * 
     * @param item
     * 			Text to display
     * @param style
     * 		Style for the cell i.e. background colour
     * @param width
     * 		Display width of the cell
     */
    public RowItem(String item, String style, int width) {
    	this.text = item;
    	this.width = width;
    	this.style = style;    	
    }
    
    /**Constructor for formatting cell information. 
     * 
     * @param blChecked
     * 			Checkbox (enabled/disabled) flag
     * @param text
     * 			Text to be displayed alongside the checkbox
     * @param name
     * 			Name of the checkbox
     * @param width
     * 			Width of the cell hosting the checkbox
     */
    public RowItem( boolean blChecked, String text, String name, int width) {
    	// The same flag both makes the cell a checkbox and marks it checked, so an unchecked
    	// checkbox cell cannot be built here.
    	blCheckBox = blChecked;
    	blCheckBoxChecked = blChecked;
		this.text = text;
        this.name = name;
    	this.width = width;
    	// Checkbox cells always use the checkbox style, replacing any default.
    	this.style = OutputNormToHTML.STYLE_CHECKBOX;
    }
    
    /**Sets a flag to indicate a new line should be started */
    public RowItem() {
    	// A new-line marker has no text or cell; convert only uses it to start a new table.
    	blNewLine = true;
    }    
}
