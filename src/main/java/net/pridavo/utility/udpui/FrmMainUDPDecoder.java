/*
 * Decodes a UDP message of comma-separated Key=Value fields, typed in or received on a local UDP
 * port, and fills the Tagholder, Event and Location panels from DBModule lookups. The UDP branch
 * of actionPerformed clears the fields, copies EventCode and TagCode into their number fields and
 * clicks their "..." buttons, which re-enters actionPerformed once per lookup. When DateTime,
 * TransType, Zone, TerminalLA and ControllerLA are also present, it fetches an SLA and clicks the
 * SLA button the same way. A listener thread started by the Port checkbox passes each datagram
 * through that same UDP button, sharing the socket and runner fields with the event dispatch
 * thread.
 */
package net.pridavo.utility.udpui;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * The window is its own listener for buttons, fields and the checkbox, for the tray icon, and for
 * the receive thread, so every handler works on the same component fields.
 */
public class FrmMainUDPDecoder
extends JFrame
implements ActionListener, Runnable, MouseListener
{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlCenter = null;
	private JPanel pnlNorth = null;
	private JLabel lblName = null;
	private JTextField tfName = null;
	private JLabel lblSQ = null;
	private JTextField tfSQ = null;
	private JLabel lblEventNo = null;
	private LimitedNumField tfEventNo = null;
	private JTextField tfEventName = null;
	private JLabel lblTagCode = null;
	private LimitedNumField tfTagcode = null;
	private JButton btnTagcode = null;
	private JButton btnEventNo = null;
	private JLabel lblUDPBroadcast = null;
	private JTextField tfUDPbroadcast = null;
	private JButton btnUDP = null;
	private LimitedNumField tfSLA = null;
	private JLabel lblSLA = null;
	private JButton btnSLA = null;
	private JLabel lblZoneName = null;
	private JLabel lblLocationName = null;
	private JLabel lblTerminalName = null;
	private JTextField tfZoneName = null;
	private JTextField tfLocationName = null;
	private JTextField tfTerminalName = null;
	private JPanel pnlTagHolder = null;
	private JPanel pnlEvent = null;
	private JPanel pnlLocation1 = null;
	private JCheckBox cbPort = null;
	private JTextField lblUdpMess = null;
	private LimitedNumField tfPort = null;
	private JTextField lblTagMess = null;
	/**
	 * Created in the constructor only after the layout is built; the constructor ends the program
	 * if creation fails, and every lookup in actionPerformed goes through this object.
	 */
	private DBModule db;
	/**
	 * The thread that owns the receive loop. run keeps looping only while this field still refers
	 * to the running thread, so starting a newer listener makes an older one leave its loop at its
	 * next check.
	 */
	private Thread runner;
	/**
	 * Shared by the listener thread, which opens it lazily on the port in tfPort, and the event
	 * dispatch thread, which closes and clears it when Port is unchecked.
	 */
	private DatagramSocket ds;
	private JLabel lblsite = null;
	private JTextField tfSite_ = null;
	private JTextField lblStatus = null;
	/**
	 * Never added to the layout; its foreground colour is the normal colour that the lookups
	 * restore after an error has turned a field red.
	 */
	private JTextField defaultTf = new JTextField();
	/**
	 * Stays null if the icon resource cannot be loaded, and then neither a tray icon nor a window
	 * icon is set.
	 */
	private ImageIcon img = null;
	private JPanel pnltagholder = null;
	/**
	 * Set only when a system tray exists and the image loaded; processWindowEvent and mouseClicked
	 * both test against it.
	 */
	private TrayIcon icon;
	
	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter()
	{
		// Stacks four sub-panels in one column, each stretched to the full width: UDP message at
		// row 0, Tagholder at row 1, Event at row 2 and Location at row 3.
		if( pnlCenter == null )
		{
			GridBagConstraints gbcNorth = new GridBagConstraints();
			gbcNorth.gridx = 0;
			gbcNorth.fill = GridBagConstraints.HORIZONTAL;
			gbcNorth.weightx = 1.0;
			gbcNorth.insets = new Insets(0, 2, 0, 2);
			gbcNorth.gridy = 0;
			GridBagConstraints gbcLocation = new GridBagConstraints();
			gbcLocation.gridx = 0;
			gbcLocation.weightx = 1.0;
			gbcLocation.weighty = 0.0;
			gbcLocation.fill = GridBagConstraints.BOTH;
			gbcLocation.gridwidth = 1;
			gbcLocation.insets = new Insets(0, 2, 2, 2);
			gbcLocation.gridy = 3;
			GridBagConstraints gbcEvent = new GridBagConstraints();
			gbcEvent.gridx = 0;
			gbcEvent.fill = GridBagConstraints.BOTH;
			gbcEvent.weightx = 1.0;
			gbcEvent.weighty = 0.0;
			gbcEvent.gridwidth = 1;
			gbcEvent.insets = new Insets(0, 2, 0, 2);
			gbcEvent.gridy = 2;
			GridBagConstraints gbcTagHolder = new GridBagConstraints();
			gbcTagHolder.gridx = 0;
			gbcTagHolder.gridwidth = 1;
			gbcTagHolder.fill = GridBagConstraints.BOTH;
			gbcTagHolder.weightx = 1.0;
			gbcTagHolder.weighty = 0.0;
			gbcTagHolder.insets = new Insets(0, 2, 0, 2);
			gbcTagHolder.gridy = 1;
			// The labels used by the sub-panels are created here, before the sub-panel getters
			// below run, because those getters add the label fields directly and would otherwise
			// find them null.
			lblTerminalName = new JLabel();
			lblTerminalName.setText("Terminal");
			lblLocationName = new JLabel();
			lblLocationName.setText("Location");
			lblSLA = new JLabel();
			lblSLA.setText("SLA");
			lblUDPBroadcast = new JLabel();
			lblUDPBroadcast.setText("UDP Rx String");
			lblUDPBroadcast.setVisible(true);
			lblTagCode = new JLabel();
			lblTagCode.setText("Tagcode");
			lblEventNo = new JLabel();
			lblEventNo.setText("Event Number");
			lblSQ = new JLabel();
			lblSQ.setText("SQ");
			lblName = new JLabel();
			lblName.setText("Full Name");
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			// With GridBagLayout the gridy values above decide the rows, not the order of these
			// add calls.
			pnlCenter.add(getPnlTagHolder(), gbcTagHolder);
			pnlCenter.add(getPnlEvent(), gbcEvent);
			pnlCenter.add(getPnlLocation1(), gbcLocation);
			pnlCenter.add(getPnlNorth(), gbcNorth);

		}
		return pnlCenter;
	}

	/**
	 * This method initializes pnlNorth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNorth() {
		// Row 0 holds the caption label, the red message text, the Port checkbox and the port
		// field; row 1 holds the message field across eight columns with its "..." button after
		// it.
		if (pnlNorth == null) {
			GridBagConstraints gbcPort = new GridBagConstraints();
			gbcPort.fill = GridBagConstraints.HORIZONTAL;
			gbcPort.gridy = 0;
			gbcPort.weightx = 0.0;
			gbcPort.insets = new Insets(0, 0, 0, 0);
			gbcPort.gridwidth = 3;
			gbcPort.gridx = 5;
			GridBagConstraints gbcUdpMess = new GridBagConstraints();
			gbcUdpMess.gridx = 3;
			// The large weight gives the message text most of the spare width in row 0.
			gbcUdpMess.weightx = 99.0;
			gbcUdpMess.fill = GridBagConstraints.HORIZONTAL;
			gbcUdpMess.insets = new Insets(0, 0, 0, 5);
			gbcUdpMess.gridy = 0;
			// A read-only red text field used as a message line; it shows "Invalid UDP message" or
			// why listening stopped.
			lblUdpMess = new JTextField();
			lblUdpMess.setText("");
			lblUdpMess.setEditable(false);
			lblUdpMess.setHorizontalAlignment(JTextField.CENTER);
			lblUdpMess.setForeground(Color.red);
			GridBagConstraints gbcCbPort = new GridBagConstraints();
			gbcCbPort.gridx = 4;
			gbcCbPort.fill = GridBagConstraints.HORIZONTAL;
			gbcCbPort.insets = new Insets(0, 0, 0, 5);
			gbcCbPort.gridy = 0;
			GridBagConstraints gbcUdpLabel = new GridBagConstraints();
			gbcUdpLabel.gridx = 0;
			gbcUdpLabel.insets = new Insets(0, 0, 0, 5);
			gbcUdpLabel.gridy = 0;
			GridBagConstraints gbcBtnUdp = new GridBagConstraints();
			gbcBtnUdp.gridx = 8;
			gbcBtnUdp.insets = new Insets(0, 2, 5, 5);
			gbcBtnUdp.gridy = 1;
			GridBagConstraints gbcUdpBroadcast = new GridBagConstraints();
			gbcUdpBroadcast.fill = GridBagConstraints.HORIZONTAL;
			gbcUdpBroadcast.gridx = 0;
			gbcUdpBroadcast.gridy = 1;
			gbcUdpBroadcast.insets = new Insets(0, 0, 5, 0);
			gbcUdpBroadcast.gridwidth = 8;
			gbcUdpBroadcast.weightx = 2.0;
			GridBagConstraints gbcSpare = new GridBagConstraints();
			gbcSpare.fill = GridBagConstraints.BOTH;
			gbcSpare.gridx = -1;
			gbcSpare.gridy = -1;
			gbcSpare.weightx = 1.0;
			gbcSpare.weighty = 1.0;
			gbcSpare.gridwidth = 1;
			pnlNorth = new JPanel();
			pnlNorth.setLayout(new GridBagLayout());

			pnlNorth.setBorder(BorderFactory.createTitledBorder(null, "UDP Message", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null));
			pnlNorth.add(getBtnUDP(), gbcBtnUdp);
			pnlNorth.add(getTfUDPbroadcast(), gbcUdpBroadcast);
			pnlNorth.add(lblUDPBroadcast, gbcUdpLabel);
			pnlNorth.add(getCbPort(), gbcCbPort);
			pnlNorth.add(lblUdpMess, gbcUdpMess);
			pnlNorth.add(getTfPort(), gbcPort);

		}
		return pnlNorth;
	}

	/**
	 * This method initializes tfName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfName() {
		// Read-only; filled with the tag holder's name by the tagcode lookup.
		if (tfName == null) {
			tfName = new JTextField();
			tfName.setPreferredSize(new Dimension(120, 20));
			tfName.setEditable(false);
			tfName.setMinimumSize(new Dimension(120, 20));
		}
		return tfName;
	}

	/**
	 * This method initializes tfSQ	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfSQ() {
		// Read-only; filled with the SQ value by the tagcode lookup.
		if (tfSQ == null) {
			tfSQ = new JTextField();
			tfSQ.setPreferredSize(new Dimension(40, 20));
			tfSQ.setEditable(false);
			tfSQ.setMinimumSize(new Dimension(40, 20));
		}
		return tfSQ;
	}

	/**
	 * This method initializes tfEventNo	
	 * 	
	 * @return LimitedNumField	
	 */
	private LimitedNumField getTfEventNo() {
		// Pressing Enter here runs the event lookup exactly as btnEventNo does, since
		// actionPerformed treats both sources alike.
		if (tfEventNo == null) {
			tfEventNo = new LimitedNumField();
			tfEventNo.addActionListener(this);
			tfEventNo.setMaxLen(999);
			tfEventNo.setPreferredSize(new Dimension(40, 20));
			tfEventNo.setMinimumSize(new Dimension(40, 20));
		}
		return tfEventNo;
	}

	/**
	 * This method initializes tfEventName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfEventName() {
		// Read-only; shows the looked-up event name, or "Invalid Event Number" in red and centred
		// when the lookup fails.
		if (tfEventName == null) {
			tfEventName = new JTextField();
			tfEventName.setPreferredSize(new Dimension(120, 20));
			tfEventName.setEditable(false);
			tfEventName.setMinimumSize(new Dimension(120, 20));
		}
		return tfEventName;
	}

	/**
	 * This method initializes tfTagcode	
	 * 	
	 * @return LimitedNumField	
	 */
	private LimitedNumField getTfTagcode() {
		// Pressing Enter here, or a click on btnTagcode, runs the tag holder lookup. Decoding also
		// fills this field, and its text is later passed to getSiteSLA.
		if (tfTagcode == null) {
			tfTagcode = new LimitedNumField();
			tfTagcode.addActionListener(this);
			tfTagcode.setType(16);
			tfTagcode.setMaxStrLen(13);
			tfTagcode.setPreferredSize(new Dimension(110, 20));
			tfTagcode.setMinimumSize(new Dimension(110, 20));
		}
		return tfTagcode;
	}

	/**
	 * This method initializes btnTagcode	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTagcode() {
		// Decoding calls doClick on this button after filling tfTagcode. That delivers an
		// ActionEvent from the button to actionPerformed, so the lookup runs synchronously inside
		// the decode.
		if (btnTagcode == null) {
			btnTagcode = new JButton();
			btnTagcode.addActionListener(this);
			btnTagcode.setText("...");
			btnTagcode.setPreferredSize(new Dimension(20, 20));
			btnTagcode.setMinimumSize(new Dimension(20, 20));
			btnTagcode.setMaximumSize(new Dimension(20, 20));
			btnTagcode.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return btnTagcode;
	}

	/**
	 * This method initializes btnEventNo	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnEventNo() {
		if (btnEventNo == null) {
			btnEventNo = new JButton();
			btnEventNo.addActionListener(this);
			btnEventNo.setText("...");
			btnEventNo.setPreferredSize(new Dimension(20, 20));
			btnEventNo.setMinimumSize(new Dimension(20, 20));
			btnEventNo.setMaximumSize(new Dimension(20, 20));
			btnEventNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return btnEventNo;
	}

	/**
	 * This method initializes tfUDPbroadcast	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfUDPbroadcast() {
		// Pressing Enter decodes the text just as btnUDP does. The listener thread also writes
		// each received datagram here before clicking btnUDP.
		if (tfUDPbroadcast == null) {
			tfUDPbroadcast = new JTextField();
			tfUDPbroadcast.setPreferredSize(new Dimension(120, 20));
			tfUDPbroadcast.setMinimumSize(new Dimension(100, 20));
			tfUDPbroadcast.setVisible(true);
			tfUDPbroadcast.addActionListener(this);
		}
		return tfUDPbroadcast;
	}

	/**
	 * This method initializes btnUDP	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnUDP() {
		// The single entry point for decoding, used both by hand and by the listener thread.
		if (btnUDP == null) {
			btnUDP = new JButton();
			btnUDP.addActionListener(this);
			btnUDP.setText("...");
			btnUDP.setPreferredSize(new Dimension(20, 20));
			btnUDP.setMinimumSize(new Dimension(20, 20));
			btnUDP.setMaximumSize(new Dimension(20, 20));
			btnUDP.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			btnUDP.setVisible(true);
		}
		return btnUDP;
	}

	/**
	 * This method initializes tfSLA	
	 * 	
	 * @return LimitedNumField	
	 */
	private LimitedNumField getTfSLA() {
		// Filled by hand or from getSiteSLA during decoding; pressing Enter or btnSLA resolves its
		// text to terminal, location, zone and site names.
		if (tfSLA == null) {
			tfSLA = new LimitedNumField();
			tfSLA.addActionListener(this);
			tfSLA.setType(16);
			tfSLA.setMaxStrLen(8);
			tfSLA.setPreferredSize(new Dimension(80, 20));
			tfSLA.setMinimumSize(new Dimension(80, 20));
		}
		return tfSLA;
	}

	/**
	 * This method initializes btnSLA	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSLA() {
		if (btnSLA == null) {
			btnSLA = new JButton();
			btnSLA.addActionListener(this);
			btnSLA.setText("...");
			btnSLA.setPreferredSize(new Dimension(20, 20));
			btnSLA.setMinimumSize(new Dimension(20, 20));
			btnSLA.setMaximumSize(new Dimension(20, 20));
			btnSLA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return btnSLA;
	}

	/**
	 * This method initializes tfZoneName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfZoneName() {
		// The zone, location, terminal and site fields are read-only. The SLA lookup fills them
		// together, or sets all of them to "---" in red when it fails.
		if (tfZoneName == null) {
			tfZoneName = new JTextField();
			tfZoneName.setPreferredSize(new Dimension(120, 20));
			tfZoneName.setEditable(false);
			tfZoneName.setMinimumSize(new Dimension(120, 20));
		}
		return tfZoneName;
	}

	/**
	 * This method initializes tfLocationName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfLocationName() {
		if (tfLocationName == null) {
			tfLocationName = new JTextField();
			tfLocationName.setPreferredSize(new Dimension(120, 20));
			tfLocationName.setEditable(false);
			tfLocationName.setMinimumSize(new Dimension(120, 20));
		}
		return tfLocationName;
	}

	/**
	 * This method initializes tfTerminalName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfTerminalName() {
		if (tfTerminalName == null) {
			tfTerminalName = new JTextField();
			tfTerminalName.setPreferredSize(new Dimension(120, 20));
			tfTerminalName.setEditable(false);
			tfTerminalName.setMinimumSize(new Dimension(120, 20));
		}
		return tfTerminalName;
	}

	/**
	 * This method initializes pnlTagHolder	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTagHolder() {
		// Row 0 holds the nested tagcode row across five columns. Row 2 holds the SQ label and
		// field, then the name label and field, and the name field stretches over nine columns.
		if (pnlTagHolder == null) {
			GridBagConstraints gbcTagMess = new GridBagConstraints();
			gbcTagMess.gridx = 0;
			gbcTagMess.fill = GridBagConstraints.BOTH;
			gbcTagMess.weightx = 1.0;
			gbcTagMess.weighty = 1.0;
			gbcTagMess.gridwidth = 5;
			gbcTagMess.insets = new Insets(0, 0, 5, 0);
			gbcTagMess.gridy = 0;
			// Created here rather than in a getter of its own, so it must exist before
			// getPnltagholder runs and adds it.
			lblTagMess = new JTextField();
			lblTagMess.setText("");
			lblTagMess.setEditable(false);
			lblTagMess.setHorizontalAlignment(JTextField.CENTER);
			lblTagMess.setForeground(Color.red);
			GridBagConstraints gbcName = new GridBagConstraints();
			gbcName.fill = GridBagConstraints.HORIZONTAL;
			gbcName.gridy = 2;
			gbcName.weightx = 1.0;
			gbcName.anchor = GridBagConstraints.WEST;
			gbcName.insets = new Insets(0, 0, 5, 5);
			gbcName.gridwidth = 9;
			gbcName.gridx = 4;
			GridBagConstraints gbcSq = new GridBagConstraints();
			gbcSq.fill = GridBagConstraints.NONE;
			gbcSq.gridy = 2;
			gbcSq.weightx = 0.0;
			gbcSq.anchor = GridBagConstraints.WEST;
			gbcSq.insets = new Insets(0, 0, 5, 8);
			gbcSq.gridwidth = 1;
			gbcSq.gridx = 1;
			GridBagConstraints gbcNameLabel = new GridBagConstraints();
			gbcNameLabel.gridx = 3;
			gbcNameLabel.insets = new Insets(0, 0, 5, 5);
			gbcNameLabel.gridy = 2;
			GridBagConstraints gbcSqLabel = new GridBagConstraints();
			gbcSqLabel.gridx = 0;
			gbcSqLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcSqLabel.insets = new Insets(0, 0, 5, 5);
			gbcSqLabel.gridy = 2;
			pnlTagHolder = new JPanel();
			pnlTagHolder.setLayout(new GridBagLayout());
			pnlTagHolder.setBorder(BorderFactory.createTitledBorder(null, "Tagholder", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null));
			pnlTagHolder.add(lblSQ, gbcSqLabel);
			pnlTagHolder.add(lblName, gbcNameLabel);
			pnlTagHolder.add(getTfSQ(), gbcSq);
			pnlTagHolder.add(getTfName(), gbcName);
			pnlTagHolder.add(getPnltagholder(), gbcTagMess);

		}
		return pnlTagHolder;
	}

	/**
	 * This method initializes pnlEvent	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEvent() {
		// One row: label, number field, "..." button, then the read-only event name, which alone
		// takes the spare width.
		if (pnlEvent == null) {
			GridBagConstraints gbcEventName = new GridBagConstraints();
			gbcEventName.fill = GridBagConstraints.HORIZONTAL;
			gbcEventName.gridy = 0;
			gbcEventName.weightx = 1.0;
			gbcEventName.anchor = GridBagConstraints.WEST;
			gbcEventName.insets = new Insets(0, 0, 5, 5);
			gbcEventName.gridx = 4;
			GridBagConstraints gbcBtnEvent = new GridBagConstraints();
			gbcBtnEvent.gridx = 2;
			gbcBtnEvent.insets = new Insets(0, 2, 5, 5);
			gbcBtnEvent.gridy = 0;
			GridBagConstraints gbcEventNoField = new GridBagConstraints();
			gbcEventNoField.fill = GridBagConstraints.NONE;
			gbcEventNoField.gridy = 0;
			gbcEventNoField.weightx = 0.0;
			gbcEventNoField.anchor = GridBagConstraints.WEST;
			gbcEventNoField.insets = new Insets(0, 0, 5, 0);
			gbcEventNoField.gridx = 1;
			GridBagConstraints gbcEventNoLabel = new GridBagConstraints();
			gbcEventNoLabel.gridx = 0;
			gbcEventNoLabel.insets = new Insets(0, 0, 5, 0);
			gbcEventNoLabel.gridy = 0;
			pnlEvent = new JPanel();
			pnlEvent.setLayout(new GridBagLayout());
			pnlEvent.setBorder(BorderFactory.createTitledBorder(null, "Event", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null));
			pnlEvent.add(lblEventNo, gbcEventNoLabel);
			pnlEvent.add(getTfEventNo(), gbcEventNoField);
			pnlEvent.add(getBtnEventNo(), gbcBtnEvent);
			pnlEvent.add(getTfEventName(), gbcEventName);
		}
		return pnlEvent;
	}

	/**
	 * This method initializes pnlLocation1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlLocation1() {
		// Row 0 holds the SLA label, field and button plus the red status text. Row 2 holds site
		// and zone, and row 4 holds location and terminal.
		if (pnlLocation1 == null) {
			GridBagConstraints gbcStatus = new GridBagConstraints();
			gbcStatus.gridx = 4;
			gbcStatus.fill = GridBagConstraints.HORIZONTAL;
			gbcStatus.gridwidth = 3;
			gbcStatus.insets = new Insets(0, 5, 0, 5);
			gbcStatus.gridy = 0;
			// Shows "Invalid Terminal SLA" after a failed SLA lookup, or the exception message
			// when getSiteSLA fails during decoding.
			lblStatus = new JTextField();
			lblStatus.setForeground(Color.red);
			lblStatus.setEditable(false);
			lblStatus.setHorizontalAlignment(JTextField.CENTER);
			lblStatus.setText("");
			lblStatus.setForeground(Color.red);
			GridBagConstraints gbcSpare = new GridBagConstraints();
			gbcSpare.gridx = 3;
			gbcSpare.gridy = 1;
			lblZoneName = new JLabel();
			lblZoneName.setText("Zone");
			GridBagConstraints gbcSite = new GridBagConstraints();
			gbcSite.fill = GridBagConstraints.HORIZONTAL;
			gbcSite.gridy = 2;
			gbcSite.weightx = 1.0;
			gbcSite.gridwidth = 2;
			gbcSite.insets = new Insets(0, 0, 2, 0);
			gbcSite.gridx = 2;
			GridBagConstraints gbcSiteLabel = new GridBagConstraints();
			gbcSiteLabel.gridx = 1;
			gbcSiteLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcSiteLabel.insets = new Insets(0, 0, 2, 0);
			gbcSiteLabel.gridy = 2;
			lblsite = new JLabel();
			lblsite.setText("Site");
			GridBagConstraints gbcTerminalField = new GridBagConstraints();
			gbcTerminalField.fill = GridBagConstraints.HORIZONTAL;
			gbcTerminalField.gridy = 4;
			gbcTerminalField.weightx = 1.0;
			gbcTerminalField.anchor = GridBagConstraints.WEST;
			gbcTerminalField.gridwidth = 1;
			gbcTerminalField.insets = new Insets(0, 0, 5, 5);
			gbcTerminalField.gridx = 6;
			GridBagConstraints gbcTerminalLabel = new GridBagConstraints();
			gbcTerminalLabel.gridx = 4;
			gbcTerminalLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcTerminalLabel.insets = new Insets(0, 5, 5, 5);
			gbcTerminalLabel.gridy = 4;
			GridBagConstraints gbcLocationField = new GridBagConstraints();
			gbcLocationField.fill = GridBagConstraints.HORIZONTAL;
			gbcLocationField.gridy = 4;
			gbcLocationField.weightx = 1.0;
			gbcLocationField.anchor = GridBagConstraints.WEST;
			gbcLocationField.gridwidth = 2;
			gbcLocationField.insets = new Insets(0, 0, 5, 0);
			gbcLocationField.gridx = 2;
			GridBagConstraints gbcLocationLabel = new GridBagConstraints();
			gbcLocationLabel.gridx = 1;
			gbcLocationLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcLocationLabel.insets = new Insets(0, 0, 5, 5);
			gbcLocationLabel.gridy = 4;
			GridBagConstraints gbcZoneField = new GridBagConstraints();
			gbcZoneField.fill = GridBagConstraints.HORIZONTAL;
			gbcZoneField.gridy = 2;
			gbcZoneField.weightx = 0.0;
			gbcZoneField.anchor = GridBagConstraints.WEST;
			gbcZoneField.gridwidth = 2;
			gbcZoneField.insets = new Insets(0, 0, 2, 5);
			gbcZoneField.gridx = 5;
			GridBagConstraints gbcZoneLabel = new GridBagConstraints();
			gbcZoneLabel.gridx = 4;
			gbcZoneLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcZoneLabel.insets = new Insets(0, 5, 2, 0);
			gbcZoneLabel.gridy = 2;
			GridBagConstraints gbcBtnSla = new GridBagConstraints();
			gbcBtnSla.gridx = 3;
			gbcBtnSla.anchor = GridBagConstraints.WEST;
			gbcBtnSla.insets = new Insets(0, 2, 5, 5);
			gbcBtnSla.gridy = 0;
			GridBagConstraints gbcSlaField = new GridBagConstraints();
			gbcSlaField.fill = GridBagConstraints.NONE;
			gbcSlaField.gridy = 0;
			gbcSlaField.weightx = 0.0;
			gbcSlaField.anchor = GridBagConstraints.WEST;
			gbcSlaField.insets = new Insets(0, 0, 5, 0);
			gbcSlaField.gridx = 2;
			GridBagConstraints gbcSlaLabel = new GridBagConstraints();
			gbcSlaLabel.gridx = 1;
			gbcSlaLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcSlaLabel.insets = new Insets(0, 0, 5, 0);
			gbcSlaLabel.gridy = 0;
			pnlLocation1 = new JPanel();
			pnlLocation1.setLayout(new GridBagLayout());
			pnlLocation1.setBorder(BorderFactory.createTitledBorder(null, "Location", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null));
			pnlLocation1.add(lblSLA, gbcSlaLabel);
			pnlLocation1.add(getTfSLA(), gbcSlaField);
			pnlLocation1.add(getBtnSLA(), gbcBtnSla);

			pnlLocation1.add(lblZoneName, gbcZoneLabel);
			pnlLocation1.add(getTfZoneName(), gbcZoneField);
			pnlLocation1.add(lblLocationName, gbcLocationLabel);
			pnlLocation1.add(getTfLocationName(), gbcLocationField);
			pnlLocation1.add(lblTerminalName, gbcTerminalLabel);
			pnlLocation1.add(getTfTerminalName(), gbcTerminalField);
			pnlLocation1.add(lblsite, gbcSiteLabel);
			pnlLocation1.add(getTfSite_(), gbcSite);

			pnlLocation1.add(lblStatus, gbcStatus);
		}
		return pnlLocation1;
	}

	/**
	 * This method initializes cbPort	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCbPort() {
		// Checking the box starts a listener thread and unchecking it closes the socket; see the
		// cbPort branch of actionPerformed.
		if (cbPort == null) {
			cbPort = new JCheckBox();
			cbPort.setText("Port");
			cbPort.addActionListener(this);
		}
		return cbPort;
	}

	/**
	 * This method initializes tfPort	
	 * 	
	 * @return LimitedNumField	
	 */
	private LimitedNumField getTfPort() {
		if (tfPort == null) {
			// The bounds 0 and 65535 are passed to LimitedNumField. The field starts at 3000 and
			// disabled, and it is enabled only while Port is checked.
			tfPort = new LimitedNumField(0, 65535);
			tfPort.addActionListener(this);
			tfPort.setMinimumSize(new Dimension(40, 20));
			tfPort.setText("3000");
			tfPort.setEnabled(false);
			tfPort.setPreferredSize(new Dimension(40, 20));
		}
		return tfPort;
	}
	/**
	 * This method initializes tfSite_	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfSite_() {
		if (tfSite_ == null) {
			tfSite_ = new JTextField();
			tfSite_.setEditable(false);
		}
		return tfSite_;
	}
	/**
	 * This method initializes pnltagholder	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnltagholder() {
		// The tagcode label, field and button, with the red tag message text taking the spare
		// width at column 4. lblTagCode and lblTagMess must already exist when this runs.
		if (pnltagholder == null) {
			GridBagConstraints gbcTagMess = new GridBagConstraints();
			gbcTagMess.fill = GridBagConstraints.HORIZONTAL;
			gbcTagMess.gridwidth = 1;
			gbcTagMess.gridx = 4;
			gbcTagMess.gridy = 0;
			gbcTagMess.weightx = 1.0;
			gbcTagMess.insets = new Insets(0, 0, 0, 5);
			GridBagConstraints gbcBtnTagcode = new GridBagConstraints();
			gbcBtnTagcode.anchor = GridBagConstraints.WEST;
			gbcBtnTagcode.gridx = 2;
			gbcBtnTagcode.gridy = 0;
			gbcBtnTagcode.insets = new Insets(0, 2, 0, 5);
			GridBagConstraints gbcTagField = new GridBagConstraints();
			gbcTagField.anchor = GridBagConstraints.WEST;
			gbcTagField.gridwidth = 1;
			gbcTagField.gridx = 1;
			gbcTagField.gridy = 0;
			gbcTagField.weightx = 0.0;
			gbcTagField.fill = GridBagConstraints.HORIZONTAL;
			GridBagConstraints gbcTagLabel = new GridBagConstraints();
			gbcTagLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcTagLabel.gridwidth = 1;
			gbcTagLabel.gridx = 0;
			gbcTagLabel.gridy = 0;
			gbcTagLabel.insets = new Insets(0, 0, 0, 5);
			pnltagholder = new JPanel();
			pnltagholder.setLayout(new GridBagLayout());
			pnltagholder.setPreferredSize(new Dimension(20, 20));
			pnltagholder.add(lblTagCode, gbcTagLabel);
			pnltagholder.add(getTfTagcode(), gbcTagField);
			pnltagholder.add(getBtnTagcode(), gbcBtnTagcode);
			pnltagholder.add(lblTagMess, gbcTagMess);
		}
		return pnltagholder;
	}

	/**
	 * Launches this application
	 */
	public static void main(String[] args) 
	{
		// If the system look and feel cannot be set, the failure is ignored and the default one
		// stays in use.
		try{UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}catch(Exception e){}
		// The frame is built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				FrmMainUDPDecoder thisClass = new FrmMainUDPDecoder();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}
	public FrmMainUDPDecoder()
	{
		initialize();
		// The window is sized once to its preferred layout and then fixed at that size before the
		// database connection is made.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		try
		{
			// If the database module fails to load, the app shows an error and exits with a
			// non-zero status.
			db = new DBModule(this);
		}
		catch( Exception e)
		{
			JOptionPane.showMessageDialog(this,"Error connecting to database.","Error",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// Hide to the tray when minimised
		if( e.getID() == WindowEvent.WINDOW_ICONIFIED && icon != null ) this.setVisible(false);
		// Calling the superclass after hiding keeps the normal iconify handling and window
		// listener notification.
		super.processWindowEvent(e);
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
		// Without a system tray there is no tray icon, and the window is not hidden when minimised.
		SystemTray tray = SystemTray.isSupported() ? SystemTray.getSystemTray() : null;
		try
		{
			// If the resource is missing, getResource returns null and the ImageIcon constructor
			// throws, so img stays null and the icon steps below are skipped.
			img = new ImageIcon(FrmMainUDPDecoder.class.getResource("/net/pridavo/icons/about.gif"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if( img != null )
		{
			if( tray != null )
			{
				Dimension d = tray.getTrayIconSize();
				// The image is scaled to the size the tray reports so that it fits the tray slot.
				icon = new TrayIcon(img.getImage().getScaledInstance(d.width,d.height,Image.SCALE_SMOOTH));
				icon.addMouseListener(this);
				try
				{
					tray.add(icon);
				}
				catch (AWTException e) {
					e.printStackTrace();
				}
			}
			// The window icon uses the unscaled image.
			this.setIconImage(img.getImage());
		}
		this.setContentPane(getJContentPane());
		this.setTitle("Transaction Lookup");
		// Must come after setContentPane(getJContentPane()), because the names are set on fields
		// that only the panel getters create.
		setComponentNames();
	}
	/**
	 * Gives each component a name made of the class name plus its field name, for example
	 * net.pridavo.utility.udpui.FrmMainUDPDecoder.tfName.
	 */
	public void setComponentNames()
	{
		defaultTf.setName(getClass().getName()+".defaultTf");
		lblUdpMess.setName(getClass().getName()+".lblUdpMess");
		tfName.setName(getClass().getName()+".tfName");
		tfSQ.setName(getClass().getName()+".tfSQ");
		tfEventNo.setName(getClass().getName()+".tfEventNo");
		tfEventName.setName(getClass().getName()+".tfEventName");
		tfTagcode.setName(getClass().getName()+".tfTagcode");
		btnTagcode.setName(getClass().getName()+".btnTagcode");
		btnEventNo.setName(getClass().getName()+".btnEventNo");
		tfUDPbroadcast.setName(getClass().getName()+".tfUDPbroadcast");
		btnUDP.setName(getClass().getName()+".btnUDP");
		tfSLA.setName(getClass().getName()+".tfSLA");
		btnSLA.setName(getClass().getName()+".btnSLA");
		tfZoneName.setName(getClass().getName()+".tfZoneName");
		tfLocationName.setName(getClass().getName()+".tfLocationName");
		tfTerminalName.setName(getClass().getName()+".tfTerminalName");
		lblTagMess.setName(getClass().getName()+".lblTagMess");
		lblStatus.setName(getClass().getName()+".lblStatus");
		cbPort.setName(getClass().getName()+".cbPort");
		tfPort.setName(getClass().getName()+".tfPort");
		tfSite_.setName(getClass().getName()+".tfSite_");
		
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() 
	{
		// The content pane holds only the centre panel, so building it builds every component
		// through the chain of getters.
		if (jContentPane == null) 
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Dispatches on the event source. The message field or its button decodes; the event, tagcode
	 * and SLA fields or buttons each run one lookup; the checkbox starts or stops listening.
	 * Lookups triggered by doClick during decoding run inside this same call, one after another.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if( e.getSource().equals(btnUDP) || e.getSource().equals(tfUDPbroadcast))
		{
			// Every result field is cleared first so nothing from the previous message survives a
			// partial decode.
			lblUdpMess.setText("");
			tfTagcode.setText("");
			tfSQ.setText("");
			tfName.setText("");
			lblTagMess.setText("");
			tfEventNo.setText("");
			tfEventName.setText("");
			tfSite_.setText("");
			tfSLA.setText("");
			lblStatus.setText("");
			tfZoneName.setText("");
			tfLocationName.setText("");
			tfTerminalName.setText("");		
			
			// The UDP message is a comma separated list of Key=Value fields
			String s = tfUDPbroadcast.getText();
			int index = 0;
			boolean found = false;
			// Each key's value is taken up to the first comma after the key, or to the end of the
			// message when the key is in the last field.
			if( (index = s.indexOf("EventCode=")) != -1 )
			{
				// 10 is the length of "EventCode=", so the value starts right after the equals
				// sign; for "EventCode=42,TagCode=7" it is "42".
				found = true;
				tfEventNo.setText(fieldValue(s, index+10));
				// The event lookup runs here, before the SLA lookup below, which reads the text of
				// tfEventNo.
				btnEventNo.doClick();
			}
			if( (index = s.indexOf("TagCode=")) != -1 )
			{
				found = true;
				// 8 is the length of "TagCode="; this value also feeds the SLA lookup below.
				tfTagcode.setText(fieldValue(s, index+8));
				btnTagcode.doClick();
			}

			Long dateTime = null;
			// 9 is the length of "DateTime=". The SLA steps nest inside this check and each key
			// check below, so a missing key at any level stops them without a message of their
			// own.
			if( (index = s.indexOf("DateTime=")) != -1 && (dateTime = parseLongOrNull(fieldValue(s, index+9))) != null ){
				// A DateTime value that is not a plain integer skips the SLA lookup.
				long l = dateTime;
				// Scaled by 1000 before it reaches getSiteSLA, so DateTime=5 becomes 5000.
				l *= 1000;
				
				if( (index = s.indexOf("TransType=")) != -1 ){
					// 10 is the length of "TransType="; the value is passed on as text.
					String type = fieldValue(s, index+10);
				
					if( (index = s.indexOf("Zone=")) != -1){
						// Adding 4 leaves index on the equals sign, and the loop's pre-increment
						// starts reading at the first character after it. For "Zone=12,X" the loop
						// gathers "1" and "2", stops at the comma, and zone is 12.
						index += 4;
						String val = "";
						// Digits are gathered until the first non-digit or the end of the string,
						// so the zone value needs no trailing comma. With no digits at all, val is
						// empty and parseInt throws.
						while( index+1 < s.length() && Character.isDigit(s.toCharArray()[++index]) ) 
							val += s.toCharArray()[index];
						int zone = Integer.parseInt(val);
				
						if( (index = s.indexOf("TerminalLA=")) != -1){
							// 11 is the length of "TerminalLA=". The decimal value becomes
							// lower-case hex padded to two digits, so 5 becomes "05" and 26
							// becomes "1a"; a non-numeric value throws NumberFormatException out
							// of this handler.
							String termla = Integer.toHexString(Integer.parseInt( fieldValue(s, index+11)));
							if(termla.length() == 1) termla = "0"+termla;
							if( (index = s.indexOf("ControllerLA=")) != -1){
								// found is set before the lookup, so a failed SLA lookup still
								// counts as a recognised message and does not show "Invalid UDP
								// message".
								found = true;
								// 13 is the length of "ControllerLA=". The controller's hex goes
								// in front of the terminal's, and a three-digit result is padded
								// to four. For example, ControllerLA=10 with TerminalLA=5 gives
								// "a" + "05" = "a05", which becomes "0a05".
								termla = Integer.toHexString(Integer.parseInt( fieldValue(s, index+13)))+termla;
								if(termla.length() == 3) termla = "0"+termla;
			
								try
								{
									// getSiteSLA also receives the event number and tagcode placed
									// in their fields above. The returned SLA is then resolved to
									// names by clicking btnSLA.
									tfSLA.setText(db.getSiteSLA(l,type,zone,termla,tfEventNo.getText(),tfTagcode.getText()));
									btnSLA.doClick();					
								}
								catch( Exception e1 )
								{
									e1.printStackTrace();
									tfSLA.setText("");
									tfTerminalName.setForeground(Color.RED);
									tfLocationName.setForeground(Color.RED);
									tfZoneName.setForeground(Color.RED);
									tfSite_.setForeground(Color.RED);
									tfTerminalName.setText("---");
									tfLocationName.setText("---");
									tfZoneName.setText("---");
									tfSite_.setText("---");
									// The exception's own message is shown here, unlike the fixed
									// text used by the SLA branch.
									lblStatus.setText( e1.getMessage() );
								}
							}
						}
					}
				}
			}
			if( !found)
			{
				// found is still false only when none of EventCode, TagCode or the complete SLA
				// key set was present.
				lblUdpMess.setText("Invalid UDP message");
				
				tfTagcode.setText("");
				tfSQ.setText("");
				tfName.setText("");
				lblTagMess.setText("");
				tfEventNo.setText("");
				tfSite_.setText("");
				tfSLA.setText("");
				lblStatus.setText("");
				tfZoneName.setText("");
				tfLocationName.setText("");
				tfTerminalName.setText("");			
			}
		}
		else if( e.getSource().equals(btnEventNo) || e.getSource().equals(tfEventNo))
		{
			try
			{
				// Alignment and colour are reset first because an earlier failure centred the text
				// and turned it red.
				tfEventName.setHorizontalAlignment(JTextField.LEFT);
				tfEventName.setForeground( defaultTf.getForeground() );
				tfEventName.setText( db.getEventName(tfEventNo.getText()) );
			}
			catch( Exception e1 )
			{
				tfEventName.setForeground(Color.RED);
				tfEventName.setText("Invalid Event Number");
				tfEventName.setHorizontalAlignment(JTextField.CENTER);
				e1.printStackTrace();
			}
		}
		else if( e.getSource().equals(btnTagcode) || e.getSource().equals(tfTagcode))
		{
			try
			{
				// vals[0] is shown as SQ, and vals[1] and vals[2] are joined with a space as the
				// name, so {"7","A","B"} shows 7 and "A B". A result with fewer entries throws and
				// ends in the catch below.
				String[] vals = db.getTagHolder(tfTagcode.getText());
				tfName.setForeground( defaultTf.getForeground() );
				tfSQ.setForeground( defaultTf.getForeground() );
				tfSQ.setText(vals[0]);
				tfName.setText(vals[1]+" "+vals[2]);
				lblTagMess.setText("");
			}
			catch( Exception e1 )
			{
				tfName.setForeground( Color.RED);
				tfSQ.setForeground( Color.RED );
				tfName.setText("---");
				tfSQ.setText("---");
				// On success lblTagMess is cleared in the try block above.
				lblTagMess.setText("Tagcode not found");
			}			
		}
		else if( e.getSource().equals(btnSLA) || e.getSource().equals(tfSLA))
		{
			try
			{
				
				// Fields and colours are reset before the lookup, so a successful lookup after a
				// failure shows normal colours.
				tfSite_.setText("");
				lblStatus.setText("");
				tfZoneName.setText("");
				tfLocationName.setText("");
				tfTerminalName.setText("");
				tfTerminalName.setForeground( defaultTf.getForeground() );
				tfLocationName.setForeground( defaultTf.getForeground() );
				tfZoneName.setForeground( defaultTf.getForeground() );
				tfSite_.setForeground( defaultTf.getForeground() );
				// The result is read in the order terminal, location, zone, site.
				String[] vals = db.getLocation(tfSLA.getText());
				tfTerminalName.setText(vals[0]);
				tfLocationName.setText(vals[1]);
				tfZoneName.setText(vals[2]);
				tfSite_.setText(vals[3]);
			}
			catch( Exception e1 )
			{
				tfTerminalName.setForeground(Color.RED);
				tfLocationName.setForeground(Color.RED);
				tfZoneName.setForeground(Color.RED);
				tfSite_.setForeground(Color.RED);
				tfTerminalName.setText("---");
				tfLocationName.setText("---");
				tfZoneName.setText("---");
				tfSite_.setText("---");
				lblStatus.setText("Invalid Terminal SLA");
				e1.printStackTrace();
			}			
		}
		else if( e.getSource().equals(cbPort) ){
			if(cbPort.isSelected())
			{
				tfPort.setEnabled(true);
				// A new thread is started on each check. An earlier one that is still running sees
				// runner changed and leaves its loop at its next check.
				runner = new Thread(this);
				runner.start();
			}
			else
			{
				// Closing the socket makes a receive blocked in run fail, and run then breaks out
				// of its loop.
				if( ds != null ) ds.close();
				ds = null;
				tfPort.setEnabled(false);
			}
		}
	}

	/**
	 * Receives datagrams on the port in tfPort and passes each one to the decoder on the event
	 * dispatch thread. It stops when Port is unchecked, when this thread is replaced, or when an
	 * error occurs.
	 */
	public void run() 
	{
		try
		{
			while( runner == Thread.currentThread() && cbPort.isSelected() )
			{
				// A fresh 4096-byte buffer for each datagram; bytes of a longer datagram beyond
				// the buffer are discarded by DatagramPacket.
				byte[] src = new byte[4096];
				DatagramPacket dp = new DatagramPacket(src, src.length);
				
				// The socket is opened on the first pass. A non-numeric or unusable port throws,
				// and the outer catch then unchecks Port and reports why.
				if( ds == null )ds = new DatagramSocket(Integer.parseInt(tfPort.getText()));
				
				try
				{
					ds.receive(dp);
				}
				catch( IOException ex )
				{
					ex.printStackTrace();
					// This also covers the exception raised when the checkbox closes the socket,
					// so unchecking ends the loop quietly instead of reaching the outer catch.
					break;
				}
				int len = dp.getLength();
				byte[] dest = new byte[len];
				// Only the received length is kept, and the bytes are decoded with the platform
				// default charset.
				System.arraycopy(src, 0, dest, 0, len);
				final String rxStr = new String(dest);
				// The click is fired on the event dispatch thread, and the listener waits for it,
				// so each message is handled before the next receive.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						tfUDPbroadcast.setText(rxStr);
						btnUDP.doClick();
					}
				});
			}
		}
		catch( final Exception ex )
		{
			ex.printStackTrace();
			// A thread that has been replaced stays silent, so it does not reset the state a newer
			// listener is using.
			if( runner == Thread.currentThread() )
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// This runs on the event dispatch thread, where it closes the socket,
						// unchecks Port, disables the port field and shows the error.
						if( ds != null ) ds.close();
						ds = null;
						cbPort.setSelected(false);
						tfPort.setEnabled(false);
						lblUdpMess.setText("Not listening: "+ex.getMessage());
					}
				});
			}
		}
		// Runner is cleared only while this thread is still the current listener.
		if( runner == Thread.currentThread() ) runner = null;
	}

	/**
	 * Returns the text from start up to the next comma, or to the end of s. For "A=1,B=2" with
	 * start 2 it returns "1", and an empty value gives "". Callers pass an index just past a key
	 * they found, so start never exceeds the length.
	 */
	private static String fieldValue(String s, int start)
	{
		int end = s.indexOf(",", start);
		return s.substring(start, end == -1 ? s.length() : end);
	}

	/**
	 * Turns a NumberFormatException into null, so the caller can test the DateTime value inside
	 * its if condition.
	 */
	private static Long parseLongOrNull(String v)
	{
		try { return Long.valueOf(v); }
		catch( NumberFormatException e ) { return null; }
	}

	/**
	 * A click on the tray icon undoes the hide from processWindowEvent: it shows the frame, clears
	 * the iconified state and brings the frame to the front.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		if( e.getSource().equals(icon))
		{
			this.setVisible(true);
			this.setState( JFrame.NORMAL );
			this.toFront();
		}
	}

	/**
	 * The other mouse events are not used; they exist only to complete MouseListener.
	 */
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
