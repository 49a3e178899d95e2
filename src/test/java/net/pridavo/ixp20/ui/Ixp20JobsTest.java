package net.pridavo.ixp20.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.pridavo.ixp20.engine.CommsManager;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.Holiday_82;
import net.pridavo.ixp20.types.PasswordLogon_A1;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Transaction_98;
import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.TagReader;
import net.pridavo.standin.DeviceStandIn;
import net.pridavo.utility.hex.SuperLogicalAddress;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program's jobs, each started from AppletStart against the stand-in controller (admin code
 * 4321, tag type 3 code 0000ABCD on reader 01). Dialogs are answered by a watcher thread.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Ixp20JobsTest {

	/**
	 * dir holds the support files, report.csv and the bak2 folder picked in the folder chooser;
	 * bak receives the automatic backups.
	 */
	static File dir, bak;
	/**
	 * The device's port, chosen when start() runs and written into every support file.
	 */
	static int port;

	@BeforeClass
	public static void start() throws Exception {
		// If a frame already exists in this JVM, the whole setup is skipped.
		if (FrmMain.getFrame() != null)
			return;
		dir = Files.createTempDirectory("ixp20").toFile();
		bak = new File(dir, "bak");
		bak.mkdir();
		String home = System.getProperty("user.home");
		// The backup config file is written while user.home names the temp folder, and the
		// property is restored straight after.
		System.setProperty("user.home", dir.getPath());
		write(new File(BackUpAndRestore.backupConfigurationPath), "backup_path=" + bak.getPath());
		System.setProperty("user.home", home);
		System.setIn(new java.io.ByteArrayInputStream(new byte[0])); // the stand-in reads tags from stdin
		// Binding to port 0 lets the system pick a free port; it is closed so the device can bind
		// it.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		Thread device = new Thread() {
			public void run() {
				try {
					// Exceptions are only printed, so a device that fails to start shows up later
					// as connection failures.
					DeviceStandIn.main(new String[] { "" + port, "-code", "4321", "-terminals", "4", "-tag", "01:3:0000ABCD" });
				} catch (Exception e) { e.printStackTrace(); }
			}
		};
		device.setDaemon(true);
		device.start();
		// Polls up to 50 times at 100 ms (about 5 s) until a connection succeeds; if none does,
		// setup goes on anyway.
		for (int i = 0; i < 50; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception e) { Thread.sleep(100); }
		}
		// Plain, non-crypto support file; AppletStart reads its settings from this path.
		AppletStart.SUPPORT_PROPERTY_PATH = support(false).getPath();
		Thread answer = new Thread() {
			public void run() {
				while (true) {
					// Every exception is swallowed so the watcher keeps polling every 200 ms for
					// the life of the JVM.
					try { Thread.sleep(200); answerDialogs(); } catch (Exception e) { }
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
		CommsManager.removeReference(); // another program's test may have left its own link
		AppletStart.main(new String[0]);
		// One 30 s deadline covers both the wait for the home card and the join of the loading
		// thread.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && !(FrmMain.getFrame() != null && find(FrmMain.getFrame(), FrmMain.class.getName() + ".CARD_HOME").isShowing()))
			Thread.sleep(100);
		// after the home card the loading thread backs up and reads the firmware version: the tests wait for its end
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().equals(FrmMain.LoadCommsData.class.getName())) {
					// The remaining time is clamped to at least 1 ms because join(0) would wait
					// forever.
					t.getKey().join(Math.max(1, end - System.currentTimeMillis()));
					// This break only ends the scan of this thread's stack; other threads are
					// still checked.
					break;
				}
	}

	/**
	 * Writes, for example, supporttrue.properties when crypto is true, pointing the program at the
	 * device on localhost; j0_loadsOverAes uses true to load over the encrypted link.
	 */
	static File support(boolean crypto) throws Exception {
		File f = new File(dir, "support" + crypto + ".properties");
		write(f, "applet=false\nhostname=localhost\nhostport=" + port + "\ncrypto=" + crypto + "\n");
		return f;
	}

	/**
	 * FileWriter replaces any existing content, so calling support() again rewrites the same file.
	 */
	static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	/** Logs on with 4321, picks the bak2 folder in a folder chooser, report.csv in a save dialog, the 25th in a calendar, says yes/OK to the rest. */
	static void answerDialogs() throws Exception {
		// Each pass handles every visible dialog; hidden windows and frames are skipped.
		for (final Window w : Window.getWindows()) {
			if (!w.isShowing() || !(w instanceof Dialog))
				continue;
			// invokeAndWait applies each answer on the event thread and finishes before the next
			// window is handled.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Hiding the FileDialog after setting its directory and file returns that
					// choice to the caller, here dir/report.csv.
					if (w instanceof FileDialog) {
						((FileDialog) w).setDirectory(dir.getPath());
						((FileDialog) w).setFile("report.csv");
						w.setVisible(false);
					}
					// Clicking the day-25 component is what the holiday test later finds as the
					// end day 25.
					if (w instanceof JCalendar)
						((JCalendar) w).mouseClicked(new MouseEvent(find(w, JCalendar.class.getName() + ".date25"), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
					if (w instanceof DlgSecurity) {
						((JTextComponent) find(w, javax.swing.JPasswordField.class)).setText("4321");
						((JButton) find(w, DlgSecurity.class.getName() + ".btnOk")).doClick();
					}
					// Setting a JOptionPane's value is what closes the dialog that JOptionPane
					// built around it.
					JOptionPane op = (JOptionPane) find(w, JOptionPane.class);
					if (op != null)
						op.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
					JFileChooser fc = (JFileChooser) find(w, JFileChooser.class);
					// mkdir does nothing if bak2 already exists, so every folder chooser gets the
					// same folder.
					if (fc != null) {
						File bak2 = new File(dir, "bak2");
						bak2.mkdir();
						fc.setSelectedFile(bak2);
						fc.approveSelection();
					}
				}
			});
		}
	}

	/** The first component under c with this name (a String) or of this class. */
	static Component find(Component c, Object key) {
		// Matches by String name or by Class instance. A null component name never equals the key.
		// The search is depth-first with the parent checked before its children.
		if (key.equals(c.getName()) || (key instanceof Class && ((Class<?>) key).isInstance(c)))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, key);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Reloads all holders from the device and returns the first with this first name, or null if
	 * there is none.
	 */
	static TagHolder_87 holderNamed(String first) throws Exception {
		for (TagHolder_87 t : TagHolder_87.getAllTagHolders(true))
			if (t.getFirstName().equals(first))
				return t;
		return null;
	}

	@Test
	public void j0_startLogsOnLoadsTheTablesAndBacksUp() throws Exception {
		// A progress value of 100 means the splash loading ran to its end.
		assertEquals(100, FrmMain.getFrame().cardSplash.progressBar.getValue());
		assertTrue(find(FrmMain.getFrame(), FrmMain.class.getName() + ".CARD_HOME").isShowing());
		assertEquals("2.16", FrmMain.FW_VERSION);
		assertNotNull(TagHolder_87.getTagholder(TagHolder_87.TAGHOLDER_TEMPLATE));
		// At this point only the startup backup exists in bak; it contains a #87 section.
		assertEquals(1, bak.list().length);
		assertTrue(new String(Files.readAllBytes(bak.listFiles()[0].toPath())).contains("#87"));
	}

	@Test
	public void j0_loadsOverAes() throws Exception {
		// removeReference drops the current link, so the next table read reconnects using the
		// crypto support file.
		AppletStart.SUPPORT_PROPERTY_PATH = support(true).getPath();
		CommsManager.removeReference();
		try {
			// true reloads the controllers over the new link; the second call with false reads
			// what that load stored.
			assertEquals(1, Controller_81.getAllControllers(true).size());
			assertEquals("Site", Controller_81.getAllControllers(false).get(0).getSiteName());
		} finally {
			// Restored in finally so the later tests use the plain link even if an assertion
			// fails.
			AppletStart.SUPPORT_PROPERTY_PATH = support(false).getPath();
			CommsManager.removeReference();
		}
	}

	@Test
	public void j1_tagHolderIsAddedEditedAndDeleted() throws Exception {
		// Ann takes the free slot, and holderNamed reloads from the device so each check sees what
		// was uploaded.
		int slot = TagHolder_87.getFreeTagholderSlot();
		new TagHolder_87(slot, "Ann", "Lee", "", 0, 1, null, null, null).upload();
		TagHolder_87 ann = holderNamed("Ann");
		assertEquals(slot, ann.getTableIndexNumber());
		ann.setLastName("Ng");
		ann.upload();
		assertEquals("Ng", holderNamed("Ann").getLastName());
		holderNamed("Ann").delete();
		assertNull(holderNamed("Ann"));
	}

	@Test
	public void j2_tagReadFromAReaderIsStoredOnTheHolder() throws Exception {
		// The reader returns the code as a decimal string, so hex ABCD comes back as 43981.
		String code = new TagReader().readTag(new SuperLogicalAddress("01010101")).getTagCode();
		assertEquals(new BigInteger("ABCD", 16).toString(), code);
		TagHolder_87 bob = new TagHolder_87(TagHolder_87.getFreeTagholderSlot(), "Bob", "", "", 0, 1, null, null, null);
		// The tag array has three slots; only the first is set here.
		bob.setTags(new TagHolder_87.Tag[] { bob.new Tag(new BigInteger(code), 8, 0, 0, false), null, null });
		bob.upload();
		assertEquals(new BigInteger(code), holderNamed("Bob").getTags()[0].getTagCode());
	}

	@Test
	public void j3_batchEnrolmentByCodeRangeCreatesOneHolderPerCode() throws Exception {
		// The batch dialog is given the frame's tag-holder panel.
		final DlgTagBatch dlg = new DlgTagBatch(FrmMain.getFrame(), (PnlTagholders) find(FrmMain.getFrame(), PnlTagholders.class));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FrmMain.getFrame().cardLoad(FrmMain.CARD_TAGHOLDERS);
				((JTabbedPane) find(dlg, JTabbedPane.class)).setSelectedIndex(1);
				Container seq = (Container) ((JTabbedPane) find(dlg, JTabbedPane.class)).getComponentAt(1);
				((JTextComponent) seq.getComponent(1)).setText("700");
				((JTextComponent) seq.getComponent(3)).setText("702");
				((JButton) find(dlg, DlgTagBatch.class.getName() + ".btnStopStart")).doClick();
			}
		});
		int found = 0;
		// Recounts every 100 ms for up to 10 s, reading holders with false (no reload), until all
		// three codes have holders.
		for (int i = 0; i < 100 && found < 3; i++) {
			Thread.sleep(100);
			found = 0;
			for (TagHolder_87 t : TagHolder_87.getAllTagHolders(false))
				if (t.getTags()[0] != null && t.getTags()[0].getTagCode().intValue() >= 700 && t.getTags()[0].getTagCode().intValue() <= 702)
					found++;
		}
		assertEquals(3, found);
	}

	@Test
	public void j4_templateIsSavedAsHolder1000WithTheCustomFieldName() throws Exception {
		// Controller and template are uploaded separately, and each is checked after a fresh
		// reload.
		Controller_81 controller = Controller_81.getAllControllers(false).get(0);
		controller.setCustomFieldName("Dept");
		controller.upload();
		TagHolder_87 template = TagHolder_87.getTagholder(TagHolder_87.TAGHOLDER_TEMPLATE);
		template.setFirstName("Temp");
		template.upload();
		assertEquals("Dept", Controller_81.getAllControllers(true).get(0).getCustomFieldName());
		assertEquals("Temp", holderNamed("Temp").getFirstName());
		assertEquals(TagHolder_87.TAGHOLDER_TEMPLATE, holderNamed("Temp").getTableIndexNumber());
	}

	/** Stores a holder; the stand-in records the change and the program's poller picks it up. */
	static void recordChange(String name) throws Exception {
		// Waits up to 5 s for the transaction count to grow, then a further 300 ms before the
		// caller reads views built from the transactions.
		int before = Transaction_98.getAllTransactions().size();
		new TagHolder_87(TagHolder_87.getFreeTagholderSlot(), name, "", "", 0, 1, null, null, null).upload();
		for (int i = 0; i < 50 && Transaction_98.getAllTransactions().size() == before; i++)
			Thread.sleep(100);
		Thread.sleep(300);
	}

	@Test
	public void j5_auditReportListsTheStoredChange() throws Exception {
		recordChange("Cy");
		final PnlReportFilter filter = FrmMain.getFrame().cardReportFilter;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// generate runs on the event thread, and the output card's table is read once it
				// has finished.
				filter.setReportType(3);
				filter.generate();
			}
		});
		assertTrue(((JTable) find(FrmMain.getFrame().cardReportOutput, JTable.class)).getRowCount() > 0);
	}

	@Test
	public void j5_reportIsExportedToTheCsvFileChosenInTheSaveDialog() throws Exception {
		recordChange("Ed");
		final PnlReportFilter filter = FrmMain.getFrame().cardReportFilter;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				filter.setReportType(3);
				// The export click opens a save dialog; the watcher answers it with report.csv in
				// dir.
				filter.generate();
				((JButton) find(FrmMain.getFrame().cardReportOutput, PnlReportOutput.class.getName() + ".export")).doClick();
			}
		});
		// The expected text includes a space after the name Ed.
		assertTrue(new String(Files.readAllBytes(new File(dir, "report.csv").toPath())).contains(",Ed ,"));
	}

	@Test
	public void j6_liveViewerShowsTheTransaction() throws Exception {
		recordChange("Di");
		PnlTransactionViewer viewer = (PnlTransactionViewer) find(FrmMain.getFrame(), PnlTransactionViewer.class);
		assertTrue(((JTable) find(viewer, JTable.class)).getRowCount() > 0);
	}

	@Test
	public void j7_accessGroupDoorsAreNamedAfterTheirReaders() throws Exception {
		DlgAccessGroups dlg = new DlgAccessGroups(FrmMain.getFrame());
		// The door 8 checkbox text must equal reader 8's name.
		assertEquals(Reader_85.getEitherReader(8).getName(), ((JCheckBox) find(dlg, PnlAccessGroups.class.getName() + ".chkDoor8")).getText());
	}

	@Test
	public void j7_doorTemplateSavesTheReaderTabsBeforeTheDoor() throws Exception {
		final PnlDoorsContainer doors = (PnlDoorsContainer) find(new DlgDoors(FrmMain.getFrame()), PnlDoorsContainer.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Door 9's strike field is set to 7, and the value read back from reader 9, index
				// 0 after a reload is 70.
				doors.myInit(9);
				((JTextComponent) find(doors.pnlEntry, PnlDoorEntryExit.class.getName() + ".tfStrikeDuration")).setText("7");
				doors.save();
			}
		});
		// Reloads the readers so the assertion reads what was saved, not the values held in
		// memory.
		Reader_85.getAllReaders(true);
		assertEquals(70, Reader_85.getReader(9, 0).getStrikeDuration());
	}

	/** Door 1's pattern 1 typed from the top down with slot 2 first ending before it starts: warned, corrected, saved to table 85. */
	@Test
	public void j7_doorModePatternIsSavedAfterATimeSlotWarning() throws Exception {
		final PnlDoorsContainer doors = (PnlDoorsContainer) find(new DlgDoors(FrmMain.getFrame()), PnlDoorsContainer.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				doors.myInit(1);
			}
		});
		// invokeLater is used because the click opens a modal dialog, which would block an
		// invokeAndWait until it closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JButton) find(doors, PnlDoorDetail.class.getName() + ".btnPattern1")).doClick();
			}
		});
		DlgDoorModePattern dlg = null;
		// Looks for the showing pattern dialog every 100 ms, up to 50 times.
		for (int i = 0; i < 50 && dlg == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof DlgDoorModePattern && w.isShowing())
					dlg = (DlgDoorModePattern) w;
		final DlgDoorModePattern pattern = dlg;
		final PnlDoorModePattern pnl = (PnlDoorModePattern) find(pattern, PnlDoorModePattern.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Each entry is field index, then time. Field 3 first gets 06:00, the warned case,
				// then 17:59; keyReleased and focusLost run the panel's handlers as typing would.
				for (String end : new String[] { "1=07:59", "3=06:00", "3=17:59", "5=23:59" }) {
					JTextComponent field = (JTextComponent) find(pnl, PnlDoorModePattern.class.getName() + ".arrTimeFields" + end.charAt(0));
					field.setText(end.substring(2));
					pnl.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_9, '9'));
					pnl.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
				((JCheckBox) find(pnl, PnlDoorModePattern.class.getName() + ".chkMon")).setSelected(true);
				((JButton) find(pattern, DlgDoorModePattern.class.getName() + ".btnSave")).doClick();
				doors.save();
			}
		});
		// A closed dialog shows that Save went through after the warning was answered.
		assertFalse(pattern.isShowing());
		Reader_85.getAllReaders(true);
		// The 17 comes from the 17:59 typed into field 3.
		assertEquals(17, Reader_85.getEitherReader(1).getDoorModePattern()[0].getEndHours(1));
	}

	/** Adds a holiday in its dialog with a calendar pick, finds it after a reload, then deletes it. */
	@Test
	public void j7_holidayIsAddedWithACalendarPickAndDeleted() throws Exception {
		final DlgHoliday dlg = new DlgHoliday(FrmMain.getFrame());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JButton) find(dlg, DlgHoliday.class.getName() + ".btnAdd")).doClick();
				((JTextComponent) find(dlg, PnlHoliday.class.getName() + ".tfName")).setText("Fest");
				((JButton) find(dlg, PnlHoliday.class.getName() + ".btnStartDate")).doClick();
				((JButton) find(dlg, DlgHoliday.class.getName() + ".btnOk")).doClick();
			}
		});
		// Holidays are reloaded before a fresh dialog is built, so the list shows what the device
		// stored.
		Holiday_82.getAllHolidays(true);
		final DlgHoliday reloaded = new DlgHoliday(FrmMain.getFrame());
		final JList list = (JList) find(reloaded, PnlHoliday.class.getName() + ".list");
		assertEquals("Fest", list.getModel().getElementAt(0));
		assertEquals(25, Holiday_82.getAllHolidays(false).get(0).getEndDay());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
				((JButton) find(reloaded, DlgHoliday.class.getName() + ".btnDelete")).doClick();
			}
		});
		// A reload after the delete must find no holidays.
		assertEquals(0, Holiday_82.getAllHolidays(true).size());
	}

	@Test
	public void j8_daylightShiftFieldKeepsItsTimeMask() throws Exception {
		// One-element arrays carry results out of the Runnable, whose captured locals must be
		// final.
		final PnlDateTime[] pnl = new PnlDateTime[1];
		final String[] text = new String[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pnl[0] = new PnlDateTime();
				JTextComponent shift = (JTextComponent) find(pnl[0], PnlDateTime.class.getName() + ".tfShiftDuration");
				text[0] = shift.getText();
				try {
					// Inserting letters at position 0 must leave the masked text unchanged.
					shift.getDocument().insertString(0, "ab", null);
				} catch (Exception e) { throw new RuntimeException(e); }
				text[1] = shift.getText();
			}
		});
		// Sets the panel's stop flag once the check is done.
		pnl[0].stop = true;
		assertEquals(text[0], text[1]);
	}

	@Test
	public void j8_adminCodeChangeAndRestoreFromTheBackup() throws Exception {
		// The expected results show the change took effect: after it, 4321 gets 0 and 5678 gets 1
		// on 00.
		assertEquals(1, new PasswordLogon_A1("02", "5678").sendMessage());
		assertEquals(0, new PasswordLogon_A1("00", "4321").sendMessage());
		assertEquals(1, new PasswordLogon_A1("00", "5678").sendMessage());
		new TagHolder_87(TagHolder_87.getFreeTagholderSlot(), "Dee", "", "", 0, 1, null, null, null).upload();
		BackUpAndRestore.getBackUpAndRestore().backupDatabaseToFile();
		holderNamed("Dee").delete();
		// Building BackUpAndRestore with these arguments restores from the backup made above; the
		// static flag is then cleared for later tests.
		new BackUpAndRestore(2, CommsManager.getCommsManager().getSci(), false);
		BackUpAndRestore.blFirmwareUpgradeRestore = false;
		assertNotNull(holderNamed("Dee"));
	}

	@Test
	public void j9_manualBackupAsksForAFolder() throws Exception {
		// The manual backup opens a folder chooser that the watcher answers with bak2, which must
		// then hold exactly one file.
		BackUpAndRestore.getBackUpAndRestore().backupDatabaseToFile(true);
		assertEquals(1, new File(dir, "bak2").list().length);
	}

	/** The cleanup after a backup keeps the newest five of this site ("Site") and leaves Site2's backups alone. */
	@Test
	public void j9_backupCleanupLeavesAnotherSitesBackups() throws Exception {
		// Six Site2 backups, days 01 to 06, are one more than the five kept per site, yet all six
		// must remain after the cleanup.
		for (int day = 1; day <= 6; day++)
			write(new File(bak, "accessControlLocal_Site2_2020-01-0" + day + "(000000).bak"), "#81\n");
		BackUpAndRestore.getBackUpAndRestore().backupDatabaseToFile();
		assertEquals(6, bak.list(new java.io.FilenameFilter() {
			public boolean accept(File d, String name) { return name.startsWith("accessControlLocal_Site2_"); }
		}).length);
	}
}
