package net.pridavo.utility.applet;

import gnu.io.CommPortIdentifier;

import java.applet.Applet;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.ModemException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXCommand;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.hex.BitMap;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/***********************************************************************************************************
 * <b>Title: ReadTagApplet</b>
 * <p>Description: provide a method to read a tag and return the relevant data</p>
 ***********************************************************************************************************/
public class ReadTagApplet extends Applet {

	private static final int MDE_READ_ALL_FREQ		= 0;
	
	public static final int MDE_READ_125KHZ		= 1;
	
	public static final int MDE_READ_13_56MHZ		= 2;
	
	
	
	
	// Length of a tag mask in hex digits
	private static final int MASK_LENGTH                            = 13;

	private static final int INDEX_TAGCODE			= 1;

	private static final int INDEX_TAGTYPE			= 0;
	
	// Specific tag type numbers.
	private static final int NO_TAG					= 0;
	
	private static final int SLIMTAG				= 1;
	
	private static final int ANIMAL_TAG				= 2;
	
	
	// Low frequency tags
	private static final int WriTag2048				= 3;
	
	private static final int WriTag128				= 4;
	
	private static final int ASCII_BARCODE			= 5;
	
	private static final int SAGEM					= 6;
	
	private static final int PAC					= 7;
	
	private static final int RF_IR					= 8;
	
	
	private static final int MIFARE					= 9;
	
	
	private static final int HID					= 10;
	
	
	private static final int LICENCE_PLATE			= 11;
	
	
	private static final int BIOMETRIC				= 12;
	
	
	private static final int FELICA					= 13;
	
	
	private static final int GENERAL13_56			= 14;
	
	private static final int ANY_TAG				= 15;
	
	//Tag frequencies
	private static final int FREQ_125KHZ = 0;
	
	private static final int FREQ_13_56MHZ = 1;
	
	
	private static final String SITE = "01";
	
	private static final String HOST = "01";
	
		
	class CommPortIdentifierComparator implements Comparator<CommPortIdentifier> {

        @Override
        public int compare(CommPortIdentifier tagholder1, CommPortIdentifier tagholder2) {
            if ((tagholder1 instanceof CommPortIdentifier)
                    && (tagholder2 instanceof CommPortIdentifier)) {
                String index1 = tagholder1.getName();
                String index2 = tagholder2.getName();
                if (index1.equalsIgnoreCase(index2)) {
                    return 0;
                } else {
                    if (index1.compareTo(index2) > 0) {
                        return 1;
                    }
                    if (index1.compareTo(index2) < 0) {
                        return -11;
                    }
                }
                return 0;
            }
            throw new IllegalArgumentException("Not a CommPortIdentifier");
        }
    }
	
	/*************************************************************/
	/* Common Variables are defined here as static               */
	/*************************************************************/
	private static SerialCommImprox sci								= null;
	
	private static SuperLogicalAddress SOURCE_SLA					= null;
	
	private static SuperLogicalAddress DESTINATION_SLA				= null;
	
	private static SuperLogicalAddress HOSTADDRESS;
	
	private static boolean portFound = false;
	
	private static boolean anyTag = false;
	
	private static String SYSTEM = "";
	
	private static String tagType;
	
	private static short ANY_TYPE_TAG = 15;
	
	private static long[] myTag;
	
	private static int baudRate = 38400;
	
	private static int mde_dual_tag = 0;
	
	
	//Holds the tag types and their masks
    private static ReadTagApplet.TagTypeData[]  tagArray  = null;
	
	//Debug switch
	private static boolean blDebug 					= false;

	
	/******************************************************************************************************
	 * <p><b>Method:</b>init()</p>
	 * <p>Description:  Creates the SuperLogicalAddress of the host</p>
	 *****************************************************************************************************/
	@Override
	public void init(){
		try {
			HOSTADDRESS = new SuperLogicalAddress("01010000");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/******************************************************************************************************
	 * <p><b>Method:</b>setTagTypeString()</p>
	 * <p>Description:  Parses the tag type definitions and their masks</p>
	 * @param tagTypeString - incoming configuration data from page
	 *****************************************************************************************************/
	public void setTagTypeString(String tagTypeString){
		
		TagTypeData tagTypeData = null;
		
		int index = tagTypeString.indexOf(";");
		
		int modelCount = 0;
		
        if (index > 0) {
        	
	        StringTokenizer gogo = new StringTokenizer(tagTypeString , ";");
	
	        tagArray = new TagTypeData[gogo.countTokens()];
	        
	        while (gogo.hasMoreTokens()) {
	           tagTypeData = new TagTypeData(); 
	           
	           StringTokenizer tagInfo = new StringTokenizer(gogo.nextToken() ,
	                                                         "&");
	
	           while (tagInfo.hasMoreElements()) {
	                int ttTypeNo = Integer.parseInt(tagInfo.nextToken());
	        	   
	        	   String ttName = tagInfo.nextToken();
	                
	                String ttDesc = tagInfo.nextToken();
	                
	                int ttTrunc = Integer.parseInt(tagInfo.nextToken());
	                
	                String ttTagMask = tagInfo.nextToken();
	                
	                String ttSiteMask = tagInfo.nextToken();
	                
	                int dropZero = Integer.parseInt(tagInfo.nextToken());                            
	                
	                tagTypeData.setTT_TYPENO(ttTypeNo);
	                tagTypeData.setTT_NAME(ttName);
	                tagTypeData.setTT_DESC(ttDesc);
	                tagTypeData.setTT_TRUNC(ttTrunc);
	                tagTypeData.setTT_TAG_MASK(ttTagMask);
	                tagTypeData.setTT_SITE_MASK(ttSiteMask);
	                tagTypeData.setTT_DROP_ZERO(dropZero);
	                
	                tagArray[modelCount] = tagTypeData;
	                
	                modelCount++;
	           }
	        }
        }	
	}
	
	/******************************************************************************************************
	 * <p><b>Method:</b>setSystem(String systemType)</p>
	 * <p>Description:  sets the system in use (IXP220, Nexus or EasyEntry), determines the location of the Quick Tag Properties File</p>
	 * @param system -  the system that is used
	 *****************************************************************************************************/
	public void setSystem(String system){
		
		System.err.println("<ReadTagApplet> System Type set to : "+ system);
		if (system.equalsIgnoreCase("0")) {
			SYSTEM = "C:"+File.separator+"IXP220";
		}else if(system.equalsIgnoreCase("1") || system.equalsIgnoreCase("2")){
			SYSTEM = "C:"+File.separator+"Nexus220";
		}else if(system.equalsIgnoreCase("6")){
			SYSTEM = "C:"+File.separator+"EasyEntry";
		}else{
			SYSTEM = "C:"+File.separator+"IXP220";
		}
	}
	
	
	/**
	 * Sets which frequency to keep when two tags are read; falls back to all frequencies on invalid input.
	 * @param mode - 0 all frequencies, 1 125kHz, 2 13.56MHz
	 */
	public void setDualTagReadMode(String mode){
		
		System.err.println("<ReadTagApplet> DualTagReadMode :" + mode);
		
		try{
			mde_dual_tag = Integer.parseInt(mode);
		}catch(NumberFormatException nfe){
			mde_dual_tag = MDE_READ_ALL_FREQ;
			nfe.printStackTrace();
		}
	}

	
	/***********************************************************************************************
	 * <b>method tagAlreadyInList</b>
	 * <p>Description: test if a specific tag has already been read
	 * @param finalReadResult
	 * @param temporaryReadResult
	 * @return boolean reflect whether the code is found in the result set already
	 *
	************************************************************************************************/
	private static boolean tagAlreadyInList(long[] finalReadResult, long[] temporaryReadResult){
		
		if (finalReadResult == null || finalReadResult.length % 2 != 0) {
			throw new IllegalArgumentException("Invalid finalReadResult value.  Array is either null or its length is not a multiple of 2.");
		}
		
		if (temporaryReadResult == null || temporaryReadResult.length != 2) {
			throw new IllegalArgumentException("Invalid temporaryReadResult value.  Array is either null or its length is not 2.");
		}
		
		boolean blTagCodeMatch = false;
		boolean blTagTypeMatch = false;
		
		for(int index=0; index < finalReadResult.length; index+=2){
			blTagCodeMatch = (finalReadResult[index+INDEX_TAGCODE] == temporaryReadResult[INDEX_TAGCODE]);
			blTagTypeMatch = (finalReadResult[index+INDEX_TAGTYPE] == temporaryReadResult[INDEX_TAGTYPE]);
			
			if(anyTag && blTagCodeMatch){
				return true;
			}
			
			if(!anyTag && blTagCodeMatch && blTagTypeMatch){
				
				return true;
			}
		}
		return false;
	}

	/**
	 * <b>method getTagHighOrLow</b> 
	 * <p>Description: separate the High and Low tag from a tag array</p>
	 * @param tagCodeArray - contains High & Low Frequency tag
	 * @param tagFreq - indicates Tag type
	 * @return Array with Low or High tag type or Array with no data.
	 */
	private static long[] getTagHighOrLow(long[] tagCodeArray, int tagFreq){
		
		boolean blTag1HighTag = false;
		
		boolean blTag2HighTag = false;
		
		if (tagFreq != FREQ_125KHZ && tagFreq != FREQ_13_56MHZ) {
			throw new IllegalArgumentException("Invalid tag frequency value.");
		}
		
		if (tagCodeArray.length != 4) {
			throw new IllegalArgumentException("tag array has an invalid length.");
		}
		
		//Holding the High and Low Frequency tag reads.
		long[] tag = new long[4];

		//Setting the flags for the High Tag.
		blTag1HighTag = ( (tagCodeArray[0] == MIFARE) || (tagCodeArray[0] == FELICA) || (tagCodeArray[0] == GENERAL13_56) );
		
		blTag2HighTag = ( (tagCodeArray[2] == MIFARE) || (tagCodeArray[2] == FELICA) || (tagCodeArray[2] == GENERAL13_56) );

		if(tagFreq == FREQ_13_56MHZ && blTag1HighTag){
			
			tag[INDEX_TAGTYPE] = tagCodeArray[0];
			
			tag[INDEX_TAGCODE] = tagCodeArray[1];
			
		}else if(tagFreq == FREQ_13_56MHZ && blTag2HighTag ){
			
			tag[INDEX_TAGTYPE] = tagCodeArray[2];
			
			tag[INDEX_TAGCODE] = tagCodeArray[3];
			
		}else if(tagFreq == FREQ_125KHZ && !blTag1HighTag){
			
			tag[INDEX_TAGTYPE] = tagCodeArray[0];
			
			tag[INDEX_TAGCODE] = tagCodeArray[1];
			
		}else if(tagFreq == FREQ_125KHZ && !blTag2HighTag){
				
			tag[INDEX_TAGTYPE] = tagCodeArray[2];
				
			tag[INDEX_TAGCODE] = tagCodeArray[3];
				
		}
		
		return tag;
	}
	

	/**
	*<b>method readTagInit</b>
	*<p>Description: read a tag and returns related data</p>
	*<p> allow a maximum number for different tag to come to the enrollment antenna</p>
	*<p> employ method tagAlreadyInList to determine of a tag matches<p>
	*<p> calls signalEnrollmentReader to return information to the Enrollment Reader</p>
	 **************************************************************************************************/
	public String readTagInit(){
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return readTags();
			}
		});
	}

	private String readTags(){
		
        try{
        	
        	final int READ_ATTEMPTS = 7;
        	int SUPPORTED_FREQUENCIES = 2; 
			boolean LONG_READ = false;
        	
			long[] finalReadResult = new long[SUPPORTED_FREQUENCIES * 2];
			
			long[] temporaryReadResult = null;
			
			int indexFinalResult       = 0;
			int numberOfTags           = 0;
			
			SerialCommImprox sci = getPortAutomatically();
			
			for (int iReadTag = 0; iReadTag < READ_ATTEMPTS; iReadTag++) {
				temporaryReadResult = readTagFromEnrollmentReader(sci);
				if ((temporaryReadResult[INDEX_TAGTYPE] == NO_TAG)) {
					break;
				} else if (!tagAlreadyInList(finalReadResult, temporaryReadResult)) {
					finalReadResult[(INDEX_TAGTYPE + indexFinalResult)] = temporaryReadResult[INDEX_TAGTYPE];
					finalReadResult[(INDEX_TAGCODE + indexFinalResult)] = temporaryReadResult[INDEX_TAGCODE];
					indexFinalResult += 2;
					numberOfTags++;
				}

				if (numberOfTags == SUPPORTED_FREQUENCIES) {
					break;
				}
			}

			boolean blGoodRead = (numberOfTags != 0);
			
			signalEnrollmentReader(blGoodRead, LONG_READ, sci);
			
			myTag = finalReadResult;
			
			if(blDebug){
			System.err.println("<ReadTagApplet> ReadResult:");
			System.err.println(finalReadResult[0]);
			System.err.println(finalReadResult[1]);
			System.err.println(finalReadResult[2]);
			System.err.println(finalReadResult[3]);
			}
			
			if(sci != null){			
				if (sci.getPortStatus() == 3) {
					sci.close();
				}
			}

			if(mde_dual_tag == MDE_READ_125KHZ){
				myTag = getTagHighOrLow(myTag, FREQ_125KHZ);
			}else if(mde_dual_tag == MDE_READ_13_56MHZ){
				myTag = getTagHighOrLow(myTag, FREQ_13_56MHZ);
			}
		
			StringBuffer tagCode = new StringBuffer();
			
			for (int i = 0; i < myTag.length; i++) {
				if (i > 0) {
	                tagCode.append(":");
	            }
	          tagCode.append(myTag[i] + "");
			}
			return tagCode.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
	return "0:0:0:0";
	}
	

	/**
	*<b>method readTagFromEnrollmentReader</b>
	*<p>Description:  Issues the Read Tag command and returns the tag type and code, the tag code is interpreted</p>
	*<p>Issues REQUEST_TAG_ID command to the Enrollment Reader and returns tag from the reader<p>
	*<p> Reconnects to the enrollment reader once if there is no reply<p>
	*<p> Works for both 125kHz and 13.56MHz<p>
	 **************************************************************************************************/
	private long[] readTagFromEnrollmentReader(SerialCommImprox sci){
		long[] tag = new long[2];
		
		int tagtype = 0;
		
		int usercode = 0;
		
		int iTimeout = 2;
		
		try{
			//create the protocol frame
			IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
			
			//set the reading mask data
			outgoingPF.setData(new StringBuffer("2"));
			
			//set the command
			outgoingPF.setCommand(IPRXCommand.REQUEST_TAG_ID);
			
			//set the source address to the host
			outgoingPF.setSourceAddress(HOSTADDRESS);
			
			//set the message ID
			outgoingPF.setMessageID(new IPRXMessageID(1));
			
			//send the message
			IPRXProtocolFrame reply = sendFrame(outgoingPF, iTimeout * 100, sci);
			
			if(reply == null){
				sci = getPortAutomatically();
				reply = sendFrame(outgoingPF, iTimeout * 100, sci);
			}
			
			if (reply != null && (reply.getStatus().isStatus(0) || reply.getStatus().isStatus(1))){
				StringBuffer data = reply.getData();
				
				//the first byte denotes the tag type, this maps directly to the table tagtypes
				tagtype = Integer.parseInt(data.substring(0,1), 16);
				
				//this request has the ISO form, where no facility code is available, this extracts the tag code
				//byte 0 is the initial '2' inserted into the request!
				switch (tagtype) {
					
					case SLIMTAG:{
						//set the usercode
						usercode = HexString.toDecimalInt(data.substring(1, 3));
						//SlimTag 10 character ID
						tag[0] = 1;
						tag[1] = HexString.toDecimalLong(data.substring(1, 11));
						
						tag[1] = interpretTagCode(data.substring(1, 11), 1);
						break;
					}
					case WriTag2048:{
						tag[0] = 3;
						tag[1] = HexString.toDecimalLong(data.substring(1, 9));				
						
						//format it
						tag[1] = interpretTagCode(data.substring(1, 9), 3);
						break;
					}
					case ASCII_BARCODE:{
						//12 characters, taken in reversed pairs
						tag[0] = 5;
						StringBuffer buf = new StringBuffer(12);
						for(int i=11;i>0;i-=2){
							buf.append(data.substring(i, i+2));
						}
						tag[1] = HexString.toDecimalLong(buf.toString());
						tag[1] = interpretTagCode(buf.toString(), 5);
						break;
					}
					case RF_IR:{
						//5 bytes hex
						tag[0] = 8;
						tag[1] = HexString.toDecimalLong(data.substring(1, 11));		
						
						//format it
						tag[1] = interpretTagCode(data.substring(1, 11), 8);
						break;
					}
					case WriTag128:{
						//un-nibbled code
						tag[0] = 4;
						tag[1] = HexString.toDecimalLong(data.substring(1, 9));		
						
						//format it
						tag[1] = interpretTagCode(data.substring(1, 9), 4);
						break;
					}
					case SAGEM:{
						break;
					}
					case PAC:{
						break;
					}
					case HID:{		
						tag[0] = 10;
						tag[1] = HexString.toDecimalLong(data.substring(1, 13));	
						tag[1] = interpretTagCode(data.substring(1, 13), 10);
						break;
					}
					case MIFARE:{
						tag[0] = 9;
						tag[1] = HexString.toDecimalLong(data.substring(1, 9));	
						tag[1] = interpretTagCode(data.substring(1, 9), 9);
						break;
					}
					case FELICA:{
						tag[0] = 13;
						tag[1] = HexString.toDecimalLong(data.substring(1, 17));	
						tag[1] = interpretTagCode(data.substring(1, 17), 13);
						//mask off the top bits
                        tag[1] = tag[1] & 0x000FFFFFFFFFFFFFL;
                        break;
					}
					
					case GENERAL13_56:{
						tag[0] = 14;
						tag[1] = HexString.toDecimalLong(data.substring(1, 17));	
						tag[1] = interpretTagCode(data.substring(1, 17), 14);
                        //mask off the top bits
                        tag[1] = tag[1] & 0x000FFFFFFFFFFFFFL;
                        break;
					}
					default:{
						break;
					}
				}
			}
		}catch(Exception e){
			//possible com errors etc... don't ever alarm the op..
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Tag interpretation failed " + e.getMessage());
			e.printStackTrace();
		}
		return tag;
	}
	
	
	/**
	*<b>method signalEnrollmentReader</b>
	*<p>Description:    Issues response to Enroll Request reader depending on blGoodRead parameter</p>
	*@param blGoodRead - whether a good or bad read is signalled
	*@param blLong - whether the long or short signal is sent
	*@param sci - the serial port of the enrollment reader
	*<p>Proceeds to construct a protocol frame to send back good or bad read response<p>
	*<p> Works for both 125kHz and 13.56MHz<p>
	 **************************************************************************************************/
	public static void signalEnrollmentReader(final boolean blGoodRead, final boolean blLong, final SerialCommImprox sci){
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				sendEnrollmentSignal(blGoodRead, blLong, sci);
				return null;
			}
		});
	}

	private static void sendEnrollmentSignal(boolean blGoodRead, boolean blLong, SerialCommImprox sci){
		
		try{
			
			IPRXProtocolFrame responseFrame = new IPRXProtocolFrame();
	
			//set the message id to be unsolicited
			responseFrame.setMessageID(new IPRXMessageID(0));
			
			//create and set the host
			responseFrame.setSourceAddress(new SuperLogicalAddress("01010000"));
			
			//Sets destination address (the enrollment reader)
			responseFrame.setDestinationAddress(new SuperLogicalAddress("01017E00"));
	
			//if it was good, then send back good read to the readers
			if(blGoodRead){
				//good read
	
				if(blLong){
					
					//long data string
					responseFrame.setData(new StringBuffer("2000100020110"));
					
				}else{
					
					//short
					responseFrame.setData(new StringBuffer("2000500020110"));
				}
				
				//set command to be good status
				responseFrame.setCommand(new HexString("3A"));
				
				//send it (this takes care of the sla)
				sendFrame(responseFrame, sci);
				
			}else{
				//bad read
	
				if(blLong){
					//long
					responseFrame.setData(new StringBuffer("3000100080110"));
				}else{
					//short
					responseFrame.setData(new StringBuffer("3000500080110"));
				}
				
				//set command to be bad status
				responseFrame.setCommand(new HexString("3A"));
				
				//send it (this takes care of the sla)
				sendFrame(responseFrame, sci);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/************************************************************************
	 * Returns the type of tag read
	 * @return String - tag type
	 ***********************************************************************/
	public String readTagType(){
		return tagType;
	}

	/***********************************************************************
	 * Returns the tag types and codes read, separated by colons
	 * @return String - tag codes
	 **********************************************************************/
	public String readTagCode(){
		StringBuffer tagCode = new StringBuffer();
		for(int i=0; i<myTag.length; i++){
			 if (i > 0) {
				 tagCode.append(":");
	          }
			tagCode.append(myTag[i]+"");
		}
		return tagCode.toString();
	}
	
	/***************************************************************************
	 * <p><b>Method:</b>anyTag()</p>
	 * <p>Description:  Sets the flag that allows dual tags of different types to be present in the reader when doing enlollments.</p>
	 * @param anyTagP the value of any tag parameter from the page
	 **************************************************************************/
	public void anyTag(boolean anyTagP){
		anyTag = anyTagP;
	}
	
	/*********************************************************************************************
	 * <p><b>Method:</b>getPortAutomatically()</p>
	 * <p>Description: autodetects serial port of Enrollment Reader</p>
	 * <p>Sets serial port parameters, called per operation</p>
	 * <p>test if the port is still open or not</p>
	 * <p>if not open the port using openPort else return the port</p>
	 * <p>Simple method of connecting if serial port associated to Enrollment Reader is known
	 ********************************************************************************************/
    public SerialCommImprox getPortAutomatically() {
        return AccessController.doPrivileged(new PrivilegedAction<SerialCommImprox>() {
            public SerialCommImprox run() {
                return detectPort();
            }
        });
    }

    private SerialCommImprox detectPort() {
        try {
        	
        	System.err.println("<ReadTagApplet> : Enrollment Reader Found : "+portFound);
			
			//check if there is a valid SerialCommImprox object
			if(portFound && sci != null){

				if(sci.getPortStatus() != 3){
					if(sci.openPort()){
						return sci;
					}else{
						portFound = false;
					}
				}else if(sci.getPortStatus() == 3){
					return sci;
				}
			}
			
			//set the system defaults, incase the properties don't load!
			int iTimeout = 3;
	        int thresholdBytes = 0;
	        boolean blReconnect = true;
	        
	        try{
	        	//QuickTag Properties are loaded to initialise the baude rate and other constants for RS232, i.e. autoreconnect etc.
	        	PropertiesFile propertiesQuickTag = new PropertiesFile(SYSTEM+File.separator+"quicktag"+File.separator+"QuickTag.properties");
	        	//get the connection parameters (these may well not exist, in which case fall back to the defaults
	            String sBaudRate = propertiesQuickTag.getProperty("quicktag.comms.BaudRate");
	            String sThresholdbytes = propertiesQuickTag.getProperty("quicktag.comms.thresholdbytes");
	            String sReconnect = propertiesQuickTag.getProperty("quicktag.comms.autoreconnect");
	            
	            //BaudRate takes the default, display and logging take a default!
	            if(sBaudRate != null){
	            	baudRate = Integer.parseInt(sBaudRate);
	            }
	            if(sThresholdbytes != null){
	            	thresholdBytes = Integer.parseInt(sThresholdbytes);
	            }
	            if(sReconnect != null){
	            	blReconnect = sReconnect.equalsIgnoreCase("TRUE");
	            }
	        }catch(Exception e2){
	        	e2.printStackTrace();
	        }
			
			IPRXProtocolFrame fr = new IPRXProtocolFrame();
			try {
				fr.setData(new StringBuffer("2"));
				fr.setCommand(IPRXCommand.SYNCHRONISE);
			} catch (IPRXProtocolFrameException e1) {
				e1.printStackTrace();
			}
			//Hashtable of the serial ports by port name.
        	Hashtable<String, CommPortIdentifier> htSortCommPorts = new Hashtable<String, CommPortIdentifier>();
            
        	//Vector that will hold the CommPortIdentifier objects for sorting.
        	Vector<CommPortIdentifier> vSortingCommPortIdentifier = new Vector<CommPortIdentifier>();
            
            Enumeration portList = CommPortIdentifier.getPortIdentifiers();
            CommPortIdentifier commPortIdentifier = null;
            String tempPortNam = "";
            
            
            //checks what ports are available
            while (portList.hasMoreElements()) {
            	///Get the next port
            	commPortIdentifier = (CommPortIdentifier) portList.nextElement();
                //Check to see if its a serial port
                if (commPortIdentifier.getPortType() != 1) {
                    continue;
                }
                //Saves the CommPortIdentifier in the hashtable with the name as the key.
                htSortCommPorts.put(commPortIdentifier.getName(), commPortIdentifier);
                
                //Saves the CommPortIdentifier in the vector for sorting.
                vSortingCommPortIdentifier.add(commPortIdentifier);
            }
            
            //Sorts the CommPortIdentifiers by name in ascending order.
            Collections.sort(vSortingCommPortIdentifier, new CommPortIdentifierComparator());

            //Now reads through the vector and attempts to get a SerialCommImprox port associated with the name of the CommPortIdentifier.
            //If none are available a new SerialCommImprox port is created and attempts to connect using openPort.
            //If it connects, it is checked by sending a SYNCHRONISE frame.
            //If successful returns the SerialCommImprox.
            for (int i=0; i < vSortingCommPortIdentifier.size(); i++){
            	//Get the next port
            	commPortIdentifier = vSortingCommPortIdentifier.get(i);
            	//Gets the name of the port
            	tempPortNam = commPortIdentifier.getName();
            	//Check to see if its a serial port
                if (commPortIdentifier.getPortType() == 1) {
                	sci = (SerialCommImprox)SerialCommImprox.getPortByPortName(tempPortNam);

                	//If port already in use, returns SerialCommImprox for the port (it could be the port with the enrollment reader attached)
					//Also used if application is trying to open the port with the enrollment reader attached.
                	if(sci != null) {
                		return sci;
                	}else{//Port not being used already.
                    	sci = new SerialCommImprox("net.pridavo.serialcomm.DeviceRS232");
                		if(sci.openPort(tempPortNam, tempPortNam, new String[]{"BAUDRATE="+baudRate})){
	                    	//This is done to over come the re-use of the sci
	    					try {
	    						sci.setAppName(tempPortNam);
								sci.setPortName(tempPortNam);
								
								//Sets the thresholdBytes that will force the logging of data if reached.
								sci.setLoggingThresholdBytes(thresholdBytes);
								sci.setAutoReconnectOnErrors(blReconnect);

								DESTINATION_SLA = new SuperLogicalAddress("01017E00");
								SOURCE_SLA = new SuperLogicalAddress(DESTINATION_SLA.toFormattedString("SSHH") + "0000");

								//check whether the enrollment reader answers on this port
								IPRXProtocolFrame replyFrame = sendFrame(fr, iTimeout * 100, sci);
								
								if(replyFrame != null) {
									String portID = replyFrame.toString().substring(1,11);
	
									if(portID.equalsIgnoreCase("0100017E00")){
										portFound = true;
										tempPortNam = commPortIdentifier.getName();
										System.err.println("<ReadTagApplet> Found a good port : " + tempPortNam);
										return sci;
									}else{
										//Keep looking
										sci.close();
										sci = null;
									}
								}else{
									portFound = false;
									//This is done because we opened a port and then could not figure out if it is the enrollment reader.
									//So we close the port and set SerialComImprox back to null.
									sci.close();
									sci = null;
									System.err.println("<ReadTagApplet> Closed a port that didn't have an enrollment device : " + commPortIdentifier.getName());
								}
                			}catch(Exception e){
                				//We are trying all the ports to find the one that does
                				e.printStackTrace();
                				if(sci != null){
                					sci.close();
                					sci = null;
                				}
                			}
                		}else{
                			System.err.println(new Date() + " " + Thread.currentThread().getName() + commPortIdentifier.getName() + " was not a good port.");
                		}
                	}
            	}
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        //The return may be null if no enrollment reader was found.
        sci = null;
        return sci;
    }
    
	/**
    *<b>method sendFrame</b>
    *<p>Description:  Sends an IPRX request to the Reader listening on the serialcommInprox port</p>
    *@Params IPRXProtocolFrame - instance of the protocol frame containing requests to obtain a particular response.
    *@Params int Timeout in miliseconds.
    *@Params SerialCommImprox - mapping to the serial port being used by the enrollment reader
    *<p>Returns IPRXProtocolFrame<p>
    *<p>Returns a null frame if unable to successfully communicate with the reader</p>
    **************************************************************************************************/
    private IPRXProtocolFrame sendFrame(IPRXProtocolFrame outgoingPF, int msTimeout, SerialCommImprox scomm)
    			throws ModemException {
    	try {
    		
            IPRXProtocolFrame incomingPF = null;
            
            //sets the source address, can not set them in the constructor other than if they are strings, and need to know what the destination is!
            outgoingPF.setSourceAddress(SOURCE_SLA);
            
            //sets the destination address
            outgoingPF.setDestinationAddress(DESTINATION_SLA);
            
            //set the message ID
            outgoingPF.setMessageID(new IPRXMessageID(0));
        	
            //send the frame
            String sReply = scomm.sendMessageImprox(outgoingPF.toOutputString(), msTimeout);
            
            //get the reply
            if(sReply.equals("")){
            	return null;
            }
            
            //create a frame with the reply, this will throw an Exception if the frame is invalid
            incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
            
        	if(incomingPF.getStatus().isStatus(0) ||
            		incomingPF.getStatus().isStatus(1) ||
            		incomingPF.getStatus().isStatus(32)){
                return incomingPF;
            }
        } catch (IPRXProtocolFrameException pfe) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame " + pfe.getMessage());
            //don't rethrow, it will never get caught
        } catch (IPRXStatusException se) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame " + se.getMessage());
            //this should never get caught, assume that the controller will send only good sesions
        } catch (ModemException me) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame, Modem error " + me.getMessage());
            //rethrow it up
            throw me;
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        return null;
    }
    
    
	//Overloaded to take out the msTimeout completely
    private static IPRXProtocolFrame sendFrame(IPRXProtocolFrame outgoingPF, SerialCommImprox scomm)
			throws ModemException {
    	try {
    		
            IPRXProtocolFrame incomingPF = null;
            
            //sets the source address, can not set them in the constructor other than if they are strings, and need to know what the destination is!
            outgoingPF.setSourceAddress(SOURCE_SLA);
            
            //sets the destination address
            outgoingPF.setDestinationAddress(DESTINATION_SLA);
            
            //set the message ID
            outgoingPF.setMessageID(new IPRXMessageID(0));
        	
            //send the frame
            String sReply = scomm.sendMessageImprox(outgoingPF.toOutputString());
            
            //get the reply
            if(sReply.equals("")){
            	return null;
            }
            
            //create a frame with the reply, this will throw an Exception if the frame is invalid
            incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
            
        	if(incomingPF.getStatus().isStatus(0) ||
            		incomingPF.getStatus().isStatus(1)){
                return incomingPF;
            }
        } catch (IPRXProtocolFrameException pfe) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame " + pfe.getMessage());
            //don't rethrow, it will never get caught
        } catch (IPRXStatusException se) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame " + se.getMessage());
            //this should never get caught, assume that the controller will send only good sesions
        } catch (ModemException me) {
            System.err.println(new Date().toString() + " " + Thread.currentThread().getName() + ": PXController.sendFrame, Modem error " + me.getMessage());
            //rethrow it up
            throw me;
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        return null;
    }
    
    private static TagTypeData getTagTypeData(int TagType){
    	
    	TagTypeData ttdata = null;
    	
    	try{

	    	if(tagArray != null){
	    	
		    	for(int i=0;i<tagArray.length;i++){
		    		if(tagArray[i].getTT_TYPENO() == TagType){
		    			ttdata = tagArray[i];
		    			return ttdata;
		    		}
		    	}
	    	}else{
	    		return null;
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    	return null;
    }
    /*****************************************************************************************
	 * <b>method interpretTagCode</b>
	 * <p>Description:  Applies the tag type mask and optionally drops the bits outside the mask</p>
	 * @params rawTagHexParameter incloming tag Hex value
	 * @params tagType incoming tag type
     ****************************************************************************************/
    private static long interpretTagCode(String rawTagHexParameter, int tagType){
        	
    	String stringMask = "FFFFFFFFFFFFF";
        
        StringBuffer buffInitialTagCodeHex = new StringBuffer();
        
        boolean[] dropBits = new boolean[52]; 
        
        boolean blDropZeroBits = false;
        
        TagTypeData ttdata = getTagTypeData(tagType);
        
        if(ttdata != null)
        	stringMask = ttdata.TT_TAG_MASK;
        
        blDropZeroBits = (ttdata != null && ttdata.TT_DROP_ZERO == 1);
        
        try {
            //pad the tag code with leading zeros to the mask length
            for (int i = 0; i < (MASK_LENGTH - rawTagHexParameter.length()); i++) {
                buffInitialTagCodeHex.append("0");
            }
            
            buffInitialTagCodeHex.append(rawTagHexParameter);

            String stringTagCode = buffInitialTagCodeHex.toString();
            
            //create a bitmap for the mask
            BitMap bmMask = new BitMap(new HexString(stringMask));
            
            //create a bitmap for the tag code
            BitMap bmTag = new BitMap(new HexString(stringTagCode));
            
            //perform the logical AND and put the result back into the bitmap
            for (int i = 0; i < 52; i++) {
                if ( (bmTag.getBit(i) & bmMask.getBit(i)) == 1) {
                    bmTag.setBit(i);
                } else {
                    bmTag.clearBit(i);
                }
            }
            
            //store where the zero bits are
            for (int i = 0; i < 52 && blDropZeroBits; i++) {
                if (bmMask.getBit(i) != 1) {
                    dropBits[i] = true;
                }
            }
            
            StringBuffer buffDroppedZeroTagCodeBin = new StringBuffer();
            for (int i = 51; i >= 0; i--) {
                if (dropBits[i] != true) {
                    buffDroppedZeroTagCodeBin.append(bmTag.getBit(i));
                }
            }
            String strRemovedZero = buffDroppedZeroTagCodeBin.toString();
            
            //store the tag code
            buffDroppedZeroTagCodeBin = new StringBuffer();
            for (int i = 0; i < (52 - strRemovedZero.length()); i++) {
                buffDroppedZeroTagCodeBin.append("0");
            }
            buffDroppedZeroTagCodeBin.append(strRemovedZero);
            
            return Long.parseLong(buffDroppedZeroTagCodeBin.toString(), 2);
            
        } catch(Exception err) {
        	err.printStackTrace();
		}
        
        return 0;
    }
    
    public class TagTypeData{
    	private int TT_TYPENO;
    	private String TT_NAME;
    	private String TT_DESC;
    	private int TT_TRUNC;
    	private String TT_TAG_MASK;
    	private String TT_SITE_MASK;
    	private int TT_DROP_ZERO;
    	
    	public TagTypeData(){
    	}
    	
		public int getTT_TYPENO() {
			return TT_TYPENO;
		}

		public void setTT_TYPENO(int tt_typeno) {
			TT_TYPENO = tt_typeno;
		}

		public String getTT_NAME() {
			return TT_NAME;
		}

		public void setTT_NAME(String tt_name) {
			TT_NAME = tt_name;
		}

		public String getTT_DESC() {
			return TT_DESC;
		}

		public void setTT_DESC(String tt_desc) {
			TT_DESC = tt_desc;
		}

		public int getTT_TRUNC() {
			return TT_TRUNC;
		}

		public void setTT_TRUNC(int tt_trunc) {
			TT_TRUNC = tt_trunc;
		}

		public String getTT_TAG_MASK() {
			return TT_TAG_MASK;
		}

		public void setTT_TAG_MASK(String tt_tag_mask) {
			TT_TAG_MASK = tt_tag_mask;
		}

		public String getTT_SITE_MASK() {
			return TT_SITE_MASK;
		}

		public void setTT_SITE_MASK(String tt_site_mask) {
			TT_SITE_MASK = tt_site_mask;
		}

		public int getTT_DROP_ZERO() {
			return TT_DROP_ZERO;
		}

		public void setTT_DROP_ZERO(int tt_drop_zero) {
			TT_DROP_ZERO = tt_drop_zero;
		}
    }
}
