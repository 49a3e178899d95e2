package net.pridavo.utility.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Comparator;

public class IP6or4 implements Comparator<IP6or4>
{
    long value = 0;
    /**
     * Sixteen slots fit an IPv6 address; an IPv4 address fills only the first four and leaves the
     * rest zero.
     */
    int[] ival = new int[16];
    InetAddress ia = null;
    boolean blIPV4 = false;

    public IP6or4()
    {
        ;
    }
    /*
     * constructor creates an address from the IPv4 or IPv6 string passed by
     * parameter ip; a null or empty string leaves it blank
     * 
     * @param ip
     */
    public IP6or4(String ip) throws UnknownHostException
    {
        if (ip == null || ip.equals(""))
        {
            // This statement builds a separate object that is then dropped, so the fields keep
            // their defaults: no address, not IPv4, all bytes zero.
            new IP6or4();
            return;
        }

        // this will accept either an IPV4 or IPV6 and return an InetAddress
        // representing that whilst also performing sanity check
        ia = InetAddress.getByName(ip);

        // now that we know it is a valid address get byte array
        byte bval[] = ia.getAddress();

        if (bval.length == 4)
            blIPV4 = true;

        // Java bytes are signed, so negative values get 256 added back: a byte of -64 becomes 192.
        for (int i = 0; i < bval.length; i++)
        {
            if (bval[i] < 0)
                ival[i] = 256 + bval[i];
            else
                ival[i] = bval[i];

        }
    }

    public int compare(IP6or4 first, IP6or4 second)
    {
        // any IPV4 address will be lower than a IPV6 address
          if (first.blIPV4 && !second.blIPV4)
              return -1;
          else if (!first.blIPV4 && second.blIPV4)
              return 1;
        
        // All sixteen slots are compared; for two IPv4 addresses the trailing zeros tie, so the
        // first four bytes decide.
        for (int i = 0; i < this.ival.length; i++)
        {
            if (first.ival[i] > second.ival[i])
                return 1;
            else if (first.ival[i] < second.ival[i])
                return -1;
        }
        return 0;
    }

    public String toString()
    {
        // A blank address prints as all-zero IPv6 text, even though it holds no address.
        String hostaddr = "0:0:0:0:0:0:0:0";
        
        if (ia != null)
            hostaddr = ia.getHostAddress();
        
        return hostaddr;
    }
    public void debug()
    {
        System.out.print(this.toString() + "  has byte values ");
        for (int i=0; i < ival.length; i++)
            System.out.print(ival[i] + " ");
        System.out.println();
    }
}
