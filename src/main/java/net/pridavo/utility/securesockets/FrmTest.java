/*
 * Provides a small Swing window for testing the TLS server and client by hand. The top panel
 * starts a server on a chosen port and broadcasts text to every connected handler. The bottom
 * panel starts a client, sends text from it and stops the server's handlers. Each Start button
 * parses its port field, builds the socket object, runs it on a new thread and keeps it in a field
 * for the message and Stop buttons. Press server Start before client Start, because the client
 * connects when it is built; the message and Stop buttons use fields that stay null until the
 * matching Start succeeds.
 */
package net.pridavo.utility.securesockets;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.utility.securesockets.client.ClientSocket;
import net.pridavo.utility.securesockets.client.TestClientSocket;
import net.pridavo.utility.securesockets.server.ServerSocket;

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
     * Assigned only when the matching Start succeeds; a parse or connection failure leaves the
     * earlier value, or null, in place.
     */
    private ServerSocket server;
    private ClientSocket client;

    /**
     * Layout errors from jbInit are printed, not thrown, so the frame is still created even if it
     * is only partly laid out.
     */
    public FrmTest()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        // Under BorderLayout.NORTH only the preferred height counts, so this fixes the server
        // panel at 150 pixels and the width of 0 is ignored.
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
        // Same default as the server port, so the client reaches this window's server without any
        // editing.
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
        // btnStop is declared at the bottom of the class, but field initialisers all run before
        // the constructor body, so it already exists here.
        btnStop.setText("Stop");
        btnStop.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                btnStop_actionPerformed(e);
            }
        });
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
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
        this.setSize(new Dimension(400, 278));
        this.setLocation(100, 100);
        setComponentNames();
    }

    /**
     * Names are prefixed with the class name so each component is identifiable, for example
     * "net.pridavo.utility.securesockets.FrmTest.btnServer".
     */
    public void setComponentNames()
    {
        btnServer.setName(this.getClass().getName() + ".btnServer");
        tfServerPort.setName(this.getClass().getName() + ".tfServerPort");
        btnClient.setName(this.getClass().getName() + ".btnClient");
        tfClientPort.setName(this.getClass().getName() + ".tfClientPort");
        jButton1.setName(this.getClass().getName() + ".jButton1");
        tfServer.setName(this.getClass().getName() + ".tfServer");
        jButton2.setName(this.getClass().getName() + ".jButton2");
        tfClient.setName(this.getClass().getName() + ".tfClient");
        btnStop.setName(this.getClass().getName() + ".btnStop");
    }

    public static void main(String[] args)
    {
        FrmTest frmTest = new FrmTest();
        frmTest.show();
    }

    void btnServer_actionPerformed(ActionEvent e)
    {
        try
        {
            // ServerSocket loads this class by name for each accepted connection, so it must be a
            // ServerHandler subclass with a public no-argument constructor; a non-numeric port
            // throws NumberFormatException, which is printed.
            server = new ServerSocket(Integer.parseInt(tfServerPort.getText()), "net.pridavo.utility.securesockets.server.TestServerHandler");
            // run loops on accept, so it gets its own thread to keep the window responsive.
            new Thread(server).start();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    void btnClient_actionPerformed(ActionEvent e)
    {
        try
        {
            // The constructor connects to localhost at once, so a server must already be listening
            // on this port, or the error is printed.
            client = new TestClientSocket(Integer.parseInt(tfClientPort.getText()));
            new Thread(client).start();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    void jButton1_actionPerformed(ActionEvent e)
    {
        // Sends the text to every handler the server has accepted so far.
        server.sendMessageGlobal(tfServer.getText());
    }

    void jButton2_actionPerformed(ActionEvent e)
    {
        client.sendMessage(tfClient.getText());
    }

    void btnStop_actionPerformed(ActionEvent e)
    {
        // Closes all accepted connections and empties the handler list, but the server keeps
        // listening for new clients; the client's read loop ends by itself once its connection
        // reports end of stream or an error.
        server.stopHandlers();
        // After this, Client message needs a new client Start first.
        client = null;
    }
    JButton btnStop = new JButton();
}
