/*
 * Lays out a small Swing test window with a server section on top and a client section below, each
 * holding a start button beside a port field defaulting to 26661 and a message button above a text
 * field; the client section also has a stop button. Every button is wired to its own handler
 * method through an anonymous listener. main builds the frame and shows it, and all layout happens
 * in jbInit, which the constructor calls once.
 */
package net.pridavo.utility.sockets;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmTest extends JFrame
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  XYLayout xYLayout2 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton btnServer = new JButton();
  JTextField tfServerPort = new JTextField();
  JButton btnClient = new JButton();
  JTextField tfClientPort = new JTextField();
  JButton jButton1 = new JButton();
  JTextField tfServer = new JTextField();
  JButton jButton2 = new JButton();
  JTextField tfClient = new JTextField();

  /**
   * Any exception while building the layout is printed and swallowed, so the frame can still
   * appear partly built.
   */
  public FrmTest()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Controls sit at absolute XY positions inside the two etched panels, so moving or adding one
   * means editing its XYConstraints coordinates; the top panel gets a preferred height of 150 and
   * sits in BorderLayout.NORTH, which stretches its width, while the client panel takes the
   * remaining centre space.
   */
  void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(0, 150));
    jPanel3.setLayout(xYLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(xYLayout2);
    jLabel1.setText("Server");
    jLabel2.setText("Client");
    btnServer.setText("Start");
    btnServer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnServer_actionPerformed(e);
      }
    });
    tfServerPort.setPreferredSize(new Dimension(50, 21));
    tfServerPort.setText("26661");
    btnClient.setText("Start");
    btnClient.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnClient_actionPerformed(e);
      }
    });
    tfClientPort.setPreferredSize(new Dimension(50, 21));
    tfClientPort.setText("26661");
    jButton1.setText("Server message");
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    tfServer.setText("Any old test");
    jButton2.setText("Client message");
    jButton2.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton2_actionPerformed(e);
      }
    });
    tfClient.setText("Whatever you want");
    // btnStop is declared at the bottom of the class, but field initialisers run before the
    // constructor body, so it already exists when jbInit reaches it.
    btnStop.setText("Stop");
    btnStop.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnStop_actionPerformed(e);
      }
    });
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel2, new XYConstraints(215, 10, -1, -1));
    jPanel2.add(btnClient, new XYConstraints(19, 11, -1, -1));
    jPanel2.add(tfClientPort, new XYConstraints(82, 12, -1, -1));
    jPanel2.add(jButton2, new XYConstraints(21, 57, -1, -1));
    jPanel2.add(tfClient, new XYConstraints(20, 89, 338, -1));
    jPanel2.add(btnStop, new XYConstraints(299, 57, -1, -1));
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jLabel1, new XYConstraints(208, 10, -1, -1));
    jPanel3.add(btnServer, new XYConstraints(22, 28, -1, -1));
    jPanel3.add(tfServerPort, new XYConstraints(88, 31, -1, -1));
    jPanel3.add(jButton1, new XYConstraints(22, 62, -1, -1));
    jPanel3.add(tfServer, new XYConstraints(25, 95, 336, -1));
    // The frame is sized explicitly rather than packed, so both panels share this fixed 400 by 278
    // area.
    setSize(new Dimension(400, 278));
    this.setLocation(100,100);
    setComponentNames();
  }

  /**
   * Names each control with the runtime class name as prefix, so a subclass gets names under its
   * own class; it runs at the end of jbInit, once every control exists.
   */
  public void setComponentNames()
  {
    btnServer.setName(getClass().getName() + ".btnServer");
    tfServerPort.setName(getClass().getName() + ".tfServerPort");
    btnClient.setName(getClass().getName() + ".btnClient");
    tfClientPort.setName(getClass().getName() + ".tfClientPort");
    jButton1.setName(getClass().getName() + ".jButton1");
    tfServer.setName(getClass().getName() + ".tfServer");
    jButton2.setName(getClass().getName() + ".jButton2");
    tfClient.setName(getClass().getName() + ".tfClient");
    btnStop.setName(getClass().getName() + ".btnStop");
  }

  public static void main(String[] args)
  {
    FrmTest frmTest = new FrmTest();
    frmTest.show();
  }

  void btnServer_actionPerformed(ActionEvent e)
  {

  }

  void btnClient_actionPerformed(ActionEvent e)
  {

  }

  void jButton1_actionPerformed(ActionEvent e)
  {

  }

  void jButton2_actionPerformed(ActionEvent e)
  {

  }

  void btnStop_actionPerformed(ActionEvent e)
  {

  }
  JButton btnStop = new JButton();
}
