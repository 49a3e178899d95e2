/*
 * Runs a minimal client window with a text area in the centre and Send and Exit buttons below. On
 * construction it builds the layout, then starts a TestSocketClient for port 26662 on its own
 * thread, passing itself in; Send pushes a random test line through that client and Exit ends the
 * program.
 */
package net.pridavo.utility.sockets.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>Title: Dummy Client</p>
 * <p>Description: Very simple frame containing SocketClient</p>
 */

public class FrmClient extends JFrame
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton btnExit = new JButton();
  JButton btnSend = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea textArea = new JTextArea();
  TestSocketClient tsc;

  public FrmClient()
  {
    try
    {
      jbInit();
      // The client is created after the layout so the frame it receives is already built, and it
      // runs on a separate thread so the constructor can return.
      tsc = new TestSocketClient( 26662, this);
      Thread t = new Thread( tsc);
      t.start();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Shared by all instances and loaded once from a path relative to the working directory, then
   * used as the window icon.
   */
  private static ImageIcon logo = new ImageIcon("./net/pridavo/icons/about.gif");
  void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setLayout(borderLayout2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(0, 45));
    btnExit.setToolTipText("");
    btnExit.setText("Exit");
    btnExit.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnExit_actionPerformed(e);
      }
    });
    btnSend.setText("Send arb");
    btnSend.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnSend_actionPerformed(e);
      }
    });
    textArea.setText("");
    jPanel2.add(btnSend, null);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnExit, null);
    jPanel1.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(textArea, null);
    this.setIconImage(logo.getImage());
    setSize(300,300);
    this.setLocation(200,100);
    setTitle("Test client");
    setComponentNames();
  }

  public void setComponentNames()
  {
    btnExit.setName(getClass().getName() + ".btnExit");
    btnSend.setName(getClass().getName() + ".btnSend");
    textArea.setName(getClass().getName() + ".textArea");
  }

  public static void main(String[] args)
  {
    FrmClient frmClient = new FrmClient();
    frmClient.show();
  }

  void btnExit_actionPerformed(ActionEvent e)
  {
    System.exit(0);
  }

  void btnSend_actionPerformed(ActionEvent e)
  {
    // Each test line ends in a carriage return, the same terminator ImproxSocketClient splits
    // incoming frames on; Math.random makes each line distinct.
    tsc.sendMessage("Hey there dude " + Math.random() + "\r");
  }
}
