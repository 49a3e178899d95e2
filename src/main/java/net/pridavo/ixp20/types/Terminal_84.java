package net.pridavo.ixp20.types;

import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

/**
 * Terminal table entry (command 84): index, enabled flag, 8-char hex fixed address and type, 14
 * chars per set.
 */
public class Terminal_84 extends BaseMessage {
    private int tableIndexNumber; 
    private String fixedAddress;
    private int enabled, terminalType;

    private static final String CMD = "84";
    /**
     * 20 terminal numbers, requested 16 per frame; one set is 2 index + 1 null + 1 enabled + 8
     * address + 2 type = 14 chars.
     */
    private static final int MAX_TERMINALS = 20,
        										MAX_SETS_PER_FRAME = 16,
        										MAX_CHARS_PER_SET = 14;

    private static Vector<Terminal_84> terminals = new Vector<Terminal_84>();
    
    private int clear;

    //clear data from terminals vector
    public static void clear() {
        terminals.clear();
    }

	public Terminal_84() {
    }

    public Terminal_84(int tableIndexNumber, boolean enabledFlag, String fixedAddress, int terminalType)
    {
        // check tableIndexNumber is between 0 and 19
        if (tableIndexNumber < 0 || tableIndexNumber >= MAX_TERMINALS) {
            throw new IllegalArgumentException("Invalid table index number : " + tableIndexNumber);
        }

        // encode enabled flag
        enabled = 0;
        if (enabledFlag == true)
        {
            enabled = 1;
        }
        
        this.tableIndexNumber = tableIndexNumber;
        this.fixedAddress = fixedAddress;
        this.terminalType = terminalType;
    }

    //creates a terminal object from a 14 char string
    public Terminal_84(String data) {
        if (data.length() != MAX_CHARS_PER_SET) throw new IllegalArgumentException("Invalid data for terminals");
        int pointer = 0;
        //read data from a string and populate a terminal object from it
        this.tableIndexNumber = Integer.parseInt(data.substring(pointer, (pointer+=2)), 16);
        this.clear = Integer.parseInt(data.substring(pointer++, pointer), 16);
        this.enabled = Integer.parseInt(data.substring(pointer++, pointer), 16);
        this.fixedAddress = data.substring(pointer, (pointer+=8));
        this.terminalType = Integer.parseInt(data.substring(pointer, (pointer+=2)), 16);

        terminals.add(this);
    }

    public static StringBuilder exportDataAsCSV() {
        StringBuilder csv = new StringBuilder();

        //header
        csv.append("#84\n");
        
        try {            
        for (int i = 0; i<terminals.size(); i++){
        	// Terminals with no address or an all-zero address are left out of the export.
        	if(terminals.get(i).isNull()==false){ // add to CSV if it's not null
	        // Terminal index number
	        csv.append(HexString.toHexString(terminals.get(i).getTableIndexNumber()).toFormattedString(2)+",");
	        //not used yet, but put 0 in anyway
	        csv.append(HexString.toHexString(0).toFormattedString(1)+",");
	        // Enabled 0 - 1
	        csv.append(HexString.toHexString(terminals.get(i).getEnabled()?1:0).toFormattedString(1)+",");
	        // Fixed address (ASCII hex) 00000000 - FFFFFFFF
	        csv.append(terminals.get(i).getFixedAddress()+",");                    
	        // Terminal type
	        csv.append(HexString.toHexString(terminals.get(i).getTerminalType()).toFormattedString(2)+"\n");
        }
        }
        } catch (Exception e) {
            throw new IllegalStateException("Terminal export failed", e);
        }

        return csv;
    }

		
    /**
     * The address is parsed as hex, so a non-hex address throws NumberFormatException here.
     */
    public boolean isNull(){
    	// no address or an all-zero address means an unused terminal
    	if (this.fixedAddress == null || Long.parseLong(this.fixedAddress,16)==0){
    		return true;
    	}
			return false;
    }

    protected StringBuffer setFrameData() throws InvalidHexStringException{
        StringBuffer buffer = new StringBuffer();

        // should prepend with zeros:
        // Terminal index number
        buffer.append(HexString.toHexString(this.tableIndexNumber).toFormattedString(2));
        // IsNull bit - 00:use, 01:null
        if (this.isNull() == true) { buffer.append("1"); return buffer; }
        else {
				// IsNull  - 00:use, 01:null
        buffer.append("0");
        // Enabled 0 - 1
        buffer.append(HexString.toHexString(this.enabled).toFormattedString(1));
			  // Fixed address 00000000 - FFFFFFFF
        buffer.append(this.fixedAddress);
			  // Terminal type
        buffer.append(HexString.toHexString(this.terminalType).toFormattedString(2));
        }

        return buffer;
    }
    
    /**
     * Returns the terminal whose fixed address equals the given String.
     *
     * @param fixedAddress Hex representation of the fixed address
     * @return The Terminal whose fixed address equals the 
     * 		given String or <tt>null</tt> if there is none.
     */
    public static Terminal_84 getTerminal(String fixedAddress)
    {
        try {
            Vector<Terminal_84> terminals = getAllTerminals(false);
            for (int i = 0; i < terminals.size(); i++)
            {
                if ((terminals.get(i)).getFixedAddress().equals(fixedAddress))
                {
                   return terminals.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void upload() throws Exception {
        upload(false);
    }

    public void upload(boolean blRestore) throws Exception {
        Vector<Terminal_84> v = new Vector<Terminal_84>();
        v.add(this);
        upload(v, blRestore);
    }


    
    
    
//Getters and setters.... ******************************************
    public int getTableIndexNumber() {
        return tableIndexNumber;
    }

    public boolean getEnabled(){
    	if(enabled==1){
    		return true;
    	}
    	return false;
    }
    
    public String getFixedAddress() {
    	if(fixedAddress!=null){
    		return fixedAddress;
    	}else return "00000000"; //gotta return something
    }
    
    public void setFixedAddress(String fa){
    	fixedAddress=fa;
    }
    
    
    public int getTerminalType() {
        return terminalType;
    }
    
    public void setTerminalType(int type) {
    	terminalType=type;
    }
    
    
    public void setEnabled(boolean flag){
    		if(flag){
    			enabled=1;
    		}else{
    			enabled=0; 
    		}
    }
    
//Getters and setters....ends ******************************************
    

    public static Vector<Terminal_84> getAllTerminals(boolean refresh) throws Exception {
        if (refresh) { // must be starting from scratch here again
            terminals.clear();

            // Index 0 is never requested: the loop asks for 1 to 16, then 17 to 19 after the end
            // clamp.
            for (int i = 1; i < MAX_TERMINALS; i+=MAX_SETS_PER_FRAME) {

            		int endMarker;
            		endMarker=i+MAX_SETS_PER_FRAME-1;
            		//sort out if we overshoot the end
            		if (endMarker  > (MAX_TERMINALS-1)){
            			endMarker=MAX_TERMINALS-1;
            		}

                String data = CMD
                    + (new HexString(i).toFormattedHexString(4)) // start marker 
                    + (new HexString(endMarker).toFormattedHexString(4)); // end marker

                IPRXProtocolFrame result = sendMessage("99", data);

                if (result != null && result.getStatus().getStatus().toDecimalByte()==0 && result.getData().length() > 0) {
                	// populate if something other than blank is returned
                    int pointer = 0;
                    //see how long each set is (should be 14 chars)
                    int charsPerSet = Integer.parseInt(result.getData().substring(pointer, (pointer += 4)), 16);
                    // see how many sets have been returned (0-16)
                    int terminals = Integer.parseInt(result.getData().substring(pointer, (pointer += 2)), 16);
                    // create as many (0-16) terminals that have been received
                    for (int j = 0; j < terminals; j++) {
                        new Terminal_84(result.getData().substring(pointer, (pointer += charsPerSet)));
                    }
                }
            }
        }
        return terminals;
    }


    public static void upload(Vector<Terminal_84> terminals, boolean blRestore) throws Exception {
        boolean blSendMessage = false;

        // Frames of up to 16 sets: 20 terminals give one frame of 16 and one of 4.
        for(int i=0;i<terminals.size();i=i+MAX_SETS_PER_FRAME){
        	int setCountThisitteration = MAX_SETS_PER_FRAME;
        	//if the last frame holds fewer sets than a full frame
        	if(   ( i + MAX_SETS_PER_FRAME ) > terminals.size() ){
        		//re-calculate number of sets to send
        		setCountThisitteration = terminals.size() - i;
        	}
            // 16 at a time
            StringBuffer frameData = new StringBuffer();
            blSendMessage = false;
            //Length per set in hex chars
            frameData.append((new HexString(MAX_CHARS_PER_SET)).toFormattedHexString(4));
            //Number of sets (0-16)
            int setsWritten = 0;
            for (int j = 0; j < setCountThisitteration; j++) {
                if (blRestore==false || !terminals.get(i+j).isNull()) {
                    setsWritten++;
                }
            }
            frameData.append((new HexString(setsWritten)).toFormattedHexString(2));
            for (int j = 0; j < setCountThisitteration; j++) {
            	// on restore only write terminals that aren't null, otherwise write all
                if (blRestore==false || !terminals.get(i+j).isNull()) {
                    frameData.append(terminals.get(i+j).setFrameData());
                    blSendMessage = true;
                }
            }
            if (blSendMessage == true) {
                sendMessage(CMD, frameData);
            }
        }
    }
}
