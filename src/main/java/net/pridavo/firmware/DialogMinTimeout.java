/*
 * A dialog for measuring how long pings take and for choosing the additional communications
 * timeout. The Test button pings one address ten times, built from "0101" and the two hex fields,
 * and shows the longest and the average call time in milliseconds. OK writes the chosen combo
 * value into the static Comms.additionalTimeout, which is shared across the program. Cancel closes
 * the dialog and leaves that field as it was. The combo opens on the current value of that field.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.LimitedFields.LimitedHexField;
import net.pridavo.utility.hex.SuperLogicalAddress;

/** A Dialog box for testing ping times and choosing the additional communications timeout */
public class DialogMinTimeout extends JDialog
{
    static ResourceBundle          res         =
                                                       ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");
    /**
     * These are the only values the combo offers. OK parses the selection with Integer.parseInt,
     * so each entry must be a plain decimal integer.
     */
    private final String[] 		   values = {"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000", "1500", 
												"1800", "2000", "2500", "3000", "4000", "5000", "6000", "7000", "8000", "9000", "10000"};
    
    private JPanel                 panel1 = new JPanel();
    private BorderLayout           borderLayout1 = new BorderLayout();
    private JPanel                 jPanel1 = new JPanel();
    private JPanel                 jPanel2 = new JPanel();
    private JButton                btnOK = new JButton();
    private JButton                btnCancel = new JButton();
    private JLabel                 jLabel1 = new JLabel();
    private JLabel                 jLabel2 = new JLabel();
    /**
     * The contents of these two fields are appended, in this order, after "0101" to form the
     * address the test pings.
     */
    private LimitedHexField        tfContSLA = new LimitedHexField(2);
    private LimitedHexField        tfTermSla = new LimitedHexField(2);
    private JLabel                 jLabel3 = new JLabel();
    private JLabel                 jLabel4 = new JLabel();
    private JComboBox              comboTimeout = new JComboBox(values);
    private JLabel                 lblMaxTime = new JLabel();
    private JLabel                 lblAverageTime = new JLabel();
    private GridBagLayout          gridBagLayout1 = new GridBagLayout();
    private JButton                btnTest = new JButton();

    public DialogMinTimeout(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // If building the layout fails, the error is printed and the dialog is still created,
        // possibly only partly laid out.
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

    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setPreferredSize(new Dimension(0, 45));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(gridBagLayout1);
        btnOK.setPreferredSize(new Dimension(34, 34));
        btnOK.setMargin(new Insets(0, 0, 0, 0));
        btnOK.setToolTipText(res.getString("ok"));
        btnOK.setIcon(FrmMain.tick);
        btnOK.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnOK_actionPerformed(e);
            }
        });
        btnCancel.setPreferredSize(new Dimension(34, 34));
        btnCancel.setMargin(new Insets(0, 0, 0, 0));
        btnCancel.setToolTipText(res.getString("cancel"));
        btnCancel.setIcon(FrmMain.cross);
        btnCancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }
        });
        jLabel1.setText(res.getString("min_timeout"));
        jLabel2.setText(res.getString("LogicalAddress"));
        jLabel3.setText(res.getString("max"));
        jLabel4.setText(res.getString("average"));
        lblMaxTime.setBorder(BorderFactory.createLoweredBevelBorder());
        lblMaxTime.setPreferredSize(new Dimension(50, 21));
        lblMaxTime.setText(" ");
        lblAverageTime.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAverageTime.setPreferredSize(new Dimension(50, 21));
        lblAverageTime.setText(" ");
        btnTest.setText(res.getString("test"));
        btnTest.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnTest_actionPerformed(e);
            }
        });
        comboTimeout.setPreferredSize(new Dimension(100, 21));
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jLabel2,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 30), 0, 0));
        jPanel1.add(jLabel3,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 20, 0, 26), 0, 0));
        jPanel1.add(jLabel4,  new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 20, 7, 0), 0, 0));
        jPanel1.add(tfContSLA,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
        jPanel1.add(tfTermSla,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
        jPanel1.add(jLabel1,  new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 56), 0, 0));
        jPanel1.add(comboTimeout,  new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 10), 0, 0));
        jPanel1.add(lblMaxTime,  new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 10, 0, 0), 0, 0));
        jPanel1.add(lblAverageTime,  new GridBagConstraints(1, 4, 3, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));
        jPanel1.add(btnTest,  new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 10, 8, 10), 0, -3));
        panel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(btnOK, null);
        jPanel2.add(btnCancel, null);
        tfContSLA.setPreferredSize(new Dimension(28, 21));
        tfTermSla.setPreferredSize(new Dimension(28, 21));
        // The current timeout is selected as text. The combo is not editable, so if the value is
        // not one of the listed strings the selection stays on the first item, "100", and OK would
        // then set that value.
        comboTimeout.setSelectedItem(String.valueOf(Comms.additionalTimeout));
        setLocationRelativeTo(this);
        
        //set component names
        setComponentNames();
    }
    
    /**
     * Sets component names
     */
    public void setComponentNames()
    {
    	//set component names
    	btnOK.setName(getClass().getName() + ".btnOK");
    	// Each name is prefixed with the class name, so these components can be looked up by a
    	// fixed name. Only the inputs and buttons are named, not the labels.
    	btnCancel.setName(getClass().getName() + ".btnCancel");
    	tfContSLA.setName(getClass().getName() + ".tfContSLA");
    	tfTermSla.setName(getClass().getName() + ".tfTermSla");
    	comboTimeout.setName(getClass().getName() + ".comboTimeout");
    	btnTest.setName(getClass().getName() + ".btnTest");
    }

    /**
     * Each of the ten pings is timed by wall clock around the whole call, passing 4000 and 1 as
     * its first two arguments. For example, totals of 1005 ms give an average of 100, because the
     * division is on integers.
     */
    private void btnTest_actionPerformed(ActionEvent e)
    {
    	try
    	{
    		// The array length has to match both loop bounds, because the average divides by
    		// timeouts.length.
    		int[] timeouts = new int[10];
    		long startTime = 0;
    		
    		for (int i = 0; i < 10; i ++)
    		{
    			startTime = System.currentTimeMillis();
    			
    			//Ping with superLogicalAddress specified
    			Comms.getComms().ping(4000,1,new SuperLogicalAddress("0101" + tfContSLA.getText() + tfTermSla.getText()));
    			
    			//stores time taken for call
    			timeouts[i] = (int) (System.currentTimeMillis() - startTime);
    		}
    		
    		//get average
    		int totalTime = 0;
    		
    		//max
    		int maxTime = 0;
    		
    		// The maximum starts at 0, which is safe because elapsed times are not negative.
    		for (int i = 0; i < 10; i ++)
    		{
    			totalTime += timeouts[i];
    			if (timeouts[i] > maxTime)
    			{
    				maxTime = timeouts[i];
    			}
    		}
    		// Concatenating with an empty string only turns the int into text for the label.
    		lblMaxTime.setText(new String() + maxTime);
    		lblAverageTime.setText(new String() + (totalTime / timeouts.length));
    	}
    	catch (Exception err)
    	{
    		// A failed ping stops the run, clears the results and tells the user.
    		err.printStackTrace();
    		lblMaxTime.setText(" ");
    		lblAverageTime.setText(" ");
    		JOptionPane.showMessageDialog(this, err.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
    	}
    }

    private void btnOK_actionPerformed(ActionEvent e)
    {
        // No check is needed before parsing, because the combo can only hold the fixed numeric
        // strings in values.
        Comms.additionalTimeout = Integer.parseInt(comboTimeout.getSelectedItem().toString());
        dispose();
    }

    private void btnCancel_actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
