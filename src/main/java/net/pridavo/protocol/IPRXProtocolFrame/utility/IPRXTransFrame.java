package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is the IPRXTransFrame object which implements the transaction frame that
 * is received from the controller.
 * 
 * The bulk of this object is implemented as:
 * 
 * a) a header object (IPRXTransFrameHdr)
 * b) an arraylist of data objects (IPRXTransFrameDta)
 */
public class IPRXTransFrame {
	public static final int MIN_DATA_LENGTH = 4;
	
	private IPRXTransFrameHdr frameHeader;
	private ArrayList dataBlock;
	
	/**
	 * build up the rep from the inBuffer
	 */
	public void buildRepFrom(StringBuffer inBuffer) {
		// The header parse returns null when zero transactions are returned; the loop then never
		// runs, so the null is never passed on.
		frameHeader = new IPRXTransFrameHdr();
		StringBuffer dataBuffer = frameHeader.parse(inBuffer);
		
		dataBlock = new ArrayList(frameHeader.getNoOfTransRet());
		for (int i = 0; i < frameHeader.getNoOfTransRet(); i++) {
			IPRXTransFrameDta dataTrans = new IPRXTransFrameDta();
			// Each parse consumes its own fields and returns the rest, so records must be read
			// strictly in order.
			dataBuffer = dataTrans.parse(dataBuffer);
			// A record that fails to parse stops the loop; records already read are kept and the
			// rest are dropped.
			if (dataBuffer == null)
				break;
			dataBlock.add(dataTrans);
		}
	}
	
	public Iterator iterator() {
		// Returns null before buildRepFrom has run.
		if (dataBlock != null)
			return dataBlock.iterator();
		else
			return null;
	}
	
	
}
