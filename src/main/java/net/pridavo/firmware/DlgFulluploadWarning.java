/*
 * A modal warning that a full firmware upload is needed, with a check box to stop it appearing
 * again. The constructor builds the panels and then reads messages.needsUpload.show from
 * firmware.properties. If that key is "false" the dialog is disposed at once; otherwise it is
 * shown, and because it is modal the constructor does not return until it closes. OK stores the
 * check box state under the same key, so the choice applies the next time the dialog is created.
 * Each panel and control is built lazily by its getter on first use.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.pridavo.utility.file.PropertiesFile;

/** Dialog warning that a full firmware upload is required; it can be hidden for later use */
public class DlgFulluploadWarning extends JDialog {
    private static final long serialVersionUID = 1L;
    
    //resource bundle
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private JButton btnOK = null;
	private JPanel pnlCenter = null;
	private JLabel taMessage = null;
	private JCheckBox rbHide = null;

	/**
	 * This method initializes pnlSouth	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getPnlSouth() {
		// The getters build each component only on the first call, so calling one again returns
		// the same instance.
		if (pnlSouth == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			pnlSouth.add(getBtnOK(), gridBagConstraints);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setText("OK");
			btnOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//Should it be displayed on load?
            	    try
            	    {
            	    	PropertiesFile pf = new PropertiesFile("firmware.properties");
            	        // rbHide is never null here, because getPnlCenter creates it while the
            	        // content pane is being built, before the dialog can be shown.
            	        if (rbHide.isSelected())
            	        {
            	            // This is the value initialize checks for, so the dialog will be
            	            // disposed without showing next time.
            	            pf.setProperty("messages.needsUpload.show", "false");
            	        }
            	        else
            	        {
            	            pf.setProperty("messages.needsUpload.show", "true");
            	        }
            	    }
            	    catch (Exception err)
            	    {
            	    	err.printStackTrace();
            	    }
            	    // Disposes even if saving the preference fails; that error is printed to the
            	    // error stream.
            	    dispose();
        	  }
        	});
		}
		return btnOK;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			GridBagConstraints gridBagConstraintsMessage = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsHide = new GridBagConstraints();
			gridBagConstraintsMessage.gridy = 0;
			gridBagConstraintsMessage.gridx = 0;
			gridBagConstraintsMessage.weighty = 1.0D;
			gridBagConstraintsMessage.weightx = 1.0D;
			gridBagConstraintsMessage.anchor = GridBagConstraints.NORTH;
			gridBagConstraintsMessage.insets = new Insets(5, 5, 0, 5);
			gridBagConstraintsHide.gridx = 0;
			gridBagConstraintsHide.gridy = 1;
			gridBagConstraintsHide.insets = new Insets(2, 5, 2, 5);
			taMessage = new JLabel();
			taMessage.setOpaque(false);
			taMessage.setFont(new Font("Dialog", Font.BOLD, 12));
			// Wrapping the text in HTML lets the JLabel break a long message over several lines
			// inside the fixed dialog size.
			taMessage.setText("<HTML>" + res.getString("fulluploadMessage") + "</HTML>");
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(taMessage, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			pnlCenter.add(getRbHide(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		}
		return pnlCenter;
	}

	/**
	 * This method initializes rbHide	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getRbHide() {
		if (rbHide == null) {
			rbHide = new JCheckBox();
			rbHide.setText(res.getString("dontShow"));
		}
		return rbHide;
	}

	public static void main(String[] args)
	{
		// Opens the dialog without an owner frame, which is enough to view it on its own.
		new DlgFulluploadWarning(null);
	}

	/**
	 * Constructor
	 */
	public DlgFulluploadWarning(Frame frame)
	{
		// Passing true makes the dialog modal, which is why the later setVisible blocks until it
		// closes.
		super(frame, true);
		
		// Set before initialize, which for a modal dialog shows and closes the window.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        
        setSize(320, 200);
        setContentPane(getJContentPane());
        setLocationRelativeTo(this);
        setTitle(res.getString("ipDoorTitle"));
        
        //Should it be displayed on load?
        boolean showMessage = true;
        
        try
        {
        	PropertiesFile pf = new PropertiesFile("firmware.properties");
            // A missing key defaults to "true". Only the exact, case-sensitive "false" hides the
            // dialog; any other value shows it.
            String val = pf.getProperty("messages.needsUpload.show", "true");
            
            if (val.equals("false"))
            {
            	showMessage = false;
            }
        }
        catch (Exception err)
        {
        	// If the preferences cannot be read, showMessage is still true, so the warning is
        	// shown.
        	err.printStackTrace();
        }
        
		if(showMessage)
		{
		   // Because the dialog is modal, this call returns only after OK or the close button
		   // disposes it.
		   setVisible(true);
		}
		else
		{
			dispose();
		}
        
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
