/*
 * A modal dialog that collects a username and password. Save copies both fields into username and
 * password and closes the dialog only when each value is at least 4 characters long. Cancel sets
 * both to null and closes, so a null result means the user backed out. Every close goes through a
 * WINDOW_CLOSING event that runs close and then dispose, which ends the blocking setVisible call
 * of whoever showed the dialog. The mode given to setMode before showing decides which field gets
 * focus.
 */
package net.pridavo.utility.database;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import net.pridavo.utility.LimitedFields.LimitedTextDocument;

public class DlgUserDetails extends JDialog implements
ActionListener, KeyListener {
	/**
	 * The true third argument makes the dialog modal, so setVisible blocks the caller until a
	 * WINDOW_CLOSING event is handled. Errors from jbInit are only printed, which leaves a partly
	 * built dialog.
	 */
	public DlgUserDetails(Dialog frame, String title)
	{
		super( frame , title , true );
		enableEvents( WindowEvent.WINDOW_EVENT_MASK );
		try
		{
			jbInit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Puts the labels in column 0 and the fields in column 1 of jPanel2's grid, with the two
	 * buttons in jPanel3 along the south edge. It then registers the focus listener, the button
	 * and key listeners, and the component names. The username field gets a LimitedTextDocument
	 * configured with setUpperCase(true).
	 */
	private void jbInit() throws Exception
	{
		jLabel2.setText( "Password" );
		fldPassword.setMinimumSize( new Dimension( 11, 20 ) );
		fldPassword.setPreferredSize( new Dimension( 120, 20 ) );
		fldPassword.setText( "" );
		btnSave.setText( "Save" );
		pnlUserDetail.setLayout( borderLayout2 );
		btnCancel.setText( "Cancel" );
		fldUsername.setMinimumSize( new Dimension( 11, 20 ) );
		fldUsername.setPreferredSize( new Dimension( 120, 20 ) );
		fldUsername.setText( "" );
		jLabel1.setText( "Username" );
		jPanel2.setLayout( gridBagLayout4 );
		jPanel2.setBorder( BorderFactory.createEtchedBorder() );
		jPanel3.setLayout( gridBagLayout1 );
		jPanel3.setBorder( BorderFactory.createEtchedBorder() );
		jPanel2.add( jLabel1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jPanel2.add( jLabel2, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jPanel2.add( fldUsername, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jPanel2.add( fldPassword, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jPanel3.add( btnSave, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jPanel3.add( btnCancel, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		pnlUserDetail.add( jPanel3,  BorderLayout.SOUTH );
		pnlUserDetail.add( jPanel2,  BorderLayout.CENTER );
		getContentPane().add( pnlUserDetail, BorderLayout.CENTER );
		setSize( new Dimension( 255, 205 ) );
		// The null guard and the later reset in close keep at most one activation listener
		// attached.
		if( dlgListener == null )
		{
			dlgListener = new WindowAdapter()
			{
				public void windowActivated( WindowEvent e )
				{
					Object source = e.getSource();
					// MODE is read on every activation, so setMode must be called before
					// setVisible. ADDING focuses the username and EDITING focuses the password.
					// Any other value leaves the focus where it is.
					if( MODE == ADDING )
					{
						fldUsername.requestFocus();
					}
					else if( MODE == EDITING )
					{
						fldPassword.requestFocus();
					}
				}
			};
			addWindowListener( dlgListener );
		}
		LimitedTextDocument fldUsernameDoc = new LimitedTextDocument();
		fldUsernameDoc.setUpperCase( true );
		fldUsername.setDocument( fldUsernameDoc );
		btnSave.addActionListener( this );
		btnCancel.addActionListener( this );
		fldUsername.addKeyListener( this );
		fldPassword.addKeyListener( this );
		setComponentNames();
	}

	public void setComponentNames()
	{
		// The prefix is the runtime class name, so the Save button becomes
		// "net.pridavo.utility.database.DlgUserDetails.btnSave". A subclass would get its own
		// prefix.
		fldUsername.setName( this.getClass().getName() + ".fldUsername" );
		fldPassword.setName( this.getClass().getName() + ".fldPassword" );
		btnSave.setName( this.getClass().getName() + ".btnSave" );
		btnCancel.setName( this.getClass().getName() + ".btnCancel" );
	}

	protected void processWindowEvent( WindowEvent e )
	{
		super.processWindowEvent( e );
		// This covers both a title-bar close and the events dispatched by Save and Cancel. A
		// title-bar close leaves username and password as they were, which is null if Save was
		// never pressed.
		if( e.getID() == WindowEvent.WINDOW_CLOSING )
		{
			close();
			dispose();
		}
	}

	public void setMode( int mode )
	{
		this.MODE = mode;
	}

	public String getUsername()
	{
		return this.username;
	}

	public String getPassword()
	{
		return this.password;
	}

	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		if( source.equals( btnSave ) )
		{
			btnSave_actionPerformed( e );
		}
		else if( source.equals( btnCancel ) )
		{
			btnCancel_actionPerformed( e );
		}
	}

	private void btnSave_actionPerformed( ActionEvent e )
	{
		// The values are stored before validation, so a rejected attempt still overwrites the
		// earlier ones while the dialog stays open.
		this.username = fldUsername.getText();
		this.password = String.valueOf( fldPassword.getPassword() );
		// Nothing is trimmed here, so "abc" is rejected and "abcd" passes. Spaces count toward the
		// 4 characters.
		if( (username.length() < 4) || (password.length() < 4) )
		{
			JOptionPane.showMessageDialog( this,
					"Please supply a valid username and password!\r\n" +
					"Username/Password should be at least 4 characters.",
					"Username/Password required...",
					JOptionPane.WARNING_MESSAGE );
		}
		else
		{
			// Dispatching the event, rather than calling close, sends Save through the same
			// processWindowEvent path as every other close.
			dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	private void btnCancel_actionPerformed( ActionEvent e )
	{
		// The null pair tells the caller to skip saving. DlgUsers.checkRecord ignores null values.
		this.username = null;
		this.password = null;
		dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}

	public void keyPressed( KeyEvent e )
	{
	}

	/**
	 * Enter in a non-empty username moves focus to an empty password, or saves if a password is
	 * already typed. Enter in a non-empty password saves. Enter in an empty field does nothing.
	 * The null event is fine because the save handler never reads it.
	 */
	public void keyReleased( KeyEvent e )
	{
		if( e.getSource().equals( fldUsername ) )
		{
			if( (e.getKeyCode() == KeyEvent.VK_ENTER) &&
					(fldUsername.getText().length() > 0) )
			{
				if( fldPassword.getPassword().length < 1 )
				{
					fldPassword.requestFocus();
				}
				else
				{
					btnSave_actionPerformed( null );
				}
			}
		}
		else if( e.getSource().equals( fldPassword ) )
		{
			if( (e.getKeyCode() == KeyEvent.VK_ENTER) &&
					(fldPassword.getPassword().length > 0) )
			{
				btnSave_actionPerformed( null );
			}
		}
	}

	public void keyTyped( KeyEvent e )
	{
	}

	/**
	 * Hides the dialog, detaches every listener and swaps the username's LimitedTextDocument for a
	 * PlainDocument. The null check on dlgListener lets it run a second time, as DlgUsers does
	 * after this method has already run from processWindowEvent.
	 */
	public void close()
	{
		setVisible( false );
		removeAll();
		btnSave.removeActionListener( this );
		btnCancel.removeActionListener( this );
		fldUsername.removeKeyListener( this );
		fldPassword.removeKeyListener( this );
		fldUsername.setDocument( new PlainDocument() );
		fldUsername.removeAll();
		if( dlgListener != null )
		{
			removeWindowListener( dlgListener );
			dlgListener = null;
		}
	}

	/**
	 * These are plain static ints that are not final. MODE starts at ADDING.
	 */
	public static int ADDING = 0;
	public static int EDITING = 1;
	public int MODE = ADDING;
	private String username = null;
	private String password = null;
	/**
	 * The two fields are package-visible so DlgUsers can prefill them and lock the username while
	 * editing.
	 */
	JTextField fldUsername = new JTextField();
	JPasswordField fldPassword = new JPasswordField();
	private WindowAdapter dlgListener = null;
	private JLabel jLabel2 = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JButton btnSave = new JButton();
	private JPanel pnlUserDetail = new JPanel();
	private JButton btnCancel = new JButton();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel jLabel1 = new JLabel();
	private GridBagLayout gridBagLayout4 = new GridBagLayout();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel3 = new JPanel();
}
