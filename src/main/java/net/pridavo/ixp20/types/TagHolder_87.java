package net.pridavo.ixp20.types;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.ixp20.ui.FrmMain;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

/**
 * Tag holder table entry (command 87): up to 1000 numbered holders plus template 1000, each with
 * names, custom field, pin, level and three tags; non-null instances register themselves in the
 * shared list.
 */
public class TagHolder_87 extends BaseMessage {
    private static final String CMD = "87";
    /**
     * Two sets per frame, 379 hex chars per set: 4 index + 1 null flag + 64 + 64 + 128 name/custom
     * chars + 8 pin + 2 level + 3 x 36 tag chars = 379.
     */
    private static final int MAX_TAGHOLDERS = 1000, // not including template (TH1000)
        								MAX_SETS_PER_FRAME = 2,
        								MAX_CHARS_PER_SET = 379;
    public static final int TAGHOLDER_TEMPLATE = 1000;
    /**
     * Shared cache filled by the constructors and by getAllTagHolders; the static lookups read it.
     */
    private static Vector<TagHolder_87> tagholders = new Vector<TagHolder_87>();


    /**
     * Level 255 is the unused-slot marker, so a default-constructed holder counts as null.
     */
    private int tableIndexNumber, // between 0 and 1000
    						level=255;

    private String firstName, lastName, customField;
    private long pin;

    
    /**
     * Always three tag slots; a null slot is written as 36 'F' chars.
     */
    private Tag[] tags = new Tag[3];

    //clear data from tagholders vector
    public static void clear() {
        tagholders.clear();
    }

	public TagHolder_87() {
    }

    /**
     * The index may be 0 to 1001, so the template number 1000 is accepted; level must be 1 to 3,
     * so a holder built here is never null and is always registered.
     */
    public TagHolder_87(int tableIndexNumber, String firstName, String lastName, String customField,
    										int pin, int level,
                        Tag tag1, Tag tag2, Tag tag3)
    {
        // check tableIndexNumber is between 0 and 1001
        if (tableIndexNumber < 0 || tableIndexNumber > MAX_TAGHOLDERS + 1) {
            throw new IllegalArgumentException("Invalid table index number : " + tableIndexNumber);
        }
        //vetting first & last names
        if (firstName==null || firstName.length() > 16) {
            throw new IllegalArgumentException("Invalid first name : " + firstName);
        }
        if (lastName==null || lastName.length() > 16) {
            throw new IllegalArgumentException("Invalid last name : " + lastName);
        }
        //vetting custom field
        if (customField==null || customField.length() > 32) {
            throw new IllegalArgumentException("Invalid custom field : " + customField);
        }
        // check pin is between 0 and 99999
        if (pin < 0 || pin > 99999) {
            throw new IllegalArgumentException("Invalid pin : " + pin);
        }
        // check level is between 1 and 3
        if (level < 1 || level > 3) {
            throw new IllegalArgumentException("Invalid level : " + level);
        }
        
        this.tableIndexNumber = tableIndexNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.customField = customField;
        this.pin = pin;
        this.level = level;
        this.tags[0] = tag1;
        this.tags[1] = tag2;
        this.tags[2] = tag3;

        if (!isNull()){
        	tagholders.add(this);
        }
    }

    //creates a tagholder object from a 379 char string
    public TagHolder_87(String data) {
        if (data.length() != MAX_CHARS_PER_SET) throw new IllegalArgumentException("Invalid data for Tagholders");
        int pointer = 0;
        //read data from a string and populate a tagholders object from it
        this.tableIndexNumber = Integer.parseInt(data.substring(pointer, (pointer+=4)), 16);
        // IsNull flag, parsed but not kept
        Integer.parseInt(data.substring(pointer++, pointer), 16);
        // 64 hex chars are 32 hex digit pairs decoded to text for the 16 byte name field.
        this.firstName = hexAsciiToString(data.substring(pointer, (pointer+=64)));
        this.lastName = hexAsciiToString(data.substring(pointer, (pointer+=64)));
        this.customField = hexAsciiToString(data.substring(pointer, (pointer+=128)));
        this.pin = Long.parseLong(data.substring(pointer, (pointer+=8)), 16);
        this.level = Integer.parseInt(data.substring(pointer, (pointer+=2)), 16);
        for (int i=0;i<3;i++){
        	// Each tag takes 36 chars: 16 code + 2 group + 8 start + 8 expiry + 2 bits.
        	this.tags[i] = new Tag(data.substring(pointer, (pointer+=36)));
        }
        
        // Slots with level 255 are parsed but left out of the shared list.
        if (!isNull()){
        	tagholders.add(this);
        }
    }

    /**
     * One CSV line per cached holder, same field order as the frame but comma separated, under a
     * "#87" header line.
     */
    public static StringBuilder exportDataAsCSV() {
        StringBuilder csv = new StringBuilder();

        //header
        csv.append("#87\n");
        
	        TagHolder_87 th=null;
	        
	        try {
					// A hex format failure makes the export fail rather than return a partial
					// CSV.
					for (int x = 0; x<tagholders.size(); x++){
						th = tagholders.get(x);
				    // Tagholder index number 00 00 - 03 E7 (0-999 available, up to 1000==template) (2 bytes)
				    csv.append(HexString.toHexString(th.getTableIndexNumber()).toFormattedString(4)+",");
				    //not used yet, but put 0 in anyway
				    csv.append(HexString.toHexString(0).toFormattedString(1)+",");
				    // ascii character string First Name - null padded up to 16 bytes
				    csv.append(stringToHexAscii(th.getFirstName(),16)+",");
				    // ascii character string Last Name - null padded up to 16 bytes
				    csv.append(stringToHexAscii(th.getLastName(),16)+",");
				    // ascii character string Custom Field - null padded up to 32 bytes
				    csv.append(stringToHexAscii(th.getCustomField(),32)+",");
				    // Pin 00 00 00 00 - 00 01 86 9F (up to 99999 decimal)
				    csv.append(HexString.toHexString(th.getPin()).toFormattedString(8)+",");
				    // Level of Access: 01,02,03 for card users, FF marks an unused slot
				    csv.append(HexString.toHexString(th.getLevel()).toFormattedString(2)+",");
				    
				    for (int i=0; i<3;i++){
				    	// An empty tag slot is written as 36 'F' chars so every row keeps the same
				    	// column count.
				    	if (th.getTags()[i]==null){
				    		for (int j=0;j<36;j++){
				    			csv.append("F");
				    			if (j==15 || j==17 || j==25 || j==33 || j==35) csv.append(",");
				    		}
				    	}else{
				    		csv.append(th.getTags()[i].setCSVData());
				    	}
				    }
					csv.append("\n");
					}
	        } catch (InvalidHexStringException e) {
				e.printStackTrace();
				throw new IllegalStateException("Tagholder data could not be exported", e);
	        }
        
        return csv;
    }

		
    /**
     * Linear scan of the cache by table index; 1000 finds the template if it was loaded.
     */
    public static TagHolder_87 getTagholder(int tagholderNumber){
    	//gets a tagholder by index. returns null if it ain't there.
    	for(int i=0; i<tagholders.size();i++){
    		if(tagholders.get(i).getTableIndexNumber()==tagholderNumber){
    			return tagholders.get(i);
    		}
   	}
		return null; 
    }
    
    /**
     * Null means level 255, the unused-slot marker.
     */
    public boolean isNull(){
    	if(this.getLevel()==255){ //level 255 marks an unused slot
    		return true;
    	}
			return false;
    }
    

    /**
     * Marks the slot unused, writes it to the unit, then drops it from the cache; the template is
     * never cleared.
     */
    public void delete() throws Exception {
    	if(this.tableIndexNumber==TAGHOLDER_TEMPLATE)return; //the template (TH1000) can't be deleted
        setLevel(255);
        upload();
        tagholders.remove(this);
    }

    /**
     * Builds one set in the order the constructor parses it. A null holder stops after the index
     * and flag '1', so only 5 chars are written for it.
     */
    protected StringBuffer setFrameData() throws InvalidHexStringException{
        StringBuffer buffer = new StringBuffer();

        // should prepend with zeros:
        // Tagholder index number 00 00 - 03 E7 (0-999 available, up to 1000==template) (2 bytes)
        buffer.append(HexString.toHexString(this.tableIndexNumber).toFormattedString(4));
        // IsNull bit - 00:use, 01:null
        if (this.isNull() == true) { buffer.append("1"); return buffer; }
				// IsNull  - 00:use, 01:null
        buffer.append("0");

        // ascii character string First Name - null padded up to 16 bytes
        buffer.append(stringToHexAscii(this.firstName,16));
			  // ascii character string Last Name - null padded up to 16 bytes
        buffer.append(stringToHexAscii(this.lastName,16));
			  // ascii character string Custom Field - null padded up to 32 bytes
        buffer.append(stringToHexAscii(this.customField,32));
			  // Pin 00 00 00 00 - 00 01 86 9F (up to 99999 decimal)
        buffer.append(HexString.toHexString(this.pin).toFormattedString(8));

        // Level of Access: 01,02,03 for card users, FF marks an unused slot
        buffer.append(HexString.toHexString(this.level).toFormattedString(2));
        
        for (int i=0;i<3;i++){
        //go through 3 tags
        	if (this.tags[i]==null){
        		//if tag doesnt exist, add null tag to buffer
	    		for (int j=0;j<36;j++){
	    			buffer.append("F");
	    		}
        	}else{
		        //convert to upper-case hex
	        buffer.append(this.tags[i].setFrameData().toUpperCase());
        	}
        }
        
        
        return buffer;
    }

    public synchronized void upload() throws Exception {
        upload(false);
    }

    /**
     * Sends this holder alone as a one-set upload.
     */
    public synchronized void upload(boolean blRestore) throws Exception {
        Vector<TagHolder_87> v = new Vector<TagHolder_87>();
        v.add(this);
        upload(v, blRestore);
    }

    //Getters and setters.... ******************************************
    public int getTableIndexNumber() {
        return tableIndexNumber;
    }

    public Tag[] getTags(){
    	return tags;
    }
    
    public void setTags(Tag[] tags){
    	this.tags=tags;
    }
    public String getFirstName() {
        return firstName;
    }
    
    public String getLastName() {
        return lastName;
    }
    
    public String getCustomField() {
        return customField;
    }
                                
    public long getPin() {
        return pin;
    }

  public int getLevel() {
      return level;
  }
  
  
  public void setFirstName(String name) {
  	this.firstName=name;
  }
  
  public void setLastName(String name) {
  	this.lastName=name;
  }
    
  public void setCustomField(String val) {
  	this.customField=val;
  }
  
  public void setPin(int pinNumber) {
  	this.pin=pinNumber;
  }
  
  public void setLevel(int level) {
  	this.level=level;
  }
  
   //Getters and setters....ends ******************************************
  
  
    public static synchronized Vector<TagHolder_87> getAllTagHolders(boolean refresh) throws Exception {
        // A refresh reloads the template first, then slots 0 to 999 in frames of two; without
        // refresh the cached list is returned as is.
        if (refresh) { // must be starting from scratch here again
            tagholders.clear();

            String data;

            // First get template TH1000
            data = CMD
                + (new HexString(TAGHOLDER_TEMPLATE).toFormattedHexString(4)) // start marker (TH1000: template)
                + (new HexString(TAGHOLDER_TEMPLATE).toFormattedHexString(4)); // end marker: template
            IPRXProtocolFrame result = sendMessage("99", data);
            // A reply is only parsed when the status byte is 0 and data is present; anything else
            // leaves the template out of the cache.
            if (result != null && result.getStatus().getStatus().toDecimalByte()==0 && result.getData().length() > 0) {
            	// populate if something other than blank is returned
                int pointer = 0;
                //see how long each set is (should be 379 chars)
                int charsPerSet = Integer.parseInt(result.getData().substring(pointer, (pointer += 4)), 16);
                // number of sets returned, not used here
                Integer.parseInt(result.getData().substring(pointer, (pointer += 2)), 16);
                // create the template tagholder
                new TagHolder_87(result.getData().substring(pointer, (pointer += charsPerSet)));
            }
        	// now get starting from TH0
            for (int i = 0; i < MAX_TAGHOLDERS; i+=MAX_SETS_PER_FRAME) {
            	//update progress bar
            	 try {
							// The progress bar runs from 60 to 99: at i = 500 it shows 60 +
							// 500*40/1000 = 80. A missing frame or splash is ignored.
							FrmMain.getFrame().cardSplash.progressBar.setValue(60 + (i*40/MAX_TAGHOLDERS));
						} catch (NullPointerException ignore) {}
            	
            	
            		int endMarker;
            		// Request range is i to i+1, e.g. 998 to 999; the clamp keeps the end at 999.
            		endMarker=i+MAX_SETS_PER_FRAME-1;
            		//sort out if we overshoot the end
            		if (endMarker  > (MAX_TAGHOLDERS-1)){
            			endMarker=MAX_TAGHOLDERS-1;
            		}
                
            	data = CMD
                    + (new HexString(i).toFormattedHexString(4)) // start marker 
                    + (new HexString(endMarker).toFormattedHexString(4)); // end marker
                result = sendMessage("99", data);

                if (result != null && result.getStatus().getStatus().toDecimalByte()==0 && result.getData().length() > 0) {
                	// populate if something other than blank is returned
                    int pointer = 0;
                    //see how long each set is (should be 379 chars)
                    int charsPerSet = Integer.parseInt(result.getData().substring(pointer, (pointer += 4)), 16);
                    // see how many sets have been returned (0-2)
                    int tagholders = Integer.parseInt(result.getData().substring(pointer, (pointer += 2)), 16);
                    // 0 == nothing more received, have received whole tagholder list
                    // 1 == last tagholder

                    if (tagholders == 0) break;

                    for (int j = 0; j < tagholders; j++) {
                        new TagHolder_87(result.getData().substring(pointer, (pointer += charsPerSet)));
                    }
                    if (tagholders == 1) break;
                }
            }
        }
        return tagholders;
    }

    /**
     * Finds a free slot for a new Tag Holder, taking into account that Tag Holder 1000 is the template.
     * @return The free slot for the Tag Holder or <tt>-1</tt> if there is no free slot.
     */
    public static synchronized int getFreeTagholderSlot() {
    	// If the template is cached it sorts first, so element i+offset should hold index i
    	// while slots are contiguous.
    	int index = 0;
        int tagholdersAndTemplate;
        //sort vect before use (template sorts first)
        Collections.sort(tagholders, new TagHolder_87Comparator());
        try {
            tagholdersAndTemplate = tagholders.size();          
            int offset = (getTagholder(TAGHOLDER_TEMPLATE)!=null) ? 1 : 0;
            for (int i=0; i<tagholdersAndTemplate-offset;i++){
            	// The first gap in the sorted indices is the free slot, e.g. holders 0, 1, 3 give
            	// 2.
            	if (tagholders.get(i+offset).getTableIndexNumber()!=index){
            		return index;
            	}
            	index++;
            }
            // 1000 contiguous holders means all 1000 slots are used.
            if (index>=MAX_TAGHOLDERS){ // all slots are used
                return -1;
            }return index; //next slot after the contiguous ones
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
    }
    
    
 
    /**
     * Returns 0 if the code is unused or already in this holder's same tag slot, 1 if it sits in
     * another slot of the same holder, 2 if another holder uses it. tagCode must be a decimal
     * number that fits in a long, or parsing throws.
     */
    public static int isTaginUse(int tagholder, int index, String tagCode) {
    	BigInteger tagCodeCheck = BigInteger.valueOf(Long.valueOf(tagCode));
    		// find in use tagholders
        for(int i=0;i<tagholders.size();i++){
        	if(tagholders.get(i).getTableIndexNumber()!=TAGHOLDER_TEMPLATE){
        		//got a tagholder that isn't the template
        		for (int j=0; j<3; j++){
        			if(tagholders.get(i).getTags()[j]!=null){
        				if(!tagholders.get(i).getTags()[j].isNull()){ // it's not null, it's used
        					// Both sides are decimal strings, so "0123" matches a stored 123.
        					if(tagholders.get(i).getTags()[j].getTagCode().toString().equalsIgnoreCase(tagCodeCheck.toString())){ //found one
        						if (tagholder==tagholders.get(i).getTableIndexNumber()){
	        								if (index==j){
	        									return 0; //this is the same tag slot
	        								}
	        							return 1; //found existing same tagholder for new tag, replace
        							}
        						return 2; //tag is in use by another tagholder
        					}
    					}
        			}
        		}
        	}
       	}
    	return 0; //tag not in use
    }


    /**
     * Sends ceil(n/2) frames: 5 holders give 3 frames, the last with 1 set. Each frame starts with
     * the 4-char set length and the 2-char set count.
     */
    public static synchronized void upload(Vector<TagHolder_87> tagholders, boolean blRestore) throws Exception {
        boolean blSendMessage = false;
        
        for(int i=0;i< (int) (Math.ceil((double)tagholders.size()/(double)MAX_SETS_PER_FRAME));i++){
        	int setCountThisitteration = MAX_SETS_PER_FRAME;
        	//if the last frame holds fewer sets than a full frame
        	if(   ( (i*MAX_SETS_PER_FRAME) + MAX_SETS_PER_FRAME ) > tagholders.size() ){
        		//re-calculate number of sets to send
        		setCountThisitteration = tagholders.size() - (i * MAX_SETS_PER_FRAME);
        	}
           	// send 2 at a time
	            StringBuffer frameData = new StringBuffer();
	            frameData.append((new HexString(MAX_CHARS_PER_SET)).toFormattedHexString(4));
	            int countPos = frameData.length(), setsAppended = 0;
	            blSendMessage = false;
	            for (int j = 0; j < setCountThisitteration; j++) {
	                // On restore, null holders are skipped, so those sets are not added to the
	                // frame.
	                if ((i * MAX_SETS_PER_FRAME)+j <= tagholders.size() - 1 && // make sure we don't overshoot the end
	                		(blRestore==false || !tagholders.get((i * MAX_SETS_PER_FRAME)+j).isNull()))
	                {
	                    frameData.append(tagholders.get((i * MAX_SETS_PER_FRAME)+j).setFrameData());
	                    setsAppended++;
	                    blSendMessage = true;
	                }
	            }
	            frameData.insert(countPos, (new HexString(setsAppended)).toFormattedHexString(2));
	            if (blSendMessage == true) {
	                sendMessage(CMD, frameData);
	            }
	       
        }
    }
    
    
    // Tag Data Sets (x3 data sets): Example:
//    Tag code (outer code, hex based, prepend with zeroes to make up 16) 0000000000000000 - FFFFFFFFFFFFFFFF (x8 bytes)
//    access group (x1 byte)
//    Start date 00 00 00 00 - FF FF FF FF
//    Expiry date 00 00 00 00 - FF FF FF FF (x4 bytes each)
//    E bits: (bit-mapped) - bit 0 (00) - 1 == suspend card => (x1 byte)

    public class Tag{
    	private BigInteger tagCode;
    	private int accessGroup;
    	private long startDate, expiryDate;
    	private int eBits;
    	
    	/**
    	 * The 36 chars are split in the same order setFrameData writes them.
    	 */
    	public Tag(String data){
    		//make new tags from string 36 chars
    		if(data==null || data.length()!=36){
                throw new IllegalArgumentException("Invalid data for tag : " + data);
    		}
	        int pointer = 0;
	        this.tagCode = new BigInteger(data.substring(pointer, (pointer+=16)), 16);
	        this.accessGroup = Integer.parseInt(data.substring(pointer, (pointer+=2)), 16);
	        this.startDate = Long.parseLong(data.substring(pointer, (pointer+=8)), 16);
	        this.expiryDate = Long.parseLong(data.substring(pointer, (pointer+=8)), 16);
	        this.eBits = Integer.parseInt(data.substring(pointer, (pointer+=2)), 16);
    	}
    	
    	public Tag(BigInteger tagCode, int accessGroup, long startDate, long expiryDate, boolean suspend){
    		this.tagCode=tagCode;
    		this.accessGroup=accessGroup;
    		this.startDate=startDate;
    		this.expiryDate=expiryDate;
    		// Only bit 0 is set, with 1 meaning suspended.
    		if(suspend==true) this.eBits=1;
    		if(suspend==false) this.eBits=0;
    	}
    	
    	
    	/**
    	 * Access group 255 marks an unused tag; the template and other holders are skipped by
    	 * isTaginUse through this check.
    	 */
    	public boolean isNull(){
    		if(this.accessGroup==255){ //access group 255 marks an unused tag
        		return true;
        	}
    			return false;
    	}
    	
    	public BigInteger getTagCode(){
    		return this.tagCode;
    	}
    	public int getAccessGroup(){
    		return this.accessGroup;
    	}
    	public long getStartDate(){
    		return this.startDate;
    	}
    	public long getExpiryDate(){
    		return this.expiryDate;
    	}
    	public long getEBits(){
    		return this.eBits;
    	}
    	
    	public void setEBits(int eBits){
    		this.eBits=eBits;
    	}
    	
    	
    	public void delete(){
    		// Only the code is cleared; the access group is unchanged, so isNull still reports by
    		// group.
    		this.tagCode = BigInteger.valueOf(0);
    	}
    	
    	protected String setFrameData() throws InvalidHexStringException {
    		StringBuffer buffer = new StringBuffer();
	        // The code is left-padded to 16 hex digits, e.g. 0x1A3 becomes 00000000000001A3 in
	        // width.
	        String temp = this.tagCode.toString(16);
	        while (temp.length() < 16) temp = "0" + temp;
	        
	        buffer.append(temp);
	        buffer.append(HexString.toHexString(this.accessGroup).toFormattedString(2));
	        buffer.append(HexString.toHexString(this.startDate).toFormattedString(8));
	        buffer.append(HexString.toHexString(this.expiryDate).toFormattedString(8));
	        buffer.append(HexString.toHexString(this.eBits).toFormattedString(2));
	        
	        return buffer.toString();
    	}
    	
    	/**
    	 * Same fields as setFrameData, each followed by a comma.
    	 */
    	protected String setCSVData() throws InvalidHexStringException {
    		StringBuffer buffer = new StringBuffer();
	        String temp = this.tagCode.toString(16);
	        while (temp.length() < 16) temp = "0" + temp;
	        
	        buffer.append(temp+",");
	        buffer.append(HexString.toHexString(this.accessGroup).toFormattedString(2)+",");
	        buffer.append(HexString.toHexString(this.startDate).toFormattedString(8)+",");
	        buffer.append(HexString.toHexString(this.expiryDate).toFormattedString(8)+",");
	        buffer.append(HexString.toHexString(this.eBits).toFormattedString(2)+",");
	        
	        return buffer.toString();
    	}
    	
    }

}
