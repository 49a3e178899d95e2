/*
 * Modal dialog that lets the user pick a new pixel size for an image, either by typing a width or
 * height that keeps the original aspect ratio or by typing a percentage of the original size. Each
 * static ShowResizeDialog call builds an instance whose constructor runs jbInit, which ends by
 * showing the modal dialog, so the call blocks until the dialog is disposed and then returns the
 * static newSize. Key-release listeners on the three text fields recompute newSize as the user
 * types. Cancel and closing the window reset it to the original size, while OK keeps the last
 * computed value.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.pridavo.utility.DualResourceLoader;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;

public class DlgResize extends JDialog  {

	/**
	 * Shared by all instances. The Dialog-owner constructor swaps in the caller's loader while the
	 * UI is built and restores it afterwards, so every getString in jbInit reads from whichever
	 * loader is current at that moment.
	 */
	static DualResourceLoader res = new DualResourceLoader( ResourceBundle.getBundle("net.pridavo.utility.image.ImageRes"),null);

	JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GroupBox groupBox1 = new GroupBox();
  GroupBox groupBox2 = new GroupBox();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  LimitedTextField tfPercentage = new LimitedTextField();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  LimitedTextField tfWidth = new LimitedTextField();
  JLabel jLabel1 = new JLabel();

  LimitedTextField tfHeight = new LimitedTextField();
  JLabel jLabel2 = new JLabel();
  GridBagLayout gridBagLayout4 = new GridBagLayout();

	private Dimension originalSize;
	/**
	 * Static so the static ShowResizeDialog methods can read the result after the instance is
	 * gone. It starts as originalSize and each key handler replaces it, so it holds only one
	 * dialog's result at a time.
	 */
	private static Dimension newSize;
	/**
	 * Width divided by height in float, used by the width and height handlers; for example,
	 * 400x200 gives 2.0.
	 */
	private float ratio;

	private DlgResize(Frame frame, Dimension originalSize) {
    super(frame,res.getString("resize"), true);
    try {
			this.originalSize = originalSize;
			newSize = originalSize;
			// With a zero height the float division yields Infinity (or NaN for 0x0) instead of
			// throwing.
			ratio = (float)originalSize.width/
					(float)originalSize.height;

			System.out.println("ratio : "+ratio);
      // jbInit shows the modal dialog at its end, so this returns only after OK, Cancel or closing
      // has disposed it; pack runs after that.
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as the Frame constructor, but owned by a Dialog and with the title and labels taken from
   * resp.
   */
  private DlgResize(Dialog frame, Dimension originalSize, DualResourceLoader resp) {
    super(frame,resp.getString("resize"), true);
    DualResourceLoader previous = res;
    // Assigns the static field despite the this. prefix. The finally block restores the previous
    // loader once the dialog has closed, even if jbInit throws.
    this.res = resp;
    try {
			this.originalSize = originalSize;
			newSize = originalSize;
			ratio = (float)originalSize.width/
					(float)originalSize.height;

			System.out.println("ratio : "+ratio);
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
   * Blocks until the user closes the dialog, then returns newSize. After OK that is the last size
   * computed from the fields; after Cancel or closing the window it is originalSize.
   */
  public static Dimension ShowResizeDialog( Frame frame, Dimension originalSize) {

		new DlgResize(frame, originalSize);

		return newSize;

	}

	/**
	 * Dialog-owner variant; res supplies the title and labels for this one dialog only.
	 */
	public static Dimension ShowResizeDialog( Dialog frame, Dimension originalSize, DualResourceLoader res) {

		new DlgResize(frame, originalSize, res);

		return newSize;

	}

  /**
   * Builds the layout, wires the listeners, limits the fields, selects pixel mode, centres the
   * dialog and finally shows it. Every setup step must come before the show call, because that
   * call blocks until the dialog is disposed.
   */
  void jbInit() throws Exception  {

    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout1);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(0, 70));
    jPanel3.setLayout(gridBagLayout2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(0, 45));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    groupBox1.setLabel(res.getString("pix_size"));
    groupBox1.setLayout(gridBagLayout4);
    groupBox2.setLabel(res.getString("perc_size"));
    groupBox2.setLayout(gridBagLayout3);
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

    tfPercentage.setPreferredSize(new Dimension(40, 21));
    // The box starts at 99, but newSize is recomputed only when a key is released in it.
    tfPercentage.setText("99");
    tfWidth.setPreferredSize(new Dimension(40, 21));
    tfWidth.setText(String.valueOf(originalSize.width));
    jLabel1.setText(res.getString("width"));
    tfHeight.setPreferredSize(new Dimension(40, 21));
    tfHeight.setText(String.valueOf(originalSize.height));
    jLabel2.setText(res.getString("height"));
    rbPixelSize.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbPixelSize_actionPerformed(e);
      }
    });
    rbPercentage.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbPercentage_actionPerformed(e);
      }
    });
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, java.awt.BorderLayout.CENTER);
    jPanel1.add(groupBox2,    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    groupBox2.add(rbPercentage,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    groupBox2.add(tfPercentage,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    panel1.add(jPanel2, java.awt.BorderLayout.SOUTH);
    jPanel2.add(btnOK, null);
    jPanel2.add(btnCancel, null);
    panel1.add(jPanel3, java.awt.BorderLayout.NORTH);
    jPanel3.add(groupBox1,     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    groupBox1.add(rbPixelSize,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    groupBox1.add(tfWidth,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 0, 0), 0, 0));
    groupBox1.add(jLabel1,     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
    groupBox1.add(tfHeight,       new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
    groupBox1.add(jLabel2,        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
    // The casts rely on each field's document being a LimitedTextDocument. Height and width get a
    // maximum length of four with digits only; percentage gets two.
    LimitedTextDocument doc1 = (LimitedTextDocument)tfHeight.getDocument();
    doc1.setMaxLength(4);
    doc1.setDigitsOnly(true);
    LimitedTextDocument doc2 = (LimitedTextDocument)tfWidth.getDocument();
    doc2.setMaxLength(4);
    doc2.setDigitsOnly(true);
    LimitedTextDocument doc3 = (LimitedTextDocument)tfPercentage.getDocument();
    doc3.setMaxLength(2);
    doc3.setDigitsOnly(true);
    // Closing through the title bar goes via Cancel, so newSize is reset to originalSize before
    // DISPOSE_ON_CLOSE disposes the window.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosed(WindowEvent e) {
      }
      public void windowClosing(WindowEvent e) {
         btnCancel.doClick();
      }
    });
		// keyReleased is used so that getText already includes the character just typed.
		tfHeight.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				heightKeyPressed();
			}
		});
		tfPercentage.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				percentageKeyPressed();
			}
		});
		tfWidth.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				widthKeyPressed();
			}
		});
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rbPercentage);
		bg1.add(rbPixelSize);
		// doClick, not setSelected, so the pixel-size listener runs and disables the percentage
		// field from the start.
		rbPixelSize.doClick();
		this.setSize(350,230);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension frameSize = getSize();
		// Centres the dialog on the screen; for example, a 1920x1080 screen and a 350x230 dialog
		// give the location (785, 425).
		this.setLocation( (screenSize.width - frameSize.width) / 2 ,(screenSize.height - frameSize.height) / 2);

		this.setComponentNames();
		this.show();
  }

  public void setComponentNames()  {

    // Each name is the runtime class name plus a suffix, for example
    // net.pridavo.utility.image.DlgResize.btnOK.
    btnOK.setName( this.getClass().getName()+".btnOK" );
    btnCancel.setName( this.getClass().getName()+".btnCancel" );
    tfPercentage.setName( this.getClass().getName()+".tfPercentage" );
    tfWidth.setName( this.getClass().getName()+".tfWidth" );
    tfHeight.setName( this.getClass().getName()+".tfHeight" );
    rbPixelSize.setName( this.getClass().getName()+".rbPixelSize" );
    rbPercentage.setName( this.getClass().getName()+".rbPercentage" );

  }

	////////////////////////////////////////////////
	/******************BUTTON CALLBACKS***********/
	////////////////////////////////////////////////

  void btnOK_actionPerformed(ActionEvent e) {
  	// Leaves newSize as last set by a key handler; if no field was edited it is still
  	// originalSize.
  	this.dispose();
  }

  void btnCancel_actionPerformed(ActionEvent e) {
  	newSize = originalSize;
    this.dispose();
  }

  void rbPixelSize_actionPerformed(ActionEvent e) {
    tfPercentage.setEnabled(false);
    tfHeight.setEnabled(true);
    tfWidth.setEnabled(true);
    // Only the height text is reloaded here, from newSize. The width field already shows newSize.width.
    tfHeight.setText(String.valueOf(newSize.height));
  }

  void rbPercentage_actionPerformed(ActionEvent e) {
    tfPercentage.setEnabled(true);
    tfHeight.setEnabled(false);
    tfWidth.setEnabled(false);
    // Resets the text to 99 without recomputing newSize, so the size already held stays in force
    // until a key is released in this field.
    tfPercentage.setText("99");
  }

	/**
	 * Derives the width from the typed height with the original ratio, truncating. With 400x200
	 * (ratio 2.0), a height of 150 gives a width of 300. An empty field leaves newSize unchanged.
	 */
	private void heightKeyPressed() {
		String height = tfHeight.getText();
		if (height == null || height.length() == 0) return;
		int h = Integer.parseInt(height);
		int width = (int)(h*ratio);
		tfWidth.setText(String.valueOf(width));
		newSize = new Dimension(width, h);
	}

	/**
	 * Scales both original dimensions by p/100, truncating; 800x600 at 50 gives 400x300. Values
	 * below 10, such as the first digit of a two-digit entry, leave newSize and the pixel fields
	 * unchanged.
	 */
	private void percentageKeyPressed() {
		String percentage = tfPercentage.getText();
		if (percentage == null || percentage.length() == 0) return;
		int p = Integer.parseInt(percentage);
		if (p < 10) return;
		int width = (int)(((float)originalSize.width)*p/100);
		int height = (int)(((float)originalSize.height)*p/100);
		newSize = new Dimension(width, height);
		tfHeight.setText(String.valueOf(height));
		tfWidth.setText(String.valueOf(width));
	}

	/**
	 * Inverse of the height handler: height is the width divided by ratio, truncated. With ratio
	 * 2.0, a width of 301 gives a height of 150 (150.5 truncated).
	 */
	private void widthKeyPressed() {
		String width = tfWidth.getText();
		if (width == null || width.length() == 0) return;
		int w = Integer.parseInt(width);
		int height = (int)(w/ratio);
		tfHeight.setText(String.valueOf(height));
		newSize = new Dimension(w, height);
	}

	/**
	 * Declared last, but field initializers run before the constructor body, so both buttons exist
	 * when jbInit wires them.
	 */
	JRadioButton rbPixelSize = new JRadioButton();
	JRadioButton rbPercentage = new JRadioButton();
}
