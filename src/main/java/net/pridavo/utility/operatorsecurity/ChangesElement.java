package net.pridavo.utility.operatorsecurity;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Runs its SQL at construction time; hasError reports whether any statement failed, and the
 * getters then return only what ran.
 */
public class ChangesElement implements Serializable{
	// fixed, so the update file written at close reads back at the next start
	private static final long serialVersionUID = 1L;
	private String[] addString;
	private String changes;
	private String user = System.getProperties().getProperty("user.name");
	private boolean error = false;

	// Constructor
	public ChangesElement(String changes, Vector add){
		// Set descriptor name
		this.changes = changes + " */\r\n/* @" + new Date() + " */"; //$NON-NLS-1$

		// Build up SQL String
		addString = new String[add.size()];
		// Any non-String element leaves a null slot, which execute skips and drops from the
		// result.
		for (int i=0; i<add.size(); i++){
			if (add.get(i) instanceof String)
				addString[i] = (String) add.get(i);
		}

		execute(addString);
	}

	// Constructor
	public ChangesElement(String changes, String[] add){
		// The caller's array is held as given until execute replaces it with the statements that
		// succeeded.
		this.addString = add;
		this.changes = changes + " */\r\n/* @" + new Date() + " */"; //$NON-NLS-1$
		execute(addString);
	}

	////////////////////////
	// PRIVATE FUNCTIONS	/
	////////////////////////

	// FUNCTION:: Execute SQL Statements
	private void execute(String[] add){
		Vector newAddString = new Vector();

		// Each statement runs on the shared connection in order; a failure stops the rest from
		// running.
		for (int i=0; i<add.length; i++){
			Statement s = null;
			try{
				s = frmScriptGenerator.db.getJdbcConnection().createStatement();
				if (add[i] != null){
					s.execute(add[i]);
					newAddString.add(add[i]);
				}
			}
			catch(SQLException sqle){
				JOptionPane.showMessageDialog(null,sqle);
				sqle.printStackTrace();
				error = true;
				// Stopping here leaves the failed and unexecuted statements out of the rebuilt
				// addString, so the getters list only statements that ran.
				break;
			}
			finally{
				if (s != null){
					try{
						s.close();
					}
					catch(SQLException sqle){
						sqle.printStackTrace();
					}
				}
			}
		}

		// Rebuilt from the statements that executed, so null entries are gone and the length can
		// shrink.
		addString = new String[newAddString.size()];
		for (int i=0; i<addString.length; i++){
			addString[i] = (String) newAddString.get(i);
		}
	}

	////////////////////////
	// ACCESSOR FUNCTIONS	/
	////////////////////////

	// ACCESSOR:: Get Error
	public boolean hasError(){
		return error;
	}

	// ACCESSOR:: Get SQL Statements
	public String[] getUpdateSQL(){
		// The result is always one longer than addString, with the descriptor comment in slot 0.
		String[] s = new String[addString.length + 1];		// 1 for the changes descriptor 'line'

		// Set first line value to changes descriptor
		s[0] = "\r\n/* Created By :: " + user + " */\r\n/* " + changes; //$NON-NLS-1$ //$NON-NLS-2$

		// Shifts the statements by one, e.g. addString of 2 becomes s[1] and s[2].
		for (int i=1; i < addString.length + 1; i++){
			s[i] = addString[i-1];
		}

		return s;
	}

	// ACCESSOR:: Get SQL Statements with no comments inject
	public String[] getUpdateSQL_NoComments(){
		// A new array holding the same statement strings, so changing it leaves addString as it
		// is.
		String[] s = new String[addString.length];

		for (int i=0; i < addString.length; i++){
			s[i] = addString[i];
		}

		return s;
	}

}
