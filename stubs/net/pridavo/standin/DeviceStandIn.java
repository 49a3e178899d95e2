/*
 * Stand-in for an access-control unit (a controller and its readers; no device is here): it
 * answers the frame protocol over TCP/UDP (see the class comment and README).
 */
package net.pridavo.standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN DEVICE, not product code: one access-control unit (a controller and its readers)
 * speaking the ASCII hex frame protocol, so that the programs using serialcomm.SerialCommImprox
 * can run without hardware.
 * <br>Listens on a TCP port (plain, or AES after the A0 Diffie-Hellman offer) and on the same UDP
 * port (plain); a serial line is linked to the TCP port with socat (see README).
 * <br>Keeps tables 81-87, the admin code, the clock offset, the mode, the recorded transactions,
 * an uploaded firmware image and the firmware version of each unit (the controller and each
 * installed terminal) in memory and answers from them. A package streamed to address 0 (one row
 * after another) is kept whole; the version its upkg.script names ("EC3 V3.05") becomes the unit's.
 * <br>3E reaches the remote unit behind the unit addressed: its application and boot loader.
 * <br>Tags are shown to readers by lines on standard input: "LL TYPE CODE" (reader LL, hex) or
 * "TYPE CODE" (every reader); TYPE 0 removes the tag.
 * <br>-udpReply PORT: UDP replies go to that port of the sender, as from a unit set up for UDP
 * Multi, instead of to the port the request came from.
 * <br>Usage: DeviceStandIn [port] [-code ADMINCODE] [-udp PORT] [-udpReply PORT] [-tag [LL:]TYPE:CODE]
 * [-version MAJOR.MINOR] [-versionAt HEXADDRESS] [-address FIXEDADDRESS] [-product HEXID]
 * [-terminals N (terminals 1-N installed in table 84)] [-v]
 */
public class DeviceStandIn {

    /** Set lengths (hex characters) of tables 82 to 87, and the raw length of the 81 record. */
    private static final int LEN_81 = 529;
    private static final int[] SET_LENGTH = { 139, 133, 14, 291, 143, 379 };
    /** Width of the index field of tables 82 to 87. */
    private static final int[] INDEX_WIDTH = { 2, 2, 2, 2, 2, 4 };
    /** Lowest and highest index of tables 82 to 87. */
    private static final int[] FIRST_INDEX = { 0, 0, 1, 1, 0, 0 };
    private static final int[] LAST_INDEX = { 17, 9, 19, 20, 8, 1000 };
    private static final int TEMPLATE_HOLDER = 1000;
    /** Most transactions handed out in one 98 reply. */
    private static final int MAX_TRANSACTIONS_PER_REPLY = 20;

    private static final int ST_OK = 0x00;
    private static final int ST_ERROR = 0x02;
    private static final int ST_BOOT = 0x20;

    private int port = 10001;
    private int udpPort = -1;
    /** Port UDP replies go to on the sender's host; -1 = the request's source port. */
    private int udpReplyPort = -1;
    private boolean verbose = false;

    // ---- device state, guarded by this object ----
    private String controller;
    private TreeMap<Integer, String>[] tables;
    private String adminCode = "";
    private boolean loggedOn = false;
    private long clockOffset = 0;
    private String emergency = "00000000";
    private String lockdown = "00000000";
    private Vector<String> transactions = new Vector<String>();
    private int transactionSequence = 0;
    /** The tag on each reader (key = TT of the address), or on every reader (key -1). */
    private TreeMap<Integer, String> tagsShown = new TreeMap<Integer, String>();
    /** The serial reader's boot loader is running (E0 to TT 7E until ED); its pages go to the image. */
    private boolean readerBoot = false;
    /** Raw boot loader bytes that are not yet a whole command. */
    private ByteArrayOutputStream readerInput = new ByteArrayOutputStream();
    /** Fixed address of the unit in its boot loader (E0 until E4 or 08), null when none is. */
    private String bootUnit = null;
    /** Answers auto-ID (02) until 03 names its fixed address; 06 turns it on again. */
    private boolean autoId = true;
    /** The unit's logical address (auto-ID answer); 04 changes it. */
    private String unitLa = "01";
    private TreeMap<Long, byte[]> image = new TreeMap<Long, byte[]>();
    private int appMajor = 2;
    private int appMinor = 16;
    /** Major and minor version of each unit, by fixed address, once an upload has run; others run -version. */
    private TreeMap<String, int[]> versions = new TreeMap<String, int[]>();
    private long versionAt = -1;
    private String fixedAddress = "00A1B2C3";
    private String productId = "82";

    public static void main(String[] args) throws Exception {
        DeviceStandIn device = new DeviceStandIn();
        device.parseArguments(args);
        device.start();
    }

    private void parseArguments(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-code")) {
                adminCode = args[++i];
            } else if (a.equals("-udp")) {
                udpPort = Integer.parseInt(args[++i]);
            } else if (a.equals("-udpReply")) {
                udpReplyPort = Integer.parseInt(args[++i]);
            } else if (a.equals("-tag")) {
                showTag(args[++i].replace(':', ' '));
            } else if (a.equals("-version")) {
                String[] v = args[++i].split("\\.");
                appMajor = Integer.parseInt(v[0]);
                appMinor = Integer.parseInt(v[1]);
            } else if (a.equals("-versionAt")) {
                versionAt = Long.parseLong(args[++i], 16);
            } else if (a.equals("-address")) {
                fixedAddress = pad(args[++i].toUpperCase(), 8);
            } else if (a.equals("-product")) {
                productId = pad(args[++i].toUpperCase(), 2);
            } else if (a.equals("-terminals")) {
                int n = Integer.parseInt(args[++i]);
                for (int t = 1; t <= n; t++)
                    installTerminal(true, hex(t, 2) + hex(0xC0000000L + t, 8));
            } else if (a.equals("-v")) {
                verbose = true;
            } else {
                port = Integer.parseInt(a);
            }
        }
        if (udpPort < 0)
            udpPort = port;
    }

    public DeviceStandIn() {
        initialiseTables();
    }

    // ======================================================================== tables

    private synchronized void initialiseTables() {
        tables = new TreeMap[6];
        for (int t = 0; t < 6; t++)
            tables[t] = new TreeMap<Integer, String>();
        controller = text("Site", 32) + text("ixp20", 16) + hex(port, 4) + hex(80, 4) + text("", 32)
            + "1" + "7F000001" + "FFFFFF00" + "7F000001" + "7F000001" + "0" + "0" + "0"
            + hex(0, 8) + hex(0, 8) + hex(0, 4) + "0" + "00000000" + hex(0, 4) + hex(0, 4) + text("", 32);
        for (int t = 0; t < 6; t++) {
            if (t == 5)
                continue; // tag holders: only the template
            for (int i = FIRST_INDEX[t]; i <= LAST_INDEX[t]; i++)
                tables[t].put(new Integer(i), blankSet(t, i));
        }
        // readers 1-16: doors 1-8 entry and exit; 17-18 virtual; 19-20 the door 9 template
        for (int i = 1; i <= 20; i++) {
            int door = (i <= 16) ? (i + 1) / 2 : (i <= 18 ? 0 : 9);
            StringBuffer pattern = new StringBuffer("00");
            for (int s = 0; s < 4; s++)
                pattern.append("FFFFFFFF0");
            tables[3].put(new Integer(i), hex(i, 2) + "0" + text("Reader " + i, 32) + hex(door, 2) + "0"
                + ((i + 1) % 2) + pattern + pattern + pattern + "00" + hex(50, 8) + hex(30, 8) + "00"
                + "0" + "0" + "1" + hex(20, 4) + "1" + hex(20, 4) + "2" + hex(40, 4) + "3" + hex(20, 4));
        }
        tables[4].put(new Integer(8), hex(8, 2) + "0" + text("All hours", 32) + "7F" + "00" + "00"
            + hex(24 * 60 + 1, 4) + "FF");
        tables[5].put(new Integer(TEMPLATE_HOLDER), hex(TEMPLATE_HOLDER, 4) + "0" + text("", 16)
            + text("", 16) + text("", 32) + hex(0, 8) + "01" + repeat("F", 108));
    }

    /** The content of an empty set of table t (0 = table 82). */
    private static String blankSet(int t, int index) {
        String idx = hex(index, INDEX_WIDTH[t]) + "1";
        switch (t) {
            case 0: return idx + repeat("0", 128) + "FFFFFFFF";
            case 1: return idx + repeat("0", 128) + "FF";
            case 2: return idx + "0" + "00000000" + "00";
            case 3: return idx + repeat("0", 128) + "00" + "F" + "0" + repeat("00" + repeat("FFFFFFFF0", 4), 3)
                + "00" + repeat("0", 16) + "00" + "0" + "0" + "0" + "0000" + "0" + "0000" + "0" + "0000" + "0" + "0000";
            case 4: return idx + repeat("0", 128) + "00" + "FF" + "00" + "0000" + "00";
            default: return idx + repeat("0", 256) + "00000000" + "FF" + repeat("F", 108);
        }
    }

    /** True when a stored set of table t counts as empty to the client. */
    private static boolean isEmptySet(int t, String set) {
        switch (t) {
            case 0: return set.startsWith("FF", 131);
            case 1: return set.startsWith("00", 131) || set.startsWith("FF", 131);
            case 2: return set.startsWith("00000000", 4);
            case 3: return set.charAt(133) == 'F';
            case 4: return set.startsWith("FF", 133);
            default: return set.startsWith("FF", 269);
        }
    }

    /** 99: table(2) + first(4) + last(4). */
    private synchronized String readTable(String data) {
        int table = Integer.parseInt(data.substring(0, 2), 16);
        int first = Integer.parseInt(data.substring(2, 6), 16);
        int last = Integer.parseInt(data.substring(6, 10), 16);
        if (table == 0x81)
            return controller;
        int t = table - 0x82;
        StringBuffer sets = new StringBuffer();
        int count = 0;
        for (int i = first; i <= last; i++) {
            String set = tables[t].get(new Integer(i));
            if (set == null)
                continue;
            sets.append(set);
            count++;
        }
        return hex(SET_LENGTH[t], 4) + hex(count, 2) + sets;
    }

    /** 81-87 upload; returns the reply status. */
    private synchronized int writeTable(int table, String data) {
        if (table == 0x81) {
            if (data.length() != LEN_81)
                return ST_ERROR;
            if (!data.equals(controller))
                recordTableChange(table, 0);
            controller = data;
            return ST_OK;
        }
        int t = table - 0x82;
        int setLength = Integer.parseInt(data.substring(0, 4), 16);
        if (setLength != SET_LENGTH[t])
            return ST_ERROR;
        int pos = 6;
        while (pos + INDEX_WIDTH[t] < data.length()) {
            int index = Integer.parseInt(data.substring(pos, pos + INDEX_WIDTH[t]), 16);
            if (index < FIRST_INDEX[t] || index > LAST_INDEX[t])
                return ST_ERROR;
            Integer key = new Integer(index);
            String old = tables[t].get(key);
            String set;
            if (data.charAt(pos + INDEX_WIDTH[t]) == '1') {
                pos += INDEX_WIDTH[t] + 1;
                set = (t == 5) ? null : blankSet(t, index);
            } else {
                if (pos + setLength > data.length())
                    return ST_ERROR;
                set = data.substring(pos, pos + setLength);
                pos += setLength;
                if (t == 5 && isEmptySet(t, set))
                    set = null;
            }
            if (set == null)
                tables[t].remove(key);
            else
                tables[t].put(key, set);
            if (t == 5)
                recordHolderChange(index, old, set);
            else if (old == null || !old.equals(set))
                recordTableChange(table, index);
        }
        return ST_OK;
    }

    // ======================================================================== transactions

    /** Common part: sq(4) dateTime(8) event(4) 2 unused, la(2) type(1). */
    private String transactionHeader(int event, int la, int type) {
        transactionSequence = (transactionSequence + 1) & 0xFFFF;
        return hex(transactionSequence, 4) + hex(deviceSeconds(), 8) + hex(event, 4) + "00" + hex(la, 2) + type;
    }

    /** Status transaction (type 2): status id = the table, info = the index of the set. */
    private void recordTableChange(int table, int index) {
        transactions.add(transactionHeader(0x49, 0, 2) + hex(table, 2) + hex(index, 8));
    }

    /** Audit transaction (type 3): add, delete or edit of a tag holder. */
    private void recordHolderChange(int index, String old, String set) {
        int event;
        if (old == null && set == null)
            return;
        else if (old == null)
            event = 0x5A;
        else if (set == null)
            event = 0x5B;
        else if (!old.equals(set))
            event = 0x5C;
        else
            return;
        String tag = (set != null ? set : old).substring(271, 287);
        transactions.add(transactionHeader(event, 0, 3) + "87" + hex(index, 4) + tag);
    }

    /** Access transaction (type 1) for a tag shown to reader la, decided from tables 85 and 87. */
    private void recordAccess(int la, int type, String code) {
        String reader = tables[3].get(new Integer(la));
        if (reader == null || type == 0)
            return;
        BigInteger value = tagValue(type, code);
        int out = reader.charAt(134) == '1' ? 1 : 0;
        int event = 0x1E + out;    // unknown tag
        int holder = 0xFFFF;
        for (Iterator it = tables[5].entrySet().iterator(); it.hasNext() && holder == 0xFFFF;) {
            Map.Entry e = (Map.Entry) it.next();
            String set = (String) e.getValue();
            for (int i = 0; i < 3; i++) {
                String tag = set.substring(271 + 36 * i, 307 + 36 * i);
                if (tag.startsWith("FFFFFFFFFFFFFFFF") || !new BigInteger(tag.substring(0, 16), 16).equals(value))
                    continue;
                holder = ((Integer) e.getKey()).intValue();
                boolean suspended = (Integer.parseInt(tag.substring(34, 36), 16) & 1) != 0;
                event = suspended ? 0x18 + out : 0x01 + out;
                break;
            }
        }
        transactions.add(transactionHeader(event, la, 1) + "00" + hex(holder, 4) + pad(value.toString(16).toUpperCase(), 16) + "00");
    }

    /** The numeric tag code the client keeps for a read of this type and code. */
    private static BigInteger tagValue(int type, String code) {
        if (type == 5 && code.length() >= 12) {
            StringBuffer reversed = new StringBuffer();
            for (int i = 10; i >= 0; i -= 2)
                reversed.append(code.substring(i, i + 2));
            code = reversed.toString();
        } else if ((type == 13 || type == 14) && code.length() > 13) {
            code = code.substring(code.length() - 13);
        }
        return new BigInteger(code, 16);
    }

    /** 98: count(2) + records, handed out once. */
    private synchronized String pollTransactions() {
        StringBuffer records = new StringBuffer();
        int count = 0;
        while (!transactions.isEmpty() && count < MAX_TRANSACTIONS_PER_REPLY) {
            records.append(transactions.remove(0));
            count++;
        }
        return hex(count, 2) + records;
    }

    /** A line from standard input or -tag: "[LL] TYPE CODE", TYPE 0 = no tag. */
    synchronized void showTag(String line) {
        String[] f = line.trim().split("\\s+");
        if (f.length == 0 || f[0].length() == 0)
            return;
        int reader = -1;
        if (f.length == 3 || (f.length == 2 && f[1].equals("0"))) {
            reader = Integer.parseInt(f[0], 16);
            f = new String[] { f[1], f.length == 3 ? f[2] : "" };
        }
        int type = Integer.parseInt(f[0], 16);
        String code = type == 0 ? "" : f[1].toUpperCase();
        if (reader < 0)
            tagsShown.clear();
        tagsShown.put(new Integer(reader), Integer.toHexString(type).toUpperCase() + code);
        if (reader > 0)
            recordAccess(reader, type, code);
        System.out.println("reader " + (reader < 0 ? "*" : hex(reader, 2)) + ": " + (type == 0 ? "no tag" : "tag type " + type + " code " + code));
    }

    private synchronized String tagOnReader(int reader) {
        String tag = tagsShown.get(new Integer(reader));
        if (tag == null)
            tag = tagsShown.get(new Integer(-1));
        return tag == null ? "0" : tag;
    }

    // ======================================================================== clock

    /** Local wall time of the device in seconds, counted as if it were UTC. */
    private long deviceSeconds() {
        long now = System.currentTimeMillis() + clockOffset;
        return (now + TimeZone.getDefault().getOffset(now)) / 1000;
    }

    /** 10: year(3) month(1) day(2) hour(2) minute(2) second(2). */
    private synchronized String readClock() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(deviceSeconds() * 1000);
        return hex(c.get(Calendar.YEAR), 3) + hex(c.get(Calendar.MONTH) + 1, 1) + hex(c.get(Calendar.DAY_OF_MONTH), 2)
            + hex(c.get(Calendar.HOUR_OF_DAY), 2) + hex(c.get(Calendar.MINUTE), 2) + hex(c.get(Calendar.SECOND), 2);
    }

    /** 0F: the same layout, in local time. */
    private synchronized void setClock(String data) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(data.substring(0, 3), 16), Integer.parseInt(data.substring(3, 4), 16) - 1,
            Integer.parseInt(data.substring(4, 6), 16), Integer.parseInt(data.substring(6, 8), 16),
            Integer.parseInt(data.substring(8, 10), 16), Integer.parseInt(data.substring(10, 12), 16));
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    // ======================================================================== firmware

    /**
     * Fixed address of the unit a frame is for: the installed terminal TT (table 84), else the
     * controller (the host interface and any other address answer as the controller).
     */
    private String unitAddress(int reader) {
        String set = reader == 0 ? null : tables[2].get(new Integer(reader));
        return set == null || isEmptySet(2, set) ? fixedAddress : set.substring(4, 12);
    }

    private int[] unitVersion(String address) {
        int[] v = versions.get(address);
        return v != null ? v : new int[] { appMajor, appMinor };
    }

    /**
     * 0A of the unit addressed: boot, app and core versions (core: the remote unit's behind it), fixed
     * address, product, stock code, name, serial (122); a terminal's serial number is its fixed address.
     */
    private String version(int reader) {
        String address = unitAddress(reader);
        int[] v = unitVersion(address);
        int[] r = remoteVersion(address);
        String serial = address.equals(fixedAddress) ? "0000000001" : pad(address, 10);
        return "0100" + hex(v[0], 2) + hex(v[1], 2) + hex(r[0], 2) + hex(r[1], 2) + address
            + productId + padWithSpaces("STANDIN", 16) + padWithSpaces("STAND-IN", 10) + padWithSpaces(serial, 10) + repeat("0", 64);
    }

    /** Version of the remote unit behind each unit (by fixed address) once written; others run the unit's. */
    private TreeMap<String, int[]> remoteVersions = new TreeMap<String, int[]>();
    /** Fixed address of the unit whose remote is in its boot loader (0E until 05), null when none is. */
    private String remoteBoot = null;
    /** Address the remote's boot loader writes the next row to (01 sets it, each 04 row moves it on). */
    private long remoteAddress = 0;

    private int[] remoteVersion(String address) {
        int[] v = remoteVersions.get(address);
        return v != null ? v : unitVersion(address);
    }

    /**
     * 3E to the remote unit behind the unit addressed: prefix(3) + timeout(2) + bytes; the remote's
     * answer bytes are the reply data, and with timeout 00 there is no reply. Its application
     * answers 02 with its version and enters its boot loader on 0E; the boot loader answers 07 to
     * the signature, 01 set address (2 bytes), 03 erase page (the row kept there) and 04 program row
     * (length + bytes, kept at the address, which moves past them), and 05 runs the rows kept: their
     * two bytes at -versionAt become its version.
     */
    private String remoteMessage(String data, int reader) {
        String unit = unitAddress(reader);
        String bytes = data.substring(5).toUpperCase();
        String answer = "";
        if (!unit.equals(remoteBoot)) {
            if (bytes.equals("02")) {
                int[] v = remoteVersion(unit);
                answer = hex(v[0], 2) + hex(v[1], 2);
            } else if (bytes.equals("0E")) {
                remoteBoot = unit;
                image.clear();
                System.out.println(unit + " remote in its boot loader");
            }
        } else if (bytes.equals("F719C4D5")) {
            answer = "07";
        } else if (bytes.startsWith("01")) {
            remoteAddress = Long.parseLong(bytes.substring(2), 16);
            answer = "07";
        } else if (bytes.equals("03")) {
            image.remove(new Long(remoteAddress));
            answer = "07";
        } else if (bytes.startsWith("04")) {
            byte[] row = new byte[Integer.parseInt(bytes.substring(2, 4), 16)];
            for (int i = 0; i < row.length; i++)
                row[i] = (byte) Integer.parseInt(bytes.substring(4 + 2 * i, 6 + 2 * i), 16);
            image.put(new Long(remoteAddress), row);
            remoteAddress += row.length;
            answer = "07";
        } else if (bytes.equals("05")) {
            remoteBoot = null;
            int[] written = imageVersion();
            if (written != null)
                remoteVersions.put(unit, written);
            int[] v = remoteVersion(unit);
            System.out.println(unit + " remote running firmware " + v[0] + "." + v[1] + " (" + image.size() + " rows written)");
        } else {
            answer = "08";
        }
        return data.startsWith("00", 3) ? null : answer;
    }

    /**
     * E3: address(8) + length(4) + bytes; returns the data bitmap (bit 1 = length error). A row to
     * address 0 after others is the next part of a streamed package: it goes after the last row.
     */
    private synchronized String writeFlash(String data) {
        long address = Long.parseLong(data.substring(0, 8), 16);
        if (address == 0 && !image.isEmpty())
            address = image.lastKey().longValue() + image.lastEntry().getValue().length;
        int length = Integer.parseInt(data.substring(8, 12), 16);
        if (data.length() - 12 != length * 2)
            return "02";
        byte[] block = new byte[length];
        for (int i = 0; i < length; i++)
            block[i] = (byte) Integer.parseInt(data.substring(12 + 2 * i, 14 + 2 * i), 16);
        image.put(new Long(address), block);
        return "00";
    }

    private int imageByte(long address) {
        Map.Entry e = image.floorEntry(new Long(address));
        if (e == null)
            return -1;
        byte[] block = (byte[]) e.getValue();
        long offset = address - ((Long) e.getKey()).longValue();
        return offset < block.length ? block[(int) offset] & 0xFF : -1;
    }

    /** The two image bytes at -versionAt (major, minor), or null when the image has none there. */
    private int[] imageVersion() {
        if (versionAt >= 0 && imageByte(versionAt) >= 0 && imageByte(versionAt + 1) >= 0)
            return new int[] { imageByte(versionAt), imageByte(versionAt + 1) };
        return null;
    }

    /** The version a zip package's upkg.script names after "EC3 V" (major, minor), or null. */
    private int[] packageVersion() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (Iterator it = image.values().iterator(); it.hasNext();) {
            byte[] block = (byte[]) it.next();
            bytes.write(block, 0, block.length);
        }
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.getName().endsWith("upkg.script"))
                    continue;
                ByteArrayOutputStream script = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = zip.read(buffer)) > 0)
                    script.write(buffer, 0, n);
                String text = script.toString("ISO-8859-1");
                int at = text.indexOf("EC3 V");
                if (at < 0)
                    return null;
                float version = Float.parseFloat(text.substring(at + 5, at + 9)); // four characters, as "3.05"
                return new int[] { (int) version, Math.round((version - (int) version) * 100) };
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * E4 or 08 to the unit in the boot loader (or to every terminal, TT = FF) runs the uploaded
     * image: its version becomes that unit's, and no other's.
     */
    private synchronized void leaveBootMode(int reader) {
        if (bootUnit == null || (reader != 0xFF && !bootUnit.equals(unitAddress(reader))))
            return;
        String unit = bootUnit;
        bootUnit = null;
        int[] named = packageVersion();
        if (named == null)
            named = imageVersion();
        if (named != null)
            versions.put(unit, named);
        int[] v = unitVersion(unit);
        System.out.println(unit + " running firmware " + v[0] + "." + v[1] + " (" + image.size() + " blocks uploaded)");
    }

    // ======================================================================== frames

    /**
     * Answers one request frame ('@' ... CRC, without the CR); returns the reply frame with CRC and
     * CR, or null when the frame is bad or the unit does not answer it.
     */
    String answer(String frame) {
        if (frame.length() < 21 || !crc(frame.substring(0, frame.length() - 4)).equals(frame.substring(frame.length() - 4).toUpperCase()))
            return null;
        String source = frame.substring(1, 5);
        String destination = frame.substring(5, 11);
        String id = frame.substring(11, 15);
        String cmd = frame.substring(15, 17).toUpperCase();
        String data = frame.substring(17, frame.length() - 4);
        int reader = Integer.parseInt(destination.substring(4, 6), 16);
        boolean broadcast = destination.substring(2, 4).equalsIgnoreCase("FF") || reader == 0xFF;
        int[] status = { ST_OK };
        String reply;
        try {
            reply = command(cmd, data, reader, status);
        } catch (RuntimeException e) {
            System.out.println("bad request " + frame + ": " + e);
            status[0] = ST_ERROR;
            reply = "";
        }
        if (reply == null || (broadcast && !cmd.equals("02") && !cmd.equals("03") && !cmd.equals("04")))
            return null;
        String out = "%" + source + destination + id + hex(status[0], 2) + reply;
        return out + crc(out) + "\r";
    }

    /** Carries out a command; returns the reply data, or null for no reply. */
    private synchronized String command(String cmd, String data, int reader, int[] status) {
        int c = Integer.parseInt(cmd, 16);
        if (bootUnit != null && bootUnit.equals(unitAddress(reader)))
            status[0] = ST_BOOT;
        if (c >= 0x81 && c <= 0x87) {
            status[0] = writeTable(c, data);
            return c == 0x81 ? "00" : "";
        }
        switch (c) {
            case 0x99:
                return readTable(data);
            case 0x80:
            case 0x09:
                initialiseTables();
                transactions.add(transactionHeader(0x49, 0, 2) + "80" + hex(0, 8));
                return "";
            case 0x98:
                return pollTransactions();
            case 0xA1:
                return logon(data);
            case 0x0A:
                return version(reader);
            case 0x10:
                return readClock();
            case 0x0F:
                setClock(data);
                return "";
            case 0xAD:
                return "00000000" + "00000000" + emergency + lockdown;
            case 0xA3:
                emergency = data.substring(0, 8);
                lockdown = data.substring(18, 26);
                return "";
            case 0x95:
            case 0x96:
                installTerminal(c == 0x95, data);
                return "";
            case 0x1E:
                return tagOnReader(reader);
            case 0x02:
                return autoId ? fixedAddress + unitLa + productId : null;
            case 0x03:
                if (!data.toUpperCase().startsWith(fixedAddress))
                    return null;
                autoId = false;
                return "";
            case 0x06:
                autoId = true;
                return null;
            case 0xE0:
                image.clear();
                if (reader == 0x7E) { // the reader on the serial line: its boot loader takes raw bytes
                    readerBoot = true;
                    System.out.println("01017E7E boot loader");
                    return "";
                }
                bootUnit = unitAddress(reader);
                System.out.println(bootUnit + " firmware download mode");
                return "";
            case 0xE1:
                return "0000";
            case 0xE2:
                image.clear();
                return "00";
            case 0xE3:
                status[0] = ST_BOOT;
                return writeFlash(data);
            case 0xE4:
            case 0x08:
                leaveBootMode(reader);
                status[0] = ST_OK;
                return "";
            case 0x94:
                return terminalList();
            case 0x04:
                return setLogicalAddress(data);
            case 0xA8:
                return terminalBitmap(data.equals("00"));
            case 0xA9:
                return repeat("00", 64); // fast-poll timeouts per terminal: the stand-in misses none
            case 0x3E:
                return remoteMessage(data, reader);
            case 0x43:
                // product unlock: this stand-in holds no unlock keys, so every key is refused
                status[0] = ST_ERROR;
                return "";
            default:
                // 01 sync/ping, 93 auto-ID, 9D, A2, 9A, 9B, 3A, 28, 17 and the rest: acknowledged
                return "";
        }
    }

    /** A1: type(2) + the code as 32 characters of 4 hex digits; reply data 01 = ok, 00 = refused. */
    private String logon(String data) {
        String type = data.substring(0, 2);
        StringBuffer code = new StringBuffer();
        for (int i = 2; i + 4 <= data.length(); i += 4) {
            int ch = Integer.parseInt(data.substring(i, i + 4), 16);
            if (ch == 0 || ch == 0xFFFF)
                break;
            code.append((char) (ch & 0xFF));
        }
        if (type.equals("02")) {
            if (!loggedOn)
                return "00";
            adminCode = code.toString();
            System.out.println("admin code changed");
            return "01";
        }
        loggedOn = adminCode.equals(code.toString());
        return loggedOn ? "01" : "00";
    }

    /** 94: count(2) + LA(2) + fixed address(8) + product(2) of each installed terminal (table 84). */
    private String terminalList() {
        StringBuffer list = new StringBuffer();
        int count = 0;
        for (Iterator it = tables[2].values().iterator(); it.hasNext();) {
            String set = (String) it.next();
            if (!isEmptySet(2, set)) {
                list.append(set.substring(0, 2) + set.substring(4, 12) + productId);
                count++;
            }
        }
        return hex(count, 2) + list;
    }

    /** A8: 64-bit map, LA 1 in bit 0 of the last byte; online = the installed terminals, offline none. */
    private String terminalBitmap(boolean online) {
        long bits = 0;
        for (Iterator it = tables[2].entrySet().iterator(); online && it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!isEmptySet(2, (String) e.getValue()))
                bits |= 1L << (((Integer) e.getKey()).intValue() - 1);
        }
        return hex(bits, 16);
    }

    /** 04: fixed address(8) + LA(2): the unit, or the installed terminal, with that address takes the LA. */
    private String setLogicalAddress(String data) {
        String address = data.substring(0, 8).toUpperCase();
        String la = data.substring(8, 10).toUpperCase();
        if (address.equals(fixedAddress)) {
            unitLa = la;
            return "";
        }
        for (Iterator it = tables[2].entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (((String) e.getValue()).substring(4, 12).equalsIgnoreCase(address)) {
                installTerminal(false, hex(((Integer) e.getKey()).intValue(), 2));
                installTerminal(true, la + address);
                return "";
            }
        }
        return null;
    }

    /** 95 install / 96 uninstall: la(2) + fixed address(8) into the terminal table. */
    private void installTerminal(boolean install, String data) {
        int la = Integer.parseInt(data.substring(0, 2), 16);
        String set = tables[2].get(new Integer(la));
        if (set == null)
            return;
        String address = install ? data.substring(2, 10).toUpperCase() : "00000000";
        tables[2].put(new Integer(la), set.substring(0, 2) + "0" + (install ? "1" : "0") + address + set.substring(12));
    }

    // ======================================================================== transports

    private void start() throws Exception {
        final ServerSocket server = new ServerSocket(port);
        final DatagramSocket udp = new DatagramSocket(udpPort);
        System.out.println("stand-in device: TCP and UDP port " + port + (udpPort != port ? ", UDP " + udpPort : "")
            + ", admin code " + (adminCode.length() == 0 ? "(empty)" : "set") + ", firmware " + appMajor + "." + appMinor);
        Thread udpThread = new Thread() {
            public void run() {
                serveUdp(udp);
            }
        };
        udpThread.setDaemon(true);
        udpThread.start();
        Thread stdin = new Thread() {
            public void run() {
                readStandardInput();
            }
        };
        stdin.setDaemon(true);
        stdin.start();
        while (true) {
            final Socket socket = server.accept();
            new Thread() {
                public void run() {
                    serveTcp(socket);
                }
            }.start();
        }
    }

    private void readStandardInput() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    showTag(line);
                } catch (RuntimeException e) {
                    System.out.println("expected: [LL] TYPE CODE (hex), or TYPE 0 for no tag");
                }
            }
        } catch (IOException e) {
        }
    }

    private void serveUdp(DatagramSocket udp) {
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                FrameReader frames = new FrameReader();
                frames.add(packet.getData(), packet.getLength());
                StringBuffer replies = new StringBuffer();
                String frame;
                while ((frame = frames.next()) != null) {
                    String reply = handle(frame);
                    if (reply != null)
                        replies.append(reply);
                }
                if (replies.length() > 0) {
                    byte[] out = replies.toString().getBytes("ISO-8859-1");
                    udp.send(new DatagramPacket(out, out.length, udpReplyPort < 0 ? packet.getSocketAddress()
                        : new InetSocketAddress(packet.getAddress(), udpReplyPort)));
                }
            } catch (IOException e) {
                System.out.println("UDP: " + e);
            }
        }
    }

    /**
     * One TCP connection: plain frames, or, when the first frame is the A0 key offer, the
     * Diffie-Hellman answer and AES/ECB ('0' padded to 16 bytes) from then on.
     */
    private void serveTcp(Socket socket) {
        System.out.println("connected: " + socket.getRemoteSocketAddress());
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            FrameReader frames = new FrameReader();
            Cipher encrypt = null;
            Cipher decrypt = null;
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            boolean first = true;
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (decrypt == null) {
                    readerBootLoader(buffer, n, frames, out);
                } else {
                    pending.write(buffer, 0, n);
                    byte[] all = pending.toByteArray();
                    int whole = all.length - all.length % 16;
                    frames.add(decrypt.update(all, 0, whole), whole);
                    pending.reset();
                    pending.write(all, whole, all.length - whole);
                }
                String frame;
                while ((frame = frames.next()) != null) {
                    if (first && frame.length() == 17 + 96 + 4 && frame.substring(15, 17).equalsIgnoreCase("A0")) {
                        first = false;
                        byte[] key = keyExchange(frame, out);
                        if (key != null) {
                            SecretKeySpec spec = new SecretKeySpec(key, "AES");
                            encrypt = Cipher.getInstance("AES/ECB/NoPadding");
                            encrypt.init(Cipher.ENCRYPT_MODE, spec);
                            decrypt = Cipher.getInstance("AES/ECB/NoPadding");
                            decrypt.init(Cipher.DECRYPT_MODE, spec);
                            System.out.println("AES key agreed");
                        }
                        continue;
                    }
                    first = false;
                    String reply = handle(frame);
                    if (reply == null)
                        continue;
                    byte[] bytes = reply.getBytes("ISO-8859-1");
                    if (encrypt != null) {
                        StringBuffer padded = new StringBuffer(reply);
                        while (padded.length() % 16 != 0)
                            padded.append('0');
                        bytes = encrypt.doFinal(padded.toString().getBytes("ISO-8859-1"));
                    }
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (Exception e) {
            System.out.println("connection: " + e);
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
        System.out.println("disconnected: " + socket.getRemoteSocketAddress());
    }

    /**
     * The serial reader's boot loader, from E0 to TT 7E until ED, answers its raw commands in the
     * stream: EA with EB; a page E3 hi lo 20 checksum + 32 bytes (pairs swapped) with E7 then E4,
     * or E8 on a bad checksum (a page at word address W goes to the image at byte address 2W); ED
     * with E4, and it then runs the pages kept. Other bytes are frames.
     */
    private synchronized void readerBootLoader(byte[] buffer, int n, FrameReader frames, OutputStream out) throws IOException {
        if (!readerBoot) {
            frames.add(buffer, n);
            return;
        }
        readerInput.write(buffer, 0, n);
        byte[] in = readerInput.toByteArray();
        readerInput.reset();
        int i = 0;
        while (i < in.length && readerBoot) {
            int c = in[i] & 0xFF;
            if (c == 0xEA) {
                out.write(0xEB);
            } else if (c == 0xE3) {
                if (in.length - i < 37)
                    break;
                byte[] page = new byte[32];
                int sum = 0;
                for (int j = 0; j < 32; j++) {
                    page[j ^ 1] = in[i + 5 + j];
                    sum += in[i + 5 + j];
                }
                if ((sum & 0xFF) != (in[i + 4] & 0xFF)) {
                    out.write(0xE8);
                } else {
                    image.put(new Long(2L * ((in[i + 1] & 0xFF) << 8 | (in[i + 2] & 0xFF))), page);
                    out.write(new byte[] { (byte) 0xE7, (byte) 0xE4 });
                }
                i += 36;
            } else if (c == 0xED) {
                out.write(0xE4);
                System.out.println("01017E7E running firmware " + imageByte(versionAt) + "." + imageByte(versionAt + 1)
                    + " (" + image.size() + " pages uploaded)");
                readerBoot = false;
            } else {
                frames.add(new byte[] { in[i] }, 1);
            }
            i++;
        }
        if (!readerBoot)
            frames.add(java.util.Arrays.copyOfRange(in, i, in.length), in.length - i);
        else
            readerInput.write(in, i, in.length - i);
        out.flush();
    }

    /** Answers the A0 offer g(32) p(32) y(32) with this unit's y in one plain write; returns the key. */
    private byte[] keyExchange(String frame, OutputStream out) throws IOException {
        if (!crc(frame.substring(0, frame.length() - 4)).equals(frame.substring(frame.length() - 4).toUpperCase()))
            return null;
        BigInteger g = new BigInteger(frame.substring(17, 49), 16);
        BigInteger p = new BigInteger(frame.substring(49, 81), 16);
        BigInteger y = new BigInteger(frame.substring(81, 113), 16);
        BigInteger secret = new BigInteger(127, new SecureRandom());
        String reply = "%" + frame.substring(1, 11) + frame.substring(11, 15) + "00" + pad(g.modPow(secret, p).toString(16).toUpperCase(), 32);
        reply = reply + crc(reply) + "\r";
        out.write(reply.getBytes("ISO-8859-1"));
        out.flush();
        byte[] shared = y.modPow(secret, p).toByteArray();
        byte[] key = new byte[16];
        for (int i = 0; i < 16 && i < shared.length; i++)
            key[15 - i] = shared[shared.length - 1 - i];
        return key;
    }

    private String handle(String frame) {
        String reply = answer(frame);
        if (verbose)
            System.out.println("> " + frame + "\n< " + (reply == null ? "(no reply)" : reply.trim()));
        return reply;
    }

    /** Splits a byte stream into frames: from '@' up to the CR; anything else is skipped. */
    static class FrameReader {
        private StringBuffer current = null;
        private Vector<String> ready = new Vector<String>();

        void add(byte[] bytes, int length) {
            for (int i = 0; i < length; i++) {
                char ch = (char) (bytes[i] & 0xFF);
                if (ch == '@') {
                    current = new StringBuffer("@");
                } else if (ch == '\r') {
                    if (current != null)
                        ready.add(current.toString());
                    current = null;
                } else if (current != null) {
                    current.append(ch);
                }
            }
        }

        String next() {
            return ready.isEmpty() ? null : ready.remove(0);
        }
    }

    // ======================================================================== hex helpers

    /** CRC-16, polynomial 0x8005, initial value 0, not reflected, no final XOR; 4 upper-case hex. */
    static String crc(String data) {
        int accum = 0;
        for (int i = 0; i < data.length(); i++) {
            accum ^= (data.charAt(i) & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++)
                accum = (accum & 0x8000) != 0 ? (accum << 1) ^ 0x8005 : accum << 1;
        }
        return hex(accum & 0xFFFF, 4);
    }

    static String hex(long value, int width) {
        return pad(Long.toHexString(value).toUpperCase(), width);
    }

    static String pad(String s, int width) {
        while (s.length() < width)
            s = "0" + s;
        return s.substring(s.length() - width);
    }

    static String repeat(String s, int count) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < count; i++)
            b.append(s);
        return b.toString();
    }

    /** A name as 4 hex digits per character, padded with 0000 to width characters. */
    static String text(String s, int width) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < width; i++)
            b.append(i < s.length() ? hex(s.charAt(i), 4) : "0000");
        return b.toString();
    }

    /** Plain text padded with spaces to width characters. */
    static String padWithSpaces(String s, int width) {
        while (s.length() < width)
            s = s + " ";
        return s.substring(0, width);
    }
}
