/*
 * Shows one value and its proposed replacement during a find/replace pass. Its Yes, Skip and
 * Cancel buttons only forward to the registered ReplaceListener. The buttons never hide or dispose
 * the dialog, so the listener decides what comes next and can refresh the two text fields with
 * setSourceValue and setDestValue.
 */
package net.pridavo.utility.translate.external;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReplaceIndicateDlg extends JDialog
{
	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JTextField txtSrc = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField txtDest = new JTextField();
	JButton btnYes = new JButton();
	JButton btnSkip = new JButton();
	JButton btnCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Holds at most one listener; addReplaceListener replaces any earlier one instead of adding.
	 */
	ReplaceListener listener = null;
	/**
	 * Stored by setSignalObject and not read by any code in this class.
	 */
	Object signal;
	/**
	 * Starts at -1 and is not changed anywhere in this class, so getButton returns -1.
	 */
	int currentPressedBtn = -1;

	/**
	 * A failure in jbInit is printed and the dialog is still constructed.
	 */
	public ReplaceIndicateDlg(Frame frame, String title, boolean modal)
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

	public ReplaceIndicateDlg()
	{
		this(null, "", false);
	}

	void jbInit() throws Exception
	{
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("Value:");
		jLabel2.setText("Replace with:");
		btnYes.setText("Yes");
		btnYes.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnYes_actionPerformed(e);
			}
		});
		btnSkip.setText("Skip");
		btnSkip.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSkip_actionPerformed(e);
			}
		});
		btnCancel.setMargin(new Insets(2, 4, 2, 4));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		// The grid holds the value in row 0, the replacement in row 1, and Yes, Skip and Cancel in
		// columns 1 to 3 of row 2.
		getContentPane().add(panel1);
		panel1.add(txtSrc, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 15), 258, 3));
		panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 8, 0, 0), 5, 0));
		panel1.add(txtDest, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 15), 258, 3));
		panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 8, 0, 8), 37, 0));
		panel1.add(btnSkip, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(26, 9, 16, 0), 2, -5));
		panel1.add(btnYes, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(26, 0, 16, 0), 6, -5));
		panel1.add(btnCancel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(26, 8, 16, 81), 8, -5));

		setComponentNames();
	}

	/**
	 * Each component is named from the class name, e.g.
	 * "net.pridavo.utility.translate.external.ReplaceIndicateDlg.txtSrc".
	 */
	public void setComponentNames()
	{
		txtSrc.setName(getClass().getName() + ".txtSrc");
		txtDest.setName(getClass().getName() + ".txtDest");
		btnYes.setName(getClass().getName() + ".btnYes");
		btnSkip.setName(getClass().getName() + ".btnSkip");
		btnCancel.setName(getClass().getName() + ".btnCancel");
	}

	public void addReplaceListener(ReplaceListener l)
	{
		listener = l;
	}

	public void setSignalObject(Object s)
	{
		signal = s;
	}

	public int getButton()
	{
		return currentPressedBtn;
	}

	public void setSourceValue(String val)
	{
		txtSrc.setText(val);
	}

	public void setDestValue(String val)
	{
		txtDest.setText(val);
	}

	/**
	 * With no listener registered, all three buttons do nothing.
	 */
	void btnYes_actionPerformed(ActionEvent e)
	{
		if (listener != null)
			listener.replace();
	}

	void btnSkip_actionPerformed(ActionEvent e)
	{
		if (listener != null)
			listener.skip();
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		if (listener != null)
			listener.cancel();
	}
}
