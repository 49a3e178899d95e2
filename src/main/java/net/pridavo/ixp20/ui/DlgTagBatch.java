/*
 * Enrols tagholders in bulk, one tab at a time. Tab 0 polls the chosen reader every 500 ms and
 * enrols one tagholder per code read. Tab 1 walks a typed range of codes from first to last,
 * inclusive, enrolling one every 50 ms. The start/stop button flips the shared reading flag and
 * starts a worker thread whose loop runs only while that flag is set and the thread is still
 * enrolThread. Each enrolment checks the code is unused, takes a free slot, fills fields from the
 * template, uploads, and passes the new tagholder to the parent panel. OK refreshes the tagholder
 * list and disposes the dialog.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.Tag;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.ComboBoxItem;
import net.pridavo.ixp20.util.TagReader;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.hex.SuperLogicalAddress;
import net.pridavo.utility.ui.ixp220look.text.RequiredLimitedTextField;

/**
 * This dialog batch enrols tagholders, either the tag codes are automatically
 * read by the user selected tag reader; or the tag codes are manually entered
 * by the user.
 * 
 */
public class DlgTagBatch extends JDialog implements ActionListener,
		KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to Reader_85.getAllReaders as its refresh argument.
	 */
	private static final boolean DONT_REFRESH_LIST = false;

	/**
	 * Value of the first combo entry; like every reader entry it is appended to LA_HEAD when a tag
	 * is read.
	 */
	private static final String SCREEN_READER_LA = "00";

	/**
	 * Readers whose terminal has this fixed address get no combo entry.
	 */
	private static final String BLANK_FA = "00000000";

	/**
	 * Prefix joined to a combo item's two-character value to form the logical address passed to
	 * TagReader and stored in DlgTag.LOGICAL_ADDRESS.
	 */
	private static final String LA_HEAD = "010101";

	// standard GUI widths
	private static final Dimension dimTagCode = new Dimension(130, 18);

	/**
	 * Slot passed to getTagholder for the template; the same number is the first argument of
	 * isTaginUse in processTagholder.
	 */
	private static final int MAX_TAGHOLDER_PLUS_1 = 1000;

	private TagHolder_87 template = null;

	/**
	 * Set while a run is active; the stop button, closing the window, OK, a full tagholder table
	 * or passing the last sequential code clear it, which ends the worker loop.
	 */
	private boolean reading = false;

	/**
	 * Identifies the current worker; a worker that is no longer this thread leaves its loop and
	 * skips the UI reset, so a restart cannot be undone by an older thread finishing.
	 */
	private volatile Thread enrolThread = null;

	/**
	 * Values for the next tagholder, reset and reloaded by setTagholderFields before every upload;
	 * pin and suspend are never taken from the template, so each new tagholder gets pin 0 and is
	 * not suspended.
	 */
	private String firstName = "";

	private String lastName = "";

	private String customValue = "";

	private long startDate = 0;

	private long expiryDate = 0;

	private int accessGroup = 0;

	private int level = 1;

	private int pin = 0;

	private boolean suspend = false;

	/**
	 * tag1 is rebuilt for each upload while tag2 and tag3 stay null, so each tagholder is created
	 * with one tag.
	 */
	private TagHolder_87.Tag tag1 = null, tag2 = null, tag3 = null;

	/**
	 * Sequential mode: the current code, starting at the first field and incremented after each
	 * attempt; read mode: the last code read, or -1 when nothing was read.
	 */
	private long nextTagCode = 0;

	/**
	 * Inclusive upper bound of the sequential range.
	 */
	private long lastPossibleTagCode = 0;

	/**
	 * Receives each uploaded tagholder through updateUI.
	 */
	private PnlTagholders parent = null;

	private javax.swing.JTabbedPane tBatchModes = new javax.swing.JTabbedPane();

	private javax.swing.JPanel pnlBatchTagRead = null;

	private javax.swing.JPanel pnlBatchTagReadButtons = null;

	private javax.swing.JPanel pnlBatchTagReadMain = null;

	private javax.swing.JPanel pnlSeqBatchEnroll = null;

	private net.pridavo.utility.ui.ixp220look.text.RequiredLimitedTextField rtxtFirstTagCode = null;

	private net.pridavo.utility.ui.ixp220look.text.RequiredLimitedTextField rtxtLastTagCode = null;

	private javax.swing.JComboBox cmbReaderSelect = null;

	private javax.swing.JProgressBar progressBar = null;

	private javax.swing.JButton btnStopStart = null;

	private javax.swing.JButton btnOK = null;

	private javax.swing.JLabel lblLastTagRead = null;

	private javax.swing.JLabel lblLastAddedTagholder = null;

	private javax.swing.JLabel lblLastRead = null;

	private javax.swing.JLabel lblLastAdd = null;

	private javax.swing.JLabel lblReaderSelect = null;

	private javax.swing.JLabel lblEnterFirstTagCode = null;

	private javax.swing.JLabel lblEnterLastTagCode = null;

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Clearing the flag before the normal close handling lets a running worker leave its loop.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			reading = false;
			super.processWindowEvent(e);
		} else
			super.processWindowEvent(e);
	}

	public DlgTagBatch(Frame owner, PnlTagholders panel) {
		// Modal, so the caller blocks until the dialog is disposed.
		super(owner, true);
		this.parent = panel;
		initialise();
		// If this yields null, setTagholderFields falls back to empty names, dates 0, access group
		// 0 and level 1.
		template = TagHolder_87.getTagholder(MAX_TAGHOLDER_PLUS_1);
	}

	/**
	 * Both tab panels are built before addTab uses them; the tab order fixes index 0 as reader
	 * mode and 1 as sequential, which the worker and the start validation rely on.
	 */
	private void initialise() {
		initialiseBatchEnrollment();
		initialiseSequentialBatchEnroll();

		btnStopStart = new JButton();
		btnStopStart.setToolTipText(Translations.START_READING);
		btnStopStart.setMargin(new Insets(0, 0, 0, 0));
		btnStopStart.setIcon(Icons.icoPlay);
		btnStopStart.setContentAreaFilled(false);
		btnStopStart.addActionListener(this);
		btnStopStart.setName(this.getClass().getName() + ".btnStopStart");

		btnOK = new JButton();
		btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
		btnOK.setMargin(new Insets(0, 0, 0, 0));
		btnOK.setIcon(Icons.icoTick);
		btnOK.setContentAreaFilled(false);
		btnOK.addActionListener(this);
		btnOK.setName(this.getClass().getName() + ".btnOk");

		pnlBatchTagReadButtons = new PnlColoured();
		pnlBatchTagReadButtons.setLayout(new GridBagLayout());
		pnlBatchTagReadButtons.add(btnStopStart, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		pnlBatchTagReadButtons.add(btnOK, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		pnlBatchTagReadButtons.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.RAISED));
		pnlBatchTagReadButtons.setPreferredSize(new Dimension(0, 45));
		pnlBatchTagReadButtons.setOpaque(false);

		setSize(345, 203);
		setTitle(Translations.BATCH_ENROLLMENT);
		setLayout(new BorderLayout());
		add(tBatchModes, BorderLayout.CENTER);
		add(pnlBatchTagReadButtons, BorderLayout.SOUTH);
		setLocationRelativeTo(this);

		tBatchModes.addTab(Translations.BATCH_ENROLL_TAG_READ, pnlBatchTagRead);
		tBatchModes.addTab(Translations.BATCH_ENROLL_SEQ, pnlSeqBatchEnroll);
	}

	/**
	 * The progress bar's maximum is set later by validateFields, when a run starts.
	 */
	private void initialiseSequentialBatchEnroll() {
		lblEnterFirstTagCode = new JLabel(Translations.FirstTagCode);
		lblEnterLastTagCode = new JLabel(Translations.LastTagCode);

		rtxtFirstTagCode = new RequiredLimitedTextField();
		configureTagCodeField(rtxtFirstTagCode);

		rtxtLastTagCode = new RequiredLimitedTextField();
		configureTagCodeField(rtxtLastTagCode);

		progressBar = new JProgressBar();

		pnlSeqBatchEnroll = new JPanel();
		pnlSeqBatchEnroll.setLayout(new GridBagLayout());
		pnlSeqBatchEnroll.add(lblEnterFirstTagCode, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		pnlSeqBatchEnroll.add(rtxtFirstTagCode, new GridBagConstraints(1, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));

		pnlSeqBatchEnroll.add(lblEnterLastTagCode, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		pnlSeqBatchEnroll.add(rtxtLastTagCode, new GridBagConstraints(1, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));

		pnlSeqBatchEnroll.add(progressBar, new GridBagConstraints(0, 2, 2, 1,
				1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
	}

	@SuppressWarnings("deprecation")
	private void initialiseBatchEnrollment() {
		// Must run first so cmbReaderSelect exists before it is added to the grid below.
		populateTagReaderSelection();

		lblReaderSelect = new JLabel();
		lblLastAdd = new JLabel();
		lblLastRead = new JLabel();
		lblLastAddedTagholder = new JLabel();
		lblLastTagRead = new JLabel();

		lblLastAddedTagholder.setText(Translations.LAST_ADDED_TAGHOLDER);
		lblLastTagRead.setText(Translations.LAST_TAG_READ);
		lblReaderSelect.setText(Translations.SELECT_READER);
		lblLastAdd.setText("-");
		lblLastRead.setText("-");
		lblLastRead.setBackground(Color.white);

		pnlBatchTagReadMain = new PnlColoured();
		pnlBatchTagReadMain.setLayout(new GridBagLayout());
		pnlBatchTagReadMain.add(lblLastTagRead, new GridBagConstraints(0, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		pnlBatchTagReadMain.add(lblLastAddedTagholder, new GridBagConstraints(
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		pnlBatchTagReadMain.add(lblLastRead, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), 0, 0));
		pnlBatchTagReadMain.add(lblLastAdd, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));
		pnlBatchTagReadMain.add(lblReaderSelect, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 9, 9, 0), 0, 0));
		pnlBatchTagReadMain.add(cmbReaderSelect, new GridBagConstraints(1, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 9, 10), 0, 0));

		pnlBatchTagReadMain.setOpaque(false);

		pnlBatchTagRead = new PnlColoured();
		pnlBatchTagRead.setLayout(new BorderLayout());
		pnlBatchTagRead.add(pnlBatchTagReadMain, BorderLayout.CENTER);
		pnlBatchTagRead.setOpaque(true);
	}

	/**
	 * Item 0 is the screen reader; then each reader with a terminal, a non-blank fixed address and
	 * door 1 to 8 gets "name (Entry)" for position 0 or "name (Exit)" otherwise, with the
	 * terminal's table index in hex as its value.
	 */
	private void populateTagReaderSelection() {
		if (cmbReaderSelect == null)
			cmbReaderSelect = new JComboBox();
		try {
			Vector<Reader_85> readers = Reader_85.getAllReaders(DONT_REFRESH_LIST);
			cmbReaderSelect.addItem(new ComboBoxItem(Translations.SCREEN_READER, SCREEN_READER_LA));
			int tempLA = -1, counter = 1;
			String la = null;
			for (int i = 0; i < readers.size(); i++) {
				if (readers.get(i).getTerminal() != null
						&& !readers.get(i).getTerminal().getFixedAddress().equals(BLANK_FA)
						&& readers.get(i).getDoorNumber() != 9) {
					tempLA = readers.get(i).getTerminal().getTableIndexNumber();
					la = Integer.toHexString(tempLA);
					// Pads a single hex digit, so table index 10 gives "a" and then "0a".
					if (la.length() != 2)
						la = "0" + la;
					if (readers.get(i).getDoorNumber() > 0 && readers.get(i).getDoorNumber() < 9) {
						cmbReaderSelect.addItem(new ComboBoxItem(readers.get(i).getName() + " "
								+ (readers.get(i).getPosition() == 0 ? "(" + Translations.ENTRY + ")" : "("
										+ Translations.EXIT + ")"), la));
						// Reselects the reader used last; counter starts at 1 because index 0 is
						// the screen reader and rises only when an item is added.
						if (DlgTag.LOGICAL_ADDRESS != null
								&& DlgTag.LOGICAL_ADDRESS.equalsIgnoreCase(LA_HEAD + la))
							cmbReaderSelect.setSelectedIndex(counter);
						counter++;
					}
				}
			}
		} catch (Exception ex) {
			// On failure the combo keeps the items added so far.
			ex.printStackTrace();
		}
	}

	/**
	 * Sixteen digits always fit in a long, so Long.valueOf in validateFields cannot overflow on
	 * this input; the red border marks the field as empty, and all four sizes are fixed so
	 * GridBagLayout keeps it at 130 by 18.
	 */
	private void configureTagCodeField(RequiredLimitedTextField rtxt) {
		((LimitedTextDocument) rtxt.getDocument()).setMaxLength(16);
		((LimitedTextDocument) rtxt.getDocument()).setDigitsOnly(true);
		rtxt.setBorder(BorderFactory.createLineBorder(Color.RED));
		rtxt.setSize(dimTagCode);
		rtxt.setMaximumSize(dimTagCode);
		rtxt.setMinimumSize(dimTagCode);
		rtxt.setPreferredSize(dimTagCode);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(btnStopStart)) {
			actionPerformed_BtnStopStart();
			// Runs after the toggle, so the code fields are disabled only while a run is active.
			disableEnableFields();
		} else if (source.equals(btnOK))
			actionPerformed_closeDialog();
	}

	private void disableEnableFields() {
		rtxtFirstTagCode.setEnabled(!reading);
		rtxtLastTagCode.setEnabled(!reading);
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Recolours the border of whichever code field raised the event.
	 */
	public void keyReleased(KeyEvent e) {
		Object source = e.getSource();
		if (source.equals(rtxtFirstTagCode))
			setRTextUIForValue(rtxtFirstTagCode);
		else if (source.equals(rtxtLastTagCode))
			setRTextUIForValue(rtxtLastTagCode);
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Marks the field's border red when it is empty, green otherwise.
	 */
	private void setRTextUIForValue(RequiredLimitedTextField rLTF) {
		boolean lengthErr = ((rLTF.getText().trim().length() == 0));
		rLTF.setBorder(BorderFactory.createLineBorder((lengthErr) ? Color.red : Color.green));
	}

	/**
	 * Every field is reset first so values from the previous tagholder never carry over; only the
	 * template's first tag supplies dates and access group.
	 */
	private void setTagholderFields(int index) {
		firstName = "";
		lastName = "";
		customValue = "";
		startDate = 0;
		expiryDate = 0;
		accessGroup = 0;
		level = 1;
		pin = 0;
		suspend = false;

		if (template != null) {
			firstName = template.getFirstName();
			lastName = template.getLastName();
			customValue = template.getCustomField();
			startDate = template.getTags()[0].getStartDate();
			expiryDate = template.getTags()[0].getExpiryDate();
			accessGroup = template.getTags()[0].getAccessGroup();
			level = template.getLevel();
		}
		// Slot 4 appends "005", so with no template the last name is just "005".
		lastName += getNextTagholderIndex(index);
	}

	private void actionPerformed_closeDialog() {
		try {
			reading = false;
			// Called with true before disposing, so the list is refreshed after the batch.
			TagHolder_87.getAllTagHolders(true); // fill up the parent's
			// tagholders local variable
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Cleared again in finally so the worker stops and the dialog closes even if the
			// refresh throws.
			reading = false;
			dispose();
		}
	}

	/**
	 * Empty fields become "0", so an empty first code fails the zero check below.
	 */
	private boolean validateFields() {
		if (rtxtFirstTagCode.getText().trim().length() == 0)
			rtxtFirstTagCode.setText("0");
		if (rtxtLastTagCode.getText().trim().length() == 0)
			rtxtLastTagCode.setText("0");
		// validate start tagcode (validation of end tagcode is only to check if
		// it's larger than the first)
		nextTagCode = Long.valueOf(rtxtFirstTagCode.getText()).longValue();
		lastPossibleTagCode = Long.valueOf(rtxtLastTagCode.getText()).longValue();

		long diff = lastPossibleTagCode - nextTagCode;

		// First equal to last passes and enrols one code.
		if (nextTagCode == 0 || nextTagCode > lastPossibleTagCode) {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.TAGCODE_FIRST_LARGER_LAST,
					Translations.TAG_WARNING, JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (diff > 1000) {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.TAGCODE_RANGE_EXCEEDED,
					Translations.TAG_WARNING, JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			progressBar.setMaximum((int) diff);
		}
		return true;
	}

	/**
	 * Disabled during a run so the user cannot change the selected tab, which the worker reads on
	 * every pass.
	 */
	private void setTabEnabledState(boolean enabled) {
		for (int i = 0; i < tBatchModes.getTabCount(); i++)
			tBatchModes.setEnabledAt(i, enabled);
	}

	/**
	 * Fields are validated only when starting on the sequential tab; the icon is chosen from the
	 * state before the toggle, so starting shows stop and stopping shows play.
	 */
	private void actionPerformed_BtnStopStart() {
		// Validate data in chosen tab
		if (!reading && tBatchModes.getSelectedIndex() == 1) {
			if (!validateFields())
				return;
		}

		// Enabling := !reading; disabling := reading
		btnStopStart.setIcon((reading) ? Icons.icoPlay : Icons.icoStopReading);

		progressBar.setValue(0);
		reading = !reading;

		// Stopping only clears the flag; the running worker sees it at its next loop test.
		if (!reading)
			return;

		Thread batchEnroll = new Thread() {
			@Override
			public void run() {
				try {
					while (reading && enrolThread == this) {
						try {
							if (tBatchModes.getSelectedIndex() == 0) {
								Thread.sleep(500);
								iterationOfBatchReadTag();
							} else if (tBatchModes.getSelectedIndex() == 1) {
								// Passing the inclusive last code ends the run without enrolling.
								if (nextTagCode > lastPossibleTagCode) {
									reading = false;
								} else {
									Thread.sleep(50);
									iterationOfSequentialTag();
									// One step per code attempted.
									progressBar.setValue(progressBar.getValue() + 1);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} finally {
					// Only the current worker restores the tabs, icon and fields.
					if (enrolThread == this) {
						setTabEnabledState(true);
						btnStopStart.setIcon((!reading) ? Icons.icoPlay : Icons.icoStopReading);
						disableEnableFields();
					}
				}
			}
		};
		batchEnroll.setName("BatchTagEnroll");
		// Assigned before start so the new thread's identity check passes on its first loop test.
		enrolThread = batchEnroll;
		batchEnroll.start();
		setTabEnabledState(false);
	}

	/**
	 * With no free slot (-1) the run stops and the dialog closes; callers must still check for -1
	 * and skip the upload.
	 */
	private int getFreeTaghlderIndex() {
		int freeIndex = TagHolder_87.getFreeTagholderSlot();
		if (freeIndex == -1) {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.TAGHOLDER_LIMIT, Translations.ERROR,
					JOptionPane.ERROR_MESSAGE);
			reading = false;
			dispose();
		}
		return freeIndex;
	}

	/**
	 * One-based and left-padded to three digits by reverse, append "0", reverse: slot 6 gives "7"
	 * then "007", slot 41 gives "042", and slot 999 gives "1000" unchanged.
	 */
	private String getNextTagholderIndex(int index) {
		StringBuffer indexNumber = new StringBuffer(String.valueOf(index + 1));
		while (indexNumber.length() < 3) {
			indexNumber.reverse();
			indexNumber.append("0");
			indexNumber.reverse();
		}
		return indexNumber.toString();
	}

	private long getNextTagCodeFromReader() throws InvalidAddressException {
		String logicalAddress = LA_HEAD + ((ComboBoxItem) cmbReaderSelect.getSelectedItem()).value;
		// Stored so populateTagReaderSelection preselects this reader next time.
		DlgTag.LOGICAL_ADDRESS = logicalAddress;
		Tag tag = new TagReader().readTag(new SuperLogicalAddress(logicalAddress));
		// -1 tells the caller nothing was read this pass.
		if (tag == null || tag.getTagCode().length() == 0)
			return -1;
		return nextTagCode = Long.valueOf(tag.getTagCode()).longValue();
	}

	private void createAndUploadTagholder(long tagCode, int freeIndex) throws Exception {
		// Create and send tagholder
		tag1 = new TagHolder_87().new Tag(BigInteger.valueOf(tagCode), accessGroup, startDate, expiryDate, suspend);
		// Reads the fields set by setTagholderFields, so that call must come first.
		TagHolder_87 tagholder = new TagHolder_87(freeIndex, firstName, lastName, customValue, pin, level, tag1, tag2,
				tag3);
		tagholder.upload();
		// Update parent's UI with new tagholder
		parent.updateUI(tagholder);
	}

	private void iterationOfBatchReadTag() throws Exception {
		// Get tagcode from reader
		nextTagCode = getNextTagCodeFromReader();

		// No code read: the pass ends without touching the labels.
		if (nextTagCode == -1)
			return;

		processTagholder();
		lblLastAdd.setText(firstName + " " + lastName);
		lblLastRead.setText(String.valueOf(nextTagCode));
	}

	private void iterationOfSequentialTag() throws Exception {
		processTagholder();
		// Incremented even when the code was skipped as in use, so a used code is not retried.
		nextTagCode += 1;
	}

	private void processTagholder() throws Exception {
		// Check if this tagcode is actually un-used - this is an extra check in
		// case of accidental duplicate use
		int availability = TagHolder_87.isTaginUse(1000, 0, String.valueOf(nextTagCode));
		// A result of 2 shows the allocated-to-another-tagholder warning, which blocks this worker
		// until dismissed, then waits 5 s and skips the code; any other result goes on to enrol.
		if (availability == 2) {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.TAG_ALLOCATED_TO_ANOTHER_TAGHOLDER,
					Translations.TAG_WARNING + " " + nextTagCode, JOptionPane.WARNING_MESSAGE);
			Thread.sleep(5000);
			return;
		}

		int freeIndex = getFreeTaghlderIndex();

		// No free slot; getFreeTaghlderIndex has already stopped the run and closed the dialog.
		if (freeIndex == -1)
			return;

		setTagholderFields(freeIndex);
		createAndUploadTagholder(nextTagCode, freeIndex);
	}

}
