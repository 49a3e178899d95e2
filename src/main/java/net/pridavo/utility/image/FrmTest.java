/*
 * Small test window for an image-operation designer. One button opens DlgImageEditor on the
 * current image and appends the operation string it returns to a label. The other button applies
 * that label's string to the loaded image through ImageEditor. The result is kept in temp, which
 * is what the next designer call receives, while each apply starts again from the original image
 * in img.
 */
package net.pridavo.utility.image;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 *
 * This sample demonstrates how to apply image ops to image
 *
 * Take a look at some of the ops available by pressing the
 * designer button
 *
 */
public class FrmTest extends JFrame {

		  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jButton1 = new JButton();
	/**
	 * Constructor
	 */
	public FrmTest() {

		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();

		}
	}

	public static void main(String[] args) {

        FrmTest frmTest = new FrmTest();
		frmTest.setVisible(true);

	}
  private void jbInit() throws Exception {

		  jPanel1.setLayout(xYLayout1);
      jButton1.setText("Designer");
      jButton1.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton1_actionPerformed(e);
        }
      });
      jButton2.setText("Perform Image Op");
      jButton2.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton2_actionPerformed(e);
        }
      });
      lblOp.setBorder(BorderFactory.createLoweredBevelBorder());
      lblOp.setPreferredSize(new Dimension(100, 18));
      this.getContentPane().add(jPanel1, BorderLayout.CENTER);
      // Absolute XYLayout positions place the label between the two buttons.
      jPanel1.add(jButton1,  new XYConstraints(21, 22, -1, -1));
      jPanel1.add(jButton2,  new XYConstraints(19, 117, -1, -1));
      jPanel1.add(lblOp,   new XYConstraints(13, 63, 387, -1));
      this.setSize(new Dimension(408, 191));

    this.setComponentNames();

  }

	/**
	 * Set the component names
	 *
	 */
  public void setComponentNames() {
    //   JComponent types
    jButton1.setName( this.getClass().getName()+".jButton1" );
    jButton2.setName( this.getClass().getName()+".jButton2" );
  }

  void jButton1_actionPerformed(ActionEvent e) {

		// Appends with no separator, so repeated designer calls join their strings together in op1
		// and in the label.
		op1 += DlgImageEditor.ShowImageEditorDialog(this, "Harlows image editor",temp);
		lblOp.setText(op1);

  }

  void jButton2_actionPerformed(ActionEvent e) {

		// Trimmed label text; a blank label does nothing.
		String op = lblOp.getText().trim();
		if (op == null || op.length() == 0) return;
		ImageEditor ie = new ImageEditor();
		// Always starts from the image in img rather than from temp, so the results of earlier
		// clicks are not compounded.
		ie.setImage(img.getImage());
		ie.processImage(op);
		temp = ie.getImage();

  }

	String op1 = "";

	/**
	 * Loaded once from a fixed file path when the frame is created; temp starts as this same
	 * image.
	 */
	ImageIcon img = new ImageIcon("c:/temp.jpg");

	Image temp = img.getImage();
  JButton jButton2 = new JButton();
  JLabel lblOp = new JLabel();
}
