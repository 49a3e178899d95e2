package net.pridavo.utility.time;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table editor that shows a cell's "hh:mm" string in a TimeEditor and returns the value in hhmm
 * form.
 */
public class TimeCellEditor extends AbstractCellEditor
    implements TableCellEditor {
  TimeEditor editor = new TimeEditor();

  public TimeCellEditor() {
    super();
  }

  public Object getCellEditorValue() {
      try {
	// The returned value is hhmm digits such as "930", not "09:30"; a field that does not parse
	// gives null.
	return Integer.toString(editor.getTime());		
      } catch (InvalidTimeException ie){
	  return null;
      }
  }

  public Component getTableCellEditorComponent(JTable tbl, Object value,
			  boolean bSel, int row, int col) {
      try{
	  // A value that is not a valid "hh:mm" is logged and the editor starts from a fresh state.
	  editor.setTime(Time.getShortTime((String)value));
      } catch(InvalidTimeException ie){
	  ie.printStackTrace();
	  editor = new TimeEditor();
      }
      return editor;
  }
}
