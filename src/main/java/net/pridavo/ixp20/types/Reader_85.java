/*
 * Holds the settings of one door reader for command 0x85 as fixed-width hex records, and keeps
 * every parsed instance in one static shared list. getAllReaders(true) empties that list and asks
 * the controller for readers 1 to 20, at most three per request. Each Reader_85 constructor parses
 * one 291-character record and appends itself to the list. getReader and getEitherReader search
 * only that cached list, so they find nothing until a refresh or a direct construction has filled
 * it. Edited readers go back out through upload, which packs up to three setFrameData records per
 * frame; exportDataAsCSV writes the same fields as comma-separated lines.
 */
package net.pridavo.ixp20.types;

import java.util.Collections;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.BitMap;
import net.pridavo.utility.hex.HexString;

/**
 * 0x85 CMD Reader Details
 */

public class Reader_85 extends BaseMessage
{
   private int tableIndexNumber;
   private String name;
   private int doorNumber;
   private int apbEnabled;
   private int position;
   /**
    * Three patterns per reader, each parsed from and written back as a 38-character block.
    */
   private DoorModePattern []doorModePattern = new DoorModePattern[3];
   /**
    * Only bits 0, 1 and 2 are read, by the bell button, relay drive and end-of-line getters.
    */
   private BitMap modes = new BitMap();
   private long strikeDuration;
   private long doorOpenDuration;
   private int input1Type; 
   private int input1Mode;
   private int input2Mode;
   private int buzzerAllowedVolume;
   /**
    * These final values are what setFrameData and the CSV export write, whatever the controller
    * sent for these fields.
    */
   private final int buzzerAllowedDuration = 20;
   private int buzzerDeniedVolume;
   private final int buzzerDeniedDuration = 20;
   private final int ledAllowedDuration = 40;
   private final int ledDeniedDuration  = 20;
   private final int ledAllowedType     = 2;
   private final int ledDeniedType      = 3;
   
   /**
    * Upper bound of the door loop in upload(boolean): doors 1 to 8 receive the template's
    * settings.
    */
   public static final int  MAX_DOORS              = 8;
   public static final int POSITION_ENTRY          = 0;
   public static final int POSITION_EXIT           = 1;
   
   public static final int INDEX_VIRTUAL_IN        = 17;
   public static final int INDEX_VIRTUAL_OUT       = 18;
   /**
    * A reader whose doorNumber equals this value acts as the template copied to every door on
    * upload.
    */
   public static final int INDEX_DOOR_TEMPLATE     = 9;
   /**
    * Exclusive bound of the refresh loop, so reader indexes 1 to 20 are requested and the highest
    * end marker is 20.
    */
   public static final int  MAX_READERS            = 21;
   
   /**
    * Also limits how many records one upload frame carries, so 7 readers go out as frames of 3, 3
    * and 1.
    */
   public static final int MAX_SETS_PER_FRAME = 3;
   /**
    * Record length in hex characters; the constructor rejects any other length, and upload writes
    * it as the 4-character frame header.
    */
   public static final int MAX_CHARS_PER_SET = 291;
   public static final int MAX_DMP_SLOTS          = 4;
   
   public static final String CMD = "85";
   
   /**
    * Filled only by the constructor and emptied by clear() or a refresh; every instance shares it.
    */
   private static Vector<Reader_85> readers;
   /**
    * Parsed from the record but never written back: setFrameData and the CSV export emit their own
    * clear digit.
    */
   private int clear;
   
   
   static
   {
      readers = new Vector<Reader_85>();
   }
   
   /**
    * Reads the record left to right; each substring call moves start past the field it consumes,
    * so the widths must add up to exactly 291.
    */
   public Reader_85(String data) throws InvalidHexStringException {
      int start = 0;
      
      // A shorter or longer record fails here, before any parsing, rather than with an
      // out-of-range substring later.
      if (data.length() != Reader_85.MAX_CHARS_PER_SET) {
         throw new IllegalArgumentException("Invalid data for Readers");
      }
      
      tableIndexNumber              = Integer.parseInt(data.substring(start, start += 2), 16);
      clear = Integer.parseInt(data.substring(start, start += 1), 16);
      
      // The name occupies 128 hex characters, the widest field in the record.
      name                = hexAsciiToString(data.substring(start, start += 128));
      
      doorNumber                    = Integer.parseInt(data.substring(start, start += 2), 16);
      apbEnabled                    = Integer.parseInt(data.substring(start, start += 1), 16);
      position                    = Integer.parseInt(data.substring(start, start += 1), 16);
      
      // Three blocks of 38 characters each take up 114 characters of the record.
      for (int i = 0; i < doorModePattern.length; i++)
      {
         doorModePattern[i] = new DoorModePattern(data.substring(start, start += 38));
      }
      
      modes                = new BitMap(new HexString(data.substring(start, start += 2)));
      strikeDuration            = Long.parseLong(data.substring(start, start += 8), 16);
      doorOpenDuration = Long.parseLong(data.substring(start, start += 8), 16);
      input1Type                  = Integer.parseInt(data.substring(start, start += 2), 16);
      input1Mode                  = Integer.parseInt(data.substring(start, start += 1), 16);
      input2Mode                  = Integer.parseInt(data.substring(start, start += 1), 16);
      buzzerAllowedVolume         = Integer.parseInt(data.substring(start, start += 1), 16);
      // durations and LED types are parsed but fixed values are used instead
      int buzzerAllowedDuration = Integer.parseInt(data.substring(start, start += 4), 16);
      buzzerDeniedVolume = Integer.parseInt(data.substring(start, start += 1), 16);
      int buzzerDeniedDuration         = Integer.parseInt(data.substring(start, start += 4), 16);
      int ledAllowedType          = Integer.parseInt(data.substring(start, start += 1), 16);
      int ledAllowedDuration  = Integer.parseInt(data.substring(start, start += 4), 16);
      int ledDeniedType           = Integer.parseInt(data.substring(start, start += 1), 16);
      int ledDeniedDuration       = Integer.parseInt(data.substring(start, start += 4), 16);
      
      // Registering happens inside the constructor, so any new Reader_85, even one built outside a
      // refresh, joins the shared list.
      readers.add(this);
   }
   
   /**
    * Writes a "#85" header line and then one line per cached reader, in list order, using the same
    * widths as the frame layout.
    */
   public static StringBuilder exportDataAsCSV() throws Exception
   {
      StringBuilder csv = new StringBuilder();
      csv.append("#85\n");
      try {
         Reader_85 reader = null;
         for (int i = 0; i < readers.size(); i++) {
            reader = readers.get(i);
            csv.append(HexString.toHexString(reader.tableIndexNumber).toFormattedString(2)+",");
            // The clear column is always written as 0, whatever was parsed.
            csv.append(HexString.toHexString(0).toFormattedString(1)+",");// clear
            csv.append(stringToHexAscii(reader.name, 32)+",");
            csv.append(HexString.toHexString(reader.getDoorNumber()).toFormattedString(2)+",");
            csv.append(HexString.toHexString(reader.apbEnabled).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.position).toFormattedString(1)+",");
            for (int x = 0; x < reader.doorModePattern.length; x++) {
               // Each pattern's CSV text already ends with a comma, so the next field follows
               // without an extra separator.
               csv.append(reader.getDoorModePattern()[x].getCSVData());
            }
            csv.append(reader.modes.getHexString().toFormattedHexString(2)+",");
            csv.append(HexString.toHexString(reader.strikeDuration).toFormattedString(8)+",");
            csv.append(HexString.toHexString(reader.doorOpenDuration).toFormattedString(8)+",");
            csv.append(HexString.toHexString(reader.input1Type).toFormattedString(2)+",");
            csv.append(HexString.toHexString(reader.input1Mode).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.input2Mode).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.buzzerAllowedVolume).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.buzzerAllowedDuration).toFormattedString(4)+",");
            csv.append(HexString.toHexString(reader.buzzerDeniedVolume).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.buzzerDeniedDuration).toFormattedString(4)+",");
            csv.append(HexString.toHexString(reader.ledAllowedType).toFormattedString(1)+",");
            csv.append(HexString.toHexString(reader.ledAllowedDuration).toFormattedString(4)+",");
            csv.append(HexString.toHexString(reader.ledDeniedType).toFormattedString(1)+",");
            // Only the final field ends with a newline instead of a comma.
            csv.append(HexString.toHexString(reader.ledDeniedDuration).toFormattedString(4)+"\n");
         }
      } catch (Exception e) {
         // The stack trace is printed and the same exception is rethrown, so the caller still sees
         // the failure.
         e.printStackTrace();
         throw e;
      }
      return csv;
      
   }
   
   /**
    * Builds one record in the order the constructor parses it; a reader marked null is sent as
    * just its index and a "1" digit.
    */
   protected StringBuffer setFrameData() throws InvalidHexStringException {
      StringBuffer buffer = new StringBuffer();
      
      buffer.append(HexString.toHexString(tableIndexNumber).toFormattedString(2));
      
      if (isNull())
      {
         // A null reader's record stops after the index and this digit, so it is 3 characters
         // long.
         buffer.append("1"); // set to null;
         return buffer;
      }
      else
      {
         buffer.append("0"); // clear
      }
      
      // The name is passed with 32 to stringToHexAscii; the constructor reads it as 128 hex
      // characters.
      buffer.append(stringToHexAscii(name, 32));
      
      buffer.append(HexString.toHexString(doorNumber).toFormattedString(2));
      buffer.append(HexString.toHexString(apbEnabled).toFormattedString(1));
      buffer.append(HexString.toHexString(position).toFormattedString(1));
      
      for (int i = 0; i < doorModePattern.length; i++)
      {
         buffer.append(doorModePattern[i].getFrameData());
      }
      
      buffer.append(modes.getHexString().toFormattedHexString(2));
      buffer.append(HexString.toHexString(strikeDuration).toFormattedString(8));
      buffer.append(HexString.toHexString(doorOpenDuration).toFormattedString(8));
      buffer.append(HexString.toHexString(input1Type).toFormattedString(2));
      buffer.append(HexString.toHexString(input1Mode).toFormattedString(1));
      buffer.append(HexString.toHexString(input2Mode).toFormattedString(1));
      buffer.append(HexString.toHexString(buzzerAllowedVolume).toFormattedString(1));
      // Refers to the final field of 20, not to any parsed value.
      buffer.append(HexString.toHexString(buzzerAllowedDuration).toFormattedString(4));
      buffer.append(HexString.toHexString(buzzerDeniedVolume).toFormattedString(1));
      buffer.append(HexString.toHexString(buzzerDeniedDuration).toFormattedString(4));
      buffer.append(HexString.toHexString(ledAllowedType).toFormattedString(1));
      buffer.append(HexString.toHexString(ledAllowedDuration).toFormattedString(4));
      buffer.append(HexString.toHexString(ledDeniedType).toFormattedString(1));
      buffer.append(HexString.toHexString(ledDeniedDuration).toFormattedString(4));
      
      return buffer;
   }
   
   /**
    * Empties the shared cache, so lookups return null until readers are built again.
    */
   public static void clear() {
      readers.clear();
   }
   
   
   /**
    * Null is encoded in the apbEnabled digit: 0x0F, the highest value a single hex digit can hold,
    * means the slot holds no reader.
    */
   public boolean isNull() {
      if (this.getApbEnabled() == 0x0F) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Overwrites apbEnabled, so any earlier anti-passback value is lost.
    */
   public void setNull() {
      this.apbEnabled = 0x0F;
   }
   public void upload() throws Exception{
      upload(false); // put
   }
   
   /**
    * Without restore, the template reader (door 9) first pushes its settings to each door's reader
    * at the same position, each uploaded on its own, and then uploads itself; other readers upload
    * alone.
    */
   public void upload(boolean blRestore) throws Exception{
      Vector<Reader_85> v;
      if (!blRestore) {
         if (this.doorNumber != Reader_85.INDEX_DOOR_TEMPLATE) {
            v = new Vector<Reader_85>();
            v.add(this);
            upload(v, false);
         } else {
            for (int i = 1; i <= Reader_85.MAX_DOORS; i++) {
               setValueFromAllDoors(i, this.getPosition());
            }
            v = new Vector<Reader_85>();
            v.add(this);
            upload(v, false);
         }
      } else {
         v = new Vector<Reader_85>();
         v.add(this);
         // In restore mode a null reader is skipped by the static upload, so nothing is sent for
         // it at all.
         upload(v, blRestore);
      }
   }
   
   /**
    * Looks up both readers in the cache by door and position; if either is missing, this door is
    * left unchanged and nothing is sent.
    */
   private void setValueFromAllDoors(int door, int position) throws Exception {
      Reader_85 readerDestination = Reader_85.getReader(door, position);
      Reader_85 readerSource = Reader_85.getReader(Reader_85.INDEX_DOOR_TEMPLATE, position);
      if (readerDestination != null && readerSource != null) {
         readerDestination.setApbEnabled(readerSource.getApbEnabled());
         readerDestination.setBuzzerAllowedVolume(readerSource.getBuzzerAllowedVolume());
         readerDestination.setBuzzerDeniedVolume(readerSource.getBuzzerDeniedVolume());
         
         // Array clone is shallow: the destination gets a new array whose DoorModePattern elements
         // are the template's own objects.
         readerDestination.setDoorModePattern(readerSource.getDoorModePattern().clone());
         
         readerDestination.setDoorOpenDuration(readerSource.getDoorOpenDuration());
         // setEndOfLineSensing rebuilds the mode bitmap, so the destination's bell button and
         // relay drive bits end cleared.
         readerDestination.setEndOfLineSensing(readerSource.getEndOfLineSensing());
         readerDestination.setInput1Mode(readerSource.getInput1Mode());
         readerDestination.setInput2Mode(readerSource.getInput2Mode());
         readerDestination.setInput1Type(readerSource.getInput1Type());
         readerDestination.setStrikeDuration(readerSource.getStrikeDuration());
         // The destination's doorNumber is 1 to 8, never 9, so this upload sends just that reader
         // and does not recurse into the template branch.
         readerDestination.upload();
      }
   }
   
   public int getTableIndexNumber() {
      return tableIndexNumber;
   }
   
   /**
    * Indexes 1 to 18 map to the terminal list at index minus one, so reader 18 gives element 17;
    * higher indexes get a new, empty Terminal_84.
    */
   public Terminal_84 getTerminal() {
      try {
         if (this.getTableIndexNumber() <= Reader_85.INDEX_VIRTUAL_OUT) {
            return Terminal_84.getAllTerminals(false).get(this.getTableIndexNumber() - 1);
         } else {
            return new Terminal_84(); // empty terminal - not polled;
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Any failure, such as index 0 giving a negative list position, ends here as null instead
         // of an exception.
         return null;
      }
   }
   
   public String getName() {
      return name;
   }
   
   public int getDoorNumber() {
      return doorNumber;
   }
   
   public int getApbEnabled() {
      return apbEnabled;
   }
   
   public int getPosition() {
      return position;
   }
   
   public DoorModePattern[] getDoorModePattern() {
      return doorModePattern;
   }
   
   /**
    * Bit 0 of modes; any value other than 1 reads as false.
    */
   public boolean getBellButtonEnabled() {
      if (modes.getBit(0) == 1) {
         return true;
      } else {
         return false;
      }
   }
   
   
   public boolean getNoRTERelayDriveUSA() {
      if (modes.getBit(1) == 1) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Bit 2 of modes, the only bit setEndOfLineSensing writes.
    */
   public boolean getEndOfLineSensing() {
      if (modes.getBit(2) == 1) {
         return true;
      } else {
         return false;
      }
   }
   
   public long getStrikeDuration() {
      return strikeDuration;
   }
   
   public long getDoorOpenDuration() {
      return doorOpenDuration;
   }
   
   public int getInput1Type() {
      return input1Type;
   }
   
   public int getInput1Mode() {
      return input1Mode;
   }
   
   public int getInput2Mode() {
      return input2Mode;
   }
   
   public int getBuzzerAllowedVolume() {
      return buzzerAllowedVolume;
   }
   
   public int getBuzzerDeniedVolume() {
      return buzzerDeniedVolume;
   }
   
   public int getLedAllowedDuration() {
      return ledAllowedDuration;
   }
   
   public int getLedDeniedDuration() {
      return ledDeniedDuration;
   }
   
   public void setName(String val) {
      name = val;
   }
   
   public void setDoorNumber(int val) {
      doorNumber = val;
   }
   
   public void setApbEnabled(int flag) {
      apbEnabled = flag;
   }
   
   public void setPosition(int val) {
      this.position = val;
   }
   
   public void setDoorModePattern(DoorModePattern []dmp)
   {
      doorModePattern = dmp;
   }
   
   public void setModes(BitMap val) {
      modes = val;
   }
   
   /**
    * Starts from a new zero bitmap, so after this call bit 2 is the only bit that can be set.
    */
   public void setEndOfLineSensing(boolean flag) {
      this.modes = new BitMap(0);
      if (flag)
         modes.setBit(2);
   }
   
   public void setStrikeDuration(long duration) {
      strikeDuration = duration;
   }
   
   public void setDoorOpenDuration(long duration) {
      doorOpenDuration = duration;
   }
   
   public void setInput1Type(int val) {
      input1Type = val;
   }
   
   public void setInput1Mode(int val) {
      input1Mode = val;
   }
   
   public void setInput2Mode(int val) {
      input2Mode = val;
   }
   
   public void setBuzzerAllowedVolume(int vol) {
      buzzerAllowedVolume = vol;
   }
   
   public void setBuzzerDeniedVolume(int vol) {
      buzzerDeniedVolume = vol;
   }
   
   
   /**
    * Prefers the entry reader; the exit reader is returned only when no entry reader exists for
    * the door, and null when neither does.
    */
   public static Reader_85 getEitherReader(int doorNumber) {
      Reader_85 entry;
      entry = Reader_85.getReader(doorNumber, POSITION_ENTRY);
      if (entry != null) {
         return entry;
      } else {
         return Reader_85.getReader(doorNumber, POSITION_EXIT);
      }
   }
   
   /**
    * Finds a reader by its table index in the cache; first match wins and null means not found.
    */
   public static Reader_85 getReader(int readerLA) {
      try {
         Vector<Reader_85> readers = Reader_85.getAllReaders(false);
         for (int i = 0; i < readers.size(); i++) {
            if (readers.get(i).tableIndexNumber == readerLA) {
               return readers.get(i);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Null list entries are skipped; with two readers sharing door and position, the earlier one in
    * the list is returned.
    */
   public static Reader_85 getReader(int doorNumber, int position) {
      try {
         Vector<Reader_85> readers = Reader_85.getAllReaders(false);
         Reader_85 reader = null;
         for (int i = 0; i < readers.size(); i++) {
            reader = readers.get(i);
            if (reader != null && reader.getDoorNumber() == doorNumber && reader.getPosition() == position) {
               return readers.get(i);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Each comparison goes through getTerminal, so a reader whose terminal lookup fails makes the
    * call fall into the catch block and return null.
    */
   public static Reader_85 getReader(String fixedAddress) {
      try {
         Vector<Reader_85> readers = Reader_85.getAllReaders(false);
         for (int i = 0; i < readers.size(); i++) {
            if (readers.get(i).getTerminal().getFixedAddress().equals(fixedAddress)) {
               return readers.get(i);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }
   
   
   /**
    * Get all Readers, reloading them from the controller when refresh is set
    * @param refresh
    * @return the cached readers
    * @throws Exception
    */
   public static Vector<Reader_85> getAllReaders(boolean refresh) throws Exception
   {
      String data;
      IPRXProtocolFrame result;
      int charsPerSet;
      int numberOfSets;
      int pointer = 0;
      
      // Without refresh, the shared list is returned as it stands, which may be empty.
      if (refresh) {
         readers.clear();
         // i takes 1, 4, 7, 10, 13, 16 and 19, giving requests for 1-3, 4-6 up to 16-18 and then
         // 19-20, because the end marker is capped at 20.
         for (int i = 1; i < Reader_85.MAX_READERS; i += Reader_85.MAX_SETS_PER_FRAME) {
            int endMarker = i + Reader_85.MAX_SETS_PER_FRAME - 1;
            if (endMarker > Reader_85.MAX_READERS - 1) {
               endMarker = Reader_85.MAX_READERS - 1;
            }
            // Request data is "85" followed by the first and last index, each as 4 hex characters,
            // sent through the "99" message.
            data = Reader_85.CMD + new HexString(i).toFormattedHexString(4) + new HexString(endMarker).toFormattedHexString(4);
            result = sendMessage("99", data);
            // Only a zero status with a non-empty payload is parsed; otherwise that group is
            // skipped and the refresh carries on.
            if (result != null && result.getStatus().getStatus().toDecimalByte() == 0) {
               if (result.getData().length() > 0) {
                  pointer = 0;
                  // Payload layout: 4 hex characters giving the record length, 2 giving the record
                  // count, then the records back to back.
                  charsPerSet = Integer.parseInt(result.getData().substring(pointer, pointer += 4), 16);
                  numberOfSets = Integer.parseInt(result.getData().substring(pointer, pointer += 2), 16);
                  for (int j = 0; j < numberOfSets; j++) {
                     // offset MUST move along
                     new Reader_85(result.getData().substring(pointer, pointer += charsPerSet));
                  }
               }
            }
         }
         // Sorting runs on the shared list after all groups are added, so the returned order is
         // the comparator's, not arrival order.
         Collections.sort(readers, new FileComparator());
         return readers;
      } else {
         return readers;
      }
   }
   
   /**
    * Upload a vector of readers
    * @param Readers
    * @param blRestore
    * @throws Exception
    */
   public static void upload(Vector<Reader_85> Readers, boolean blRestore) throws Exception{
      StringBuffer frameData;
      int setCount;
      boolean blSendMessage = false;
      
      // Splits the list into frames of at most three readers, so 5 readers give frames holding 3
      // and 2.
      for (int i = 0; i < Readers.size(); i += Reader_85.MAX_SETS_PER_FRAME) {
         setCount = MAX_SETS_PER_FRAME;
         if (i + Reader_85.MAX_SETS_PER_FRAME > Readers.size()) {
            setCount = Readers.size() - i;
         }
         frameData = new StringBuffer();
         blSendMessage = false;
         int appendedCount = 0;
         // Header starts with the record length 291 as 4 hex characters; the set count is added
         // once the sets are known.
         frameData.append(new HexString(Reader_85.MAX_CHARS_PER_SET).toFormattedHexString(4));
         for (int j = 0; j < setCount; j++) {
            // On restore, readers marked null are not appended to the frame. The set count in the
            // header is the number of sets actually appended.
            if (!blRestore || !Readers.get(i + j).isNull()) {
               frameData.append(Readers.get(i + j).setFrameData());
               appendedCount++;
               blSendMessage = true;
            }
         }
         // Inserting at position 4 places the 2-character count between the length and the first
         // record.
         frameData.insert(4, new HexString(appendedCount).toFormattedHexString(2));
         // A frame in which every reader was skipped is not sent at all.
         if (blSendMessage) {
            Reader_85.sendMessage(Reader_85.CMD, frameData);
         }
      }
   }
   
   /************************************************************
    * Door Mode Pattern
    ************************************************************/
   
   public class DoorModePattern
   {
      /**
       * Day flags for this pattern, held as a bitmap parsed from the first 2 characters.
       */
      private BitMap days;
      private int []startHours = new int[MAX_DMP_SLOTS];
      private int []startMins = new int[MAX_DMP_SLOTS];
      private int []endHours = new int[MAX_DMP_SLOTS];
      private int []endMins = new int[MAX_DMP_SLOTS];
      private int []doorMode = new int[MAX_DMP_SLOTS];
      
      /**
       * Layout: 2 characters of days, then four slots of start hour, start minute, end hour and
       * end minute at 2 characters each plus a 1-character door mode, so 2 + 4 x 9 = 38.
       */
      public DoorModePattern(String data) throws InvalidHexStringException {
         
         int start;
         if (data != null && data.length() == 38) {
            start = 0;
            days = new BitMap(new HexString(data.substring(start, start += 2)));
            for (int i = 0; i < Reader_85.MAX_DMP_SLOTS; i++)
            {
               startHours[i] = Integer.parseInt(data.substring(start, start += 2), 16);
               startMins[i] = Integer.parseInt(data.substring(start, start += 2), 16);
               endHours[i] = Integer.parseInt(data.substring(start, start += 2), 16);
               endMins[i] = Integer.parseInt(data.substring(start, start += 2), 16);
               doorMode[i] = Integer.parseInt(data.substring(start, start += 1), 16);
            }
         } else {
            throw new IllegalArgumentException("Invalid data for Door Mode Pattern : " + data);
         }
      }
      
      public boolean isNull() {
         // An empty pattern is marked by 0xFF in the first slot's start hour; the other slots are
         // not checked.
         if (startHours[0] == 0xFF) {
            return true;
         } else {
            return false;
         }
      }
      
      public void setNull() {
         startHours[0] = 0xFF;
      }
      
      public BitMap getDays()
      {
         return days;
      }
      public int getStartHours(int slot)
      {
         return startHours[slot];
      }
      
      public int getStartMins(int slot)
      {
         return startMins[slot];
      }
      
      public int getEndHours(int slot)
      {
         return endHours[slot];
      }
      
      public int getEndMins(int slot)
      {
         return endMins[slot];
      }
      
      /**
       * Pads to two decimal digits, so 7 gives "07" and 12 gives "12"; the null marker 0xFF prints
       * as "255".
       */
      public String getStartHoursStr (int slot) {
         if (startHours[slot] < 10) {
            return "0" + startHours[slot];
         } else {
            return String.valueOf(startHours[slot]);
         }
      }
      
      public String getStartMinsStr (int slot) {
         if (startMins[slot] < 10) {
            return "0" + startMins[slot];
         } else {
            return String.valueOf(startMins[slot]);
         }
      }
      
      public String getEndHoursStr (int slot) {
         if (endHours[slot] < 10) {
            return "0" + endHours[slot];
         } else {
            return String.valueOf(endHours[slot]);
         }
      }
      
      public String getEndMinsStr (int slot) {
         if (endMins[slot] < 10) {
            return "0" + endMins[slot];
         } else {
            return String.valueOf(endMins[slot]);
         }
      }
      
      
      
      public int getDoorMode(int slot)
      {
         return doorMode[slot];
      }
      
      public void setDays(BitMap bmp)
      {
         days = bmp;
      }
      
      public void setStartHours(int slot, int val)
      {
         startHours[slot] = val;
      }
      
      public void setStartMins(int slot, int val)
      {
         startMins[slot] = val;
      }
      
      public void setEndHours(int slot, int val)
      {
         endHours[slot] = val;
      }
      
      public void setEndMins(int slot, int val)
      {
         endMins[slot] = val;
      }
      
      public void setDoorMode(int slot, int val)
      {
         doorMode[slot] = val;
      }
      
      /**
       * Writes the fields in the order and widths the constructor reads them, so the result should
       * again be 38 characters.
       */
      protected String getFrameData() throws InvalidHexStringException {
         StringBuffer buffer = new StringBuffer();
         
         buffer.append(days.getHexString().toFormattedString(2));
         
         for (int i = 0; i < startHours.length; i++)
         {
            buffer.append(HexString.toHexString(startHours[i]).toFormattedString(2));
            buffer.append(HexString.toHexString(startMins[i]).toFormattedString(2));
            buffer.append(HexString.toHexString(endHours[i]).toFormattedString(2));
            buffer.append(HexString.toHexString(endMins[i]).toFormattedString(2));
            buffer.append(HexString.toHexString(doorMode[i]).toFormattedString(1));
         }
         
         return buffer.toString();
      }
      
      /**
       * Same order as getFrameData, with a comma after every field including the last.
       */
      protected String getCSVData() throws InvalidHexStringException {
         StringBuffer buffer = new StringBuffer();
         
         buffer.append(days.getHexString().toFormattedString(2)+",");
         
         for (int i = 0; i < startHours.length; i++)
         {
            buffer.append(HexString.toHexString(startHours[i]).toFormattedString(2)+",");
            buffer.append(HexString.toHexString(startMins[i]).toFormattedString(2)+",");
            buffer.append(HexString.toHexString(endHours[i]).toFormattedString(2)+",");
            buffer.append(HexString.toHexString(endMins[i]).toFormattedString(2)+",");
            buffer.append(HexString.toHexString(doorMode[i]).toFormattedString(1)+",");
         }
         
         return buffer.toString();
      }
   }
   
}
