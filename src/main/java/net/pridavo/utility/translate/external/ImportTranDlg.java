/*
 * A dialog that collects a source file path and a replace mode for importing translations. The
 * caller may set a start folder with setCurrentDirectory, then call showDialog. After IDOK,
 * getSourceFile and isReplaceAllMatch give the path and mode. Browse fills the path field through
 * a file chooser limited to .properties files. OK counts as confirmed only when the trimmed path
 * is not empty.
 */
package net.pridavo.utility.translate.external;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks for the properties file to import translations from, and whether every matching key is
 * replaced at once or each one is confirmed.
 */
public class ImportTranDlg extends JDialog
{
	public static int		IDOK		= 1;
	public static int		IDCANCEL	= 2;

	private boolean			bOkPressed	= false;
	/**
	 * Used only by Browse. It is read each time the chooser opens, so it can be changed between
	 * showings.
	 */
	private String			currentDir	= null;

	JPanel					panel1		= new JPanel();
	JLabel					jLabel1		= new JLabel();
	JTextField				txtSource	= new JTextField();
	JButton					btnBrowse	= new JButton();
	JRadioButton			rdAll		= new JRadioButton();
	JRadioButton			rdOneByOne	= new JRadioButton();
	/**
	 * Grouping the two radios makes them exclusive, so exactly one mode is selected at any time.
	 */
	ButtonGroup				replaceMode	= new ButtonGroup();
	JButton					btnOk		= new JButton();
	JButton					btnCancel	= new JButton();
	GridBagLayout			gridBagLayout1 = new GridBagLayout();

	public ImportTranDlg(Frame frame, String title, boolean modal)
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

	void jbInit() throws Exception
	{
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("Source file:");
		btnBrowse.setText("Browse");
		btnBrowse.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnBrowse_actionPerformed(e);
			}
		});
		rdAll.setText("Replace all matching keys");
		rdOneByOne.setText("Confirm each replacement");
		replaceMode.add(rdAll);
		replaceMode.add(rdOneByOne);
		// Replace-all is the default until the user picks the other radio.
		rdAll.setSelected(true);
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
		// Row 0 holds the label, the path field (the only column with weight, so it takes the
		// extra width) and Browse. The radios span columns 1 and 2 in rows 1 and 2, and OK and
		// Cancel share row 3.
		panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
		panel1.add(txtSource, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 7, 0, 0), 250, 0));
		panel1.add(btnBrowse, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 7, 0, 15), 0, 0));
		panel1.add(rdAll, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 0, 0), 0, 0));
		panel1.add(rdOneByOne, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		panel1.add(btnOk, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 15, 5), 20, 0));
		panel1.add(btnCancel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 5, 15, 15), 0, 0));
		setComponentNames();
	}

	public void setComponentNames()
	{
		txtSource.setName(getClass().getName() + ".txtSource");
		btnBrowse.setName(getClass().getName() + ".btnBrowse");
		rdAll.setName(getClass().getName() + ".rdAll");
		rdOneByOne.setName(getClass().getName() + ".rdOneByOne");
		btnOk.setName(getClass().getName() + ".btnOk");
		btnCancel.setName(getClass().getName() + ".btnCancel");
	}

	/**
	 * Folder the file chooser opens in; null leaves the chooser's default.
	 */
	public void setCurrentDirectory(String dir)
	{
		currentDir = dir;
	}

	public int showDialog()
	{
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return bOkPressed ? IDOK : IDCANCEL;
	}

	public boolean isReplaceAllMatch()
	{
		// True means every matching key is replaced at once; false means the one-by-one option was
		// chosen.
		return rdAll.isSelected();
	}

	public String getSourceFile()
	{
		// Trimmed, so a path typed with surrounding spaces still names the file, and a blank field
		// gives "".
		return txtSource.getText().trim();
	}

	void btnBrowse_actionPerformed(ActionEvent e)
	{
		JFileChooser fileDlg = new JFileChooser();
		// The filter lists folders and files ending in ".properties" in any letter case, for
		// example "Msg.PROPERTIES".
		fileDlg.setFileFilter(new MyFileFilter("properties", "Property Files"));
		if (currentDir != null)
			fileDlg.setCurrentDirectory(new File(currentDir));
		if (fileDlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			txtSource.setText(fileDlg.getSelectedFile().getAbsolutePath());
	}

	void btnOk_actionPerformed(ActionEvent e)
	{
		// An empty or blank path makes OK act like Cancel. For example "   " trims to "", length
		// 0, so showDialog returns IDCANCEL.
		bOkPressed = getSourceFile().length() > 0;
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		// Disposing ends the modal wait in showDialog, which then returns IDCANCEL.
		bOkPressed = false;
		dispose();
	}
}
