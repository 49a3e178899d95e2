/*
 * Checks IP6or4 construction, ordering and text output using IPv4 and IPv6 literals. setUp builds
 * the fixtures before each test and tearDown clears them afterwards. The comparisons rely on IPv4
 * addresses sorting before IPv6 addresses and on byte-by-byte order within each kind.
 */
package net.pridavo.utility.net;

import java.net.UnknownHostException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class IP6or4Test
{

    private IP6or4 ip6 = null;
    private IP6or4 ipnull = null;
    private IP6or4 iplocallink = null;
    private IP6or4 ipglobal = null;

    private IP6or4 ip4null = null;
    private IP6or4 ip4localhost = null;
    private IP6or4 ip4classC = null;

    @Before
    public void setUp()
    {
        try
        {
            // If any literal throws, the trace is printed and the fields after it stay null, so
            // later tests would hit a NullPointerException.
            ip6 = new IP6or4("2001:1:3::29a4:3c90:1e3d:f52b");
            ipnull = new IP6or4("::");
            iplocallink = new IP6or4("fe80::29a4:3c90:1e3d:f52b");
            ipglobal = new IP6or4("2001:12:34:25:1a:2c:343:1423");
            ip4null = new IP6or4("0.0.0.0");
            ip4localhost = new IP6or4("127.0.0.1");
            ip4classC = new IP6or4("192.1.3.64");
        }
        catch (UnknownHostException uhe)
        {
            uhe.printStackTrace();
        }
    }

    @After
    public void tearDown()
    {
        ip6 = null;
        ipnull = null;
        iplocallink = null;
        ip4localhost = null;
        ip4classC = null;
        ipglobal = null;
        ip4null = null;
    }

    /**
     * Test method for {@link net.pridavo.utility.net.IP6or4#IP6or4()}.
     */
    @Test
    public final void testIP6or4()
    {
        IP6or4 temp = new IP6or4();

        // The default object has sixteen zero bytes and blIPV4 false, the same as "::", so compare
        // returns 0. The receiver only supplies the loop length of 16.
        Assert.assertTrue(ipnull.compare(temp, ipnull) == 0);
    }

    /**
     * Test method for
     * {@link net.pridavo.utility.net.IP6or4#IP6or4(java.lang.String)}.
     */
    @Test(expected = UnknownHostException.class)
    public final void testIP6or4String() throws UnknownHostException
    {
        // Not a literal address, so InetAddress treats it as a host name and looks it up. The test
        // expects that lookup to fail.
        new IP6or4("rubbish");
    }

    /**
     * Test method for
     * {@link net.pridavo.utility.net.IP6or4#compare(net.pridavo.utility.net.IP6or4, net.pridavo.utility.net.IP6or4)}
     * .
     */
    @Test
    public final void testCompareIPV6()
    {
        // all else fails start lowest in byte order
        Assert.assertTrue(ipnull.compare(ipnull, ip6) == -1);
        // The first bytes decide the result: 0x20 (32) is less than 0xfe (254).
        Assert.assertTrue(ip6.compare(ip6, iplocallink) == -1);
        Assert.assertTrue(ip6.compare(iplocallink, ipglobal) == 1);
        // Ipv4 will be less than anything else
        Assert.assertTrue(ip6.compare(ip4classC, ip6) == -1);
        // Both addresses are IPv4, so bytes are compared: 192 > 127 gives 1.
        Assert.assertTrue(ip6.compare(ip4classC, ip4localhost) == 1);
        // ipnull vs iplocallink. ipnull lower
        Assert.assertTrue(ip6.compare(ipnull, iplocallink) == -1);
    }

    /**
     * Test method for
     * {@link net.pridavo.utility.net.IP6or4#toString()}
     * .
     */
    @Test
    public final void testToString()
    {
        // auto expansion to full format
        Assert.assertTrue(ip4localhost.toString().equals("127.0.0.1"));
        // InetAddress writes the zero group that :: stood for as an explicit 0.
        Assert.assertTrue(ip6.toString().equals("2001:1:3:0:29a4:3c90:1e3d:f52b"));
    }

}
