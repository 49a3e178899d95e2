/*
 * Dialog that lists terminals from a database query in a five-column table (location, SLA, name,
 * number, direction) and lets the user give each one a number and direction. loadTerminals fills
 * the table. Number and direction come from a map keyed by SLA whose values read
 * "number,direction". Clicking a row opens DialogTermParam and copies a nonzero result back into
 * that row. OK writes every row with a nonzero number to TerminalConfigParams.txt and closes;
 * Cancel closes without writing.
 */
package net.pridavo.utility.ta_export;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class DialogTerminal extends JDialog {
	
		static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.ta_export.TAexportRes");
		static final int MAXCOLS = 5;
		JPanel panel1 = new JPanel();
		BorderLayout borderLayout1 = new BorderLayout();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JButton btnCancel = new JButton();
		JButton btnOk = new JButton();
		TerminalTableModel sModel = new TerminalTableModel();
		JTable jTblTerminal = new JTable(sModel);
		/**
		 * Column handles, fetched once in jbInit to set the preferred widths.
		 */
		TableColumn col[] = new TableColumn[MAXCOLS];
		int lastrow = 0;

		  public DialogTerminal(Frame frame, String title, boolean modal) {
			    super(frame, title, modal);
			    try {
			      jbInit();
			      pack();
			    }
			    catch(Exception ex) {
			      ex.printStackTrace();
			    }
			  }
			  public DialogTerminal() {
			    this(null, "", false);
			  }
			  private void jbInit() throws Exception {
			    panel1.setLayout(borderLayout1);
			    btnCancel.setText(res.getString("Cancel"));
			    btnCancel.addActionListener(new DialogTerminal_btnCancel_actionAdapter(this));
			    btnOk.setText(res.getString("Ok"));
			    btnOk.addActionListener(new DialogTerminal_btnOk_actionAdapter(this));
			    jTblTerminal.addMouseListener(new DialogTerminal_jTblTerminal_mouseAdapter(this));
			    getContentPane().add(panel1);
			    panel1.add(jPanel1, BorderLayout.CENTER);
			    jPanel1.add(jScrollPane1, null);
			    panel1.add(jPanel2,  BorderLayout.SOUTH);
			    jPanel2.add(btnOk, null);
			    jPanel2.add(btnCancel, null);
			    jScrollPane1.getViewport().add(jTblTerminal, null);
			    // 2 is WindowConstants.DISPOSE_ON_CLOSE, so the title-bar close disposes the
			    // dialog without writing anything.
			    this.setDefaultCloseOperation(2);
			    // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the one row
			    // clicked.
			    jTblTerminal.setSelectionMode(0);
			    for (int i = 0; i < MAXCOLS; i++)
			    	col[i] = jTblTerminal.getColumnModel().getColumn(i);
			      col[0].setPreferredWidth(100);
			      col[1].setPreferredWidth(70);
			      col[2].setPreferredWidth(120);
			      col[3].setPreferredWidth(90);
			      col[4].setPreferredWidth(60);
				pack();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dialogSize = getSize();
				if (dialogSize.height > screenSize.height) dialogSize.height = screenSize.height;
				if (dialogSize.width > screenSize.width) dialogSize.width = screenSize.width;
				setLocation((screenSize.width-dialogSize.width)/2,
					(screenSize.height-dialogSize.height)/2);
			    setComponentNames();
			  }

			  /**
			   Set up the names of all the components in the dialog.
			   */
			  public void setComponentNames(){
			    btnCancel.setName(this.getClass().getName()+".btnCancel");
			    btnOk.setName(this.getClass().getName()+".btnOk");
			    jTblTerminal.setName(this.getClass().getName()+".jTblTerminal");
			  }

			  public void loadTerminals(HashMap tmap)
			  {
				  sModel.loadData(tmap);
			  }

			  /**
			   * Overwrites ./TerminalConfigParams.txt with one "sla,number,direction" line per
			   * row, e.g. row (Gate, 01A, Main, 3, 2) gives "01A,3,2". Loaded rows start at row 0,
			   * so scanning stops at the first row with no SLA or after MAXROWS rows. Rows whose
			   * number is null or "0" are left out. An IOException from opening the file reaches
			   * the caller.
			   */
			  public void writeTerminalParms() throws IOException
			  {
				  File tpFile = new File("./TerminalConfigParams.txt");
				  FileWriter fw = null; 
				  fw = new FileWriter(tpFile);
				  PrintWriter pw = new PrintWriter(new BufferedWriter(fw));
				  int row = 0;
				  String szNumber = null;
				  do {
					  String tsla = (String) sModel.getValueAt(row, 1);
					  if (tsla == null || tsla.equals(""))
						  break;
					  else {
						  szNumber = (String) sModel.getValueAt(row, 3);
						  String tmp2 = (String) sModel.getValueAt(row, 4);
						  if (szNumber != null && !szNumber.equals("0")) 
							  pw.println(tsla + "," + szNumber + "," + tmp2);
						  row++;
					  }
				  } while (row < sModel.MAXROWS);
				  pw.flush();
				  pw.close();
				  fw.close();
				  return;
			  }
			  
			//The Model for the table showing the Terminal parameters
			  class TerminalTableModel extends AbstractTableModel {
			    /**
			     * The table always reports MAXROWS rows, blank ones included, which is why the
			     * click and write code check for an empty SLA.
			     */
			    int MAXROWS = 100;
			    /**
			     * The last row written through setValueAt, or -1 after clear.
			     */
			    private int currentRow = -1;
			    String [] columnNames = {res.getString("Location"),
			    		res.getString("Terminal_SLA"), res.getString("Name"),
			    		res.getString("Terminal_Number"), res.getString("Direction")};
			    // Array of arrays to hold the values
			    Object [][] data = new String[MAXROWS][MAXCOLS];
			    public TerminalTableModel(){}
			    public int getColumnCount(){return columnNames.length;}
			    public String getColumnName(int col){return columnNames[col];}
			    public int getRowCount(){return data.length;}
			    public Object getValueAt(int row,int col){ return data[row][col];}
			    public void setValueAt(Object value,int row,int col){
					try {
						data[row][col] = value;
						fireTableCellUpdated(row,col);
						currentRow = row;
					} // end try block
			      catch(NumberFormatException e){       }
			    }
			    public void setCurrentRow(int cr) { currentRow = cr; }
			    public int getCurrentRow() { return currentRow; }

			    /**
			     *  This removes all data from the table and clears the data array of all values. The table is reset
			     */
			    public void clear() {
			      // Nulls every cell but keeps the array, so getRowCount stays the same.
			      int i, j;
			      int rows = getRowCount();
			      // Is there any data?
			      if (rows > 0) {
			        // Clear the data from the arrays
			        for (i = 0; i < rows; i++)
					  for (j = 0; j < MAXCOLS; j++)
			            data[i][j] = null;

			        // Notify the display that we're clearing the table
			        fireTableDataChanged();
			        lastrow = 0;
			      }
			      currentRow = -1;
			    }

//			    Method to increase the number of rows in the Data Table
			    public void addRows(int max)
			    {
				int i, j;
			    int rows = getRowCount();
			    // Copies the existing rows into a new array with max rows; the table is told of
			    // one row inserted at the old end.
			    Object[][] tmp = new String[max][MAXCOLS];
			    // Is there any data?
			    if (rows > 0) {
			      for (i = 0; i < rows; i++)
			      	for (j = 0; j < MAXCOLS; j++)
			    	  tmp[i][j] =  data[i][j];
			    }
			    data = tmp;
			    fireTableRowsInserted(rows,rows);
			    return;
			    }

			    /**
			    *  This method deletes the specified row, if there is a value for that row
			    *   in the table
			    */
			    public void removeRow(int row) {
			    	// A row with no SLA counts as empty and is left alone. Later rows shift up by
			    	// one into a fresh MAXROWS array, leaving the last row blank; e.g. removing
			    	// row 2 moves old row 3 to 2 and old row 99 to 98.
			    	String group = (String) getValueAt(row,1);
					if (group==null || group.equals("")) return;

					int i, j;
				    int rows = getRowCount();
				    Object[][] tmp = new String[MAXROWS][MAXCOLS];
				    // Is there any data?
				    if (rows > 0) {
				        for (i = 0; i < rows-1; i++) {
				        	if (i < row) {
							for (j=0;j<MAXCOLS;j++)
								tmp[i][j] =  data[i][j];
				        	}
				        	else {
								for (j=0;j<MAXCOLS;j++)
											tmp[i][j] =  data[i+1][j];
				        	}
				        }
				    }
				    data = tmp;
				    fireTableRowsDeleted(row,row);
				    lastrow--;
			    }

				    public void loadData(HashMap map)
				    {
				    	int row;
				    	// The do-while reads the data set's current record before calling next, so
				    	// the first record is read straight after executeQuery. Each record fills
				    	// one row, counting from row 0. Number and direction come from map by SLA,
				    	// or "0" when the SLA is absent. They stay null when map itself is null,
				    	// and writeTerminalParms then skips those rows.
				    	QueryDataSet qds = EngineDM.getDataModule().getQdsTerminalTA();

				        try
				        {
				        	qds.open();
					        qds.executeQuery();
					        row = 0;
					        // sModel is the model this method runs on, so this empties it before
					        // the refill.
					        sModel.clear();
					        do {
					        	String key = qds.getString("TERM_SLA");
					        	sModel.setValueAt(qds.getString("LOC_NAME"), row, 0);
					        	sModel.setValueAt(qds.getString("TERM_SLA"), row, 1);
					        	sModel.setValueAt(qds.getString("TERM_NAME"), row, 2);

					        	if (map != null){
					        		String tparm = (String) map.get(key);
						        	if (tparm != null) {
						        		String parm[] = tparm.split(",");
						        		sModel.setValueAt(parm[0], row, 3);
						        		sModel.setValueAt(parm[1], row, 4);
						        	}
						        	else {
						        		sModel.setValueAt("0", row, 3);
						        		sModel.setValueAt("0", row, 4);
						        	}
					        	}
					        row++;
					        } while (row < MAXROWS && qds.next());
				        } 
				        catch (DataSetException dse) {
				          System.err.println("Failed to open Terminal DataSet");
				          dse.printStackTrace();
				        }
				        finally {
				        // Reached after a normal load or after any exception, so the
				        // data set is closed in every case.
				        if (qds != null) qds.close();
				        }
				    }
			  } // end of Terminal TableModel

/**
 * The dialog closes after the write even when it fails; the failure is only shown to the user.
 */
void btnOk_actionPerformed(ActionEvent e) {
	  try {
		  writeTerminalParms();
	  }
	  catch (IOException ioe) {
		  JOptionPane.showMessageDialog(this, res.getString("Failed_to_write"), 
				  "TerminalConfigParams.txt", JOptionPane.ERROR_MESSAGE);
	  }
    dispose();
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Blank rows are ignored. The modal DialogTermParam blocks in show until OK hides it or Cancel
   * disposes it. A number of 0 from Cancel leaves the row unchanged; otherwise the number and
   * direction are written as text into columns 3 and 4.
   */
  void jTblTerminal_mouseClicked(MouseEvent e) {
	  int row = -1;
	  row = jTblTerminal.getSelectedRow();
	  String tsla = null;
	  int inum, idir;
	  if (row >= 0) {
		  tsla = (String) sModel.getValueAt(row, 1);
		  if (tsla == null || tsla.equals(""))
			  return;
		  else {
				DialogTermParam dlg = new DialogTermParam((JFrame) this.getParent(), res.getString("Assign_Terminal"), true);
				dlg.setValues(tsla, (String) sModel.getValueAt(row, 3), (String) sModel.getValueAt(row, 4));
				dlg.show();
			    inum = dlg.getNumber();
			    if (inum != 0) {
			    	sModel.setValueAt(Integer.toString(inum), row, 3);
			        idir = dlg.getDirection();
			        sModel.setValueAt(Integer.toString(idir), row, 4);
			    }
		  }
	  }
  }
}
