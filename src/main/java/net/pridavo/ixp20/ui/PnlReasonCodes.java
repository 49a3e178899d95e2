/*
 * Edits the list of reason codes: a table on the left shows each ReasonCode_83 as a code and name
 * row, and a form on the right shows the selected entry. Table rows are built in the same order as
 * the vector from getAllReasonCodes, so a row index is also a vector index when reading or saving.
 * getAllReasonCodes(true) is called to rebuild the table and after an upload;
 * getAllReasonCodes(false) is called to read the entry being shown or saved. Save checks the form
 * and looks for duplicate codes in other rows, then uploads and rebuilds the table and form.
 */
package net.pridavo.ixp20.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;

import net.pridavo.ixp20.types.ReasonCode_83;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedNumField;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

/**
 * The panel listens to its own table and refreshes the form when a key or mouse button is released
 * there.
 */
public class PnlReasonCodes extends PnlColoured implements MouseListener,
		KeyListener {

	private static final long serialVersionUID = 1L;

	private JPanel pnlCenter = null;

	private JLabel lblReasonNumber = null;

	private JLabel lblReason = null;

	private LimitedTFTField tfReason = null;

	private LimitedNumField tfReasonCode = null;

	private JLabel lblReasonCodeNumber = null;

	/**
	 * The model, table and scroll pane are created in the constructor before initialize, because
	 * initialize configures the table and adds the scroll pane.
	 */
	private ReasonTableModel model = null;
	private JTable tblReason = null;
	private JScrollPane scrTblReason = null;

	public PnlReasonCodes() {
		super();
		model = new ReasonTableModel();
		tblReason = new JTable(model);
		scrTblReason = new JScrollPane(tblReason);
		// initialize creates the form fields through getPnlCenter, and myInit writes to them, so
		// initialize must run first.
		initialize();
		myInit();
	}

	/**
	 * Builds one row per reason. A code of 255 or 0 becomes a blank row; for example, code 255
	 * with any name gives {"", ""}. The form then shows the first entry unless it is null, and row
	 * 0 is selected. If the list is empty, get(0) throws, the catch prints the trace, and the
	 * model keeps its old rows.
	 */
	private void myInit() {
		try {
			Vector<ReasonCode_83> reasons = ReasonCode_83
					.getAllReasonCodes(true);
			Vector<String[]> arrData = new Vector<String[]>();

			// The fields are cleared first so that a null first entry leaves the form blank.
			tfReason.setText("");
			tfReasonCode.setText("");

			ReasonCode_83 temp = null;
			String reasonDesc = "";
			String reasonCode = "";
			for (int i = 0; i < reasons.size(); i++) {
				temp = reasons.get(i);
				reasonDesc = temp.getReasonName();
				// A code of 0 yields reasonCode "0", and the check below then blanks that row.
				reasonCode = reasons.get(i).getReasonCode() + "";
				if (reasonCode.equalsIgnoreCase("255")
						|| reasonCode.equalsIgnoreCase("0")) {
					reasonCode = "";
					reasonDesc = "";
				}

				arrData.add(new String[] { reasonCode, reasonDesc });
			}
			if (!reasons.get(0).isNull()) {
				tfReasonCode.setText(reasons.get(0).getReasonCode() + "");
				tfReason.setText(reasons.get(0).getReasonName());
			}

			model.updateData(arrData);
			tblReason.setRowSelectionInterval(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		this.setLayout(new GridBagLayout());
		// The table takes 0.7 of the extra width and the form 0.3; only the table has a vertical
		// weight.
		this.add(scrTblReason, new GridBagConstraints(0, 0, 1, 1, 0.7, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 7, 0, 0), 0, 0));
		this.add(getPnlCenter(), new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(2, 7, 0, 0), 0, 0));
		this.setOpaque(false);

		tblReason.getColumnModel().getColumn(0).setWidth(60);
		tblReason.setRowSelectionAllowed(true);
		tblReason.getTableHeader().setReorderingAllowed(false);
		tblReason.addKeyListener(this);
		tblReason.addMouseListener(this);
		// Both scroll bars are set to never show, however many rows the table has.
		scrTblReason
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrTblReason
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			lblReasonNumber = new JLabel(Translations.REASON_NUMBER);
			lblReason = new JLabel(Translations.REASON);
			lblReasonCodeNumber = new JLabel("(1-99)");

			// The "(1-99)" label matches the range that validateData enforces on save.
			tfReasonCode = new LimitedNumField(0, 99);
			tfReasonCode.setPreferredSize(new Dimension(40, 20));
			tfReasonCode.setName(this.getClass().getName() + ".tfReasonCode");
			tfReason = new LimitedTFTField();
			// Reason names are limited to 31 characters.
			tfReason.setMaxLength(31);
			tfReason.setPreferredSize(new Dimension(100, 20));
			tfReason.setName(this.getClass().getName() + ".tfReason");

			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(lblReasonNumber, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 7, 0, 0), 0, 0));
			pnlCenter.add(tfReasonCode, new GridBagConstraints(1, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(2, 5, 0, 5), 0, 0));
			pnlCenter.add(lblReasonCodeNumber, new GridBagConstraints(2, 0, 1,
					1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			pnlCenter.add(lblReason, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(2, 10, 0, 0), 0, 0));
			pnlCenter.add(tfReason, new GridBagConstraints(1, 1, 2, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(2, 5, 0, 10), 0, 0));
			// This empty label carries all the spare weight in row 4, which pushes the fields up
			// to the top-left of the form.
			pnlCenter.add(new JLabel(), new GridBagConstraints(1, 4, 2, 1, 1.0,
					1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(2, 5, 0, 10), 0, 0));
			pnlCenter.setOpaque(false);

		}
		return pnlCenter;
	}

	/**
	 * Rows are String pairs of code and name, and no cell can be edited. setValueAt takes a whole
	 * String[] row: "255" gives a blank code and the NOT_ASSIGNED text, and any other code copies
	 * both values.
	 */
	private class ReasonTableModel extends AbstractTableModel {
		private String[] columns = { Translations.REASON_NUMBER,
				Translations.REASON };
		private Vector<String[]> data = new Vector<String[]>();

		public ReasonTableModel() {
		}

		/**
		 * The caller's vector is stored as given, and the table is told to reload everything.
		 */
		public void updateData(Vector<String[]> data) {
			this.data = data;
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return data.get(rowIndex)[columnIndex];
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		public void setValueAt(Object object, int row, int column) {
			if (!(object instanceof String[])) {
				return;
			}
			String[] arrData = (String[]) object;
			
			if(arrData[0].equalsIgnoreCase("255")){
				data.get(row)[0] = "";
				data.get(row)[1] = Translations.NOT_ASSIGNED;
			} else{
				data.get(row)[0] = arrData[0];
				data.get(row)[1] = arrData[1];
			}
		}
	}

	/**
	 * With no row selected, row 0 is selected and shown. The entry is read from
	 * getAllReasonCodes(false) at the table's row index. A null entry shows a blank code and "<" +
	 * NOT_ASSIGNED + ">".
	 */
	private void reasonSelected() {
		try {
			int index = tblReason.getSelectedRow();
			if (index == -1) {
				tblReason.setRowSelectionInterval(0, 0);
				index = 0;
			}

			ReasonCode_83 reasonCode = ReasonCode_83.getAllReasonCodes(false)
					.get(index);

			if (reasonCode.isNull()){
				tfReasonCode.setText("");
				tfReason.setText("<"+ Translations.NOT_ASSIGNED+ ">");
			}else {
				this.tfReasonCode.setText(reasonCode.getReasonCode() + "");
				this.tfReason.setText(reasonCode.getReasonName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If a code is entered, it must be 1 to 99 and a name is required. If no code is entered, the
	 * name must also be empty, which is how an entry is cleared. Examples: ("", "") passes; ("5",
	 * "") fails; ("0", "x") fails; ("", "x") fails. Non-numeric text makes parseInt throw to
	 * save's catch.
	 */
	private boolean validateData() {
		if (tfReasonCode.getText() != null
				&& tfReasonCode.getText().length() != 0) {
			int code = Integer.parseInt(tfReasonCode.getText());
			if (code < 1 || code > 99) {
				return false;
			}
			if (tfReason.getText() == null || tfReason.getText().length() == 0) {
				return false;
			}
		} else if (tfReason.getText().length() != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing when no row is selected. Otherwise it validates, rejects a duplicate code, then
	 * writes either the code and name or 255 for an empty code. It uploads, reloads, rebuilds the
	 * table, reselects the edited row and refreshes the form. Any exception shows the not-saved
	 * dialog.
	 */
	protected void save() {
		int index = tblReason.getSelectedRow();
		if (index == -1) {
			return;
		}

		try {
			if (!validateData()) {
				JOptionPane.showMessageDialog(this,
						Translations.INVALID_DATA_FOR_REASON_CODE,
						Translations.ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}

			Vector<ReasonCode_83> reasons = ReasonCode_83
					.getAllReasonCodes(false);

			if (isReasonCodeInUse(reasons, index)) {
				return;
			}

			ReasonCode_83 reason = reasons.get(index);

			if (tfReasonCode.getText().length() != 0) {
				reason.setReasonCode(Integer.parseInt(tfReasonCode.getText()));
				reason.setReasonName(tfReason.getText());
			} else {
				// Only the code changes here; the name is kept. The rebuilt table shows this row
				// blank because myInit blanks code 255.
				reason.setReasonCode(255);
			}
			reason.upload();
			ReasonCode_83.getAllReasonCodes(true);

			myInit();
			// myInit selects row 0, so the edited row is selected again and the form is refreshed
			// from it.
			tblReason.setRowSelectionInterval(index, index);
			reasonSelected();
			JOptionPane.showMessageDialog(this,
					Translations.REASON_CODE_HAS_BEEN_SAVED,
					Translations.SAVE_CONFIRMATION, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					Translations.CHANGES_WERE_NO_SAVED,
					Translations.SAVE_CONFIRMATION, JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Compares the entered code with every entry except the one at index. For codes [3, 7, 255],
	 * index 0 and input "7", the entry at i=1 matches: an error is shown, the field is cleared and
	 * focused, and the method returns true. An empty field always gives false.
	 */
	private boolean isReasonCodeInUse(Vector<ReasonCode_83> reasons, int index) {
		boolean found = false;
		for (int i = 0; i < reasons.size(); i++) {
			if (tfReasonCode.getText().length() > 0) {
				int reason = Integer.parseInt(tfReasonCode.getText());

				if (reasons.get(i).getReasonCode() == reason && index != i) {
					JOptionPane.showMessageDialog(this,
							Translations.REASON_CODE_ALREADY_IN_USE,
							Translations.ERROR, JOptionPane.ERROR_MESSAGE);
					found = true;
					tfReasonCode.setText("");
					tfReasonCode.requestFocus();
					break;
				}
			}
		}
		return found;
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * A key release covers row changes made with the arrow keys.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource().equals(tblReason)) {
			reasonSelected();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * A mouse release covers rows chosen by clicking.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getSource().equals(tblReason)) {
			reasonSelected();
		}
	}
}
