/*
 * Test window for the script updater that checks whether a database upgrade is needed. The check
 * button builds a ScriptFrame over the stored connection and opens its UI only when an upgrade is
 * required. While that UI is open the window stays disabled, until ScriptManager relays
 * frameClosed back to it.
 */
package net.pridavo.utility.script;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JFrame;

public class FrmTest extends JFrame implements ScriptListener{
  JButton btnCheckScripts = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  ScriptFrame sf;
  Connection connection;
  JButton btnConnection = new JButton();

  public FrmTest() {
    try {
      jbInit();
      // Registration comes after jbInit, so the window is already built and shown before
      // frameClosed can reach it.
      ScriptManager.getManager().addListener(this);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }


  void jbInit() throws Exception {
    this.getContentPane().setLayout( gridBagLayout1 );
    btnCheckScripts.setText( "Check scripts" );
    btnCheckScripts.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        btnCheckScripts_actionPerformed(e);
      }
    });
    btnConnection.setText("Connection");
    btnConnection.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        btnConnection_actionPerformed(e);
      }
    });
    this.getContentPane().add(btnCheckScripts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    this.getContentPane().add(btnConnection, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.setSize( 200,200 );
    this.setLocation( 100,100 );
    this.show();

    this.setComponentNames();
  }

  public void setComponentNames() {
    // Names use the runtime class name, e.g. net.pridavo.utility.script.FrmTest.btnCheckScripts, so
    // a subclass gets its own prefix.
    btnCheckScripts.setName( this.getClass().getName() + ".btnCheckScripts" );
    btnConnection.setName(this.getClass().getName() + ".btnConnection" );
  }

  public static void main(String[] args) {
    new FrmTest();
  }

  void btnCheckScripts_actionPerformed(ActionEvent e) {
    // A null sf means no frame is in use; until getConnection has filled the connection field, a
    // click does nothing and shows no message.
    if(sf == null) {
      if(connection==null)return;
      sf = new ScriptFrame(3, connection);
    }
    boolean upgradeRequired = sf.isUpgradeRequired();
    if(upgradeRequired) {
      sf.showUI();
      // sf is dropped on both paths, so each click builds a fresh ScriptFrame; disabling the
      // window blocks further clicks until frameClosed enables it again.
      sf = null;
      this.setEnabled(false);
    } else {
      sf = null;
    }

  }

  private Connection getConnection(){
    try {
      // The connection is kept in the field for the check button; on any failure the trace is
      // printed and the field keeps its previous value. The database is the one of product 3
      // (access.properties), logged on with the design-mode settings.
      Connection created = new net.pridavo.utility.connection.Connector().createAccessConnection(
          DataDefinition.designUsername, DataDefinition.designPassword);
      Connection previous = connection;
      connection = created;
      if (previous != null && previous != created) previous.close();
    } catch (Exception err) {
      err.printStackTrace();
    }
    return null;
  }

  void btnConnection_actionPerformed(ActionEvent e) {
    this.getConnection();
  }

  //this is notification that the script frame has closed
  public void frameClosed(){
    // Reached through ScriptManager's fan-out; it clears the reference and re-enables the window
    // that was disabled when the UI opened.
    sf=null;
    setEnabled(true);
  }
}
