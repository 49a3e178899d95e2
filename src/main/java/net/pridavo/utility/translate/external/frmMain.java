/*
 * Builds the main window: a toolbar, a split pane with the content tree on the left and the
 * translation panel on the right, and a menu bar. tranPanel is registered as the content tree's
 * listener through the ContentTreeInterface it implements. Menu items and toolbar buttons are
 * wired to named actions fetched from both panels. Most of them copy their action's enabled state
 * and follow later changes through ActionChangedListener. Closing the window or choosing Exit ends
 * the process.
 */
package net.pridavo.utility.translate.external;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class frmMain extends JFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
  JSplitPane jSplitPane1 = new JSplitPane();
	ContentPanel pnlContent = new ContentPanel();
	TranslatePanel tranPanel = new TranslatePanel();
  JPanel pnlStatus = new JPanel();
  Properties configProperties=null;

  //Construct the frame
  public frmMain() {
    // Without this mask processWindowEvent would not receive the closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(500, 400));
    this.setTitle("External Translation Utility");
    // In a JSplitPane the bottom and right slots are the same, so clearing it and then setting
    // tranPanel fills that side.
    jSplitPane1.setBottomComponent(null);
    jSplitPane1.setDividerSize(4);
    jSplitPane1.setRightComponent(tranPanel);

    this.setJMenuBar(createMenuBar());

    pnlContent.setMinimumSize(new Dimension(200, 53));
    pnlContent.setPreferredSize(new Dimension(200, 353));
    contentPane.add(jToolBar1, BorderLayout.NORTH);
    contentPane.add(pnlStatus, BorderLayout.SOUTH);
    contentPane.add(jSplitPane1, java.awt.BorderLayout.CENTER);
    jSplitPane1.add(pnlContent, "left");

		pnlContent.addContentTreeListener( tranPanel);

    createToolbarButton();
  }
  
  //Overridden so we can exit when window is closed
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first, so window listeners see the closing before the exit.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * The name is relative to this class's package, so icon/globe.gif is looked up in the icon
   * folder beside it.
   */
  private URL getResource(String name){
	return this.getClass().getResource(name);
  }

  private JMenuBar createMenuBar(){
	JMenuBar mnubarMain = new JMenuBar();

	JMenuItem	jMenuItem2, jMenuItem5;
	JMenu jMenu1 = new JMenu( "File");
	jMenu1.setName( this.getClass().getName() + ".jMenu1");
	mnubarMain.add( jMenu1);

	addMenuItem( jMenu1, "New", pnlContent.getAction( "new_application"));
	// Unlike items made by addMenuItem, Open doesn't follow its action's enabled state.
	jMenuItem2 = new JMenuItem( "Open");
	jMenuItem2.setName( this.getClass().getName() + ".jMenuItem2");
	jMenu1.add( jMenuItem2);
	jMenuItem2.addActionListener( pnlContent.getAction( "open_application"));
	addMenuItem( jMenu1, "Save", pnlContent.getAction( "save_application"));
	jMenu1.addSeparator();
	jMenuItem5 = new JMenuItem("Exit");
	jMenuItem5.setName( this.getClass().getName() + ".jMenuItem5");
	jMenu1.add( jMenuItem5);
	jMenuItem5.setActionCommand( "exit");
	jMenuItem5.addActionListener( new ExitAction());

	JMenu jMenu2 = new JMenu( "Edit");
	jMenu2.setName( this.getClass().getName() + ".jMenu2");
	mnubarMain.add( jMenu2);
	addMenuItem( jMenu2, "New Node", pnlContent.getAction( ContentPanel.newAction));
	addMenuItem( jMenu2, "Delete Node", pnlContent.getAction( ContentPanel.delAction));
	addMenuItem( jMenu2, "Properties", pnlContent.getAction( ContentPanel.propertyAction));
	jMenu2.addSeparator();
	// This item starts out disabled, because the import action stays off until a file-based
	// resource is loaded.
	addMenuItem( jMenu2, "Import Translation", tranPanel.getAction( "import"));
return mnubarMain;
  }

  /**
   * Names the item after the action's NAME value and keeps its enabled state in step with the
   * action from then on.
   */
  private void addMenuItem( JMenu menu, String text, Action action){
	JMenuItem item = new JMenuItem( text);
	item.setName( this.getClass().getName() + "." + action.getValue( Action.NAME));
	item.addActionListener( action);
	item.setEnabled( action.isEnabled());
	action.addPropertyChangeListener( new ActionChangedListener( item));
	menu.add( item);
  }

  public static void main( String[] args){
	frmMain frame = new frmMain();
	frame.setLocationRelativeTo( null);
	frame.setVisible( true);
  }

  /**
   * The locale button is always enabled. The save button starts disabled, matching the initial
   * state of the save action, and then follows it.
   */
  private void createToolbarButton(){
  	JButton	button;
  	Action	action;

  	button = new JButton( new ImageIcon(getResource("icon/globe.gif")));
	button.setName( this.getClass().getName() + ".b");
	button.setMargin( new Insets(3, 3, 3, 3));
	button.setRequestFocusEnabled( false);
	action = tranPanel.getAction( "locale");
	button.setActionCommand( "locale");
	button.addActionListener( action);
	action.addPropertyChangeListener( new ActionChangedListener( button));
	jToolBar1.add( button, null);

  	button = new JButton( new ImageIcon( getResource( "icon/save.gif")));
	button.setName( this.getClass().getName() + ".b");
	action = tranPanel.getAction( "save");
	button.setActionCommand( "save");
	button.addActionListener( action);
	action.addPropertyChangeListener( new ActionChangedListener( button));
	button.setEnabled( false);
	button.setMargin( new Insets(0, 0, 0, 0));
	button.setRequestFocusEnabled( false);
	jToolBar1.add( button, null);
  }

	/**
	 * Action.NAME is the key "Name", so renaming an action relabels its item; "enabled" is the
	 * property that setEnabled fires.
	 */
	private class ActionChangedListener implements PropertyChangeListener{
		AbstractButton item;
		ActionChangedListener( AbstractButton mi){
		  super();
		  item = mi;
		}

		@Override
		public void propertyChange( PropertyChangeEvent e){
			String propertyName = e.getPropertyName();
			if( e.getPropertyName().equals( "Name")){
				String text = (String) e.getNewValue();
				item.setText( text);
			}
			else if( propertyName.equals( "enabled")){
				Boolean enabledState = (Boolean) e.getNewValue();
				item.setEnabled( enabledState.booleanValue());
			}
		}
	}
  
  class ExitAction extends AbstractAction{
  	ExitAction(){
		  super( "exit");
	}
	  
	@Override
	public void actionPerformed( ActionEvent e){
		System.exit( 0); 
	}
  }
}
