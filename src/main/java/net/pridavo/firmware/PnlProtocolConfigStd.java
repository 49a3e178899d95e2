/*
 * Builds a Swing panel for choosing a communications link (serial, TCP, UDP or UDP multicast) and
 * entering the host, the ports, the baud rate and an encryption key. The constructor only stores
 * the six listeners supplied by the caller and names the components. Nothing is laid out until
 * initialiseUI runs: it attaches the stored listeners and places the components in two
 * GridBagLayout sub-panels stacked inside a BorderLayout. Callers then read and set values through
 * the getters. Each call to initialiseUI adds every listener again, so calling it twice would fire
 * each handler twice.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import net.pridavo.utility.LimitedFields.EncryptionKeyField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;

@SuppressWarnings("serial")
public class PnlProtocolConfigStd extends JPanel implements InterfaceProtocolConfig {

	/**
	 * Loaded once when the class initialises; a missing bundle or key throws
	 * MissingResourceException instead of yielding a default text.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes"); 
	private JLabel lblHostPC = new JLabel();
	private JLabel lblHostPort = new JLabel();
	private JLabel lblBaudRate = new JLabel();
	private JLabel lblLocalPort = new JLabel();
	private JRadioButton rbRS232 = new JRadioButton();
	private JRadioButton rbTCP = new JRadioButton();
	private JRadioButton rbUDP = new JRadioButton();
	private JRadioButton rbUDPMulti = new JRadioButton();
	private JTextField tfHost  = new JTextField();
	private JTextField tfLocalPort  = new JTextField();
	private LimitedTextField tfHostPort = new LimitedTextField();
	private EncryptionKeyField tfEncryption = new EncryptionKeyField();
	private JComboBox comboUdpFile = new JComboBox();
	private JComboBox comboBaud = new JComboBox();
	private JCheckBox chkEncryption = new JCheckBox();
	/**
	 * Stays null until getBtnSave first runs.
	 */
	private JButton btnSave = null;
	private JPanel pnlNorth = new JPanel();
	private JPanel pnlCenter = new JPanel();
	/**
	 * Held from construction until initialiseUI or getBtnSave attaches them; the components have
	 * no listeners before then.
	 */
	private ActionListener alSave = null;
	private ActionListener alRS232 = null;
	private ActionListener alTCP = null;
	private ActionListener alUDP = null;
	private ActionListener alUDPMulti = null;
	private ActionListener alEncryption = null;

	public PnlProtocolConfigStd(
			ActionListener alSave, 
			ActionListener alRS232, 
			ActionListener alTCP, 
			ActionListener alUDP, 
			ActionListener alUDPMulti, 
			ActionListener alEncryption) {
		
		super();
		try {
			this.alSave = alSave;
			this.alRS232 = alRS232;
			this.alTCP = alTCP;
			this.alUDP = alUDP;
			this.alUDPMulti = alUDPMulti;
			this.alEncryption = alEncryption;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Naming happens here rather than in initialiseUI, so the names exist before any layout.
		setComponentNames();
	}

	/**
	 * Names are built from the runtime class, so a subclass gets its own prefix, e.g.
	 * "net.pridavo.firmware.PnlProtocolConfigStd.rbTCP" for this class.
	 */
	public void setComponentNames() {

		this.rbRS232.setName(this.getClass().getName() + ".rbRS232");
		this.rbTCP.setName(this.getClass().getName() + ".rbTCP");
		this.rbUDP.setName(this.getClass().getName() + ".rbUDP");
		this.rbUDPMulti.setName(this.getClass().getName() + ".rbUDPMulti");
		this.tfHost.setName(this.getClass().getName() + ".tfHost");
		this.tfLocalPort.setName(this.getClass().getName() + ".tfLocalPort");
		this.tfHostPort.setName(this.getClass().getName() + ".tfHostPort");
		this.comboUdpFile.setName(this.getClass().getName() + ".comboUdpFile");
		this.comboBaud.setName(this.getClass().getName() + ".comboBaud");
		this.chkEncryption.setName(this.getClass().getName() + ".chkEncryption");
		
	}

	public JCheckBox getChkEncryption() {
		return chkEncryption;
	}

	public JRadioButton getRdRS232() {
		return rbRS232;
	}

	public JRadioButton getRdTCP() {
		return rbTCP;
	}

	public JRadioButton getRdUDP() {
		return rbUDP;
	}

	public JRadioButton getRdUDPMulti() {
		return rbUDPMulti;
	}

	public JTextField getTFHost() {
		return tfHost;
	}

	public JTextField getTFLocalPort() {
		return tfLocalPort;
	}

	public JTextField getTFHostPort() {
		return tfHostPort;
	}

	public EncryptionKeyField getTFEncryption() {
		return tfEncryption;
	}

	public JComboBox getComboUDPFile() {
		return comboUdpFile;
	}

	public JComboBox getComboBaud() {
		return comboBaud;
	}

	/**
	 * Builds the button lazily on the first call and returns that same instance afterwards, so
	 * alSave is attached exactly once however often this is called.
	 */
	public JButton getBtnSave() {
		
		if (btnSave == null) {
			
			btnSave = new JButton();
			btnSave.addActionListener(alSave);
			// A 34x34 preferred size with a zero margin leaves the space to the FrmMain.save icon.
			btnSave.setPreferredSize(new Dimension(34,34));
			btnSave.setMargin(new Insets(0,0,0,0));
			btnSave.setIcon(FrmMain.save);
			btnSave.setName(this.getClass().getName() + ".btnSave");
			btnSave.setToolTipText(res.getString("saveComms"));
		}
		
		return btnSave;
		
	}

	public void initialiseUI() {
		
		// The constructor arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
		// anchor, fill, insets, ipadx, ipady; the width of 3 given here is cut to 1 on the next
		// line.
		GridBagConstraints gbRbUDP = new GridBagConstraints ( 0,   2, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 10, 0, 0), 0, 0 );
		gbRbUDP.gridwidth = 1;
		GridBagConstraints gbRbRS232 = new GridBagConstraints ( 0,   0, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(10, 10, 0, 0), 0, 0 );
		gbRbRS232.gridwidth = 2;
		// RS232 spans columns 0 and 1 with weightx 1.0, which gives the spare width in the north
		// panel to those columns and keeps the rows against the left edge.
		gbRbRS232.weightx = 1.0;
		GridBagConstraints gbRbTCP = new GridBagConstraints ( 0,   1, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 10, 0, 0), 0, 0 );
		gbRbTCP.gridwidth = 1;
		// Row 11 with weighty 1.0 and a SOUTHWEST anchor puts the save button in the bottom-left
		// corner of the centre panel, under the encryption field on row 10.
		GridBagConstraints gbBtnSave = new GridBagConstraints ( );
		gbBtnSave.gridx = 0;
		gbBtnSave.weightx = 1.0;
		gbBtnSave.weighty = 1.0;
		gbBtnSave.fill = GridBagConstraints.NONE;
		gbBtnSave.anchor = GridBagConstraints.SOUTHWEST;
		gbBtnSave.insets = new Insets(10, 10, 10, 10);
		gbBtnSave.gridwidth = 2;
		gbBtnSave.gridy = 11;

		pnlNorth.setLayout(new GridBagLayout());
		pnlNorth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		pnlCenter.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		pnlCenter.setLayout(new GridBagLayout());

		// NORTH keeps pnlNorth at its preferred height, and pnlCenter receives all the remaining
		// space.
		setLayout(new BorderLayout());
		add(pnlNorth,BorderLayout.NORTH);
		add(pnlCenter,BorderLayout.CENTER);

		comboUdpFile.setPreferredSize(new Dimension( 250, 25 ));

		// Created at (1,2) and then moved to column 0, row 3, with weighty 0, so it sits below UDP
		// and to the left of the file combo.
		GridBagConstraints gbRbUDPMulti = new GridBagConstraints ( 1,  2, 3, 1, 0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 10, 20, 0), 0, 0 );
		gbRbUDPMulti.weighty = 0.0;
		gbRbUDPMulti.gridwidth = 1;
		gbRbUDPMulti.gridy = 3;
		gbRbUDPMulti.gridx = 0;
		gbRbUDPMulti.insets = new Insets(0, 10, 5, 0);

		// Created at row 4 and then moved to row 5 beside its label; fill NONE keeps the 150-pixel
		// preferred width set at the end of this method.
		GridBagConstraints gbTFHost    = new GridBagConstraints ( 1,   4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 10), 0, 0 );
		gbTFHost.gridy = 5;
		gbTFHost.anchor = GridBagConstraints.SOUTHWEST;
		// A weight of 1.0 on row 5 with a SOUTHWEST anchor gives that row spare height and pushes
		// the host label and field to its bottom.
		gbTFHost.weighty = 1.0;
		gbTFHost.fill = GridBagConstraints.NONE;
		gbTFHost.insets = new Insets(10, 5, 0, 10);

		GridBagConstraints gbLblHostPC = new GridBagConstraints ( 0,   4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0 );
		gbLblHostPC.gridy = 5;
		gbLblHostPC.anchor = GridBagConstraints.SOUTHWEST;
		gbLblHostPC.weighty = 1.0;
		gbLblHostPC.insets = new Insets(10, 10, 0, 0);

		// The host port moves to row 6 and the local port to row 7, each beside its label in
		// column 0.
		GridBagConstraints gbTFHostPort = new GridBagConstraints ( 1,  5,  2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5,  0, 10), 0, 0 );
		gbTFHostPort.gridy = 6;
		gbTFHostPort.weightx = 1.0;
		gbTFHostPort.fill = GridBagConstraints.NONE;
		
		GridBagConstraints gbLblHostPort = new GridBagConstraints ( 0,  5,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,  0, 0), 0, 0 );
		gbLblHostPort.gridy = 6;

		GridBagConstraints gbTFLocalPort = new GridBagConstraints ( 1,  6,  2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5,  0, 10), 0, 0 );
		gbTFLocalPort.gridy = 7;
		gbTFLocalPort.weightx = 1.0;
		gbTFLocalPort.fill = GridBagConstraints.NONE;
		
		GridBagConstraints gbLblLoclPort = new GridBagConstraints ( 0,  6,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,  0, 0), 0, 0 );
		gbLblLoclPort.gridy = 7;

		// A gridheight of 2 lets the baud combo span rows 8 and 9, and weighty 1.0 makes those
		// rows share the spare height.
		GridBagConstraints gbComboBaud = new GridBagConstraints ( 1,  7,  2, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,   GridBagConstraints.NONE,       new Insets(2, 5, 10, 0), 0, 0 );
		gbComboBaud.gridy = 8;
		gbComboBaud.weighty = 1.0;
		gbComboBaud.weightx = 1.0;

		GridBagConstraints gbLblBaudRate = new GridBagConstraints ( 0,  7,  1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,   GridBagConstraints.NONE,       new Insets(2, 10, 0, 10), 0, 0 );
		gbLblBaudRate.gridy = 8;

		// Row 10 spans columns 0 and 1; HORIZONTAL fill stretches the key field across both.
		GridBagConstraints gbTFEncryption = new GridBagConstraints ( 0,  9,  2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0 );
		gbTFEncryption.gridy = 10;
		gbTFEncryption.weighty = 0.0;

		// Column 1, row 3, to the right of the multicast button; fill NONE keeps the 250x25
		// preferred size set earlier.
		GridBagConstraints gbComboUdpFile = new GridBagConstraints ( 1,  3,  3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,   GridBagConstraints.NONE,       new Insets(0, 10, 20, 0), 0, 0 );
		gbComboUdpFile.fill = GridBagConstraints.NONE;
		gbComboUdpFile.gridy = 3;
		gbComboUdpFile.weighty = 0.0;
		gbComboUdpFile.insets = new Insets(0, 10, 5, 10);
		gbComboUdpFile.gridx = 1;

		lblBaudRate.setText(res.getString("baud"));
		lblHostPC.setText(res.getString("host_ip"));
		lblHostPort.setText(res.getString("host_port"));
		rbRS232.setText(res.getString("RS232"));
		rbTCP.setText(res.getString("TCP"));
		rbUDP.setText(res.getString("UDP"));
		rbUDPMulti.setText(res.getString("udp_multi"));
		lblLocalPort.setText(res.getString("localPort"));
		// A fixed English text, unlike the other captions, which come from the bundle.
		chkEncryption.setText("Encryption (Specify Key)");
		tfLocalPort.setText("");
		lblHostPort.setToolTipText("");

		// The listeners stored by the constructor are attached only here.
		rbRS232.addActionListener(alRS232);
		rbTCP.addActionListener(alTCP);
		rbUDP.addActionListener(alUDP);
		rbUDPMulti.addActionListener(alUDPMulti);
		chkEncryption.addActionListener(alEncryption);	
		
		tfLocalPort.setPreferredSize(new Dimension(150, 21));

		// the checkbox is laid out but kept hidden
		chkEncryption.setVisible(false);

		// The group makes the four radio buttons mutually exclusive; none is selected until the
		// caller selects one.
		ButtonGroup bg1 = new ButtonGroup();
		
		pnlCenter.add(lblHostPC, gbLblHostPC);
		
		pnlNorth.add(rbRS232, gbRbRS232);

		bg1.add(rbRS232);
		
		bg1.add(rbTCP);
		
		bg1.add(rbUDP);
		
		bg1.add(rbUDPMulti);
		
		pnlNorth.add(rbTCP, gbRbTCP);
		pnlNorth.add(rbUDP, gbRbUDP);
		pnlNorth.add(rbUDPMulti, gbRbUDPMulti);
		
		pnlNorth.add(comboUdpFile, gbComboUdpFile);

		pnlCenter.add(tfHostPort, gbTFHostPort);

		pnlCenter.add(lblHostPort, gbLblHostPort);

		pnlCenter.add(comboBaud, gbComboBaud);

		pnlCenter.add(tfLocalPort, gbTFLocalPort);
		
		pnlCenter.add(lblLocalPort, gbLblLoclPort);

		pnlCenter.add(lblBaudRate, gbLblBaudRate);

		// The hidden checkbox still takes row 8 across three columns.
		pnlCenter.add(chkEncryption, new GridBagConstraints ( 0, 8,  3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,   GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0 ));

		pnlCenter.add(tfHost, gbTFHost);

		pnlCenter.add(tfEncryption, gbTFEncryption);
		
		// Creates the save button if this is its first use.
		pnlCenter.add(getBtnSave(), gbBtnSave);

		// port numbers: at most 5 digits
		LimitedTextDocument docPort = (LimitedTextDocument)tfHostPort.getDocument();
		docPort.setMaxLength(5);
		docPort.setDigitsOnly(true);
		
		// Preferred sizes are read when the layout runs, so setting them after add still takes
		// effect.
		tfHost.setPreferredSize(new Dimension(150, 21));
		tfHostPort.setPreferredSize(new Dimension(150, 21));
		tfLocalPort.setPreferredSize(new Dimension(150, 21));
		
	}

	/**
	 * The panel is itself the component behind the interface, so it returns itself.
	 */
	public JPanel getReferenceToUI() {
		return this;
	}

}
