/*
 * Builds an undecorated dialogue that shows a connection-lost picture in the centre and a single
 * exit button at the bottom, optionally with the title text as a heading. Pressing exit ends the
 * whole program, whereas close only disposes the dialogue.
 */
package net.pridavo.utility.sockets.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p> Undecorated dialogue showing a connection-lost icon and an exit button
 * </p>
 */

public class DlgWait extends JDialog
{
  /**
   * Both icons are loaded from file paths relative to the working directory when the dialogue is
   * created.
   */
  ImageIcon icoExit = new ImageIcon("./net/pridavo/icons/menu/exit.gif");
  ImageIcon icoConLost = new ImageIcon("./net/pridavo/icons/conLost.gif");

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton btnExit = new JButton();
  JLabel jLabel1 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Constructor
   */
  public DlgWait(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {

      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * Initialise components
   */
  private void jbInit() throws Exception
  {
    // With no decorations there is no title bar, so the title can only appear through the heading
    // panel added below.
    this.setUndecorated(true);
    panel1.setLayout(borderLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(gridBagLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(0, 40));
    btnExit.setIcon(icoExit);
    btnExit.addActionListener(new java.awt.event.ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        btnExit_actionPerformed(e);
      }
    });

    jLabel1.setIcon(icoConLost);

    this.getContentPane().add(panel1);

    // The heading is left out only when the title is exactly "Socket connection lost"; any other
    // title is shown as a centred label in an extra northern panel.
    if (!this.getTitle().equals("Socket connection lost"))
    {
      JPanel north = new JPanel();
      north.setBorder(BorderFactory.createEtchedBorder());
      north.setLayout(new GridBagLayout());
      north.add(new JLabel(getTitle()), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      panel1.add(north, BorderLayout.NORTH);
    }
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btnExit, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,       GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
    setSize(new Dimension(310, 145));
    setLocationRelativeTo(this);
    setComponentNames();
  }

  public void setComponentNames()
  {
    btnExit.setName(getClass().getName() + ".btnExit");
  }

  void btnExit_actionPerformed(ActionEvent e)
  {
    System.exit(0);
  }

  protected void close()
  {
    dispose();
  }
}
