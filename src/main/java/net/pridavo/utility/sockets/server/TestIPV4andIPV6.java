/*
 * main does nothing; getMyIP looks up every address of the local host name, skips the IPv4 and
 * IPv6 loopback text forms, and prints and collects the rest.
 */
package net.pridavo.utility.sockets.server;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestIPV4andIPV6 {

    public static void main(String[] args) {
    }

    static String[] getMyIP() {
	String[] ip = null;
	try {
	    InetAddress[] ia = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
	    // Sized for all addresses, so skipped ones leave null slots at the end: for three
	    // addresses with one loopback the result is [a, b, null]; the method returns null on
	    // UnknownHostException.
	    ip = new String[ia.length];
	    int k = 0;
	    for (int i = 0; i < ia.length; i++) {
		String tmp = ia[i].getHostAddress();
		if (!tmp.equals("127.0.0.1") && !tmp.equals("0:0:0:0:0:0:0:1")) {
		    System.out.println(tmp);
		    // Strips a leading slash from the address text if one is present.
		    if (tmp.startsWith("/")) {
			tmp = tmp.substring(1);
		    }
		    ip[k++] = tmp;
		}
	    }
	} catch (UnknownHostException uhe) {
	    uhe.printStackTrace();
	}
	return ip;
    }
}
