/*
 * Modal dialog that edits one terminal's number (up to two digits) and direction (one digit), for
 * the terminal whose SLA is shown in lblSLA. The caller fills it with setValues and calls show.
 * After show returns, the caller reads getNumber and getDirection. OK checks the number against
 * the other terminals in FrameTAExport.mapTerminals and the direction against 0 to 4, then hides
 * the dialog. Cancel sets the number to 0 and disposes the dialog; callers take 0 as "no change".
 */
package net.pridavo.utility.ta_export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;

public class DialogTermParam extends JDialog {

	static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.ta_export.TAexportRes");
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton btnCancel = new JButton();
	JButton btnOk = new JButton();
	JLabel lblNumber = new JLabel();
	JLabel lblDirection = new JLabel();
	LimitedTextField txtNum = new LimitedTextField();
	LimitedTextDocument docNum = (LimitedTextDocument) txtNum.getDocument();
	LimitedTextField txtDir = new LimitedTextField();
	LimitedTextDocument docDir = (LimitedTextDocument) txtDir.getDocument();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblTerminal = new JLabel();
	JLabel lblSLA = new JLabel();
	/**
	 * Result fields read by getNumber and getDirection; setValues sets them, and OK replaces them
	 * once its checks pass.
	 */
	int iNum = 0;
	int iDir = 0;
	
	  public DialogTermParam(Frame frame, String title, boolean modal) {
	    super(frame, title, modal);
	    try {
	      jbInit();
	      pack();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
	  public DialogTermParam() {
	    this(null, "", false);
	  }

	  private void jbInit() throws Exception {
	    panel1.setLayout(borderLayout1);
	    btnCancel.setText(res.getString("Cancel"));
	    btnCancel.addActionListener(new DialogTermParam_btnCancel_actionAdapter(this));
	    btnOk.setText(res.getString("Ok"));
	    btnOk.addActionListener(new DialogTermParam_btnOk_actionAdapter(this));
	    lblNumber.setText(res.getString("Unique_Terminal"));
	    jPanel1.setLayout(gridBagLayout1);
	    lblDirection.setText(res.getString("Direction_Value_1_4_"));
	    txtNum.setPreferredSize(new Dimension(30,21));
	    txtNum.setText("");
	    docNum.setDigitsOnly(true);
	    docNum.setMaxLength(2);
	    docDir.setDigitsOnly(true);
	    docDir.setMaxLength(1);
	    txtDir.setPreferredSize(new Dimension(30,21));
	    txtDir.setText("");
	    lblTerminal.setText(res.getString("TERMINAL_SLA"));
	    lblSLA.setPreferredSize(new Dimension(50, 15));
	    lblSLA.setRequestFocusEnabled(true);
	    jPanel1.setPreferredSize(new Dimension(250,101));
	    getContentPane().add(panel1);
	    panel1.add(jPanel1, BorderLayout.CENTER);
	    panel1.add(jPanel2,  BorderLayout.SOUTH);
	    jPanel2.add(btnOk, null);
	    jPanel2.add(btnCancel, null);
	    jPanel1.add(lblNumber,            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 4));
	    jPanel1.add(lblDirection,           new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 4));
	    jPanel1.add(txtNum,           new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 2));
	    jPanel1.add(txtDir,           new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 2));
	    jPanel1.add(lblTerminal,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
	    jPanel1.add(lblSLA,       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
	    // Closing from the title bar only hides the dialog, so the values from setValues stay in
	    // place and the caller reads them as the result.
	    this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		// pack has already run, so getSize is real. The size is clamped to the screen and the
		// dialog centred, e.g. a 300x150 dialog on a 1280x1024 screen is placed at (490, 437).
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
	    txtNum.setName(this.getClass().getName()+".txtNum");
	    txtDir.setName(this.getClass().getName()+".txtDir");
	  }

	  /**
	   * Searches FrameTAExport.mapTerminals for another terminal already using tNumber; its keys
	   * are SLA strings and its values read "number,direction". The entry for this dialog's own
	   * SLA is skipped, so saving a terminal with its current number passes. E.g. with {A: "3,1",
	   * B: "5,2"} and lblSLA A, 3 gives false and 5 gives true.
	   */
	  private boolean isDuplicateTermNumber(int tNumber)
	  {
		 Set keys;
		 Iterator it;
		 String result[];
		 
		 HashMap map = FrameTAExport.mapTerminals;
		 
		 keys = map.keySet();
		 it = keys.iterator();
		 
		 while (it.hasNext()) {
			 Object key = it.next();
			 String tsla = (String) key;
			 if (!tsla.equals(lblSLA.getText())) {
				 String value = (String) map.get(key);
				 result = value.split(",");
				 if (Integer.parseInt(result[0]) == tNumber) {
					 return true;
				 }
			 }
		 }
		 return false;
	  }

	  void btnOk_actionPerformed(ActionEvent e) {
		  int termnum;
		  int termdir;
		  try {
			  termnum = Integer.parseInt(txtNum.getText());
			  termdir = Integer.parseInt(txtDir.getText());
		  } catch (NumberFormatException nfe) {
			  JOptionPane.showMessageDialog(this, res.getString("Invalid_Terminal"), 
					  res.getString("Terminal_Parameters"),JOptionPane.ERROR_MESSAGE);
			  return;
		  }
		  if (isDuplicateTermNumber(termnum)) {
			  JOptionPane.showMessageDialog(this, res.getString("Duplicate_Terminal"), 
					  res.getString("Terminal_Parameters"),JOptionPane.ERROR_MESSAGE);
			  return;
		  }
		  // iNum is set only after the direction check passes. If it fails, the dialog stays open
		  // and the prefilled values are kept so the user can correct the direction.
		  if (termdir < 0 || termdir > 4) {
			  JOptionPane.showMessageDialog(this, res.getString("Invalid_Terminal"), 
					  res.getString("Terminal_Parameters"),JOptionPane.ERROR_MESSAGE);
			  return;
		  }
		  else
		  iDir = termdir;
		  iNum = termnum;
		  // hide rather than dispose: the caller's modal show returns, and the caller then reads
		  // getNumber and getDirection.
		  this.hide();
	  }

	  void btnCancel_actionPerformed(ActionEvent e) {
		  // DialogTerminal treats 0 as cancelled, so its table row stays unchanged.
		  iNum = 0;
		  this.dispose();
	  }
	  
	  /**
	   * Prefills the fields from the table's text. A null or non-numeric number or direction makes
	   * parseInt throw, which is caught and logged, and iNum and iDir keep their earlier values.
	   * After a bad number the direction isn't parsed at all.
	   */
	  public void setValues(String tsla, String szNumber, String szDirection) 
	  {
		  lblSLA.setText(tsla);
		  try {
			  iNum = Integer.parseInt(szNumber);
			  txtNum.setText(Integer.toString(iNum));
			  iDir = Integer.parseInt(szDirection);
			  txtDir.setText(Integer.toString(iDir));
		  } catch (NumberFormatException nfe) {
			  System.err.println("Terminal:" + tsla + "  Non-numeric value for number or direction " + nfe);
		  }
	  
	  }
	  
	  public int getNumber()
	  {
		  return iNum;
	  }
	  
	  public int getDirection()
	  {
		  return iDir;
	  }
}
