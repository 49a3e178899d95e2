/*
 * Backs a two-column table of PropertyItem rows, showing the original text and an editable
 * translation. It can write the rows to disk in two ways: through PropertiesFile with escaping, or
 * as plain key=value lines.
 */
package net.pridavo.utility.translate.external;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

/**
 * The data vector is expected to hold only PropertyItem objects, because the getters cast each
 * element.
 */
public class PropertyTableModel extends AbstractTableModel
{
	Vector data = new Vector();
	String colNames[] = { "Original", "Translation" };

	public int getColumnCount() {
		return colNames.length;
	}

	public String getColumnName(int col) {
		return colNames[col];
	}

	public int getRowCount() {
		return data.size();
	}

	/**
	 * Only the Translation column can be edited, so setValueAt is reached only for column 1
	 * through normal table editing.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return col == 1;
	}

	public Object getRow(int row)
	{
		return data.elementAt(row);
	}

	public Object getValueAt(int row, int col) {
		PropertyItem item = (PropertyItem)data.elementAt(row);
		if (col == 0)
			return item.getOriginalString();
		else
			return item.getValue();
	}

	/**
	 * This replaces the item's translation, never its original. The value is cast to String.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		PropertyItem item = (PropertyItem)data.elementAt(row);
		item.setValue((String)value);
		fireTableCellUpdated(row, col);
	}

	/**
	 * A null argument becomes an empty list, so getRowCount returns 0 instead of failing. The
	 * structure event makes attached tables rebuild their columns and rows.
	 */
	public void setData(Vector d)
	{
		if (d == null)
			data = new Vector();
		else
			data = d;
		fireTableStructureChanged();
	}

	/**
	 * A properties file error is logged to stderr and rethrown as an IOException.
	 */
	public void saveDataEscaped(String fileName) throws IOException
	{
		try
		{
			PropertiesFile pf = new PropertiesFile(fileName, true);
			int num = data.size();
			for (int i=0; i<num; i++)
			{
				PropertyItem item = (PropertyItem)data.elementAt(i);
				// Each item's key and translation are written in data order, with the flag set to
				// true on every call.
				pf.writeProperty(item.getId(), item.getValue(), true);
			}
		}
		catch (PropertiesFileException pfe)
		{
System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n" + getClass().getName() + ":\r\n" + pfe);
			throw new IOException(pfe.toString());
		}
	}

	/**
	 * Each item becomes one "id=value" line with no escaping, so a value "Hallo" for key
	 * "greeting" is written as "greeting=Hallo". FileWriter replaces any existing contents.
	 */
	public void saveDataEncoded(String fileName) throws IOException
	{
		File file = new File(fileName);
		if (!file.exists())
			file.createNewFile();

		BufferedWriter bw = new BufferedWriter(new FileWriter(file));
		try
		{
			int num = data.size();
			for (int i=0; i<num; i++)
			{
				PropertyItem item = (PropertyItem)data.elementAt(i);
				bw.write(item.getId() + "=" + item.getValue());
				bw.newLine();
			}
			// write the current encoding of the translated properties
			bw.write("encoding=" + System.getProperty("file.encoding"));
			bw.newLine();
		}
		finally
		{
			// The finally block closes the writer even when a write throws, and the exception
			// still propagates to the caller.
			bw.close();
		}
	}
}
