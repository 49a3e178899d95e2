/*
 * Swing dialog that edits the communication settings held in static fields of FrmMain: the
 * protocol class name, host, host port, local port, baud rate, encryption class and key. The
 * constructor builds the layout and then calls loadCurrent, which copies the FrmMain values into
 * the inputs and clicks the matching radio button so that its handler enables only the inputs that
 * protocol uses. OK checks the ports for the selected transport, writes the values back into
 * FrmMain, saves them with writeProperties and closes the dialog. Cancel closes the dialog without
 * writing anything.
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.pridavo.utility.LimitedFields.EncryptionKeyField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;
import net.pridavo.utility.file.PropertiesFileException;

/**
 * Dialog for setting comms protocols
 *
 */
@SuppressWarnings("serial")
public class DlgProtocolConfig extends JDialog {
	/**
	 * Every visible label except the encryption checkbox takes its text from this bundle.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes"); //get strings for current locale
	
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JRadioButton rbRS232 = new JRadioButton();
  JRadioButton rbTCP = new JRadioButton();
  JRadioButton rbUDP = new JRadioButton();



  JTextField tfHost = new JTextField();
  /**
   * The same field holds either the RS232 port number or the network port, depending on which
   * radio button is selected. Its document is limited to five digits in jbInit.
   */
  LimitedTextField tfHostPort = new LimitedTextField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel2 = new JPanel();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  JLabel jLabel3 = new JLabel();
  /**
   * Holds baud rates as strings. btnOK parses the selected string back to an int.
   */
  JComboBox comboBaud = new JComboBox();

  JRadioButton rbUDPMulti = new JRadioButton();
 

  

  JLabel jLabel4 = new JLabel();

  /**
   * Unlike tfHostPort, this field has no length or digit limit. It is parsed only when UDP is
   * selected.
   */
  JTextField tfLocalPort = new JTextField();


  JCheckBox chkEncryption = new JCheckBox();
  /**
   * The key is read back with getEncryptionKey on OK and loaded with setText in loadCurrent.
   */
  EncryptionKeyField tfEncryption = new EncryptionKeyField();
  
  /**
   * Order matters here: jbInit registers the listeners that the doClick calls in loadCurrent
   * depend on, and pack runs last so sizes reflect the loaded values. Any exception is only
   * printed, so the dialog may open half built.
   */
  public DlgProtocolConfig(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      loadCurrent();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Grid rows are 0-3 for the protocol radio buttons, 4 for host, 5 for host port, 6 for local
   * port, 7 for baud, 8 for the encryption checkbox and 9 for the key. tfHost (weightx 1.0) takes
   * the extra width and tfEncryption (weighty 1.0) takes the extra height.
   */
  private void jbInit() throws Exception {
    panel1.setLayout(gridBagLayout1);
    jLabel1.setText(res.getString("host_ip"));
    jLabel2.setToolTipText("");
    jLabel2.setText(res.getString("host_port"));
    rbRS232.setText(res.getString("RS232"));
    rbRS232.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbRS232_actionPerformed(e);
      }
    });
    rbTCP.setText(res.getString("TCP"));
    rbTCP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbTCP_actionPerformed(e);
      }
    });
    rbUDP.setText(res.getString("UDP"));
    rbUDP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbUDP_actionPerformed(e);
      }
    });

    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(250, 45));
    btnOK.setText(res.getString("ok"));
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    btnCancel.setText(res.getString("cancel"));
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

    jLabel3.setText(res.getString("baud"));
    
    rbUDPMulti.setText(res.getString("udp_multi"));
    rbUDPMulti.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbUDPMulti_actionPerformed(e);
      }
    });
    jLabel4.setText(res.getString("localPort"));
    tfLocalPort.setText("");
    
    
    chkEncryption.setText("Encryption (Specify Key)");
    chkEncryption.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chkEncryption_actionPerformed(e);
      }
    });

    this.getContentPane().add(panel1, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnOK, null);
    jPanel2.add(btnCancel, null);

    // The group makes the four protocol buttons mutually exclusive. The buttons keep a reference
    // to it, so the local variable is enough.
    ButtonGroup bg1 = new ButtonGroup();
    bg1.add(rbRS232);
    bg1.add(rbTCP);
    bg1.add(rbUDP);
    bg1.add(rbUDPMulti);

    panel1.add(jLabel1,
               new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(2, 10, 0, 0), 0, 0));
    panel1.add(tfHostPort,
               new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 5, 0, 10), 0, 0));
    panel1.add(rbRS232,
               new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 0), 0, 0));
    panel1.add(rbTCP,
               new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 0), 0, 0));
    panel1.add(rbUDP,
               new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 0), 0, 0));
    panel1.add(rbUDPMulti,
               new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 20, 0), 0, 0));
   
    panel1.add(comboBaud,
          new GridBagConstraints(1, 7, 2, 2, 0.0, 0.0
                                 , GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE,
                                 new Insets(2, 5, 10, 0), 0, 0));
    panel1.add(tfLocalPort,
    		 new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0
                     , GridBagConstraints.NORTHWEST,
                     GridBagConstraints.HORIZONTAL,
                     new Insets(0, 5, 0, 10), 0, 0));
    
    panel1.add(jLabel2,
               new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 0), 0, 0));
    panel1.add(jLabel4,
    		 new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                     , GridBagConstraints.WEST,
                     GridBagConstraints.NONE,
                     new Insets(0, 10, 0, 0), 0, 0));
    panel1.add(jLabel3,
               new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(2, 10, 0, 10), 0, 0));

    panel1.add(chkEncryption,
	          new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0
	                                 , GridBagConstraints.NORTHWEST,
	                                 GridBagConstraints.NONE,
	                                 new Insets(10, 5, 0, 0), 0, 0));
    
    panel1.add(tfHost,
               new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(2, 5, 0, 10), 0, 0));
    panel1.add(tfEncryption,
	          new GridBagConstraints(0, 9, 2, 1, 0.0, 1.0
	                                 , GridBagConstraints.NORTHWEST,
	                                 GridBagConstraints.HORIZONTAL,
	                                 new Insets(0, 5, 10, 10), 0, 0));
   

    //set valid characters for tfHostPort
    LimitedTextDocument docPort = (LimitedTextDocument) tfHostPort.getDocument();
    // Five digits caps typed input at 99999, and digits-only blocks a minus sign. btnOK still
    // narrows the range to 1-16 or 1-65535. An empty field fails parseInt there.
    docPort.setMaxLength(5);
    docPort.setDigitsOnly(true);

    setLocation(250,250);
    
    setComponentNames();
   
  }
  
  
  /** Set component names */
  public void setComponentNames()
{
	// Each name is the runtime class name plus the field name, for example
	// "net.pridavo.firmware.DlgProtocolConfig.rbTCP". A subclass would therefore get its own
	// prefix. The labels and tfEncryption get no name.
	rbRS232.setName(this.getClass().getName() + ".rbRS232");
	rbTCP.setName(this.getClass().getName() + ".rbTCP");
	rbUDP.setName(this.getClass().getName() + ".rbUDP");
	tfHost.setName(this.getClass().getName() + ".tfHost");
	tfHostPort.setName(this.getClass().getName() + ".tfHostPort");
	btnOK.setName(this.getClass().getName() + ".btnOK");
	btnCancel.setName(this.getClass().getName() + ".btnCancel");
	comboBaud.setName(this.getClass().getName() + ".comboBaud");
	rbUDPMulti.setName(this.getClass().getName() + ".rbUDPMulti");
	tfLocalPort.setName(this.getClass().getName() + ".tfLocalPort");
	chkEncryption.setName(this.getClass().getName() + ".chkEncryption");
}
  
  

  /**
   * Called once from the constructor. Calling it again would append the five baud items a second
   * time.
   */
  private void loadCurrent()
  {
    // load the stored values
	//Baud
	comboBaud.addItem("9600");
	comboBaud.addItem("19200");
	comboBaud.addItem("38400");
	comboBaud.addItem("57600");
	comboBaud.addItem("115200");
    String tmpBaud = new String();
    // The selection matches the combo items by string equality. On a non-editable combo an
    // unlisted value is ignored, so a stored baud of 4800 leaves "9600" (the first added item)
    // selected, and an RS232 OK would then save 9600.
    comboBaud.setSelectedItem(tmpBaud.valueOf(FrmMain.baud));
	  
	//IP Address
    tfHost.setText(FrmMain.ethernetHost);
    
    //Local Port
    tfLocalPort.setText(FrmMain.usbLocalPort+"");
    
 
    // Case-insensitive match on the stored class name. If none of the four names match, no button
    // is clicked: the host port stays empty, and OK skips every protocol branch, saving only the
    // encryption settings.
    if (FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceTcpipSocket")==0)
    {
    	tfHostPort.setText(String.valueOf(FrmMain.ethernetPort));
      	// doClick fires the action listener, which sets the enabled states and sets the host port
      	// text again from the same FrmMain value.
      	rbTCP.doClick();
    }
    else if (FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceRS232")==0)
    {
    	tfHostPort.setText(String.valueOf(FrmMain.rs232Port));
      	rbRS232.doClick();
    }
    else if (FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceUDP")==0)
    {
    	tfHostPort.setText(String.valueOf(FrmMain.ethernetPort));
      	rbUDP.doClick();
    }
    else if (FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceUDPMulti")==0)
    {
    	tfHostPort.setText(String.valueOf(FrmMain.ethernetPort));
    	rbUDPMulti.doClick();
    }
    
    
    // Encryption
    if (FrmMain.encryption.compareTo("net.pridavo.serialcomm.CryptoNone") == 0)
    {
    	// Unlike the protocol check, this comparison is case-sensitive. Any encryption class other
    	// than this exact name counts as encryption switched on.
    	this.chkEncryption.setSelected(false);
    	tfEncryption.setEnabled(false);
    }
    else
    {
    	this.chkEncryption.setSelected(true);
    	tfEncryption.setEnabled(true);
    }

    // The key is loaded whether or not encryption is on, so unticking and re-ticking the box keeps
    // the key shown.
    tfEncryption.setText(FrmMain.encryptionKey);
    
    
  }

  /**
   * Flow: set the encryption fields, validate and store the selected protocol's values, then save
   * and close. Each failed check returns early and leaves the dialog open for correction.
   */
  void btnOK_actionPerformed(ActionEvent e) {
	  try
	  {
	    // Encryption field
	    if (this.chkEncryption.isSelected())
	    {
	    	// The key is stored whenever the box is ticked. With RS232 selected, none of the
	    	// branches below match, so FrmMain.encryption keeps its previous value. UDP and UDP
	    	// multicast share the same UDP crypto class.
	    	FrmMain.encryptionKey = tfEncryption.getEncryptionKey();
	    	if (rbTCP.isSelected())
	    		FrmMain.encryption ="net.pridavo.serialcomm.CryptoRijndaelTCP";
		    else if (rbUDP.isSelected())
		    	FrmMain.encryption ="net.pridavo.serialcomm.CryptoRijndaelUDP";
		    else if (rbUDPMulti.isSelected())
		    	FrmMain.encryption ="net.pridavo.serialcomm.CryptoRijndaelUDP";
	    }
	    else
	    	FrmMain.encryption = "net.pridavo.serialcomm.CryptoNone";
	    
	    
		  
	    // Serial ports are limited to 1-16. For example, "17" shows "bad_port 1-16" and returns
	    // without storing anything from this branch.
	    if (rbRS232.isSelected()) // RS232
	    {
	    	// An empty field throws NumberFormatException here. The catch below then shows the
	    	// 1-65535 message, even for RS232.
	    	int port = Integer.parseInt(tfHostPort.getText());
	    	if (port < 1 || port > 16)
	    	{
	    		JOptionPane.showMessageDialog(this, res.getString("bad_port") + " 1-16", res.getString("portError"), JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}

	    	FrmMain.rs232Port = port;	
	    	FrmMain.protocol = "net.pridavo.serialcomm.DeviceRS232";
	    	// The selected item is always one of the five strings added in loadCurrent, so this
	    	// parse succeeds.
	    	FrmMain.baud = Integer.parseInt((String) comboBaud.getSelectedItem());
	    }
	    else if (rbTCP.isSelected()) // TCP/IP Socket
	    {
	    	
	    	int port = Integer.parseInt(tfHostPort.getText());
	    	if (port < 1 || port > 65535)
	    	{
	    		JOptionPane.showMessageDialog(this, res.getString("bad_port") + " 1-65535", res.getString("portError"), JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}
	    	    	
	    	FrmMain.protocol = "net.pridavo.serialcomm.DeviceTcpipSocket";
	    	// The host text is stored as typed, with no format check. The local port is left
	    	// unchanged for TCP.
	    	FrmMain.ethernetHost = tfHost.getText();
	    	FrmMain.ethernetPort = port;
	    
	    }
	    else if (rbUDP.isSelected()) // UDP/IP Socket
	    {
	    	
	    	int port = Integer.parseInt(tfHostPort.getText());
	    	if (port < 1 || port > 65535)
	    	{
	    		JOptionPane.showMessageDialog(this, res.getString("bad_port") + " 1-65535", res.getString("portError"), JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}
	    	
	    	// The local port field has no length or digit limit; letters or an empty field get the
	    	// range message from the catch below.
	    	int localPort = Integer.parseInt(tfLocalPort.getText());
	    	// Both the remote and local ports must be in 1-65535 before any UDP value is stored,
	    	// so a bad local port leaves the host and port unchanged too.
	    	if (localPort < 1 || localPort > 65535)
	    	{
	    		JOptionPane.showMessageDialog(this, res.getString("bad_port") + " 1-65535", res.getString("portError"), JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}

	    	FrmMain.protocol = "net.pridavo.serialcomm.DeviceUDP";
	    	FrmMain.ethernetHost = tfHost.getText();
	    	FrmMain.ethernetPort = port;
	    	FrmMain.usbLocalPort = localPort;
	    
	    }
	    else if (rbUDPMulti.isSelected())
	    {
	    	// Multicast stores only the protocol. Host, ports and baud keep their earlier values,
	    	// which matches the disabled inputs.
	    	FrmMain.protocol = "net.pridavo.serialcomm.DeviceUDPMulti";
	    }
	    
	    // If saving throws PropertiesFileException, the FrmMain fields have already changed in
	    // memory but the dialog stays open.
	    FrmMain.writeProperties();
	    // The dialog is reached here only after validation and the save have both succeeded.
	    dispose();
	    
	  }catch(PropertiesFileException ex)
	  {
		  ex.printStackTrace();
		  JOptionPane.showMessageDialog(this, res.getString("saveFailed"), res.getString("saveFailed"), JOptionPane.ERROR_MESSAGE);
	  }catch(NumberFormatException ex)
	  {
		  JOptionPane.showMessageDialog(this, res.getString("bad_port") + " 1-65535", res.getString("portError"), JOptionPane.ERROR_MESSAGE);
	  }
	    
	  }
  

  /**
   * Discards all edits, because FrmMain is written only in btnOK_actionPerformed.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Switching to RS232 turns the host port field into the serial port number. It replaces whatever
   * was typed there with FrmMain.rs232Port.
   */
  void rbRS232_actionPerformed(ActionEvent e) {
    tfHost.setEnabled(false);
    tfHostPort.setEnabled(true);
    tfLocalPort.setEnabled(false);
    tfHostPort.setText(String.valueOf(FrmMain.rs232Port));
    comboBaud.setEnabled(true);
  }

  /**
   * TCP uses host and port but not the local port or baud. The port text is reset to
   * FrmMain.ethernetPort.
   */
  void rbTCP_actionPerformed(ActionEvent e) {
	tfHost.setEnabled(true);
    tfHostPort.setEnabled(true);
    tfLocalPort.setEnabled(false);
    tfHostPort.setText(String.valueOf(FrmMain.ethernetPort));
    comboBaud.setEnabled(false);
  }

  /**
   * UDP is the only protocol that enables the local port field, matching the only branch in
   * btnOK_actionPerformed that parses it.
   */
  void rbUDP_actionPerformed(ActionEvent e) {
    tfHost.setEnabled(true);
    tfHostPort.setEnabled(true);
    tfLocalPort.setEnabled(true);
    tfHostPort.setText(String.valueOf(FrmMain.ethernetPort));
    comboBaud.setEnabled(false);
  }
  
  
  /**
   * Disables all four inputs because OK ignores them for multicast. It leaves the host port text
   * as it was.
   */
  public void rbUDPMulti_actionPerformed(ActionEvent e) {
	    tfHost.setEnabled(false);
	    tfHostPort.setEnabled(false);
	    tfLocalPort.setEnabled(false);
	    comboBaud.setEnabled(false);
	    
}
  

  
  
  public void chkEncryption_actionPerformed(ActionEvent e) {
	  // The key field is enabled only while the box is ticked. Its text is kept either way.
	  tfEncryption.setEnabled(chkEncryption.isSelected());
	  
}
  

}
