/*
 * A small modal-style editor for a node's title and folder path, laid out on one GridBag panel.
 * initialize fills the fields from a NodeObject and remembers its type. showDialog shows the
 * dialog and reports which button closed it. getNodeObject then builds a fresh node from the
 * fields. Either button sets bOkPressed before disposing, and that flag is the only state
 * showDialog reads.
 */
package net.pridavo.utility.translate.external;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the root node of the content tree: its title and the application folder that the other
 * nodes' sources are relative to. Used like NodeEditDlg: initialize, showDialog, then
 * getNodeObject when IDOK came back.
 */
public class EditRootNodeDlg extends JDialog
{
	public static int		IDOK		= 1;
	public static int		IDCANCEL	= 2;

	private boolean			bOkPressed	= false;
	/**
	 * Not editable here: it is taken from the node passed to initialize and handed back unchanged
	 * by getNodeObject. Without initialize it stays a folder.
	 */
	private int				type		= NodeObject.TYPE_FOLDER;

	JPanel					panel1		= new JPanel();
	JLabel					jLabel1		= new JLabel();
	JTextField				txtTitle	= new JTextField();
	JLabel					jLabel2		= new JLabel();
	JTextField				txtSource	= new JTextField();
	JButton					btnBrowse	= new JButton();
	JButton					btnOk		= new JButton();
	JButton					btnCancel	= new JButton();
	GridBagLayout			gridBagLayout1 = new GridBagLayout();

	public EditRootNodeDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A three-column grid. The two text fields span columns 1 and 2 and take the extra width
	 * (weightx 1.0, 250 px minimum padding). Browse sits under the folder field in column 2, and
	 * OK and Cancel share row 3, with OK pushed right by its weight.
	 */
	void jbInit() throws Exception
	{
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("Title:");
		jLabel2.setText("Folder:");
		btnBrowse.setText("Browse");
		btnBrowse.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnBrowse_actionPerformed(e);
			}
		});
		btnOk.setText("OK");
		btnOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOk_actionPerformed(e);
			}
		});
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
		panel1.add(txtTitle, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 7, 0, 15), 250, 0));
		panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
		panel1.add(txtSource, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 7, 0, 15), 250, 0));
		panel1.add(btnBrowse, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));
		panel1.add(btnOk, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 15, 5), 20, 0));
		panel1.add(btnCancel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 5, 15, 15), 0, 0));
		setComponentNames();
	}

	/**
	 * Each name is the dialog's class name plus the field name, for example
	 * "...EditRootNodeDlg.btnOk", so components can be looked up by name.
	 */
	public void setComponentNames()
	{
		txtTitle.setName(getClass().getName() + ".txtTitle");
		txtSource.setName(getClass().getName() + ".txtSource");
		btnBrowse.setName(getClass().getName() + ".btnBrowse");
		btnOk.setName(getClass().getName() + ".btnOk");
		btnCancel.setName(getClass().getName() + ".btnCancel");
	}

	public void initialize(NodeObject obj)
	{
		type = obj.getType();
		txtTitle.setText(obj.getTitle());
		// A node with no source shows an empty field rather than the text "null".
		txtSource.setText(obj.getSource() == null ? "" : obj.getSource());
	}

	/**
	 * For a modal dialog, setVisible blocks until a button disposes it, so the flag read next is
	 * the one that button set. Closing the window by its frame leaves the flag as it was.
	 */
	public int showDialog()
	{
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return bOkPressed ? IDOK : IDCANCEL;
	}

	public NodeObject getNodeObject()
	{
		// Only the source is trimmed; the title is kept exactly as typed. A new NodeObject is
		// built on every call.
		return new NodeObject(txtTitle.getText(), type, txtSource.getText().trim());
	}

	void btnBrowse_actionPerformed(ActionEvent e)
	{
		JFileChooser fileDlg = new JFileChooser();
		fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser starts in the typed folder only when that path names an existing directory;
		// otherwise it keeps its own default.
		File dir = new File(txtSource.getText().trim());
		if (dir.isDirectory())
			fileDlg.setCurrentDirectory(dir);
		if (fileDlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			txtSource.setText(fileDlg.getSelectedFile().getAbsolutePath());
	}

	void btnOk_actionPerformed(ActionEvent e)
	{
		// The flag must be set before dispose, because dispose releases the blocked showDialog,
		// which returns straight away.
		bOkPressed = true;
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		bOkPressed = false;
		dispose();
	}
}
