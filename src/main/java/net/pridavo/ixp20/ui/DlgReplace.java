/*
 * Lets the user swap one installed reader unit for another, or only uninstall it. A combo box
 * lists readers by fixed address, each paired with its terminal table index, and a text field
 * takes the replacement address; keyReleased() checks that field after every keystroke and sets
 * validFA. OK runs actionPerformed_save() only while validFA is true. An empty field sends an
 * uninstall for the selected unit. An eight-character address sends an uninstall and then an
 * install that reuses the old unit's index, runs autoID(), copies the new address and type onto
 * the old terminal record and uploads it. The dialog closes only when that save returns true.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.Terminal_84;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.LimitedFields.IPRXFixedAddressTextField;
import net.pridavo.utility.hex.HexString;

public class DlgReplace extends JDialog implements ActionListener, KeyListener {

    private static final long serialVersionUID = 1L;
    private JPanel contentPane = null;
    private JPanel pnlButton = null;    
    private JPanel pnlCenter = null;
    private JButton btnOK = null;
    private JLabel lblReplace = null;
    private JLabel lblWith = null;   
    /**
     * Item 0 is a placeholder, and every later item is a TerminalObject shown by its fixed
     * address.
     */
    private JComboBox comboOld = null;
    private IPRXFixedAddressTextField replacementFA = null;
    /**
     * Starts false, so OK does nothing until a key release in the address field marks its text as
     * acceptable; an empty field becomes acceptable only in this way too.
     */
    private boolean validFA = false;
    

    public DlgReplace(Frame frame) {
        super(frame, true);
        initialize();
        // Must come after initialize(), which creates comboOld through getComboOld(); called
        // earlier, it would use a null combo.
        populateReaderToReplace();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(300, 200);

        lblWith = new JLabel();
        lblReplace = new JLabel();
        btnOK = new JButton();
        replacementFA = new IPRXFixedAddressTextField();
        // This listener is what keeps validFA and the field's border colour up to date.
        replacementFA.addKeyListener(this);

        btnOK.addActionListener(this);
        lblWith.setText(Translations.WITH);
        lblReplace.setText(Translations.REPLACE);
        btnOK.setToolTipText(Translations.SAVE);
        btnOK.setMargin(new Insets(0, 0, 0, 0));
        btnOK.setIcon(Icons.icoTick);
        btnOK.setContentAreaFilled(false);
        btnOK.setName(this.getClass().getName() + ".btnOk");


        pnlButton = new PnlColoured();      
        pnlButton.setLayout(new GridBagLayout());              
        pnlButton.setPreferredSize(new Dimension(0, 45));
      
        pnlButton.add(btnOK, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlButton.setOpaque(false);
      
        pnlCenter = new PnlColoured();     
        pnlCenter.setLayout(new GridBagLayout());              
        pnlCenter.add(lblReplace, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        pnlCenter.add(lblWith, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
        // Weight 1.0 with HORIZONTAL fill gives the combo and the address field the spare width,
        // so the small 31-pixel preferred width from getComboOld() does not limit them.
        pnlCenter.add(getComboOld(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        pnlCenter.add(replacementFA, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 0));
        pnlCenter.setOpaque(false);
     
        contentPane = new PnlColoured();       
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pnlCenter, BorderLayout.CENTER);
        contentPane.add(pnlButton, BorderLayout.SOUTH);       
        contentPane.setOpaque(true);

        this.setContentPane(contentPane);
        this.setTitle(Translations.REPLACE_UNITS);
        setLocationRelativeTo(this);
    }

    /**
     * This method initializes comboOld
     *
     * @return JComboBox
     */
    private JComboBox getComboOld() {
        if (comboOld == null) {
            comboOld = new JComboBox();            
            comboOld.setPreferredSize(new Dimension(31, 21));
            comboOld.setName(this.getClass().getName() + ".comboOld");
        }
        return comboOld;
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Clicks are ignored while validFA is false. When the save returns false the dialog stays
        // open.
        if(src.equals(btnOK) && this.validFA){
            if(actionPerformed_save()){
            	dispose();
            }
        }

    }
    

    private void populateReaderToReplace() {
        try {            
            // Cleared first because this also runs after a successful replace; without it the
            // combo would collect duplicate entries.
            this.comboOld.removeAllItems();

            Vector<Reader_85> readers = Reader_85.getAllReaders(false);         

            //Create the first option element with text 
            //to indicate to user what needs to be done 
            //with this combo box
            comboOld.addItem(new TerminalObject("(" + Translations.SELECT_FIXED_ADDRESS + ")", -1));           

            //Then populate the list with actual readers
            for (int i = 0; i < readers.size(); i++) {                
                //Only add readers which have a proper
                //fixed address and a valid door number
                if(readers.get(i).getTerminal() != null && !readers.get(i).getTerminal().getFixedAddress().equals("00000000") && readers.get(i).getDoorNumber() != 255){
                	// The terminal's table index is stored as the entry's la, and getLA() later
                	// formats it into the command payload.
                	comboOld.addItem(new TerminalObject (readers.get(i).getTerminal().getFixedAddress(),readers.get(i).getTerminal().getTableIndexNumber()));                
                }
            }
            
        } catch (Exception err) {
            // A failure part-way through leaves the entries that were already added in the combo.
            err.printStackTrace();
        }
    }
    
    private boolean actionPerformed_save() {
        boolean blTest = false;    
        
        boolean isUninstalled = false;
        boolean isInstalled = false;
        
        //Check if it is time to uninstall the reader from the system
        //keeping in mind that some readers might never be installed 
        //in the system 
        if(replacementFA.getText().trim().length() == 0){          
            // An empty replacement field means uninstall only. If the placeholder entry is
            // selected, nothing is sent.
            if(this.comboOld.getSelectedIndex() <= 0){
                return false;
            }
            String fa = ((TerminalObject)this.comboOld.getSelectedItem()).fixedAddress;
            String la = ((TerminalObject)this.comboOld.getSelectedItem()).getLA();
            blTest = command_uninstallTerminal(fa,la);
            if(!blTest){
            	JOptionPane.showMessageDialog(this, Translations.ERRO_REPLACING_READER, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
            }
            return blTest;            
        }else if(replacementFA.getText().trim().length() == 8){           
            try {               
               // Disabled before any command is sent, so further clicks fire no action while the
               // exchange runs.
               this.btnOK.setEnabled(false);
               
               String faOld = ((TerminalObject)this.comboOld.getSelectedItem()).fixedAddress;
               String laOld = ((TerminalObject)this.comboOld.getSelectedItem()).getLA();
               String faNew = this.replacementFA.getText().trim();
              
               //Lets uninstall current unit
               isUninstalled = command_uninstallTerminal(faOld,laOld);
               if(isUninstalled){
            	  // The install is tried only after a confirmed, successful uninstall, and it
            	  // reuses the old unit's LA, so the new unit takes over the old unit's slot.
            	  isInstalled = command_installNewUnit(faNew,laOld);         	  
               }
              
               //Get existing terminal that has been uninstalled(this is the terminal highlighted) 
               if(isUninstalled && isInstalled){
               // Read before autoID() reloads the terminal table, while faOld still names this
               // record.
               Terminal_84 terminalOld = Terminal_84.getTerminal(faOld);
               
               //Do auto id 
               autoID();
                
               //Get new terminal
               Terminal_84 terminalNew = Terminal_84.getTerminal(faNew);
                
               //Update old terminal
			   terminalOld.setFixedAddress(faNew);
			   terminalOld.setTerminalType(terminalNew.getTerminalType());          
              
               //First upload to terminal and then to reader
               terminalOld.upload();
               Reader_85.getReader(faNew).upload();
               }
                              
               //Reload unit table and readers only if the
               //uninstall and install operations were succesful
               if(isUninstalled && isInstalled){
            	   // Reloaded again after the uploads, and the combo is rebuilt so that it lists
            	   // the updated addresses.
            	   Terminal_84.getAllTerminals(true);
            	   Reader_85.getAllReaders(true);
            	   populateReaderToReplace();
               }
                              
               if(!isUninstalled || !isInstalled){
            	  JOptionPane.showMessageDialog(this, Translations.ERRO_REPLACING_READER, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
               }
               // Runs after every attempt in this branch that reaches this point, whether it
               // succeeded or failed; on success it is the second auto-ID run.
               autoID();
            } catch (Exception err) {
            	// An exception does not reset the flags: if the uninstall and install both
            	// succeeded but an upload throws, this dialog appears and the method still returns
            	// true.
            	JOptionPane.showMessageDialog(this, Translations.ERRO_REPLACING_READER, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
                err.printStackTrace();
            }
            
            //Compute final result depending upon the success of each operation
            if (isUninstalled && isInstalled) {            	
                return true;
            } else {
            	return false;
            }
            
        }else{
           // Any other trimmed length, for example 5 characters, returns false and sends nothing.
           return false;
        }

    }

    private void autoID() {
    	// Sends CMD_AUTOID with empty data and a 10000 timeout, then reloads terminals, readers
    	// and controllers. A failure while reloading is only printed.
    	final String CMD_AUTOID = "93";
   	    final String DATA = "";
        final int CMD_TIMEOUT = 10000;
        	    
        BaseMessage.sendMessage(CMD_AUTOID, DATA, CMD_TIMEOUT);

        try {
            Terminal_84.getAllTerminals(true);
            Reader_85.getAllReaders(true);
            Controller_81.getAllControllers(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    private boolean command_uninstallTerminal(String fixedAddress, String la) {

        final String CMD_UNINSTALL_TERM = "96";//$NON-NLS-1$
        
        try {
           
            // YES_OPTION and OK_OPTION share the value 0, so only Yes passes this test; No, or
            // closing the prompt, returns false before anything is sent.
            int option = JOptionPane.showConfirmDialog(this, Translations.CONFIRM_REPLACE_READER + "?", Translations.REPLACE, JOptionPane.YES_NO_OPTION);
            if(option != JOptionPane.OK_OPTION){
                return false;
            }
            
            // The payload is the LA text followed by the fixed address, the same layout that
            // command_installNewUnit() builds.
            StringBuffer data = new StringBuffer();
            data.append(la);
            data.append(fixedAddress);

            IPRXProtocolFrame frame = BaseMessage.sendMessage(CMD_UNINSTALL_TERM, data);
            // Both status 0 and status 0x40 return true, so the install step still runs for a unit
            // that was never installed.
            if (frame.getStatus().getStatus().toDecimalInt() == 0) {
            	//Successfull process
                return true;
            }else if (frame.getStatus().getStatus().toDecimalInt() == 0x40) {
            	//This means the reader was not yet installed in the system
            	return true;
            }else{
            	//Could not uninstall the reader
            	return false;
            }

        } catch (Exception err) {

            err.printStackTrace();
            return false;
        }
    }   
    
    private boolean command_installNewUnit(String fixedAddress, String newLa) {
        final String CMD_INSTALL_TERM = "95";
        
        try {          
            StringBuffer data = new StringBuffer();
            data.append(newLa);
            data.append(fixedAddress);
            IPRXProtocolFrame frame = BaseMessage.sendMessage(CMD_INSTALL_TERM, data);
            // Only status 0 counts as success. Any other status, or an exception, returns false,
            // and actionPerformed_save() then shows the error.
            if (frame.getStatus().getStatus().toDecimalInt() != 0) {
            	//Unsuccessfull install                
                return false;
            }else{
            	//Successfull install                
                return true;
            }            

        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }
    
   
	 /**
	  * Combo entry pairing a fixed address with a terminal table index. toString() returns the
	  * address, which is the text JComboBox displays.
	  */
	 public class TerminalObject{
		 
		/**
		 * This default is overwritten by the constructor.
		 */
		public String fixedAddress = "FFFFFFFF";
		public int la = 0;	 
		 
		public TerminalObject(String fixedAddress, int la){
			this.fixedAddress = fixedAddress;
			this.la = la;
		}

		public String getLA() {
			try{
				// Supplies the LA part of the uninstall and install payloads; any exception while
				// formatting yields "FF" instead.
				return HexString.toHexString(this.la).toFormattedString(2);
			}catch(Exception e){
				return "FF";
			}
			 
		}
				
		@Override
		public String toString(){
			return this.fixedAddress;			
		}		
	 }


	@Override
	public void keyPressed(KeyEvent e) {
		
		
	}


	@Override
	public void keyReleased(KeyEvent e) {		
		// For example, 8 characters matching an existing reader's address turn the border orange
		// and block OK; 8 unused characters turn it green; 3 characters turn it red; clearing the
		// field turns it grey and allows an uninstall-only save.
		Object src = e.getSource();
		if(src.equals(this.replacementFA)){
			if(this.replacementFA.getText().length() == 0){				
				this.replacementFA.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));		
				this.validFA = true;
			}else if(this.replacementFA.getText().length() == 8){
				//First check if this is not a used reader/address
				if(isFAAlreadyUsed()){
					this.replacementFA.setBorder(BorderFactory.createLineBorder(Color.orange));
					this.validFA = false;
				}else{
					this.replacementFA.setBorder(BorderFactory.createLineBorder(Color.green));
					this.validFA = true;
				}				
			}else{
				this.replacementFA.setBorder(BorderFactory.createLineBorder(Color.red));		
				this.validFA = false;
			}
		}
		
	}
	
	/**
	 * Matches the typed address, ignoring case, against every reader's terminal address and skips
	 * readers or terminals flagged by isNull(). If loading the readers throws, the address counts
	 * as unused.
	 */
	private boolean isFAAlreadyUsed(){		
		try{
			String FA = this.replacementFA.getText();
			Vector<Reader_85> readers = Reader_85.getAllReaders(false);
			Reader_85 tempReader = null;
			Terminal_84 tempTerminal = null;
	        for (int i = 0; i < readers.size(); i++) {                
	        	tempReader = readers.get(i);
	        	if(!tempReader.isNull()){
	        		tempTerminal = tempReader.getTerminal();
	        		if(tempTerminal != null && !tempTerminal.isNull()){	        			
	        			if(tempTerminal.getFixedAddress().equalsIgnoreCase(FA)){
	        				return true;
	        			}
	        		}
	        	}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
		
	}

}
