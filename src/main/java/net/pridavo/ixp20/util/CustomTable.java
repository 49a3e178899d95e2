/*
 * JTable that paints listed heading columns gray and other cells in alternating row colours, with
 * a blue selection and black text throughout.
 */
package net.pridavo.ixp20.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class CustomTable extends JTable 
{
	protected static final String COLOUR_EVEN 		= "#DDDDDD";
	protected static final String COLOUR_ODD 		= "#FFFFFF";
	protected static final String COLOUR_SELECTED 	= "#3399FF";
	/**
	 * View column indexes painted as headings; an empty array means none.
	 */
	protected int[] headingColumns = {};
	
	public CustomTable()
	{
		super();
	}
	
	public CustomTable(AbstractTableModel tableModel)
	{
		super(tableModel);
	}
	
	public CustomTable(int[] columns)
	{
		super();
		this.headingColumns = columns;
	}
	
	public CustomTable(AbstractTableModel tableModel, int[] columns)
	{
		super(tableModel);
		this.headingColumns = columns;
	}
	
	/**
	 * Every branch sets both colours because the renderer component is reused between cells. A
	 * heading column takes precedence over selection, so a selected heading cell stays gray.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) 
	{
		Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

		for(int i = 0; i < headingColumns.length; i ++)
		{
			if(headingColumns[i] == vColIndex)
			{
				c.setBackground(Color.decode("#CCCCCC"));
				c.setForeground(Color.black);
				return c;
			}
		}
		
		// set even ..
		if (rowIndex % 2 == 0 && !isCellSelected(rowIndex, vColIndex)) 
		{
			// Example: unselected row 2 gets #DDDDDD, unselected row 3 gets #FFFFFF, and any
			// selected non-heading cell gets #3399FF.
			c.setBackground(Color.decode(COLOUR_EVEN));
			c.setForeground(Color.black);
		// set selected ..
		}
		else if (isCellSelected(rowIndex, vColIndex)) 
		{
			c.setBackground(Color.decode(COLOUR_SELECTED));
			c.setForeground(Color.black);
		// set odd ..
		}
		else
		{
			c.setBackground(Color.decode(COLOUR_ODD));
			c.setForeground(Color.black);
		}
		
		return c;
	}
}
