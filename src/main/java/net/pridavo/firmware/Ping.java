package net.pridavo.firmware;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Pings for controllers and terminals on the network.
 */
public class Ping {
	
	/** Vector of all the controllers detected */
	protected static Vector<FirmwareVersion> allControllers = null;
	
	/** Vector of all the terminals detected, keyed by controller SLA */
	protected static Hashtable<String, Vector<FirmwareVersion>> allTerminals = new Hashtable<String, Vector<FirmwareVersion>>(64);
	
	/**
	 * Constructor
	 */
	public Ping() {
		
	}

	/**
	 * Returns a list of all the controllers on the network...
	 */
	public Vector<FirmwareVersion> getControllers() {
		// The cached list is returned once a scan has filled it; null (at start and after a
		// new ping) runs the scan below.
		if (allControllers != null) {
			System.out.println("Quick return for controllers");
			return allControllers;
		}
		try {
			// Turn on autoid... get the ids, turn off autoID for all the controllers
			Comms.getComms().enableAutoID(3000, 1, new SuperLogicalAddress("0000FF00"));
			Vector<FirmwareVersion> controllers = new Vector<FirmwareVersion>(64);
			Vector<String> tempAddress = new Vector<String>(64);
			int totalControllers = 0;
			IPRXProtocolFrame tmp;
			boolean moreControllers = true;
			int retries = 0;
			boolean disabled;
			int count;
			Vector<HexString> fixedAddressesInThisLoop = new Vector<HexString>();
			// A reply from a controller not yet listed resets retries to 0, so the scan stops after
			// three auto ID rounds in a row that find no new controller.
			while (retries < 3) {
				Comms.getComms().doAutoID();
				retries++;
				fixedAddressesInThisLoop.clear();
				while ( (tmp = Comms.getComms().getData(500)) != null){
					// Reply data layout: characters 0-8 are the fixed address, 8-10 the controller
					// byte, 10-12 the product ID in hex.
					System.out.println("---" + tmp.getData().substring(8,10));
					HexString fixedAddress = new HexString(tmp.getData().substring(0,8));
					int productID = HexString.toDecimalInt(tmp.getData().substring(10,12));
					boolean duplicate=false;
					for (int i=0; i<controllers.size(); i++) {
						// Duplicates are found by fixed address, but tempAddress and the disable
						// list still take every reply.
						if (controllers.get(i).getFixedAddress().toString().compareTo(fixedAddress.toString())==0) {						
							duplicate = true;
						}
					}
					if (duplicate == false) {					
						controllers.add(new FirmwareVersion(new SuperLogicalAddress("0101"+tmp.getData().substring(8,10)+"00"),0,0,0,0,0,0,
								fixedAddress,productID,"","","", ProductIDMapping.getDescription(productID,1),false));
						retries = 0;
					}
					fixedAddressesInThisLoop.add(fixedAddress);
					tempAddress.add("0101"+tmp.getData().substring(8,10)+"00");
				}
				// Disable auto id on the controllers...
				for (int i=0; i<fixedAddressesInThisLoop.size(); i++) {
					disabled = false;
					count = 0;
					while (!disabled) {
						count ++;
						// Each controller gets at most four disable attempts; the fifth count
						// gives up with a log line.
						if (count == 5) { System.out.println("Failed to disable auto id for " + fixedAddressesInThisLoop.get(i).toString());break;}
						try {
							// Short delay before each disable attempt
							try { Thread.sleep(50); } catch (Exception e) { }
							Comms.getComms().disableAutoID(1000, 1, fixedAddressesInThisLoop.get(i));
							disabled = true;
						}
						catch (Exception err) { err.printStackTrace(); System.out.println("No response"); }
					}				
				}
			}
			// The cache is filled before detail lookup, so a failure while updating details still
			// leaves the cached list in place.
			allControllers = controllers;
			Collections.sort(allControllers);		
			try {
				if (allControllers == null) {System.out.println("No controllers"); return null;}
				for (int j=0; j<allControllers.size(); j++) {
					// Controllers at "FF" or sharing an address with another entry are kept but
					// not queried, because a versioned reply could not be tied to one unit.
					if (allControllers.get(j).getSLA().getControllerString().compareTo("FF") == 0){System.out.println("Don't interrogate FF");}
					else if (isDuplicate(j, allControllers)) System.out.println("ignore duplicate");
					else {
						System.out.println("updating with more details");						
						FirmwareVersion temp = allControllers.get(j);
						temp = Comms.getComms().getVersion(3000, 1, allControllers.get(j).getSLA());						
						allControllers.set(j, temp);
					}
				}
			}
			catch (Exception err) { System.out.println("Error updating details");err.printStackTrace();}
			// Now switch auto id back on
			Comms.getComms().enableAutoID(3000, 1, new SuperLogicalAddress("0000FF00"));			
			return allControllers;
		}
		catch (Exception err) {
			err.printStackTrace();
		}		
		return null;
	}
	
	/**
	 *  Returns information about the currently connected host interface
	 *  @return FirmwareVersion - reference to the reply, null if nothing connected
	 */
	public FirmwareVersion getHostInterface() {
		try {
			return Comms.getComms().getVersion(1000, 1, new SuperLogicalAddress("00007F00"));
		}
		catch (java.lang.StringIndexOutOfBoundsException oob) { 
			System.out.println("No response"); 
		}
		catch (Exception err) {
			err.printStackTrace();
		}
		return null;
	}
	
	/**
	 *  Returns information about the currently connected RFS
	 *  @return FirmwareVersion - reference to the reply, null if nothing connected
	 */
	public FirmwareVersion getProxMate() {
		try {
			return Comms.getComms().getVersion(1000, 3, new SuperLogicalAddress("00007E7E"));
		}
		catch (java.lang.StringIndexOutOfBoundsException oob) { 
			System.out.println("No response"); 
		}
		catch (Exception err) {
			err.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns a list of all the terminals on the network...
	 * @param controller - SLA of the controller to find terminals for...
	 */
	public Vector<FirmwareVersion> getTerminals(SuperLogicalAddress controller) {
		System.out.println("PING TERMINALS LOOKING FOR " + controller);
		// Only controller addresses are accepted: terminal byte "00" and a controller byte other
		// than "FF".
		if (controller.getTerminalString().compareTo("00") != 0 || controller.getControllerString().compareTo("FF") == 0) {System.out.println(controller.toString()); throw new IllegalArgumentException("getTerminals must have a valid controller SLA");}	
		if (allTerminals.get(controller.toString()) != null) { 
			// Return a copy of the cached list
			Vector<FirmwareVersion> result = allTerminals.get(controller.toString());
			Vector<FirmwareVersion> terminals = new Vector<FirmwareVersion>();
			for(int i=0; i<result.size(); i++) { terminals.add(result.get(i)); }
			return terminals;
		}
		try {			
			Vector<FirmwareVersion> terminals = Comms.getComms().pingTerminals(40000, 1, controller);
			// A null reply is not cached, so the next call pings again.
			if (terminals == null) return null;
			for (int i=0; i<terminals.size(); i++) {
				if (isDuplicate(i, terminals) == false) {
					try {
						FirmwareVersion temp = terminals.get(i);
						// Info is obtained by logical address
						temp = Comms.getComms().getVersion(1000, 2, terminals.get(i).getSLA());
						terminals.set(i, temp);
					}
					catch (Exception err) {
					}
				}
			}
			Collections.sort(terminals);
			allTerminals.put(controller.toString(),terminals);
		    return terminals;
		}
		catch (Exception err) {
			err.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Checks the list of terminals to see if there are two controllers (or terminals) with the same address
	 * @param index - index in the vector to check
	 * @param terminals - the vector of terminals
	 * @return boolean - true if this address occurs twice...  
	 */
	protected boolean isDuplicate (int index, Vector<FirmwareVersion> terminals) {
		// The comparison ignores case, so "0101a000" and "0101A000" count as the same address.
		String baseSLA = terminals.get(index).getSLA().toString();
		for (int i=0; i<terminals.size(); i++) {
			if (index != i) {
				SuperLogicalAddress SLA = terminals.get(i).getSLA();
				if (SLA.toString().compareToIgnoreCase(baseSLA) == 0) return true;
			}
		}		
		return false;
	}
}
