package net.pridavo.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.standin.DeviceStandIn;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.hex.SuperLogicalAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The firmware program's jobs, started from its window (FrmMain) against the stand-in device
 * (product 82, firmware 2.16, terminals 1-2). firmware.properties is restored afterwards.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirmwareJobsTest {

	static int port;
	/** The port a unit set up for UDP Multi answers to (the site file's local port) */
	static int replyPort;
	static String savedProperties;
	static FrmMain frame;
	static File props = new File("firmware.properties");

	@BeforeClass
	public static void start() throws Exception {
		savedProperties = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1");
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		DatagramSocket d = new DatagramSocket(0);
		replyPort = d.getLocalPort();
		d.close();
		// the stand-in reads tags from standard input: give it none, so it leaves surefire's own
		System.setIn(new java.io.ByteArrayInputStream(new byte[0]));
		Thread device = new Thread() {
			public void run() {
				try {
					DeviceStandIn.main(new String[] { "" + port, "-versionAt", "110", "-terminals", "2", "-udpReply", "" + replyPort });
				} catch (Exception e) { e.printStackTrace(); }
			}
		};
		device.setDaemon(true);
		device.start();
		for (int i = 0; i < 50; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception e) { Thread.sleep(100); }
		}
		PropertiesFile pf = new PropertiesFile("firmware.properties");
		pf.writeProperty("messages.needsUpload.show", "false");
		pf.writeProperty("firmware.ethernetPort", "" + port);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { frame = new FrmMain(); frame.setVisible(true); }
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		Files.write(props.toPath(), savedProperties.getBytes("ISO-8859-1"));
		frame.dispose();
	}

	/** The Protocol tab saves the settings, and they are read back. */
	@Test
	public void j01CommsSettings() throws Exception {
		final InterfaceProtocolConfig ui = (InterfaceProtocolConfig) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
		new PropertiesFile("firmware.properties").writeProperty("firmware.ethernetPort", "1");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.getRdTCP().doClick();
				ui.getTFHost().setText("localhost");
				ui.getTFHostPort().setText("" + port);
				ui.getBtnSave().doClick();
			}
		});
		FrmMain.ethernetPort = 0;
		FrmMain.protocol = "";
		FrmMain.readProperties();
		assertEquals(port, FrmMain.ethernetPort);
		assertEquals("net.pridavo.serialcomm.DeviceTcpipSocket", FrmMain.protocol);
	}

	/** A UDP local port that is not a number gets the port message, and nothing is saved. */
	@Test
	public void j01cUdpLocalPortThatIsNoNumber() throws Exception {
		final DlgProtocolConfig[] dlg = new DlgProtocolConfig[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new DlgProtocolConfig(frame, "Port", false);
				dlg[0].rbUDP.doClick();
				dlg[0].tfHostPort.setText("10001");
				dlg[0].tfLocalPort.setText("");
			}
		});
		String protocol = FrmMain.protocol;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { dlg[0].btnOK.doClick(); }
		});
		assertEquals(DlgProtocolConfig.res.getString("bad_port") + " 1-65535", answer("OK"));
		assertEquals(protocol, FrmMain.protocol);
		dlg[0].dispose();
	}

	/** Upgrading every controller (CLA FF) before any ping scans for them: the list starts unknown, not empty. */
	@Test
	public void j01bControllersBeforePing() throws Exception {
		assertEquals(1, new Ping().getControllers().size());
		Comms.closeComms();
	}

	/** Ping lists the host interface, the auto-ID'd controller and its two terminals. */
	@Test
	public void j02Ping() throws Exception {
		press(FrmMain.interfacePing.getBtnPing());
		String text = waitConsole(FrmMain.interfacePing, "Finished", 1);
		waitIdle();
		assertTrue(text, text.contains("TERMINALS ON CONTROLLER 01"));
		assertTrue(text, text.contains("Total units: 2"));
		assertTrue(text, text.contains("00A1B2C3"));
	}

	/** The normal comms test passes every cycle. */
	@Test
	public void j03CommsTest() throws Exception {
		press(FrmMain.interfacePing.getBtnCommsTest());
		waitConsole(FrmMain.interfacePing, "Failed = ", 1);
		waitIdle();
		String text = text(FrmMain.interfacePing.getConsoleOutput());
		assertTrue(text, text.contains("Passed = 100 Failed = 0"));
	}

	/** The advanced test shows the two installed terminals online until stopped. */
	@Test
	public void j04AdvancedTest() throws Exception {
		press(FrmMain.interfacePing.getBtnTestAdv());
		String text = waitConsole(FrmMain.interfacePing, "##", 3); // the legend and terminals 01, 02
		press(FrmMain.interfacePing.getBtnTestAdv());
		waitIdle();
		assertTrue(text, text.contains("Online"));
	}

	/** Reset all takes a unit out of its boot loader. */
	@Test
	public void j05ResetAll() throws Exception {
		SuperLogicalAddress unit = new SuperLogicalAddress("01010100");
		Comms.getComms().setUpgradeMode(3000, 1, "E01", unit);
		assertEquals(0x20, Comms.getComms().ping(3000, 1, unit).getStatus().toDecimalInt());
		Comms.closeComms();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { FrmMain.interfacePing.getBtnReset().doClick(); }
		});
		assertEquals(0, Comms.getComms().ping(3000, 1, unit).getStatus().toDecimalInt());
		Comms.closeComms();
	}

	/** One terminal, then (forced) all terminals under controller 01, from FW_W/FW_R and terminal-mft.s28. */
	@Test
	public void j06Upgrade() throws Exception {
		final InterfaceUpgrade ui = FrmMain.interfaceUpgrade;
		String text = upgrade0101(ui.getRBUnitTerminal(), false);
		assertTrue(text, text.contains("Upgrade OK"));
		assertEquals(3.01f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010101")).getAppVersion(), 0.001);
		Comms.closeComms();

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.getConsoleOutput().clear();
				ui.getRBUpgradeAll().doClick();
				ui.getTFLAController().setText("01");
				ui.getTFLATerminal().setText("FF");
				ui.getCBForceUpgrade().setSelected(true);
			}
		});
		press(ui.getBtnUpgrade());
		text = waitConsole(ui, "Upgrade OK", 4); // each terminal's log and its summary row
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { ui.getCBForceUpgrade().setSelected(false); ui.getRBUpgradeUnit().doClick(); }
		});
		waitIdle();
		// each terminal was written and runs the new version; the controller keeps its own
		for (String unit : new String[] { "01010101", "01010102" })
			assertEquals(unit, 3.01f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress(unit)).getAppVersion(), 0.001);
		assertEquals(2.16f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010100")).getAppVersion(), 0.001);
		Comms.closeComms();
	}

	/** BINARY writer: a zip package (its upkg.script names 3.05) goes to terminal 01, which then runs it. */
	@Test
	public void j06bBinaryUpgrade() throws Exception {
		File w = new File("net/pridavo/firmware/FW_W.CSV"), r = new File("net/pridavo/firmware/FW_R.CSV"), zip = new File("firmware/package.zip");
		byte[] savedW = Files.readAllBytes(w.toPath()), savedR = Files.readAllBytes(r.toPath());
		byte[] script = "#!/bin/sh\n# EC3 V3.05\n".getBytes("ISO-8859-1");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		ZipEntry e = new ZipEntry("upkg.script");
		CRC32 crc = new CRC32();
		crc.update(script);
		e.setMethod(ZipEntry.STORED); // its header then carries the size, as a zip tool writes it
		e.setSize(script.length);
		e.setCrc(crc.getValue());
		out.putNextEntry(e);
		out.write(script);
		out.close();
		Files.write(w.toPath(), ("130,1,Stand-in unit,package.zip,,BINARY+E01,,FALSE,,,1\n" + new String(savedW, "ISO-8859-1")).getBytes("ISO-8859-1"));
		Files.write(r.toPath(), (new String(savedR, "ISO-8859-1") + "package.zip,BINARY,0,32\n").getBytes("ISO-8859-1"));
		try {
			String text = upgrade0101(FrmMain.interfaceUpgrade.getRBUnitTerminal(), false);
			assertTrue(text, text.contains("Upgrade OK"));
			assertEquals(3.05f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010101")).getAppVersion(), 0.001);
		} finally {
			Comms.closeComms();
			Files.write(w.toPath(), savedW);
			Files.write(r.toPath(), savedR);
			zip.delete();
		}
	}

	/** IXP220 panel: ping, tick the controller, upgrade it. */
	@Test
	public void j06cIxp220Upgrade() throws Exception {
		String saved = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1");
		new PropertiesFile("firmware.properties").writeProperty("firmware.productType", "5");
		try {
			newFrame();
			pingTickUpgrade(1); // host interface, controller, terminals 01 and 02
			assertEquals(3.01f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010100")).getAppVersion(), 0.001);
		} finally {
			Comms.closeComms();
			Files.write(props.toPath(), saved.getBytes("ISO-8859-1"));
			newFrame();
		}
	}

	/** Ping and upgrade over UDP Multi: the site chosen on the IXP220 panel lists the units, and one is upgraded (forced). */
	@Test
	public void j06dUdpMulti() throws Exception {
		String saved = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1");
		File dir = new File("firmwaremapping"), site = new File(dir, "udpMulti_0042_Depot.csv");
		dir.mkdir();
		Files.write(site.toPath(), ("01,127.0.0.1," + port + "," + replyPort + "\n").getBytes("ISO-8859-1"));
		new PropertiesFile("firmware.properties").writeProperty("firmware.productType", "5");
		try {
			newFrame();
			final InterfaceProtocolConfig ui = (InterfaceProtocolConfig) FrmMain.interfaceUpgrade;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ui.getRdUDPMulti().doClick();
					ui.getComboUDPFile().setSelectedItem("(Site 42) Depot");
					ui.getBtnSave().doClick();
					FrmMain.interfaceUpgrade.getCBForceUpgrade().setSelected(true);
				}
			});
			String text = pingTickUpgrade(2); // controller, terminals 01 and 02 (no host interface in the file)
			assertTrue(text, text.contains("TERMINALS ON CONTROLLER 01"));
			assertEquals(3.01f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010102")).getAppVersion(), 0.001);
		} finally {
			Comms.closeComms();
			FrmMain.interfaceUpgrade.getCBForceUpgrade().setSelected(false);
			site.delete();
			dir.delete();
			new File("udpMulti.csv").delete();
			Files.write(props.toPath(), saved.getBytes("ISO-8859-1"));
			newFrame();
		}
	}

	/** The "Reader" radio with REMOTE_WRAP_EW: terminal 01's remote unit takes terminal-mft.s28 (forced) and runs 3.01. */
	@Test
	public void j06eRemoteWrap() throws Exception {
		File w = new File("net/pridavo/firmware/FW_W.CSV");
		byte[] savedW = Files.readAllBytes(w.toPath());
		Files.write(w.toPath(), ("130,1,Remote unit,,terminal-mft.s28,,REMOTE_WRAP_EW+E01,TRUE,,,1\n" + new String(savedW, "ISO-8859-1")).getBytes("ISO-8859-1"));
		final InterfaceUpgrade ui = FrmMain.interfaceUpgrade;
		try {
			String text = upgrade0101(ui.getRBRemote(), true);
			assertTrue(text, text.contains("Upgrade OK"));
			// a remote's version, as the writer reads it: the core version of the unit it is behind
			assertEquals(3.01f, Comms.getComms().getVersion(3000, 1, new SuperLogicalAddress("01010101")).getCoreVersion(), 0.001);
		} finally {
			Comms.closeComms();
			Files.write(w.toPath(), savedW);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { ui.getCBForceUpgrade().setSelected(false); ui.getRBUnitTerminal().doClick(); }
			});
		}
	}

	/** PROXPAL writer over RS232 (forced): E0 to 01017E7E, then the reader's boot loader on the serial line takes the pages. */
	@Test
	public void j06fProxpalUpgrade() throws Exception {
		String log = proxpalUpgrade(Files.readAllBytes(new File("firmware/IXP200.hex").toPath()));
		assertTrue(log, log.contains("01017E7E running firmware 3.1 (8 pages uploaded)"));
	}

	/** PROXPAL: a page whose bytes sum to zero (01 FF pairs in its last page) is still written. */
	@Test
	public void j06gProxpalPageSummingToZeroIsWritten() throws Exception {
		String image = new String(Files.readAllBytes(new File("firmware/IXP200.hex").toPath()), "ISO-8859-1")
				.replace(":1000E000E0E1E2E3E4E5E6E7E8E9EAEBECEDEEEF98", ":1000E00001FF01FF01FF01FF01FF01FF01FF01FF10")
				.replace(":1000F000F0F1F2F3F4F5F6F7F8F9FAFBFCFDFEFF88", ":1000F00001FF01FF01FF01FF01FF01FF01FF01FF00");
		String log = proxpalUpgrade(image.getBytes("ISO-8859-1"));
		assertTrue(log, log.contains("(8 pages uploaded)"));
	}

	/** Upgrades 01017E7E from this reader image with the PROXPAL writer; gives the stand-in's log. */
	String proxpalUpgrade(byte[] image) throws Exception {
		File w = new File("net/pridavo/firmware/FW_W.CSV"), r = new File("net/pridavo/firmware/FW_R.CSV"), hex = new File("firmware/reader.hex");
		byte[] savedW = Files.readAllBytes(w.toPath()), savedR = Files.readAllBytes(r.toPath()), saved = Files.readAllBytes(props.toPath());
		Files.write(hex.toPath(), image);
		Files.write(w.toPath(), ("1,1,Reader,reader.hex,,PROXPAL+E01,,FALSE,,,1\n" + new String(savedW, "ISO-8859-1")).getBytes("ISO-8859-1"));
		Files.write(r.toPath(), (new String(savedR, "ISO-8859-1") + "reader.hex,PROX,0,32,00FF,0010,0000,00FF\n").getBytes("ISO-8859-1"));
		Process socat = net.pridavo.testsupport.Comms.serialLink("COM9", "-product", "01", "-versionAt", "10");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(log, true));
		PropertiesFile pf = new PropertiesFile("firmware.properties");
		pf.writeProperty("firmware.protocol", "net.pridavo.serialcomm.DeviceRS232");
		pf.writeProperty("firmware.rs232Port", "9");
		try {
			Comms.closeComms();
			newFrame();
			String text = upgrade0101(FrmMain.interfaceUpgrade.getRBUnitTerminal(), true);
			assertTrue(text, text.contains("Upgrade OK"));
			return log.toString();
		} finally {
			System.setOut(stdout);
			Comms.closeComms();
			FrmMain.interfaceUpgrade.getCBForceUpgrade().setSelected(false);
			socat.destroy();
			Files.write(w.toPath(), savedW);
			Files.write(r.toPath(), savedR);
			Files.write(props.toPath(), saved);
			hex.delete();
			newFrame();
		}
	}

	/** An IXP20 controller upgrade backs its tables up before and restores them after. */
	@Test
	public void j07BackupRestore() throws Exception {
		File bak = Files.createTempDirectory("fwbak").toFile();
		String home = System.getProperty("user.home");
		System.setProperty("user.home", bak.getPath());
		File local = new File(BackUpAndRestore.backupConfigurationPath);
		System.setProperty("user.home", home);
		if (!local.exists()) {
			FileWriter w = new FileWriter(local);
			w.write("backup_path=" + bak.getPath().replace('\\', '/') + "\n");
			w.close();
		}
		Properties p = new Properties();
		p.load(new java.io.FileInputStream(local));
		File dir = new File(p.getProperty("backup_path"));
		int before = dir.list().length;
		FrmMain.PRODUCT_TYPE = 6;
		FrmMain.BACKUP_RESTORE = true;
		try {
			FirmwareUpgrade writer = new Config_W(130, 1, false, false).getWriter();
			FrmMain.interfaceUpgrade.getCBForceUpgrade().setSelected(true);
			assertEquals("Upgrade OK", writer.upgradeSingleUnit(new SuperLogicalAddress("01010100")));
		} finally {
			FrmMain.PRODUCT_TYPE = 0;
			FrmMain.BACKUP_RESTORE = false;
			FrmMain.interfaceUpgrade.getCBForceUpgrade().setSelected(false);
			Comms.closeComms();
		}
		String text = text(FrmMain.interfaceUpgrade.getConsoleOutput());
		assertTrue(text, text.contains("Backup Completed") && text.contains("Controller Configuration Restored"));
		assertEquals(before + 1, dir.list().length);
	}

	/** A zero-downtime file (FW_R.CSV column 2) pauses ZDU_TAG_READ_TIME ms while writing; another does not. */
	@Test
	public void j08ZeroDowntimePause() throws Exception {
		long t0 = System.currentTimeMillis();
		new Config_W(130, 1, false, false).getWriter().checkZeroDowntimeUpgradeSleep();
		long t1 = System.currentTimeMillis();
		new Config_W(130, 1, "IXP200.hex").getWriter().checkZeroDowntimeUpgradeSleep();
		assertTrue(t1 - t0 >= 250);
		assertTrue(System.currentTimeMillis() - t1 < 100);
	}

	/** Clear memory empties the controller's terminal table. */
	@Test
	public void j09ClearMemory() throws Exception {
		press(FrmMain.interfaceMisc.getBtnClearMemory());
		answer("Yes");
		assertEquals("Unit will reset, then clear memory", answer("OK"));
		assertEquals(0, Comms.getComms().pingTerminals(3000, 1, new SuperLogicalAddress("01010100")).size());
		Comms.closeComms();
	}

	/** The minimum-timeout dialog times ten pings and sets the extra timeout. */
	@Test
	public void j10MinTimeout() throws Exception {
		DialogMinTimeout dlg = new DialogMinTimeout(frame, "Timeouts", false);
		for (javax.swing.JTextField f : all(dlg, javax.swing.JTextField.class))
			if (f.getName() != null) f.setText(f.getName().endsWith("tfContSLA") ? "01" : "00");
		find(dlg, AbstractButton.class, "btnTest").doClick();
		Comms.closeComms();
		JLabel max = null;
		for (JLabel l : all(dlg, JLabel.class))
			if (l.getText().matches("\\d+")) max = l;
		assertTrue("no ping times shown", max != null);
		find(dlg, javax.swing.JComboBox.class, null).setSelectedItem("500");
		find(dlg, AbstractButton.class, "btnOK").doClick();
		assertEquals(500, Comms.additionalTimeout);
		Comms.additionalTimeout = 0;
	}

	/** "Don't show again" on the full-upload notice is kept, and the notice stays away. */
	@Test
	public void j11FullUploadNotice() throws Exception {
		new PropertiesFile("firmware.properties").writeProperty("messages.needsUpload.show", "true");
		Thread t = new Thread() { public void run() { new DlgFulluploadWarning(null); } };
		t.start();
		JDialog d = dialog();
		find(d, JCheckBox.class, null).setSelected(true);
		answer("OK");
		t.join(5000);
		assertEquals("false", new PropertiesFile("firmware.properties").getProperty("messages.needsUpload.show"));
		t = new Thread() { public void run() { new DlgFulluploadWarning(null); } };
		t.start();
		t.join(5000);
		assertTrue("the notice showed again", !t.isAlive());
	}

	// ---- helpers: press a button on the EDT, answer dialogs, read the console

	/**
	 * A new main window from firmware.properties, as the program starts. It never takes the focus:
	 * the IXP panels save their settings whenever a field loses it, even after the window is gone.
	 */
	static void newFrame() throws Exception {
		FrmMain.readProperties();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { frame.dispose(); frame = new FrmMain(); frame.setFocusableWindowState(false); frame.setVisible(true); }
		});
	}

	/** Upgrades unit 01/01 with the unit radio given (Force as given) on a cleared console; returns it once Finished. */
	static String upgrade0101(final AbstractButton unit, final boolean force) throws Exception {
		final InterfaceUpgrade ui = FrmMain.interfaceUpgrade;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.getConsoleOutput().clear();
				unit.doClick();
				ui.getRBUpgradeUnit().doClick();
				ui.getTFLAController().setText("01");
				ui.getTFLATerminal().setText("01");
				ui.getCBForceUpgrade().setSelected(force);
			}
		});
		press(ui.getBtnUpgrade());
		String text = waitConsole(ui, "Finished", 1);
		waitIdle();
		return text;
	}

	/** IXP panels: ping, tick the listed unit at box, upgrade it (OK); returns the ping's listing. */
	static String pingTickUpgrade(final int box) throws Exception {
		press(FrmMain.interfacePing.getBtnPing());
		String text = waitConsole(FrmMain.interfacePing, "Finished", 1);
		waitIdle();
		// each row the console adds rebuilds its boxes: tick until a tick stays
		final boolean[] ticked = { false };
		for (int i = 0; i < 50 && !ticked[0]; i++, Thread.sleep(200))
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					java.util.List<JCheckBox> boxes = all(FrmMain.interfaceUpgrade.getConsoleOutput(), JCheckBox.class);
					if (boxes.size() > box) {
						ticked[0] = boxes.get(box).isSelected();
						boxes.get(box).setSelected(true);
					}
				}
			});
		press(FrmMain.interfaceUpgrade.getBtnUpgrade());
		waitConsole(FrmMain.interfaceUpgrade, "Upgrade OK", 1);
		waitIdle();
		return text;
	}

	static void press(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
	}

	static String waitConsole(Object ui, String word, int times) throws Exception {
		net.pridavo.firmware.console.Console c = ui instanceof InterfacePing ? ((InterfacePing) ui).getConsoleOutput()
				: ((InterfaceUpgrade) ui).getConsoleOutput();
		for (int i = 0; i < 1200; i++) {
			String text = text(c);
			if (count(text, word) >= times) return text;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + word + " in " + text(c));
	}

	/** The console's HTML; the program replaces it from its worker threads, so a read that meets a change is tried again. */
	static String text(javax.swing.JEditorPane c) throws Exception {
		for (int i = 0; ; i++) {
			try {
				return c.getText();
			} catch (RuntimeException e) {
				if (i == 20) throw e;
				Thread.sleep(50);
			}
		}
	}

	static void waitIdle() throws Exception {
		for (int i = 0; i < 300 && FrmMain.processIsActive; i++) Thread.sleep(100);
	}

	static int count(String text, String word) {
		int n = 0;
		for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) n++;
		return n;
	}

	static JDialog dialog() throws Exception {
		for (int i = 0; i < 150; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Presses the named button of the dialog showing and returns its message. */
	static String answer(String button) throws Exception {
		JDialog d = dialog();
		JOptionPane p = find(d, JOptionPane.class, null);
		press(find(d, AbstractButton.class, button));
		for (int i = 0; i < 50 && d.isShowing(); i++) Thread.sleep(100);
		return p == null ? null : String.valueOf(p.getMessage());
	}

	static <T extends Component> java.util.List<T> all(Container c, Class<T> type) {
		java.util.List<T> l = new java.util.ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) l.add(type.cast(k));
			if (k instanceof Container) l.addAll(all((Container) k, type));
		}
		return l;
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (T k : all(c, type))
			if (text == null || ("." + text).equals(String.valueOf(k.getName()).replaceAll(".*\\.", "."))
					|| (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))) return k;
		return null;
	}
}
