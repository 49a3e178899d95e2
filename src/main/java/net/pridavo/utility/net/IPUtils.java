/*
 * Converts IPv4 addresses between dotted strings, packed hex strings, byte arrays and longs, works
 * out broadcast addresses and host-bit counts, and lists the local host's physical network
 * interfaces. The string helpers chain together: parseIPAddress turns dotted text into eight hex
 * digits, ipToLong and sameSubnet read those digits as numbers, and longToIP goes back through
 * formatIPAddress. The broadcast methods either take a host-bit count or guess one from the first
 * octet's address class. They OR the mask from getHostMask into the address and record the count
 * used in the shared static numberOfHostBits. The netmask table links host-bit counts to dotted
 * masks for the lookup methods. Most failures are printed and returned as null, zero or a partly
 * filled table rather than thrown.
 */
package net.pridavo.utility.net;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public class IPUtils 
{
	/**
	 * Keys are host-bit counts as decimal strings and values are the matching dotted masks. Counts
	 * 1, 7, 15 and 23 have no entry, so lookups for them give null.
	 */
	public static final Hashtable<String,String> netmask = new Hashtable<String,String>(24);
	/**
	 * Host-bit count last used by getBroadcastAddress or getFullBroadcastAddress. It stays 0 until
	 * one of them succeeds and is shared by every caller in the process.
	 */
	public static int numberOfHostBits=0;
	
	static
	{
		netmask.put("2", "255.255.255.252");	// class C
		netmask.put("3", "255.255.255.248");	// class C
		netmask.put("4", "255.255.255.240");	// class C
		netmask.put("5", "255.255.255.224");	// class C
		netmask.put("6", "255.255.255.192");	// class C
		netmask.put("8", "255.255.255.0");		// class C
		netmask.put("9", "255.255.254.0");		// class B
		netmask.put("10", "255.255.252.0");		// class B
		netmask.put("11", "255.255.248.0");		// class B
		netmask.put("12", "255.255.240.0");		// class B
		netmask.put("13", "255.255.224.0");		// class B
		netmask.put("14", "255.255.192.0");		// class B
		netmask.put("16", "255.255.0.0");		// class B
		netmask.put("17", "255.254.0.0");		// class A
		netmask.put("18", "255.252.0.0");		// class A
		netmask.put("19", "255.248.0.0");		// class A
		netmask.put("20", "255.240.0.0");		// class A
		netmask.put("21", "255.224.0.0");		// class A	
		netmask.put("22", "255.192.0.0");		// class A
		netmask.put("24", "255.0.0.0");			// class A
	}
	
	/**
	 * Returns the local host's raw address bytes (4 for IPv4, 16 for IPv6). Returns null after
	 * printing the trace when the local host name cannot be resolved.
	 */
	public static byte[] getHostAddress()
	{
		InetAddress addr;		
		byte[] ipAddr;
		
		try
		{
			addr = InetAddress.getLocalHost();
			ipAddr = addr.getAddress();
			 
			return ipAddr;

		} catch(UnknownHostException ukh){
			System.out.println("Get Host Address: ");
			ukh.printStackTrace();
		}
		return null;
	}

	
	public static long getLocalHostIP() throws UnknownHostException
	{
		InetAddress addr;		
		byte[] ipAddr;
		
		try
		{
			addr = InetAddress.getLocalHost();
			ipAddr = addr.getAddress();
									
			int len = ipAddr.length;
			StringBuffer szHostIP = new StringBuffer(8);
			for (int k=0;k<len; k++)
			{
				try {
					szHostIP.append(HexString.toHexString(ipAddr[k]).toFormattedString(2)); 
				} catch (InvalidHexStringException e) {
					}			
			}

			long hostIP = Long.parseLong(szHostIP.toString(),16);
			 
			return hostIP;

		} catch(UnknownHostException ukh){
			throw ukh;
		}
	}     
		
	
	/**
	 * NOTE: this method does not initialize the number of host bits
	 * 
	 * @return
	 */
	public static Hashtable<String,String> getLocalHostAddresses()
	{
		NetworkInterface ni;
		List<InterfaceAddress> l;
		StringBuffer hwaddr;
		byte[] by;
		
		// Maps each address string of a qualifying interface to its broadcast string. Addresses
		// with no broadcast address, such as IPv6 ones, are printed but left out of the table.
		Hashtable<String,String> lBroadcast = new Hashtable<String,String>();
				
		System.out.println(">>> Getting LocalHost IP addresses");
		
		try
		{
			Enumeration<NetworkInterface> nw=NetworkInterface.getNetworkInterfaces();

			// An interface is used only if it is up, is not loopback, has a hardware address, and
			// that address in hex is neither empty nor starts with ten zeros.
			while(nw.hasMoreElements()){
				ni=nw.nextElement();
							
				if (!ni.isUp())
					// If the interface is not up then try next one
					continue;
				
				if (ni.isLoopback())
					// Skip the loopback interface
					continue;
				
				// Check if the interface has a MAC address (try and weed out the
				// non-physical interfaces
				by = ni.getHardwareAddress();
				if (by == null)
					continue;
				
			    System.out.println("Interface: " + ni.getDisplayName());

			    System.out.print("  Mac >> ");
			    
			    // MAC bytes are joined as two hex digits each with no separator, so a six-byte MAC
			    // gives twelve digits and the ten-zero check covers its first five bytes.
			    hwaddr = new StringBuffer(2);
			    
			    for (int k = 0; k < by.length; k++)
			    {		    	
			    	hwaddr.append(HexString.toHexString(by[k]).toFormattedString(2));
			    }			    
			    

			    System.out.println(hwaddr);

			    // Check for ten zero hex digits at start of MAC address to see if it is an OK interface (note.. if nothing then by.length=0)
			    // At the same time we need to check if MAC address is empty string or not
			    if (!hwaddr.toString().startsWith("0000000000") && !hwaddr.toString().equals(""))
			    {
			    	// OK probably a good interface (network card) with a MAC address
			        l = ni.getInterfaceAddresses();
			        
			        ListIterator<InterfaceAddress> li = l.listIterator();
			        
			        while (li.hasNext())
			        {
			        	InterfaceAddress ifa = li.next();

			        	String ipadr = ifa.getAddress().getHostAddress();
			        	System.out.print("  IP address: " + ipadr+ "  ");
			        			        	
			        	InetAddress iab = ifa.getBroadcast();
			        	if (iab != null)
			        	{
				        	System.out.println("Broadcast address:" + iab.getHostAddress());
				        	// An address string that repeats an earlier key replaces that entry.
				        	lBroadcast.put(ipadr,iab.getHostAddress());
			        	} else
			        	{
				        	System.out.println("Broadcast address: null");			        		
			        	}

			        }

			    }
			    			    
			}

			return lBroadcast;
		    

						
		} catch(SocketException se)
		{
			se.printStackTrace();			
		} catch (InvalidHexStringException ihse)
		{
			System.out.println("Invalid MAC Address: " + ihse);
		}
						
		// On a socket or hex failure the table built so far is returned, possibly empty but never
		// null.
		return lBroadcast;
	}
		
	
	/**
	 * Collects the IPv6 addresses of the local host's physical interfaces.
	 * 
	 * @return
	 */
	public static Hashtable<String,String> getLocalHostAddresses6()
	{
		NetworkInterface ni;
		List<InterfaceAddress> l;
		StringBuffer hwaddr;
		byte[] by;
		
		// Values are always "::". Only the keys carry information, namely every address text that
		// contains a colon.
		Hashtable<String,String> lBroadcast = new Hashtable<String,String>();
		
		System.out.println(">>> Getting LocalHost IPV6 addresses");
		
		try
		{
			Enumeration<NetworkInterface> nw=NetworkInterface.getNetworkInterfaces();

			while(nw.hasMoreElements()){
				ni=nw.nextElement();
							
				if (!ni.isUp())
					// If the interface is not up then try next one
					continue;
				
				if (ni.isLoopback())
					// Skip the loopback interface
					continue;
				
				// Check if the interface has a MAC address (try and weed out the
				// non-physical interfaces
				by = ni.getHardwareAddress();
				if (by == null)
					continue;
				
			    System.out.println("Interface: " + ni.getDisplayName());

			    System.out.print("  Mac >> ");
			    
			    hwaddr = new StringBuffer(2);
			    
			    for (int k = 0; k < by.length; k++)
			    {		    	
			    	hwaddr.append(HexString.toHexString(by[k]).toFormattedString(2));
			    }			    
			    

			    System.out.println(hwaddr);

			    // Check for ten zero hex digits at start of MAC address to see if it is an OK interface (note.. if nothing then by.length=0)
			    // At the same time we need to check if MAC address is empty string or not
			    if (!hwaddr.toString().startsWith("0000000000") && !hwaddr.toString().equals(""))
			    {
			    	// OK probably a good interface (network card) with a MAC address
			        l = ni.getInterfaceAddresses();
			        
			        ListIterator<InterfaceAddress> li = l.listIterator();
			        
			        while (li.hasNext())
			        {
			        	InterfaceAddress ifa = li.next();

			        	String ipadr = ifa.getAddress().getHostAddress();
			        	System.out.print("  IP address: " + ipadr+ "  ");
			        			        	
			        	ifa.getBroadcast();

			        	// A colon in the text is taken as the IPv6 mark. Unlike in
			        	// getLocalHostNetConfig, any '%' zone suffix stays in the key here.
			        	if (ipadr.contains(":"))
			        	{
			        		// probably V6

				        	lBroadcast.put(ipadr,"::");			        		
				        	System.out.print("\n");

			        	} else
			        	{
				        	System.out.println("Not an IPV6 address: null");			        		
			        	}

			        }
			        
			    }
			    			    
			}

			return lBroadcast;
		    

						
		} catch(SocketException se)
		{
			se.printStackTrace();			
		} catch (InvalidHexStringException ihse)
		{
			System.out.println("Invalid MAC Address: " + ihse);
		}
						
		// As in the IPv4 variant, a failure returns the partly filled table rather than null.
		return lBroadcast;
	}
	
	/**
	 * Builds one record per address of each qualifying interface, holding the MAC, host name,
	 * address, prefix length and broadcast, keyed by the address text.
	 */
	public static Hashtable<String, String[]> getLocalHostNetConfig()
	{
		NetworkInterface ni;
		List<InterfaceAddress> l;
		StringBuffer hwaddr;
		byte[] by;
		
		Hashtable<String, String[]> ipConfig = new Hashtable<String, String[]>();

		System.out.println(">>> Getting LocalHost IP config data");

		try
		{
			Enumeration<NetworkInterface> nw=NetworkInterface.getNetworkInterfaces();

			// The method returns null only here, when the interface enumeration itself is null;
			// the later failure paths return the table instead.
			if (nw==null)
				return null;

			while(nw.hasMoreElements()){
				ni=nw.nextElement();
							
				if (!ni.isUp())
					// If the interface is not up then try next one
					continue;
				
				if (ni.isLoopback())
					// Skip the loopback interface
					continue;
				
				// Check if the interface has a MAC address (try and weed out the
				// non-physical interfaces
				by = ni.getHardwareAddress();
				if (by == null)
					continue;
				
			    System.out.println("Interface: " + ni.getDisplayName());

			    System.out.print("  Mac >> ");
			    
			    hwaddr = new StringBuffer(2);
			    
			    for (int k = 0; k < by.length; k++)
			    {	
			    	// Bytes are joined with '-', giving six two-digit groups for a six-byte MAC.
			    	if (k > 0)
			    		hwaddr.append("-");
			    	hwaddr.append(HexString.toHexString(by[k]).toFormattedString(2));
			    }			    
			    

			    System.out.println(hwaddr);

			    // Check for ten zero hex digits at start of MAC address to see if it is an OK interface (note.. if nothing then by.length=0)
			    // At the same time we need to check if MAC address is empty string or not
			    if (!hwaddr.toString().startsWith("00-00-00-00-00") && !hwaddr.toString().equals(""))
			    {
			    	// OK probably a good interface (network card) with a MAC address
			        l = ni.getInterfaceAddresses();
			        
			        ListIterator<InterfaceAddress> li = l.listIterator();
			        
			        while (li.hasNext())
			        {
			        	InterfaceAddress ifa = li.next();

			        	String ipadr = ifa.getAddress().getHostAddress();
			        	// getHostName may perform a reverse name lookup, so this step can be slow
			        	// for each address.
			        	String hostname = ifa.getAddress().getHostName();
			        	
			        	// sort out V6 host address's unwanted % signs
			        	int idx = ipadr.indexOf('%');
			        	// Cuts off a zone suffix, as in fe80::1%eth0, so the stored address is
			        	// plain. The '%' must sit beyond index 1 for the cut to happen.
			        	if (idx>1)
			        	{ 
			        		ipadr = ipadr.substring(0,idx);
			        	}
			        	
			        	int iNetPrefix = ifa.getNetworkPrefixLength();
			        	System.out.print("  IP address: " + ipadr+ "  /" + iNetPrefix + " ");
			        			        	
			        	String broadcast = null;
			        	InetAddress iab = ifa.getBroadcast();
			        	if (iab != null)
			        	{
			        		broadcast = iab.getHostAddress();
				        	System.out.println("Broadcast address:" + iab.getHostAddress());
			        	} else
			        	{
				        	System.out.println("Broadcast address: null");			        		
			        	}
			        	
			        	// Found an address yay!
			        	System.err.println("Found: " + hwaddr.toString() + " " + ipadr + " " + hostname);
			        	// Record layout: [0] MAC, [1] host name, [2] address without zone, [3]
			        	// prefix length as text, [4] broadcast, or null when the interface reports
			        	// none.
			        	String[] cfg = new String[5];
			        	cfg[0] = hwaddr.toString();
			        	cfg[1] = hostname;
			        	cfg[2] = ipadr;
			        	cfg[3] = Integer.toString(iNetPrefix);
			        	cfg[4] = broadcast;
			        	
			        	// Addresses that become equal after the zone is cut off share a key, so
			        	// the later record wins.
			        	ipConfig.put(ipadr, cfg);

			        }
			        
			    }
			    			    
			}

			return ipConfig;
		    

						
		} catch(SocketException se)
		{
			se.printStackTrace();			
		} catch (InvalidHexStringException ihse)
		{
			System.out.println("Invalid MAC Address: " + ihse);
		}
						
		// default return
		return ipConfig;

		
		
	}
	

	/**
	 * 
	 * @param iahost
	 * @param numHostBits
	 * @return
	 */
	public static InetAddress getBroadcastAddress(InetAddress iahost, int numHostBits)
	{
		InetAddress addr;		
		byte[] ipAddr;
		StringBuffer szHostIP;
		int firstOctet;
		
		try
		{
			addr = null;
			// Only the first four bytes are read below, so the address is treated as IPv4.
			ipAddr = iahost.getAddress();
			
			szHostIP = new StringBuffer(8);
			for (int k=0;k<4; k++)
			{
					szHostIP.append(HexString.toHexString(ipAddr[k]).toFormattedString(2));
			}
						
			long hostIP = Long.parseLong(szHostIP.toString(),16);
			
			// IP address (network portion)+ones (host portion)
			// = broadcast address
			String tmp = null;
			
			// A count of zero or less takes the guessing branch. Otherwise the caller's count is
			// used unchanged in the else branch.
			if (numHostBits <=0)
			{
			
			long broadcastIP;
			
			// guess at the number of host bits
			if (numHostBits <= 0)
			{
				// just guess at number of host bits
				// (ie get first octet.. if less than 128 then its probably
				// class A and only 24 host bits)
				firstOctet = Integer.parseInt(szHostIP.substring(0,2),16);
				// Class-based guess: a first octet below 128 gives 24 host bits, 128 to 191 gives
				// 16, and 192 and up gives 8. So 10.x uses 24 and 192.168.x uses 8.
				if (firstOctet < 128)
				{
					numHostBits = 24;
					
				} else
				{
					if (firstOctet < 192)
					{
						numHostBits = 16;
					} else
					{
						numHostBits = 8;
					}
				}				
			}
			
			long mask = getHostMask(numHostBits);
			// Setting all host bits gives the broadcast address, e.g. 0xC0A8010A | 0xFF =
			// 0xC0A801FF, which is 192.168.1.255.
			broadcastIP = hostIP | mask;
			
			tmp = new HexString(broadcastIP).toFormattedString(8);
			
			// The eight hex digits are split back into four octets, reusing the address array.
			// Octets above 127 become negative bytes, which InetAddress reads back as unsigned
			// values.
			for (int k=0 ; k<8 ; k=k+2)
			{
				String octet = tmp.substring(k,k+2);
				if (octet.equals("FF") || octet.equals("ff"))
				{
					ipAddr[k/2]=(byte)0xFF;
				} else
					ipAddr[k/2]=(byte)Short.parseShort(octet,16);
			
			}
			
			addr = InetAddress.getByAddress(ipAddr);
			System.out.println("Broadcast Address is " + addr.getHostAddress());
			// The count is stored only after the address has been built, so a failure leaves the
			// previous count in place.
			numberOfHostBits = numHostBits;
			return addr;
			
			} else
			{
				// use the numHostBits parameter

				long mask = getHostMask(numHostBits);
				// Same steps as the guessing branch, using the caller's count.
				long broadcastIP = hostIP | mask;
				
				tmp = new HexString(broadcastIP).toFormattedString(8);
				
				for (int k=0 ; k<8 ; k=k+2)
				{
					String octet = tmp.substring(k,k+2);
					if (octet.equals("FF") || octet.equals("ff"))
					{
						ipAddr[k/2]=(byte)0xFF;
					} else
						ipAddr[k/2]=(byte)Short.parseShort(octet,16);
				}
				
				addr = InetAddress.getByAddress(ipAddr);

			    System.out.println("Broadcast Address is " + addr.getHostAddress());
				numberOfHostBits = numHostBits;
				return addr;
			}

		} catch(UnknownHostException ukh){
			System.out.println("Get Host Address: ");
			ukh.printStackTrace();			
		} catch (InvalidHexStringException ihse)
		{}
		// Reached when the address cannot be built or a hex conversion fails; both give null.
		return null;
	}

	/**
	 * 
	 * @param numHostBits
	 * @return
	 */
	public static InetAddress getFullBroadcastAddress(int numHostBits)
	{
		InetAddress addr;		
		byte[] ipAddr;
		StringBuffer szHostIP;
		int firstOctet;
		
		try
		{
			// Same computation as getBroadcastAddress, but on the local host's own address. It
			// uses the same guess for counts of zero or less and updates numberOfHostBits in the
			// same way.
			addr = InetAddress.getLocalHost();
			ipAddr = addr.getAddress();
			
			szHostIP = new StringBuffer(8);
			for (int k=0;k<4; k++)
			{
					szHostIP.append(HexString.toHexString(ipAddr[k]).toFormattedString(2));
			}
						
			long hostIP = Long.parseLong(szHostIP.toString(),16);
			
			// IP address (network portion)+ones (host portion)
			// = broadcast address
			String tmp = null;
			
			if (numHostBits <=0)
			{
			
			long broadcastIP;
			
			// guess at the number of host bits
			if (numHostBits <= 0)
			{
				// just guess at number of host bits
				// (ie get first octet.. if less than 128 then its probably
				// class A and only 24 host bits)
				firstOctet = Integer.parseInt(szHostIP.substring(0,2),16);
				if (firstOctet < 128)
				{
					numHostBits = 24;
					
				} else
				{
					if (firstOctet < 192)
					{
						numHostBits = 16;
					} else
					{
						numHostBits = 8;
					}
				}				
			}
			
			long mask = getHostMask(numHostBits);
			broadcastIP = hostIP | mask;
			
			tmp = new HexString(broadcastIP).toFormattedString(8);
			
			for (int k=0 ; k<8 ; k=k+2)
			{
				String octet = tmp.substring(k,k+2);
				if (octet.equals("FF") || octet.equals("ff"))
				{
					ipAddr[k/2]=(byte)0xFF;
				} else
					ipAddr[k/2]=(byte)Short.parseShort(octet,16);
			
			}
			
			addr = InetAddress.getByAddress(ipAddr);
			System.out.println("Broadcast Address is " + addr.getHostAddress());
			numberOfHostBits = numHostBits;
			return addr;
			
			} else
			{
				// use the numHostBits parameter

				long mask = getHostMask(numHostBits);
				long broadcastIP = hostIP | mask;
				
				tmp = new HexString(broadcastIP).toFormattedString(8);
				
				for (int k=0 ; k<8 ; k=k+2)
				{
					String octet = tmp.substring(k,k+2);
					if (octet.equals("FF") || octet.equals("ff"))
					{
						ipAddr[k/2]=(byte)0xFF;
					} else
						ipAddr[k/2]=(byte)Short.parseShort(octet,16);
				}
				
				addr = InetAddress.getByAddress(ipAddr);

			    System.out.println("Broadcast Address is " + addr.getHostAddress());
				numberOfHostBits = numHostBits;
				return addr;
			}

		} catch(UnknownHostException ukh){
			System.out.println("Get Host Address: ");
			ukh.printStackTrace();			
		} catch (InvalidHexStringException ihse)
		{}
		// Also null when the local host name cannot be resolved.
		return null;
	}
	
	public static int getStandardNetworkHostBits()
	{
		int numHostBits=0;
		InetAddress addr=null;
		byte[] ipAddr;
		StringBuffer szHostIP;		
		
		try
		{		
			addr = InetAddress.getLocalHost();
			ipAddr = addr.getAddress();
			szHostIP = new StringBuffer(8);
			for (int k=0;k<4; k++)
			{
					szHostIP.append(HexString.toHexString(ipAddr[k]).toFormattedString(2));
			}
			int firstOctet = Integer.parseInt(szHostIP.substring(0,2),16);
			
			if (firstOctet < 128)
				numHostBits = 24;
			else if (firstOctet < 192)
				numHostBits = 16;
			else
				numHostBits = 8;			
			
		} catch (InvalidHexStringException ihse)
		{
			System.out.println("Invalid Host IP address");
		} catch (UnknownHostException uhe)
		{
			System.out.println("Unable to determine Host IP address (namely this PC)");
			return 0;
		}
		return numHostBits;
	}

	public static void saveNumHostBits(int numbits)
	{
	}
	
	/**
	 * Turns a string of hex digit pairs into bytes, pair j into byte j/2. A string of 2n digits
	 * yields an array of n+1 bytes whose last byte stays zero, so four digits give three bytes.
	 * Returns null after printing when a pair is not valid hex.
	 */
	public static byte[] createDataArray(StringBuffer data)
	{
			// half the number of hex bytes and you get the integer of bytes
			byte[] outbuf = new byte[data.length()/2+1];
			int j=0;
			int k=0;
			
			try
			{
				// fill the output list with component pieces of the data
				for (j=0,k=0; j < data.length(); k++,j=j+2)
				{ 
					outbuf[k] = HexString.toDecimalByte(data.substring(j,j+2));
				}
			
			} catch (InvalidHexStringException ihse)
			{
				System.err.println(new Date().toString() + " Invalid data");
				ihse.printStackTrace();
				return null;
			}
			
			return outbuf;
	}
	
	/**
	 * 	For a full IP address
	 *	inserts dots between each component byte (makes IP address more 
	 *	readable) ie its formatted
	 * 
	 * @param ip
	 * @return
	 */
	public static String formatIPAddress(String ip)
	{
		StringBuffer buf = new StringBuffer(15);

		// Input shorter than eight characters gives null. Characters after the eighth are ignored.
		if (ip.length() < 8) // formatting of IP address not possible
			return null;
					
		try
		{	
		
		for (int i = 0 ; i<8 ; i=i+2)
		{
			buf.append(HexString.toDecimalInt(ip.substring(i,i+2)));
			if (i<6) buf.append(".");
		}
		} catch (InvalidHexStringException ihse)
		{
			return null;
		}
		return buf.toString();
	}
	
	/**
	 *	Takes decimal dot notation (ie dotted) IP address and turns it into
	 * a string of hex numbers
	 * 
	 *  Creates a StringBuffer and fills it with the IP address in hex notation
	 * (ie 10.0.2.2 == 0A000202) and returns it.
	 * 
	 * @param ip
	 * @return
	 */
	public static StringBuffer parseIPAddress(String ip)
	{  	
		StringBuffer ipaddr = new StringBuffer(8);
		String[] addr = new String[4];
		int n=0;
		int m=0;
		
		try
		{
			// 3 times as there are only three dots (4 numbers)
			for (int k=0; k < 3 ; k++)
			{
				// find next dot
				m = ip.indexOf('.',n);
				if (m > 0)
				{
					// get the part of the address
					addr[k] = HexString.toHexString(Short.parseShort(ip.substring(n,m))).toFormattedString(2);
					// The range check runs after the conversion, so an octet over 255 returns
					// null. One outside the short range fails parsing and also ends in null.
					if (Short.parseShort(ip.substring(n,m)) > 255)
						return null;
					ipaddr.append(addr[k]);
					n = m+1;
				}
			}
			// the fourth component of the IP address comes after last dot
			addr[3] = HexString.toHexString(Short.parseShort(ip.substring(n))).toFormattedString(2);
			if (Short.parseShort(ip.substring(n)) > 255)
				return null;
			ipaddr.append(addr[3]);

			return ipaddr;
			
		} catch (NumberFormatException nfe)
		{
			System.out.println(new Date().toString() + " Invalid IP Address: " + ip);
		} catch (InvalidHexStringException ihse)
		{
			System.out.println(new Date().toString() + " Invalid IP Address: " + ip);
		}

		// Reached for any non-numeric part.
		return null;
	}
	
	public static byte[] getByteArray(String ip)
	{
		byte[] addr = new byte[4];
		int n=0;
		int m=0;
		
		try
		{
			// 3 times as there are only three dots (4 numbers)
			for (int k=0; k < 3 ; k++)
			{
				// find next dot
				m = ip.indexOf('.',n);
				if (m>0)
				{
					// get the part of the address (octets above 127 wrap to negative bytes)
					addr[k] = (byte)Short.parseShort(ip.substring(n,m));
					n = m+1;
				}
			}
			// the fourth component of the IP address comes after last dot
			addr[3] = (byte)Short.parseShort(ip.substring(n));
			System.out.println("IP Address: " + addr[0] + "." + addr[1] + "." + addr[2] + "." + addr[3]);
			return addr;
			
		} catch (NumberFormatException nfe)
		{
			System.out.println(new Date().toString() + " Invalid IP Address: " + ip);
		}

		return null;
	}
	
	public static boolean isValidIP(String ipaddr)
	{
		int[] oct = new int[4];
		
		int m=0,n=0,k=0;
		
		int ip = -1;
		
		StringBuffer addr = new StringBuffer(ipaddr);

		if (addr.length()>15 || addr.length()<7)
			return false;
				
		// split address up
		// note that .indexOf("str",start) searchs from start onwards for str.
		// if not found it returns -1
		for (k=0;k<4;k++)
		{
			if (k==3)
			{
				m=addr.length();
			} else
			{
				m=addr.indexOf(".",n);
			}
			// indexOf gives -1 when no dot is left and 0 when the text starts with a dot; both
			// reject. For the last part m is the length, which is at least 7 here.
			if (m <= 0)
			{
				return false;
			}
			try
			{
				ip = Integer.parseInt(addr.substring(n,m));
				oct[k] = ip;
			} catch (NumberFormatException nfe)
			{
				// Every break leaves k below 4, and the check after the loop turns that into
				// false. An empty part such as in "1..2.3" breaks here.
				break;
			}
			if (ip < 0 || ip > 255)
			{
				break;
			}
			if (ip == 0 && (k == 0 || k == 3))
			{
				break;
			}
			// must advance one space to pass the dot
			n=m+1;
		}
		
		if (k!=4)
		{
			return false;
		}
		
		// if the first number is between 0 and 127 
		if (oct[0] <127)
		{
			// host bytes all 255 means broadcast address
			if (oct[1]==255 && oct[2]==255 && oct[3]==255)
				return false;
		} else
			// if the first number is between 127 to 192
			if (oct[0]<192)
			{
				// 127 falls into this branch, so for 127.x only the last two parts are checked.
				if (oct[2]==255 && oct[3]==255)
					return false;
			}
			else
				// if the first number is between 192 to 224
				if (oct[0]<224)
				{
					// 192 to 223: only the last part is host part, so 255 there is a broadcast
					// address.
					if (oct[3]==255) return false;					
				} else
					// number is else 224 or greater
					// anything over 224 is not a normal valid IP address
					return false;
		return true;
	}
	
	public static String longToIP(long value)
	{

		String ss;
		String ip;
		
		try
		{
			HexString hs = new HexString(value);
			ss = hs.toFormattedString(8);
			ip = formatIPAddress(ss);
			return ip;
		} catch (InvalidHexStringException hse)
		{
			System.out.println(value + " Value cannot be converted to Hexadecimal " + hse);
			return null;
		}
		
	}
	
	/**
	 *  Converts an IP address to a long (ie number). This is easier
	 *  for doing maths with.
	 *  
	 * @param ipAddress
	 * @return
	 */
	public static long ipToLong(String ipAddress)
	{
		// to be returned
		long value=0;
		// our working string buffer
		StringBuffer sbHex;
		
		sbHex = parseIPAddress(ipAddress);
		// Invalid text leaves the value at 0, the same result as for 0.0.0.0.
		if (sbHex != null)
		{
			value = Long.parseLong(sbHex.toString(),16);
		}
		
		return value;
	}
	
	public static String calcBroadcastAddress(String networkIP, String netmaskIP)
	{
		System.out.println("NetworkIP=" + networkIP + " NetmaskIP=" + netmaskIP);
		
		long network,netmask;		
		
		long lBroadcast=0l;
		
		network = ipToLong(networkIP);
		netmask = ipToLong(netmaskIP);
		
		System.out.println("          " + network + "           " + netmask);
		
		// If either input converts to 0, including invalid text, the result is built from 0.
		if (network != 0 && netmask != 0)
			lBroadcast = network | ~netmask;
		
		// convert long to IP.
		
		System.out.println("Broadcast=" + longToIP(lBroadcast));
		
		return longToIP(lBroadcast);
	}
	
	public static boolean sameSubnet(long ip1, String ip2, String sNetmask) throws InvalidHexStringException
	{
		long l2;
		long lmask;
		
		// get ip2 to compare it
		l2 = new HexString(parseIPAddress(ip2).toString()).toDecimalLong();
		// get netmask for scope filtering
		lmask = new HexString(parseIPAddress(sNetmask).toString()).toDecimalLong();
		
		if ((ip1&lmask)==(l2&lmask))
			// addresses of given type FOUND
			return true;
		
		return false;
	}
		
	public static String getSubnetMask(int numHostBits)
	{
		String mask = netmask.get(Integer.toString(numHostBits));
		return mask;
	}
	
	public static boolean isValidSubnet(String subnetmask)
	{
		if (netmask.containsValue(subnetmask))
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	public static String getHostBits(String mask)
	{
		String key;
		if (netmask.containsValue(mask))
		{
			Enumeration eMask = netmask.keys();
			
			while (eMask.hasMoreElements())
			{
				key = (String)eMask.nextElement();
				if (mask.equals(netmask.get(key)))
				{
					return key;
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the low numHostBits bits one at a time, e.g. 8 gives 0xFF and 16 gives 0xFFFF. A count
	 * of zero or less gives 0.
	 */
	public static long getHostMask(int numHostBits)
	{
		
		
		long mask=0l;
		long temp=1l;
		
		for (int k=0; k<numHostBits; k++)
		{
			mask=mask|(1<<k);
		}
		return mask;
	}	
}
