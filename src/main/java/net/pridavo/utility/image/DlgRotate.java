/*
 * Modal dialog that asks the user for a rotation of 0, 90, 180 or 270 degrees through four grouped
 * radio buttons. A static ShowRotateDialog call builds an instance whose constructor runs jbInit,
 * which ends by showing the modal dialog. The call therefore returns only after the dialog is
 * disposed, and then reads the static rotation. OK stores the selected angle; Cancel or closing
 * the window stores 0.
 */
package net.pridavo.utility.image;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.pridavo.utility.DualResourceLoader;

public class DlgRotate extends JDialog  {

	/**
	 * Shared by all instances. The Dialog-owner constructor replaces it with the caller's loader
	 * while jbInit runs and restores it in finally.
	 */
	static DualResourceLoader res = new DualResourceLoader( ResourceBundle.getBundle("net.pridavo.utility.image.ImageRes"),null);

  JPanel panel1 = new JPanel();

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GroupBox groupBox1 = new GroupBox();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  GridBagLayout gridBagLayout4 = new GridBagLayout();

  private DlgRotate(Frame frame) {
    super(frame,res.getString("rotate"), true);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private DlgRotate(Dialog frame, DualResourceLoader resp ) {
    super(frame,resp.getString("rotate"), true);
    DualResourceLoader previous = res;
    // Assigns the static field. Restoring it in finally stops a later Frame-owner dialog from
    // picking up this caller's loader.
    this.res = resp;
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    finally {
      res = previous;
    }
  }

  /**
   * Returns the angle in degrees once the dialog has closed: the selected one after OK, or 0 after
   * Cancel or closing.
   */
  public static int ShowRotateDialog( Frame frame) {

    new DlgRotate(frame);

    return rotation;

  }

  /**
   * Dialog-owner variant; res supplies the title and labels for this dialog only.
   */
  public static int ShowRotateDialog( Dialog frame, DualResourceLoader res) {

    new DlgRotate(frame, res);

    return rotation;

  }

  void jbInit() throws Exception  {

    panel1.setLayout(borderLayout1);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(0, 70));
    jPanel3.setLayout(gridBagLayout2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(0, 45));

    groupBox1.setLabel(res.getString("rotate_cw"));
    groupBox1.setLayout(gridBagLayout4);
    btnOK.setText(res.getString("OK"));
    btnOK.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    btnCancel.setText(res.getString("cancel"));
    btnCancel.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

		// These are fixed label strings. The value returned is set separately in
		// btnOK_actionPerformed, so the labels and that mapping must be kept in step.
		rb90.setText("90");
		rb180.setText("180");
		rb270.setText("270");
		rb0.setText("0");
    this.getContentPane().add(panel1);
    panel1.add(jPanel2, java.awt.BorderLayout.SOUTH);
    jPanel2.add(btnOK, null);
    jPanel2.add(btnCancel, null);
    panel1.add(jPanel3, java.awt.BorderLayout.CENTER);
    jPanel3.add(groupBox1,                          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    groupBox1.add(rb90,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
    groupBox1.add(rb180,    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
    groupBox1.add(rb270,    new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
    // rb0 is added last but placed in grid column 0, so the row reads 0, 90, 180, 270. rb270
    // carries the horizontal weight, so the extra space goes to its cell and the row stays to the
    // left.
    groupBox1.add(rb0,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosed(WindowEvent e) {
      }
      public void windowClosing(WindowEvent e) {
         // Sends title-bar closing through Cancel, so rotation is reset to 0 before disposal.
         btnCancel.doClick();
      }
    });
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rb0);
		bg1.add(rb90);
		bg1.add(rb180);
		bg1.add(rb270);
		// setSelected is enough here because no listeners are attached to the radio buttons. With
		// the ButtonGroup, exactly one button stays selected, so OK always finds a match.
		rb0.setSelected(true);
		this.setSize(new Dimension(285,150));
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension frameSize = getSize();
		this.setLocation( (screenSize.width - frameSize.width) / 2 ,(screenSize.height - frameSize.height) / 2);

		this.setComponentNames();
		// Blocks here for the modal dialog until it has been disposed.
		this.show();
  }

  public void setComponentNames()  {

    btnOK.setName( this.getClass().getName()+".btnOK" );
    btnCancel.setName( this.getClass().getName()+".btnCancel" );
    rb90.setName( this.getClass().getName()+".rb90" );
    rb180.setName( this.getClass().getName()+".rb180" );
    rb270.setName( this.getClass().getName()+".rb270" );
    rb0.setName( this.getClass().getName()+".rb0" );

  }

	////////////////////////////////////////////////
	/******************BUTTON CALLBACKS***********/
	////////////////////////////////////////////////

  void btnOK_actionPerformed(ActionEvent e) {

	  // Maps the selected button to degrees; because the group keeps exactly one button selected,
	  // exactly one branch fires.
	  if (rb0.isSelected()) rotation = 0;
	  else if (rb90.isSelected()) rotation = 90;
	  else if (rb180.isSelected()) rotation = 180;
	  else if (rb270.isSelected()) rotation = 270;
	  this.dispose();

  }

  void btnCancel_actionPerformed(ActionEvent e) {
  	rotation = 0;
    this.dispose();
  }

	/**
	 * Static so the static ShowRotateDialog methods can read it after the instance is disposed. It
	 * keeps the last result between calls, but every OK or Cancel overwrites it.
	 */
	private static int rotation = 0;

  JRadioButton rb90 = new JRadioButton();
  JRadioButton rb180 = new JRadioButton();
  JRadioButton rb270 = new JRadioButton();
  JRadioButton rb0 = new JRadioButton();

}
