package net.pridavo.utility.net;

import java.util.Comparator;

import net.pridavo.utility.hex.HexString;

public class IP4 implements Comparator<IP4>
{
    /**
     * Index 0 is the most significant octet, and every entry starts at 0.
     */
    int[] octet = new int[4];

    public IP4()
    {
    };

    public IP4(int a, int b, int c, int d)
    {
        boolean blError = false;
        octet[0] = a;
        octet[1] = b;
        octet[2] = c;
        octet[3] = d;
        // check input errors 
        for (int i = 0; i < 4; i++)
        {
            if (octet[i] < 0 || octet[i] > 255)
            {
                blError = true;
                break;
            }
        }

        if (blError)
            octet[3] = octet[2] = octet[1] = octet[0] = 0;
    }

    public IP4(String ip)
    {
        if (ip == null || ip.equals(""))
            return;

        // The substrings below read the first eight characters of the result as four two-character
        // hex pairs, one for each octet.
        StringBuffer sb = IPUtils.parseIPAddress(ip);

        if (sb != null)
        {
            try
            {
                // If a later pair fails to convert, the octets already assigned keep their new
                // values.
                octet[0] = HexString.toDecimalInt(sb.substring(0, 2));
                octet[1] = HexString.toDecimalInt(sb.substring(2, 4));
                octet[2] = HexString.toDecimalInt(sb.substring(4, 6));
                octet[3] = HexString.toDecimalInt(sb.substring(6, 8));
            }
            catch (Exception e)
            {
                // malformed input, octets keep their current values
            }
        }

    }

    boolean equals(IP4 first, IP4 second)
    {
        if ((first.octet[0] != second.octet[0]) || (first.octet[1] != second.octet[1])
                || (first.octet[2] != second.octet[2]) || (first.octet[3] != second.octet[3]))
            return false;

        return true;
    }

    // orders addresses octet by octet, most significant first
    @Override
    public int compare(IP4 first, IP4 second)
    {
        // The one-argument call resolves to Object.equals, so it returns early only for the same
        // object. Distinct objects with equal octets still reach the final return 0.
        if (first.equals(second))
            return 0;

        if (first.octet[0] > second.octet[0])
            return 1;
        else if (first.octet[0] < second.octet[0])
            return -1;

        if (first.octet[1] > second.octet[1])
            return 1;
        else if (first.octet[1] < second.octet[1])
            return -1;

        if (first.octet[2] > second.octet[2])
            return 1;
        else if (first.octet[2] < second.octet[2])
            return -1;

        if (first.octet[3] > second.octet[3])
            return 1;
        else if (first.octet[3] < second.octet[3])
            return -1;

        return 0;
    }

    public String toString()
    {
        // A capacity of 15 fits the longest form, 255.255.255.255.
        StringBuffer sb = new StringBuffer(15);
        sb.append(Integer.toString(octet[0]));
        sb.append(".");
        sb.append(Integer.toString(octet[1]));
        sb.append(".");
        sb.append(Integer.toString(octet[2]));
        sb.append(".");
        sb.append(Integer.toString(octet[3]));
        return (sb.toString());
    }
}
