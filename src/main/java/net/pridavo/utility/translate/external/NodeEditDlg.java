/*
 * Runs a dialog that edits a tree node's title, its type (folder, property file or database table)
 * and its source. The caller fills the fields with initialize, may set a root folder and database
 * metadata, and then calls showDialog. Radio-button listeners keep the type field in step with the
 * selected button and turn the Browse button on or off. Browse opens a file chooser or the column
 * dialog, depending on that type. After OK, getNodeObject builds a new NodeObject from the title
 * field, the type and the source field.
 */
package net.pridavo.utility.translate.external;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NodeEditDlg extends JDialog
{
	JPanel					panel1		= new JPanel();
	JLabel					jLabel1		= new JLabel();
	JTextField				txtTitle	= new JTextField();
	JLabel					jLabel2		= new JLabel();
	JPanel					jPanel1		= new JPanel();
	JRadioButton			rdFolder	= new JRadioButton();
	JRadioButton			rdFile		= new JRadioButton();
	JRadioButton			rdDatabase	= new JRadioButton();
	JTextField				txtSource	= new JTextField();
	JButton					btnBrowse	= new JButton();
	JButton					bntOk		= new JButton();
	JButton					btnCancel	= new JButton();
	JLabel					jLabel3		= new JLabel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * These are the return codes of showDialog. Callers compare the result against them.
	 */
	public static int		IDOK		= 1;
	public static int		IDCANCEL	= 2;

	/**
	 * Set only by the OK and Cancel handlers, so closing the window any other way leaves it false
	 * and showDialog reports IDCANCEL.
	 */
	private boolean			bOkPressed	= false;
	/**
	 * Holds -1 until a radio button fires a SELECTED event. After that it holds the NodeObject
	 * type of that button, which getNodeObject and btnBrowse_actionPerformed read.
	 */
	private int				type		= -1;
	/**
	 * Created on the first database browse and reused afterwards.
	 */
	private DBConfigDlg		dbDlg		= null;

	/**
	 * Created lazily on the first file browse with two extra filters. It is then reused, so it
	 * keeps the last folder shown.
	 */
	private JFileChooser	fileDlg		= null;
	private boolean			bRoot;
	/**
	 * Used as the base for relative file sources; null means paths are not made relative.
	 */
	String					rootPath	= null;
	/**
	 * Metadata of the database above the edited node, set by ContentPanel; handed to the column
	 * browser.
	 */
	DatabaseMetaData		metaData	= null;
	ButtonGroup nodeType = new ButtonGroup();

	/**
	 * If jbInit throws, the trace is printed and the dialog is still created, possibly with a
	 * partial layout.
	 */
	public NodeEditDlg(Frame frame, String title, boolean modal)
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

	public NodeEditDlg()
	{
		this(null, "", false);
	}

	void jbInit() throws Exception
	{
		btnCancel.setMargin(new Insets(2, 8, 2, 8));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		bntOk.setText("OK");
		bntOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bntOk_actionPerformed(e);
			}
		});
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("Title:");
		jLabel2.setText("Source:");
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(verticalFlowLayout1);
		rdFolder.setText("Folder");
		rdFolder.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				rdFolder_itemStateChanged(e);
			}
		});
		rdFile.setText("File");
		rdFile.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				rdFile_itemStateChanged(e);
			}
		});
		rdDatabase.setText("Database");
		rdDatabase.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				rdDatabase_itemStateChanged(e);
			}
		});
		btnBrowse.setText("Browse");
		btnBrowse.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnBrowse_actionPerformed(e);
			}
		});
		jLabel3.setText("Type:");
		// The grid holds the title in row 0, the type radios in row 1, the source in row 2, Browse
		// in row 3 and OK/Cancel in row 4.
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(jLabel2,
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
											, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 44, 0, 0), 25, 4));
		panel1.add(jLabel1,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
											, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 44, 0, 0), 41, 4));
		panel1.add(jPanel1,
					new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0
											, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(23, 7, 0, 60), 93, 1));
		jPanel1.add(rdFolder, null);
		jPanel1.add(rdFile, null);
		jPanel1.add(rdDatabase, null);
		panel1.add(txtSource,
					new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
											, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(22, 7, 0, 60), 182, 1));
		panel1.add(txtTitle,
					new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
											, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 7, 0, 60), 182, 4));
		panel1.add(btnBrowse,
					new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
											, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 72, 0, 53), 0, -3));
		panel1.add(bntOk,
					new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
											, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(28, 0, 21, 0), 19, -6));
		panel1.add(btnCancel,
					new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
											, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(28, 25, 21, 89), 9, -6));
		panel1.add(jLabel3,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
											, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(26, 44, 76, 0), 38, 4));
		// The ButtonGroup makes the three type buttons exclusive, so selecting one deselects the
		// others and fires their item events.
		nodeType.add(rdFolder);
		nodeType.add(rdFile);
		nodeType.add(rdDatabase);

		setComponentNames();
	}

	/**
	 * Each component gets a fixed name built from the class name, e.g.
	 * "net.pridavo.utility.translate.external.NodeEditDlg.txtTitle".
	 */
	public void setComponentNames()
	{
		txtTitle.setName(getClass().getName() + ".txtTitle");
		rdFolder.setName(getClass().getName() + ".rdFolder");
		rdFile.setName(getClass().getName() + ".rdFile");
		rdDatabase.setName(getClass().getName() + ".rdDatabase");
		txtSource.setName(getClass().getName() + ".txtSource");
		btnBrowse.setName(getClass().getName() + ".btnBrowse");
		bntOk.setName(getClass().getName() + ".bntOk");
		btnCancel.setName(getClass().getName() + ".btnCancel");
	}

	/**
	 * Selecting a radio button here fires its item listener, which is what sets type and the
	 * Browse state. Property maps to File, table maps to Database, and every other type, database,
	 * report and installer included, maps to Folder.
	 */
	public void initialize(NodeObject obj)
	{
		txtTitle.setText(obj.getTitle());
		int type = obj.getType();
		if (type == NodeObject.TYPE_PROPERTY)
			rdFile.setSelected(true);
		else if (type == NodeObject.TYPE_TABLE)
			rdDatabase.setSelected(true);
		else
			rdFolder.setSelected(true);
		// Only an exact folder type clears the source. A report node, for example, shows Folder
		// selected but keeps its source text.
		if (type != NodeObject.TYPE_FOLDER)
			txtSource.setText(obj.getSource());
		else
			txtSource.setText("");
	}

	public void setRootPath(String path)
	{
		rootPath = path;
	}

	/**
	 * On a modal dialog setVisible blocks until OK or Cancel calls dispose, so bOkPressed is final
	 * when the result is computed.
	 */
	public int showDialog()
	{
		setVisible(true);
		return (bOkPressed == true) ? IDOK : IDCANCEL;
	}

	/**
	 * This uses the three-argument constructor, so encoding, driver and host of the result are
	 * null. The type is the last selected radio type.
	 */
	public NodeObject getNodeObject()
	{
		return new NodeObject(txtTitle.getText(), type, txtSource.getText());
	}

	void bntOk_actionPerformed(ActionEvent e)
	{
		bOkPressed = true;
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		bOkPressed = false;
		dispose();
	}

	/**
	 * The current source text is taken as relative to rootPath and used to preselect that file. An
	 * empty source just opens rootPath.
	 */
	private void browseFile()
	{
		if (fileDlg == null)
		{
			fileDlg = new JFileChooser();
			fileDlg.addChoosableFileFilter(new MyFileFilter("properties", "Property Files"));
			fileDlg.addChoosableFileFilter(new MyFileFilter("class", "Class Files"));
		}

		String szFile = txtSource.getText().trim();
		if (rootPath != null && szFile.length() > 0)
			fileDlg.setSelectedFile(new File(rootPath + "/" + szFile));
		else if (rootPath != null)
			fileDlg.setCurrentDirectory(new File(rootPath));

		if (fileDlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			String fileName = fileDlg.getSelectedFile().getAbsolutePath();
			// A chosen file is accepted only when its absolute path starts with rootPath;
			// otherwise the source field stays unchanged.
			int pos = (rootPath != null && fileName.startsWith(rootPath)) ? 0 : -1;
			if (pos >= 0)
			{
				// store the path relative to the root folder
				fileName = fileName.substring(rootPath.length() + 1);
				txtSource.setText(fileName);
			}
		}
	}

	/**
	 * Shows the column-selection dialog and copies its chosen resource into the source field on
	 * OK.
	 */
	private void browseDatabase()
	{
		if (dbDlg == null)
		{
			dbDlg = new DBConfigDlg(this, "Select Column", true);
		}
		// The metadata is reassigned before every initialize, so a changed ContentPanel value is
		// picked up even by the reused dialog.
		dbDlg.metaData = metaData;
		try
		{
			dbDlg.initialize();
		}
		catch (SQLException se)
		{
			se.printStackTrace();
			return;
		}

		if (dbDlg.showDialog() == DBConfigDlg.IDOK)
		{
			txtSource.setText(dbDlg.getResource());
		}
	}

	/**
	 * This dispatches on type. The folder type and the initial -1 do nothing, and Browse is
	 * disabled for folders anyway.
	 */
	void btnBrowse_actionPerformed(ActionEvent e)
	{
		if (type == NodeObject.TYPE_PROPERTY)
			browseFile();
		else if (type == NodeObject.TYPE_TABLE)
			browseDatabase();
	}

	/**
	 * All three radio handlers act only on SELECTED events. They ignore the DESELECTED event that
	 * the group sends to the previously chosen button.
	 */
	void rdFolder_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			type = NodeObject.TYPE_FOLDER;
			btnBrowse.setEnabled(false);
		}
	}

	void rdFile_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			type = NodeObject.TYPE_PROPERTY;
			btnBrowse.setEnabled(true);
		}
	}

	void rdDatabase_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			type = NodeObject.TYPE_TABLE;
			btnBrowse.setEnabled(true);
		}
	}
}
