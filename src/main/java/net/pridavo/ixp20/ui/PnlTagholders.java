/*
 * Shows the stored tag holders in a five-column table and lets the user add, batch-enrol, delete
 * and edit them, or open the template dialog. myInit fills the table once from a cloned snapshot
 * of TagHolder_87.getAllTagHolders(false), skipping the template entry and entries that report
 * isNull. getTagholderForRow walks that same snapshot with the same skips to turn a table row back
 * into a tag holder, so the rows and the snapshot must stay in step. Each button action opens a
 * dialog, then calls updateUIComponentState and usually refreshes the snapshot; updateUI adds,
 * refreshes or removes the single row for one tag holder.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.table.CustomTableModel;

public class PnlTagholders extends PnlColoured {

	private static final long serialVersionUID = 1L;
	/**
	 * Hex colours that the renderer passes to Color.decode: odd rows are white, even rows grey and
	 * selected cells blue.
	 */
	private final String COLOUR_EVEN = "#DDDDDD";
	private final String COLOUR_ODD = "#FFFFFF";
	private final String COLOUR_SELECTED = "#3399FF";
	
	/**
	 * Set to this at the end of the constructor and read by the action and mouse handlers only
	 * when they fire.
	 */
	private PnlTagholders pnlTagholders;
	private JPanel pnlSouth = null;
	private JPanel pnlHeader = null;
	private JButton btnAdd = null;
	private JButton btnDelete = null;
	private JButton btnBatch = null;
	private JButton btnEdit = null;
	private JButton btnTemplate = null;
	/**
	 * Column headers come from Translations, and the field initializers below look each column up
	 * by these header values, so they must stay after the model and table in declaration order.
	 */
	private CustomTableModel myModel = new CustomTableModel(new String[]{Translations.FIRST_NAME, Translations.LAST_NAME, Translations.CUSTOM_FIELD_NAME, Translations.PIN, Translations.LEVEL});
	private JTable table = new JTable(myModel);
	private JScrollPane scrollPane = null;
	/**
	 * Cloned snapshot of the tag holder list that table row positions are derived from. It is
	 * replaced after each add, edit, batch or delete, and at the end of updateUI.
	 */
	private Vector<TagHolder_87> tagholders;
	private TableColumn colFirstName = table.getColumn(Translations.FIRST_NAME);
	private TableColumn colLastName = table.getColumn(Translations.LAST_NAME);
	private TableColumn colCustomField = table.getColumn(Translations.CUSTOM_FIELD_NAME);
	private TableColumn colPin = table.getColumn(Translations.PIN);
	private TableColumn colLevel = table.getColumn(Translations.LEVEL);
	private MyTableRenderer mcr = new MyTableRenderer();
	/**
	 * Makes myInit build the table only on its first call. It is set even if population stopped on
	 * an exception, so later calls do not retry.
	 */
	private boolean initDone = false;
	/**
	 * Display names indexed by level minus one: level 1 is visitor, 2 normal and 3 administrator.
	 */
	private String[] level = {Translations.VISITOR, Translations.NORMAL, Translations.ADMINISTRATOR};

	/**
	 * This is the default constructor
	 */
	public PnlTagholders() {
		super();
		initialize();
		pnlTagholders = this;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		try {
	        this.setSize(425, 221);
	        this.setLayout(new BorderLayout());
	        this.add(getPnlSouth(), BorderLayout.SOUTH);
	        this.add(getScrollPane(), BorderLayout.CENTER);
	        this.add(getPnlHeader(), BorderLayout.NORTH);
	        this.setOpaque(true);
	        
	    	
	        // A right-click or a double-click opens the edit dialog for the row under the pointer;
	        // see table_mouseClicked.
	        table.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					table_mouseClicked(e);
				}   	
		    });
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Each kept snapshot entry becomes one row appended at the bottom, and only kept entries
	 * advance the row counter. For example, a snapshot of [template, A, null entry, B] puts A in
	 * row 0 and B in row 1. This must run before updateUI, getTagholderForRow or the delete and
	 * edit actions, because tagholders stays null until then.
	 */
	public void myInit() {
		try {
			if(initDone)
				return;
			// Make the columns unmoveable
			table.getTableHeader().setReorderingAllowed(false);
			
			
			// One shared renderer draws every column, so the striping and the selection colour
			// match across each row.
			colCustomField.setCellRenderer(mcr);
			colFirstName.setCellRenderer(mcr);
			colLastName.setCellRenderer(mcr);
			colLevel.setCellRenderer(mcr);
			colPin.setCellRenderer(mcr);
			
			//////////////////////////////////////////
			//	MAKE COPY OF THE TAGHOLDER OBJECTS  //
			//////////////////////////////////////////
			tagholders = (Vector<TagHolder_87>)TagHolder_87.getAllTagHolders(false).clone();
						
			///////////////////////////////////////////////
			//  DELETE ALL ROWS FROM THE TABLE MODEL     //
			///////////////////////////////////////////////
			myModel.deleteAllRows();
			
			
			///////////////////////////////////////////////
			//   POPULATE THE TABLE MODEL FROM THE       //
			//           TAGHOLDER OBJECTS               //
			///////////////////////////////////////////////
			int row = 0;
			
			for(int i = 0; i < tagholders.size(); i++) {
				if(tagholders.get(i).getTableIndexNumber() == TagHolder_87.TAGHOLDER_TEMPLATE)
					continue;
				if(tagholders.get(i).isNull())
					continue;
				// Add a new row to the table
				myModel.addRowBottom();
				
				// Set the values for the new row
				table.setValueAt(tagholders.get(i).getFirstName() + "", row, 0);
				table.setValueAt(tagholders.get(i).getLastName() + "", row, 1);
				table.setValueAt(tagholders.get(i).getCustomField() + "", row, 2);
				table.setValueAt(tagholders.get(i).getPin() + "", row, 3);
				// A getLevel() of 2 reads level[1], the normal label. A level outside 1 to 3
				// throws, and the catch below then prints a stack trace and leaves the remaining
				// entries unlisted.
				table.setValueAt(this.level[tagholders.get(i).getLevel()-1] + "", row, 4);
				
				row++;
			}
			// Sets the button states for the new row count and selects the first row.
			updateUIComponentState();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		initDone = true;
	}
	
	
	/**
	 * Walks the snapshot, counting table rows the way myInit does, until it meets the same object
	 * by reference. A match that now reports isNull has its row removed, a live match has its
	 * cells rewritten, and an object absent from the snapshot is appended as a new bottom row. The
	 * finally block takes a fresh snapshot so that later row lookups include the change.
	 */
	protected void updateUI(TagHolder_87 tagholder) {
		
		try {
			
			int row = 0;
			boolean found = false;
			
			/////////////////////////////////////////////
			//   FIND TAGHOLDER TO UPDATE	   		   //
			/////////////////////////////////////////////
			for(int i = 0; i < tagholders.size(); i++){
				// Row counting skips the same index-1000 and null entries as myInit, except the
				// tag holder being matched, which may itself report null once deleted.
				if(tagholders.get(i).getTableIndexNumber() == TagHolder_87.TAGHOLDER_TEMPLATE)
					continue;
				if(tagholders.get(i) != tagholder && tagholders.get(i).isNull())
					continue;
				if(tagholders.get(i) == tagholder) {
					if(tagholder == null || tagholder.isNull()) {
						/////////////////////////////////////////////
						//   DELETE ENTRY IF NEEDS BE    		   //
						/////////////////////////////////////////////
						myModel.deleteRow(row);
					} else {
						/////////////////////////////////////////////
						//   REFRESH TAGHOLDER DETAILS     		   //
						/////////////////////////////////////////////
						table.setValueAt(tagholders.get(i).getFirstName(), row, 0);
						table.setValueAt(tagholders.get(i).getLastName(), row, 1);
						table.setValueAt(tagholders.get(i).getCustomField(), row, 2);
						table.setValueAt(tagholders.get(i).getPin() + "", row, 3);
						table.setValueAt(level[tagholders.get(i).getLevel()-1] +"", row, 4);
					}
					found = true;
					break;
				}
				else
					row++;
			}
			// Reached when the loop found no identical object, for example a tag holder created
			// after the snapshot was taken.
			if(!found) {
				/////////////////////////////////////////////
				//   ADD NEW ROW TO THE TABLE    		   //
				/////////////////////////////////////////////
				// get the last row number
				row = table.getRowCount();
				
				// Add a new entry to the table
				myModel.addRowBottom();
				/////////////////////////////////////////////
				//   UPDATE CELL VALUES    				   //
				/////////////////////////////////////////////
				table.setValueAt(tagholder.getFirstName(), row, 0);
				table.setValueAt(tagholder.getLastName(), row, 1);
				table.setValueAt(tagholder.getCustomField(), row, 2);
				table.setValueAt(tagholder.getPin() + "", row, 3);
				table.setValueAt(level[tagholder.getLevel()-1] + "", row, 4);
			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
			// Runs whether the update succeeded or threw, so the next row lookup uses the current
			// list even after an exception above.
			tagholders = (Vector<TagHolder_87>)TagHolder_87.getAllTagHolders(false).clone();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This method initializes pnlSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			// The buttons sit in one row, ordered by gridx: add at 0, batch at 2, delete at 3,
			// edit at 4 and template at 5, each with 2-pixel side insets. Column 1 holds nothing.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 5;
			gridBagConstraints3.insets = new Insets(0, 2, 0, 2);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 4;
			gridBagConstraints2.insets = new Insets(0, 2, 0, 2);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.insets = new Insets(0, 2, 0, 2);
			gridBagConstraints11.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 3;
			gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 2, 0, 2);
			gridBagConstraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.add(getBtnAdd(), gridBagConstraints);
			pnlSouth.add(getBtnDelete(), gridBagConstraints1);
			pnlSouth.add(getBtnBatch(), gridBagConstraints11);
			pnlSouth.add(getBtnEdit(), gridBagConstraints2);
			pnlSouth.add(getBtnTemplate(), gridBagConstraints3);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}
	
	private JScrollPane getScrollPane() {
		if(scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}
	private JTable getTable() {
		return table;
	}

	/**
	 * This method initializes btnAdd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setAction(new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					// Passes null instead of an existing tag holder, unlike the edit path, and
					// hands the dialog this panel.
					new DlgTagholder(FrmMain.getFrame(), pnlTagholders, null).setVisible(true);
					// Button state and the snapshot are refreshed once setVisible returns.
					updateUIComponentState();
					updateTagholderSnapshotCopy();
				}
				
			});
			btnAdd.setMargin(new Insets(0, 0, 0, 0));
			btnAdd.setToolTipText(Translations.ADD_TAGHOLDER);
			btnAdd.setIcon(Icons.icoTagholderAdd);
			btnAdd.setName(getClass().getName() + ".btnAdd");
			btnAdd.setContentAreaFilled(false);
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = new JButton();
			
			btnDelete.setAction(new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					int row = table.getSelectedRow();
					if(row == -1)
						return;
					// No change is made unless the user picks Yes.
					int option = JOptionPane.showConfirmDialog(FrmMain.getFrame(), Translations.CONFIRM_DELETE_TAGHOLDER + "?", Translations.CONFIRM_DELETE, JOptionPane.YES_NO_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						
						// Map the table row to the snapshot entry, skipping entries myInit skips.
						TagHolder_87 t = getTagholderForRow(row);
						
						// delete runs first; if it throws, the row and the snapshot are left
						// untouched and an error dialog is shown. On success, updateUI finds t by
						// reference in the old snapshot and removes its row when t now reports
						// isNull.
						try {
							// Try to delete the tagholder from the unit
							t.delete();
							// Remove the tagholder from the UI
							updateUI(t);
							// Update the UI components enabled status
							updateUIComponentState();
							// Update the copy of the Tagholder data
							updateTagholderSnapshotCopy();
						}catch (Exception e1) {
							JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.FAILED_DELETE, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
							e1.printStackTrace();
						}
					}
				}
			});
		}
		// These settings sit outside the null check, so they are reapplied on every call.
		btnDelete.setMargin(new Insets(0, 0, 0, 0));
		btnDelete.setToolTipText(Translations.DELETE_SELECTED_TAGHOLDER);
		btnDelete.setName(getClass().getName() + ".btnDelete");
		btnDelete.setContentAreaFilled(false);
		btnDelete.setIcon(Icons.icoDelete);
		return btnDelete;
	}
	
	/**
	 * Inverse of the row layout built in myInit. It counts only entries that are neither the
	 * template nor isNull and returns the one whose count equals row. With a snapshot of [A,
	 * template, B], row 1 returns B; a row past the last kept entry, or a negative one, returns
	 * null.
	 */
	private TagHolder_87 getTagholderForRow(int row) {
		int r = 0;
		for(int i = 0; i < tagholders.size(); i++) {
			if(tagholders.get(i).getTableIndexNumber() == TagHolder_87.TAGHOLDER_TEMPLATE)
				continue;
			if(tagholders.get(i).isNull())
				continue;
			if(r == row)
				return tagholders.get(i);
			r++;
		}
		return null;
	}
	
	/**
	 * Re-reads and clones the list. A failure only prints a stack trace and keeps the previous
	 * snapshot.
	 */
	private void updateTagholderSnapshotCopy(){
		try {
			tagholders = (Vector<TagHolder_87>)TagHolder_87.getAllTagHolders(false).clone();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method initializes btnBatch	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnBatch() {
		if (btnBatch == null) {
			btnBatch = new JButton();
			// The same object as pnlTagholders, captured here as a final local for the anonymous
			// action.
			final PnlTagholders panel = this;
			btnBatch.setAction(new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					new DlgTagBatch(FrmMain.getFrame(), panel).setVisible(true);
					updateUIComponentState();
					updateTagholderSnapshotCopy();
				}
			});
			btnBatch.setMargin(new Insets(0, 0, 0, 0));
			btnBatch.setToolTipText(Translations.BATCH_ENROLLMENT);
			btnBatch.setIcon(Icons.icoTagholderAddBatch);
			btnBatch.setContentAreaFilled(false);
			btnBatch.setName(getClass().getName() + ".btnBatch");
		}
		return btnBatch;
	}
	/**
	 * This method initializes btnEdit	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnEdit() {
		if (btnEdit == null) {
			btnEdit = new JButton();
			btnEdit.setAction(new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					int row = table.getSelectedRow();
					if(row == -1)
						return;
					// Uses the same row mapping as delete.
					TagHolder_87 t = getTagholderForRow(row);
					// Stops when the selected row has no matching snapshot entry.
					if(t == null)
						return;
					new DlgTagholder(FrmMain.getFrame(), pnlTagholders, t).setVisible(true);
					updateUIComponentState();
					updateTagholderSnapshotCopy();
				}
			
			});
			btnEdit.setMargin(new Insets(0, 0, 0, 0));
			btnEdit.setToolTipText(Translations.EDIT_TAGHOLDER);
			btnEdit.setIcon(Icons.icoEdit);
			btnEdit.setName(getClass().getName() + ".btnEdit");
			btnEdit.setContentAreaFilled(false);
		}
		return btnEdit;
	}
	/**
	 * This method initializes btnTemplate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTemplate() {
		if (btnTemplate == null) {
			btnTemplate = new JButton();
			

			btnTemplate.setAction(new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					// The template dialog gets no panel reference, and the snapshot is not
					// refreshed afterwards, since the table skips the template entry.
					new DlgTagTemplate(FrmMain.getFrame()).setVisible(true);
					updateUIComponentState();
				}
			});			
			btnTemplate.setMargin(new Insets(0, 0, 0, 0));
			btnTemplate.setToolTipText(Translations.TAG_TEMPLATE);
			btnTemplate.setIcon(Icons.icoTagholderTemplate);
			btnTemplate.setName(getClass().getName() + ".btnTemplate");
			btnTemplate.setContentAreaFilled(false);
		}
		return btnTemplate;
	}
	/**
	 * This method initializes pnlHeader	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlHeader() {
		if (pnlHeader == null) {
			pnlHeader = new PnlHeader(Translations.TAGHOLDERS, "Home");
		}
		return pnlHeader;
	}
	
	/**
	 * Handles a right-click through the button-3 modifier and a double-click with any button. It
	 * uses the row under the pointer rather than the selection and, unlike the edit button, does
	 * not refresh button state or the snapshot afterwards.
	 */
	public void table_mouseClicked(MouseEvent e){
		Point p = e.getPoint();
    	int row = table.rowAtPoint(p);
    	if(row == -1)
    		return;
		
    	int modifier = e.getModifiers();
    	
    	if((modifier & InputEvent.BUTTON3_MASK) != 0 || e.getClickCount() == 2) {
        	if(row == -1)
        		return;
        	
    		TagHolder_87 t = getTagholderForRow(row);
    		if(t == null)
    			return;
    		new DlgTagholder(FrmMain.getFrame(), pnlTagholders, t).setVisible(true);
        }
	}
	

	/**
	 * Delete and edit are enabled only when rows exist. Add and batch are enabled below 1000 rows,
	 * so at 999 rows they stay on and at 1000 both turn off. The third heading is reset to the
	 * first controller's custom field name; if that lookup throws, the catch skips the heading and
	 * the first-row selection, but the buttons are already set.
	 */
	private void updateUIComponentState() {
		try{
		boolean blTagholdersExist = table.getRowCount() > 0;
		btnDelete.setEnabled(blTagholdersExist);
		btnEdit.setEnabled(blTagholdersExist);
		btnAdd.setEnabled(table.getModel().getRowCount() < 1000);
		btnBatch.setEnabled(table.getModel().getRowCount() < 1000);
		
		myModel.updateColumnHeading(new String[]{Translations.FIRST_NAME, Translations.LAST_NAME, (Controller_81.getAllControllers(false).get(0)).getCustomFieldName(), Translations.PIN, Translations.LEVEL});
		
		if(blTagholdersExist)
			table.setRowSelectionInterval(0, 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One JLabel is reused for every cell, so each call resets its text, opacity and background.
	 * The level column maps the strings 1, 2 and 3 to their translated names and shows any other
	 * text unchanged. Row 3 gets the odd colour and row 4 the even one, and a selected cell
	 * overrides both.
	 */
	class MyTableRenderer implements TableCellRenderer {
		JLabel jlbl = new JLabel();
		public Component getTableCellRendererComponent(JTable jtable, Object value,  boolean selected, boolean focused, int row, int column) {
			String val = (String) value;
			jlbl.setText(val);
			jlbl.setOpaque(true);
			
			if (column == colLevel.getModelIndex()){
				if (val.equals("1")) {
					jlbl.setText(Translations.VISITOR);
				}
				else if (val.equals("2")) {
					jlbl.setText(Translations.NORMAL);
				}
				else if (val.equals("3")) {
					jlbl.setText(Translations.ADMINISTRATOR);
				}
			}	

			if((row % 2) == 1)
				jlbl.setBackground(Color.decode(COLOUR_ODD));
			else
				jlbl.setBackground(Color.decode(COLOUR_EVEN));
			
			// Asks the panel's own table, not the jtable argument, whether the cell is selected.
			if(table.isCellSelected(row, column))
				jlbl.setBackground(Color.decode(COLOUR_SELECTED));
			return jlbl;
		}
	}

}
