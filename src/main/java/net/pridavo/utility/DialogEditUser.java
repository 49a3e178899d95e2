/*
 * A Swing dialog that lets the user pick an existing Firebird user, or type a new name, and set
 * its password through FBTools. initUserList must run before the dialog is shown, because it
 * creates fbt, loads users and fills the combo that Apply and Delete rely on. Apply copies the
 * chosen name into the hidden text field, validates all three fields, then createUser either
 * changes the password or adds the user. The caller reads the outcome afterwards through
 * getUsername, getPassword and getStatus. Add switches the name entry from the combo to free text,
 * and Delete removes the selected user and reloads the list.
 */
package net.pridavo.utility;

import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.LimitedFields.LimitedAlphaNumField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;
import net.pridavo.utility.button.ImproxButton;

public class DialogEditUser extends JDialog {

	/**
	 * Static and reassigned on every jbInit, so all instances share the bundle last loaded; the
	 * labels and every later message dialog read from it.
	 */
	static ResourceBundle res = null;

	FBTools fbt = null;
	/**
	 * Rows from fbt.getAllUsers; each element is cast to String[] with the user name at index 0,
	 * and it stays null until initUserList runs.
	 */
	Vector users = null;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	ImproxButton btnCancel = new ImproxButton();
	ImproxButton btnApply = new ImproxButton();
	JLabel lblUsername = new JLabel();
	LimitedAlphaNumField txtUserName = new LimitedAlphaNumField();
	JLabel lblPwd1 = new JLabel();
	JLabel lblPwd2 = new JLabel();
	LimitedTextField txtPwd1 = new LimitedTextField();
	LimitedTextField txtPwd2 = new LimitedTextField();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Kept in a field so close() can remove the very instance that addListeners attached.
	 */
	KeyAdapter keyListener = null;
	/**
	 * Filled by validateData even when validation fails, and reset to null when Apply fails;
	 * callers read it only after the dialog closes.
	 */
	private String user = null;
	private String pwd = null;
	/**
	 * Becomes false only when createUser succeeds, so getStatus returns true after Cancel, a
	 * failed create, or closing the window.
	 */
	boolean blCancel = true;
	ImproxButton btnDelete = new ImproxButton();
	ImproxButton btnAdd = new ImproxButton();
	JComboBox cboUserName = new JComboBox();
	/**
	 * Set by Add to read the name from txtUserName instead of the combo; nothing in this class
	 * sets it back to false.
	 */
	boolean isNew = false;

	/**
	 * A failure inside jbInit is only printed, so the dialog may be left partly built and
	 * unpacked.
	 */
	public DialogEditUser(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates a dialog with no owner frame, an empty title and no modality.
	 */
	public DialogEditUser() {
		this(null, "", false);
	}

	/** Start: logon, then the users of the security database */
	public static void main(String[] args) {
		DialogEditUser dlg = new DialogEditUser(null, "Users", true);
		if (dlg.initUserList(FBTools.logon())) {
			dlg.setLocationRelativeTo(null);
			dlg.setVisible(true);
		}
		System.exit(0);
	}

	private void jbInit() throws Exception {
		// Loaded before any label is set, because every label text below comes from this bundle.
		res = ResourceBundle.getBundle("net.pridavo.utility.DialogEditUserRes");
		panel1.setLayout(borderLayout1);
		btnCancel.setIcon(new ImageIcon("./net/pridavo/icons/close.gif"));
		btnCancel.addActionListener(
			new DialogEditUser_btnCancel_actionAdapter(this));
		btnApply.setIcon(new ImageIcon("./net/pridavo/icons/apply.gif"));
		btnApply.addActionListener(
			new DialogEditUser_btnApply_actionAdapter(this));
		btnApply.setRequestFocusEnabled(true);

		btnAdd.setIcon(new ImageIcon("./net/pridavo/icons/add.gif"));
		btnAdd.addActionListener(new DialogEditUser_btnAdd_actionAdapter(this));
		btnDelete.setIcon(new ImageIcon("./net/pridavo/icons/delete.gif"));

		jPanel1.setLayout(gridBagLayout1);
		lblUsername.setText(res.getString("Select_User_Name"));
		lblPwd1.setText(res.getString("Enter_Password"));
		lblPwd2.setText(res.getString("Confirm_Password"));
		txtPwd1.setPreferredSize(new Dimension(80, 21));
		txtPwd2.setPreferredSize(new Dimension(80, 21));
		txtPwd2.setText(null);
		txtPwd1.setText(null);
		txtPwd1.setRequestFocusEnabled(true);
		txtPwd1.setRequestFocusEnabled(true);
		((LimitedTextDocument)txtPwd1.getDocument()).setMaxLength(8);
		((LimitedTextDocument)txtPwd2.getDocument()).setMaxLength(8);
		// The casts above cap each password at 8 characters; the user name is capped at 20 and
		// forced to upper case as it is typed.
		txtUserName.setMaxLen(20);
		txtUserName.setUpperCase(true);
		txtUserName.setPreferredSize(new Dimension(150, 21));
		txtUserName.setText(null);
		txtUserName.setRequestFocusEnabled(true);
		btnDelete.setText("");
		btnDelete.addActionListener(
			new DialogEditUser_btnDelete_actionAdapter(this));
		panel1.setPreferredSize(new Dimension(350, 200));
		this.getContentPane().add(panel1);		
		panel1.add(jPanel1, BorderLayout.CENTER);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnAdd, null);
		jPanel2.add(btnDelete, null);
		jPanel2.add(btnApply, null);
		jPanel2.add(btnCancel, null);
		jPanel1.add(
			lblUsername,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.5,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(26, 27, 0, 0),
				0,
				0));
		jPanel1.add(
			txtUserName,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.5,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(26, 27, 0, 27),
				0,
				0));
		jPanel1.add(
			lblPwd1,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(20, 27, 0, 0),
				0,
				0));
		jPanel1.add(
			lblPwd2,
			new GridBagConstraints(
				0,
				2,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(20, 27, 27, 0),
				0,
				0));
		jPanel1.add(
			txtPwd1,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(20, 27, 0, 27),
				0,
				0));
		jPanel1.add(
			txtPwd2,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(17, 27, 0, 27),
				0,
				0));
		// Shares grid cell (1,0) with txtUserName, and only one of the two is visible at a time:
		// the combo at start, the text field after Add.
		jPanel1.add(
			cboUserName,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.5,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(26, 27, 0, 27),
				0,
				0));
		// Hidden at start so the name comes from the combo selection until Add is pressed.
		txtUserName.setVisible(false);
		addListeners();
		setComponentNames();
	}

	/**
	 * Prefixes each name with the fully qualified class name, e.g.
	 * "net.pridavo.utility.DialogEditUser.txtPwd1".
	 */
	public void setComponentNames() {
		txtUserName.setName(getClass().getName() + ".txtUserName");
		txtPwd1.setName(getClass().getName() + ".txtPwd1");
		txtPwd2.setName(getClass().getName() + ".txtPwd2");
		cboUserName.setName(getClass().getName() + ".cboUserName");
		
	}

	/**
	 * Only detaches the key listener and disposes the dialog; blCancel stays true and user and pwd
	 * are left unchanged.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		close();
		this.dispose();
	}

	/**
	 * In selection mode the combo value is copied into the hidden text field, so validateData
	 * reads one source for both modes.
	 */
	void btnApply_actionPerformed(ActionEvent e) {
		if (!isNew)
			txtUserName.setText((String) cboUserName.getSelectedItem());
		// On a failed create the dialog still closes, with user and pwd null and blCancel true; on
		// failed validation it stays open and only user is cleared.
		if (validateData()) {
			if (!createUser(user, pwd)) {
				user = null;
				pwd = null;
			}
			else
				blCancel = false;
			close();
			this.dispose();
		} else
			user = null;
	}

	/**
	 * Checks the name, then the password, then the confirmation, and moves focus to the first
	 * field that fails. For example, with password "abc" and confirmation "abd", the whole
	 * confirmation is selected and focused and false is returned, while user and pwd keep their
	 * values.
	 */
	boolean validateData() {
		user = txtUserName.getText();
		if (user == null || user.length() == 0) {
			txtUserName.requestFocus();
			return false;
		}
		pwd = txtPwd1.getText();
		if (pwd == null || pwd.length() == 0) {
			txtPwd1.requestFocus();
			return false;
			}
		if (txtPwd2 != null && pwd.equals(txtPwd2.getText()))
			return true;
		// Selecting all of the confirmation text means the next keystroke replaces it.
		txtPwd2.setSelectionStart(0);
		txtPwd2.setSelectionEnd(txtPwd2.getText().length());
		txtPwd2.requestFocus();
		return false;
	}

	public String getUsername() {
		return user;
	}

	public String getPassword() {
		return pwd;
	}

	public boolean getStatus() {
		return blCancel;
	}

	/**
	 * One adapter serves all three text fields; txt_keyReleased tells them apart by the event
	 * source.
	 */
	private void addListeners() {
		keyListener = new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txt_keyReleased(e);
			}
		};
		txtUserName.addKeyListener(keyListener);
		txtPwd1.addKeyListener(keyListener);
		txtPwd2.addKeyListener(keyListener);
	}

	/**
	 * Called by both Apply and Cancel before dispose, so the listener is never left attached to
	 * the fields.
	 */
	public void close() {
		txtUserName.removeKeyListener(keyListener);
		txtPwd1.removeKeyListener(keyListener);
		txtPwd2.removeKeyListener(keyListener);
	}

	/**
	 * Enter moves focus to the first empty password field, or clicks Apply once everything is
	 * filled. From a password field in add mode, an empty name field also takes focus first. The
	 * argument to doClick is the press time in milliseconds.
	 */
	private void txt_keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource().equals(txtUserName)) {
				// Enter on an empty name field does nothing.
				if (txtUserName.getText().length() > 0) {
					if (txtPwd1.getText().length() < 1)
						txtPwd1.requestFocus();
					else if (txtPwd2.getText().length() < 1)
						txtPwd2.requestFocus();
					else
						btnApply.doClick(0);
				}
			} else if (
				e.getSource().equals(txtPwd1)
					|| e.getSource().equals(txtPwd2)) {
				if (txtPwd1.getText().length() < 1)
					txtPwd1.requestFocus();
				else if (txtPwd2.getText().length() < 1)
					txtPwd2.requestFocus();
				else if (isNew && txtUserName.getText().length() < 1)
					txtUserName.requestFocus();
				else
					btnApply.doClick(1);
			}
		}
	}

	/**
	 * Connects with the descriptor's credentials to a fixed local security database URL. If no
	 * users come back, it asks for the database file and retries with that path. It returns false
	 * when no file is chosen or the list is still empty; otherwise it fills the combo with names
	 * and returns true.
	 */
	public boolean initUserList(ConnectionDescriptor cd) {
		fbt = new FBTools(
			cd.getUserName(),
			cd.getPassword(),
			FBTools.SECURITY_URL,
			"org.firebirdsql.jdbc.FBDriver");
		System.out.println("Listing all users: ");
		users = fbt.getAllUsers();
		if (users.isEmpty()) {
			JFileChooser jfc =
				new JFileChooser(
					FBTools.SECURITY_URL);
			jfc.setDialogTitle(res.getString("Locate_FireBird"));
			jfc.showOpenDialog(this);
			// No file chosen ends initialization with false and leaves the combo empty.
			if (jfc.getSelectedFile() == null)
				return false;
			String path = jfc.getSelectedFile().getAbsolutePath();
			if (path == null || path.equals(""))
				return false;
			// The chosen file's absolute path is appended directly after the host part of the JDBC
			// URL.
			fbt =
				new FBTools(
					cd.getUserName(),
					cd.getPassword(),
					"jdbc:firebirdsql://localhost/" + path,
					"org.firebirdsql.jdbc.FBDriver");
			users = fbt.getAllUsers();
			if (users.isEmpty()) {
				JOptionPane.showMessageDialog(
					this,
					res.getString("FireBird_Security"),
					res.getString("Empty_User_List"),
					JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

		// Only the name at index 0 of each row goes into the combo; the order follows getAllUsers.
		for (int i = 0; i < users.size(); i++) {
			System.out.println("User                : " + ((String[])users.get(i))[0]);
			cboUserName.addItem(((String[])users.get(i))[0]);
		}
		return true;
	}

	/**
	 * Reloads users as well as the combo, so the existing-name check in createUser stays in step
	 * after a deletion.
	 */
	private void refreshUserList() {
		users = fbt.getAllUsers();
		cboUserName.removeAllItems();
		if (!users.isEmpty()) {
			for (int i = 0; i < users.size(); i++) {
				System.out.println("User                : " + ((String[])users.get(i))[0]);
				cboUserName.addItem(((String[])users.get(i))[0]);
			}
		}
	}

	/**
	 * A case-insensitive match against the loaded names decides between modify and add. For
	 * example, "ADMIN" typed in add mode matches a stored "admin" and changes that user's password
	 * instead of adding a new one. The FBTools result is returned unchanged.
	 */
	boolean createUser(String user, String pwd) {
		for (int i = 0; i < users.size(); i++) {
			if (((String[])users.get(i))[0].equalsIgnoreCase(user)) {
				System.out.println("Changing password for User " + user);
				return fbt.modifyUser(user, pwd);
			}
		}
		System.out.println("Adding new user:" + user);
		return fbt.addUser(user, pwd);
	}

	/**
	 * The label switches to name-entry text, and the combo is hidden so Apply reads the typed
	 * name.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		// When add is clicked turn to edit mode for UserName field
		lblUsername.setText(res.getString("Enter_User_Name"));			
		cboUserName.setVisible(false);
		txtUserName.setVisible(true);
		isNew = true;
	}

	void btnDelete_actionPerformed(ActionEvent e) {
		// No deletion while a new user name is being entered
		if (isNew)
		return;	
		
		// Returns when nothing is selected, which includes an empty combo.
		String delUser = (String) cboUserName.getSelectedItem();
		if (delUser == null || delUser.length() <= 0)
		return;		
		// The prompt is the Confirm_delete text followed directly by the user name.
		if (JOptionPane.showConfirmDialog(this,res.getString("Confirm_delete") + 
		delUser, res.getString("Delete_User"),
			    JOptionPane.YES_NO_OPTION,	JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				if (!fbt.deleteUser(delUser))
					JOptionPane.showMessageDialog(this,res.getString("User") + delUser + res.getString("not_deleted"),
					   res.getString("Delete_Failed"), JOptionPane.ERROR_MESSAGE);
				}
		// Runs whether the user answered Yes or No, and after either a successful or a failed
		// delete.
		refreshUserList(); 
		}

	}
