/*
 * Modal dialog for editing one tag slot of a tag holder. It loads the slot, or defaults from
 * template tag holder 1000 when the slot is empty, into a tag-code field, an access-group combo,
 * start and expiry labels and a suspend checkbox. OK builds a new Tag from these, stores it in the
 * holder's array and uploads the holder; delete clears the slot instead. Dates are kept as epoch
 * seconds in startDate and expiryDate. A reader combo lets a background thread ask a chosen reader
 * for a tag code, and the address used is kept in the static LOGICAL_ADDRESS so that the next
 * dialog preselects the same reader.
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
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.ixp20.types.AccessGroup_86;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.Tag;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.ComboBoxItem;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.TagReader;
import net.pridavo.ixp20.util.Utils;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.hex.SuperLogicalAddress;
import net.pridavo.utility.ui.ixp220look.text.RequiredLimitedTextField;

public class DlgTag extends JDialog
{
	private static final long serialVersionUID = 1L;
	//logical address of the reader last used to read a tag
	public static String LOGICAL_ADDRESS = null;
	//ref to self
	private DlgTag dlgTag = null;

	private JPanel jContentPane = null;

	private JPanel pnlSouth = null;
	private JPanel pnlCenter = null;

	private JButton btnOK = null;

	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel lblStartDate = null;
	private JLabel lblEndDate = null;
	private JLabel jLabel4 = null;

	private RequiredLimitedTextField tfTagCode = null;
	private JComboBox comboAccessGroup = null;
	private JComboBox comboTagReader = null;
	private JCheckBox cbSuspendTag = null;

	private JButton btnEndDate = null;
	private JButton btnStartDate = null;
	private JButton btnRead = null;
	private JButton btnDelete = null;
	private TagHolder_87 tagHolder;

	/**
	 * Formats every date label as a four-digit year, a short month name and a two-digit day, in
	 * the default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
	private int tagIndex;
	/**
	 * Both are epoch seconds (the pickers divide milliseconds by 1000), and 0 means no date is
	 * set, which is what the pickers store on cancel.
	 */
	private long startDate = 0, expiryDate = 0;

	/**
	 * Only the delete action sets this to true, just before hiding the dialog; nothing resets it,
	 * so it reflects whether this slot was deleted while the dialog was open.
	 */
	public boolean blDeleted = false;

	/**
	 * initialize must run before myInit, because myInit writes into components that the lazy
	 * getters create during initialize. tagHolder and tagIndex must be assigned before myInit
	 * reads them. The dialog is modal.
	 */
	public DlgTag(Frame owner, TagHolder_87 tagHolder, int tagIndex)
	{
		super(owner,true);
		initialize();
		this.tagHolder = tagHolder;
		this.tagIndex = tagIndex;
		myInit();
		setName(this.getClass().getName());
	}

	/**
	 * Fills the widgets from the slot at tagIndex and then fills both combos. Any exception is
	 * only printed, which can leave the dialog partly filled.
	 */
	private void myInit()
	{
		try {
			int accessGroupNumber = 0;
			// The slot is null or isNull() for an unused position, in which case the else branch
			// supplies defaults.
			TagHolder_87.Tag tag = tagHolder.getTags()[tagIndex];
			if (tag != null && !tag.isNull()) {
				tfTagCode.setText(tag.getTagCode().toString());
				startDate = tag.getStartDate();
				expiryDate = tag.getExpiryDate();
				// Any non-zero EBits value is shown as suspended, matching the OK action, which
				// writes 1 when the box is ticked and 0 when it is not.
				cbSuspendTag.setSelected((tag.getEBits() != 0));
				accessGroupNumber = tag.getAccessGroup();
				AccessGroup_86 grp = AccessGroup_86.getAccessGroup(tag.getAccessGroup());
				if (grp != null) {
					if (grp.getName() != null) {
						comboAccessGroup.setSelectedItem(grp.getName());
					}
				}
				// OK starts enabled only for an existing tag; for a new slot the key listener or a
				// successful read enables it once a usable code is present.
				btnOK.setEnabled(true);
			}
			else {
				tfTagCode.setText("");
				// The first tag of holder 1000 supplies the default access group and start and
				// expiry dates for a new tag.
				TagHolder_87 template = TagHolder_87.getTagholder(1000);	//Get the default tagholder template
				accessGroupNumber = template.getTags()[0].getAccessGroup();
				startDate = template.getTags()[0].getStartDate();			//Default start and end dates for new tags
				expiryDate = template.getTags()[0].getExpiryDate();
				btnOK.setEnabled(false);
			}
			lblStartDate.setText(Utils.checkDate(startDate, sdf, false, tagHolder));
			// For a level-1 holder with no expiry date, the expiry is set to the end of today in
			// seconds, and the label shows today's date taken from midnight.
			if (tagHolder.getLevel() == 1 && expiryDate == 0)
			{
				expiryDate = Utils.getTodayAsLongHrsMinSecSetTo235959()/1000;
				lblEndDate.setText(sdf.format(new Date(Utils.getTodayAsLongHrsMinSecSetToZero())));
			}
			else
				lblEndDate.setText(Utils.checkDate(expiryDate, sdf, true, tagHolder));

			// Groups are added in list order, so combo index i is list index i; the OK action
			// depends on this when it maps the selected index back through a fresh
			// getAllGroups(false) call. The selection is made by table index number rather than by
			// name.
			Vector<AccessGroup_86> groups = AccessGroup_86.getAllGroups(false);
			for(int i=0;i<groups.size();i++)
			{
				comboAccessGroup.addItem(groups.get(i).getName());
				if(groups.get(i).getTableIndexNumber() == accessGroupNumber)
					comboAccessGroup.setSelectedIndex(i);
			}
			final Vector<Reader_85> readers = Reader_85.getAllReaders(false);
			// Item 0 is the screen reader with address suffix "00", so counter starts at 1 to
			// track the combo index of each reader added after it.
			comboTagReader.addItem(new ComboBoxItem(Translations.SCREEN_READER,"00"));
			String la;
			int counter = 1;
			for(int i=0; i<readers.size(); i++)
			{
				// Readers whose terminal has fixed address "00000000", and readers on door 9, are
				// left out of the combo.
				if (readers.get(i).getTerminal().getFixedAddress().equals("00000000") || readers.get(i).getDoorNumber() == 9)
					continue;
				// The terminal's table index is written as two hex digits, e.g. 10 becomes "a" and
				// then "0a". Values of 256 or more give three digits and are left as they are.
				la = Integer.toHexString(readers.get(i).getTerminal().getTableIndexNumber());
				if(la.length()!=2)
					la = "0"+la;
				// Only doors 1 to 8 are listed, and counter advances only when an item is added,
				// so it stays equal to the new item's combo index. Position 0 is labelled entry;
				// any other position is labelled exit.
				if(readers.get(i).getDoorNumber()>0 && readers.get(i).getDoorNumber()<9)
				{
					comboTagReader.addItem(new ComboBoxItem(readers.get(i).getName()+" "+
							(( readers.get(i).getPosition() == 0 ) ? "("+Translations.ENTRY+")" : "("+Translations.EXIT+")")
					,la));
					if (LOGICAL_ADDRESS!=null && LOGICAL_ADDRESS.equalsIgnoreCase("010101"+la))
						comboTagReader.setSelectedIndex(counter);
					counter++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a fixed size of 350 by 290 and builds the whole component tree through the lazy
	 * getters.
	 */
	private void initialize()
	{
		dlgTag = this;
		this.setSize(350,290);
		this.setTitle(Translations.TAG);
		this.setContentPane(getJContentPane());
		this.setLocationRelativeTo(this);
	}
	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}
	/**
	 * Bottom bar with the delete button on the left (WEST) and OK on the right (EAST), each with
	 * 10 pixels of right inset.
	 */
	private JPanel getPnlSouth()
	{
		if(pnlSouth == null)
		{
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0; gridBagConstraints1.gridy = 0; gridBagConstraints1.weightx = 0.0D;
			gridBagConstraints1.insets = new Insets(0,0,0,10);
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1; gridBagConstraints2.gridy = 0; gridBagConstraints2.weightx = 0.0D;
			gridBagConstraints2.insets = new Insets(0,0,0,10);
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(0,45));
			pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			pnlSouth.add(getBtnDelete(), gridBagConstraints1);
			pnlSouth.add(getBtnOK(), gridBagConstraints2);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	/**
	 * A three-column grid: labels in column 0, values and inputs in column 1, buttons in column 2.
	 * Rows run tag code with the read button (0), access group (1), start date (2), end date (3),
	 * reader (4) and the suspend checkbox (5). A weighty of 1 on rows 3 to 5 takes up the spare
	 * vertical space.
	 */
	private JPanel getPnlCenter()
	{
		if(pnlCenter == null)
		{
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints14.gridy = 5; gridBagConstraints14.weightx = 1.0D; gridBagConstraints14.weighty = 1.0D;
			gridBagConstraints14.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints14.insets = new Insets(0,2,7,0);
			gridBagConstraints14.gridx = 0;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0; gridBagConstraints12.weighty = 1.0D;
			gridBagConstraints12.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints12.insets = new Insets(0,5,10,0);
			gridBagConstraints12.gridy = 4;
			jLabel4 = new JLabel();
			jLabel4.setText(Translations.TAG_READER);
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 4; gridBagConstraints13.weightx = 1.0D; gridBagConstraints13.weighty = 1.0D;
			gridBagConstraints13.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints13.insets = new Insets(0,2,7,0);
			gridBagConstraints13.gridx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2; gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(8,0,0,0);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.insets = new Insets(10,2,0,5);
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.insets = new Insets(5,2,0,5);
			gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints9.weighty = 1.0D;
			gridBagConstraints9.gridy = 3;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1; gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.insets = new Insets(5,2,0,0);
			gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints8.weighty = 0.0D;
			gridBagConstraints8.gridy = 3;
			lblEndDate = new JLabel();
			lblEndDate.setText("N/A");
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1; gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.insets = new Insets(10,2,0,0);
			gridBagConstraints7.gridy = 2;
			lblStartDate = new JLabel();
			lblStartDate.setText("N/A");
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(5,10,0,0);
			gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints6.weighty = 0.0D;
			gridBagConstraints6.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(Translations.END_DATE);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(10,10,0,0);
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.START_DATE);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.insets = new Insets(2,2,0,10);
			gridBagConstraints4.gridwidth = 1;
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.insets = new Insets(10,2,0,10);
			gridBagConstraints3.gridwidth = 1;
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2,10,0,0);
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.ACCESS_GROUP);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(10,10,0,0);
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(Translations.TAG_CODE);
			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(jLabel, gridBagConstraints1);
			pnlCenter.add(jLabel1, gridBagConstraints2);
			pnlCenter.add(getTfTagCode(), gridBagConstraints3);
			pnlCenter.add(getComboAccessGroup(), gridBagConstraints4);
			pnlCenter.add(jLabel2, gridBagConstraints5);
			pnlCenter.add(jLabel3, gridBagConstraints6);
			pnlCenter.add(lblStartDate, gridBagConstraints7);
			pnlCenter.add(lblEndDate, gridBagConstraints8);
			pnlCenter.add(getBtnEndDate(), gridBagConstraints9);
			pnlCenter.add(getBtnStartDate(), gridBagConstraints10);
			pnlCenter.add(getBtnRead(), gridBagConstraints11);
			pnlCenter.add(getComboTagReader(), gridBagConstraints13);
			pnlCenter.add(jLabel4, gridBagConstraints12);
			pnlCenter.add(getCBSuspendTag(), gridBagConstraints14);
			pnlCenter.setOpaque(false);
		}
		return pnlCenter;
	}

	/**
	 * Rejects only an empty code. A code of "0" is kept out by disabling OK in the key listener,
	 * not here.
	 */
	private boolean checkData(){
		if(tfTagCode.getText()==null || tfTagCode.getText().length()==0)
		{
			JOptionPane.showMessageDialog(this, Translations.INVALID_DATA,
					Translations.ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * The action deletes the tag object in the slot but does not upload the holder. It hides the
	 * dialog rather than disposing it and sets blDeleted.
	 */
	private JButton getBtnDelete() {
		if(btnDelete == null) {
			btnDelete = new JButton();
			btnDelete.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					TagHolder_87.Tag tag = tagHolder.getTags()[tagIndex];
					tag.delete();
					blDeleted = true;
					dlgTag.setVisible(false);
				}
			});
		}
		btnDelete.setMargin(new Insets(0, 0, 0, 0));
		btnDelete.setToolTipText(Translations.DELETE);
		btnDelete.setIcon(Icons.icoDeleteSmall);
		btnDelete.setName(this.getClass().getName()+".btnDelete");
		btnDelete.setContentAreaFilled(false);
		return btnDelete;
	}

	/**
	 * The save flow is: validate, resolve the access group, check whether the code is already in
	 * use, then replace the slot and upload. The dialog is disposed on every path past checkData,
	 * including both warnings and a failed save.
	 */
	private JButton getBtnOK(){
		if(btnOK == null)
		{
			btnOK = new JButton();
			btnOK.setAction(new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!checkData())
						return;
					TagHolder_87.Tag tag = tagHolder.getTags()[tagIndex];

					int accessGroup=0; boolean suspend = false;
					// Re-reads the group list and takes the entry at the selected combo index. If
					// this fails, accessGroup stays 0.
					try{
						accessGroup = AccessGroup_86.getAllGroups(false)
								.get(comboAccessGroup.getSelectedIndex()).
								getTableIndexNumber();
					}catch(Exception ex){ex.printStackTrace();}
					try {
						int availability = TagHolder_87.isTaginUse(tagHolder.getTableIndexNumber(),
								tagIndex, tfTagCode.getText());
						if (availability == 2)	//tag is allocated elsewhere
						{
							JOptionPane.showMessageDialog(FrmMain.getFrame(),
									Translations.TAG_ALLOCATED_TO_ANOTHER_TAGHOLDER,
								Translations.TAG_WARNING, JOptionPane.WARNING_MESSAGE);
						}
						else if (availability == 1)	//tag is allocated to this tagholder
						{
							JOptionPane.showMessageDialog(FrmMain.getFrame(),
									Translations.TAGHOLDER_ALREADY_HAS_THIS_TAG+".",
								Translations.TAG_WARNING, JOptionPane.WARNING_MESSAGE);
						}
						else
						{
							// The constructor is given suspend as false; the suspend state is
							// applied right after through setEBits, as 1 when ticked and 0
							// otherwise. The text parses as a BigInteger because the field accepts
							// only up to 16 digits.
							tag = tagHolder.new Tag(new BigInteger(tfTagCode.getText()),
									accessGroup, startDate, expiryDate, suspend);
							tag.setEBits(cbSuspendTag.isSelected() ? (byte)1 : 0);
							// The slot is replaced before upload, so the holder's array already
							// holds the new tag even if upload throws.
							tagHolder.getTags()[tagIndex] = tag;
							tagHolder.upload();
						}
					}
					catch(Exception ex){ JOptionPane.showMessageDialog(null, Translations.FAILED_TO_SAVE, Translations.ERROR ,JOptionPane.ERROR_MESSAGE);
						ex.printStackTrace();}
					dispose();
				}
			});
		}
		btnOK.setMargin(new Insets(0, 0, 0, 0));
		btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
		btnOK.setIcon(Icons.icoTick);
		btnOK.setName(this.getClass().getName()+".btnOK");
		btnOK.setContentAreaFilled(false);
		return btnOK;
	}


	@SuppressWarnings("unused")
	private void setSuspendAllTags(){
		int size = tagHolder.getTags().length;
		TagHolder_87.Tag[] tags = tagHolder.getTags();
		for(int i =0 ; i <size ; i++){
			if(tags[i].getAccessGroup()==255)continue;
			tags[i].getEBits();
		}
	}

	/**
	 * Input is limited to 16 characters, digits only, and the field has a red border.
	 */
	private JTextField getTfTagCode()
	{
		if(tfTagCode == null)
		{
			tfTagCode = new RequiredLimitedTextField();
			((LimitedTextDocument)tfTagCode.getDocument()).setMaxLength(16);
			((LimitedTextDocument)tfTagCode.getDocument()).setDigitsOnly(true);
			tfTagCode.setName(this.getClass().getName()+".tfTagCode");
			tfTagCode.setBorder(BorderFactory.createLineBorder(Color.RED));
			tfTagCode.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e){}
				// OK is enabled only when the text is non-blank and not exactly "0"; for example
				// "00" or "007" still enable it.
				public void keyReleased(KeyEvent e){
					btnOK.setEnabled(!tfTagCode.getText().equalsIgnoreCase("0")
							&& tfTagCode.getText().trim().length()!=0);
				}
				public void keyTyped(KeyEvent e){}
			});
		}
		return tfTagCode;
	}

	private JComboBox getComboAccessGroup()
	{
		if(comboAccessGroup == null)
		{
			comboAccessGroup = new JComboBox();
			comboAccessGroup.setPreferredSize(new Dimension(31,21));
		}
		return comboAccessGroup;
	}

	/**
	 * Picking a date stores the end of that day in GMT as the expiry; cancelling clears it to 0
	 * with a blank label.
	 */
	private JButton getBtnEndDate()
	{
		if(btnEndDate == null)
		{
			btnEndDate = new JButton();
			btnEndDate.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(),
							Translations.SELECT_END_DATE, true,true);
					if(g!=null && g.getTimeInMillis()>0)
					{
						// After switching to GMT, the year, month and day read below are those of
						// the picked instant in GMT. For a GMT date D, expiryDate becomes the
						// epoch seconds of D at 23:59:59 GMT, 86399 seconds after D's GMT
						// midnight.
						g.setTimeZone(TimeZone.getTimeZone("GMT"));

						// Kept so the label shows the picked instant, not the adjusted 23:59:59
						// value.
						final long beforeLongTimeMod = g.getTimeInMillis();
						g.set(g.get(Calendar.YEAR),
								g.get(Calendar.MONTH),
								g.get(Calendar.DAY_OF_MONTH),
								23,59,59);
						expiryDate = g.getTimeInMillis()/1000;
						lblEndDate.setText(sdf.format(new Date(beforeLongTimeMod)));
					}
					else
					{
						expiryDate = 0;
						lblEndDate.setText("");
					}

				}
			});

			btnEndDate.setMargin(new Insets(0, 0, 0, 0));
			btnEndDate.setIcon(Icons.icoCalendarSmall);
			btnEndDate.setName(this.getClass().getName()+".btnEndDate");
			btnEndDate.setContentAreaFilled(false);
		}
		return btnEndDate;
	}

	/**
	 * Unlike the end date, the picked instant is stored unchanged in seconds, with no time-of-day
	 * adjustment.
	 */
	private JButton getBtnStartDate(){
		if(btnStartDate == null) {
			btnStartDate = new JButton();
			btnStartDate.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(),
							Translations.SELECT_START_DATE, true, true);
					if (g != null && g.getTimeInMillis() > 0) {
						final long beforeLongTimeMod = g.getTimeInMillis();
						startDate = g.getTimeInMillis() / 1000;
						lblStartDate.setText(sdf.format(new Date(beforeLongTimeMod)));
					}
					else {
						startDate = 0;
						lblStartDate.setText("");
					}
				}
			});
			btnStartDate.setMargin(new Insets(0, 0, 0, 0));
			btnStartDate.setIcon(Icons.icoCalendarSmall);
			btnStartDate.setName(this.getClass().getName()+".btnStartDate");
			btnStartDate.setContentAreaFilled(false);
		}
		return btnStartDate;
	}

	private JButton getBtnRead(){
		if(btnRead==null){
			btnRead = new JButton();
			btnRead.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The read runs on its own thread, so the UI stays live while the reader is
					// asked (up to 3 s).
					Thread readTag = new Thread(){public void run(){
						try{	// sends a command for reading a tag to a reader, given in a comboBox
							// The button stays disabled for the whole read, so a second read
							// cannot start until the finally block re-enables it.
							btnRead.setEnabled(false);
							btnRead.repaint();
							// Builds "010101" plus the two-digit suffix of the selected item, "00"
							// for the screen reader. The static is set before the read, so the
							// next dialog preselects this reader even if the read fails.
							LOGICAL_ADDRESS = "010101" + ((ComboBoxItem)comboTagReader.getSelectedItem()).value;
							Tag t = new TagReader().readTag(new SuperLogicalAddress(LOGICAL_ADDRESS));
							// A null result leaves the code field and the OK button unchanged.
							if (t != null)
							{
								tfTagCode.setText(t.getTagCode());
								btnOK.setEnabled(!tfTagCode.getText().equalsIgnoreCase("0")
										&& tfTagCode.getText().trim().length()!=0);
							}
							System.out.println("Tag reading:\nLA - "+LOGICAL_ADDRESS);
						}
						catch(InvalidAddressException ex){ex.printStackTrace();}
						finally{
							btnRead.setEnabled(true);
							btnRead.repaint();
						}
					}};
					readTag.setName("TagReader");
					readTag.start();
				}
			});
			btnRead.setMargin(new Insets(0, 0, 0, 0));
			btnRead.setIcon(Icons.icoReadTag);
			btnRead.setContentAreaFilled(false);
			btnRead.setName(this.getClass().getName()+".btnReadTag");
		}
		return btnRead;
	}

	/**
	 * Filled by myInit with ComboBoxItem entries whose value is the two-hex-digit address suffix.
	 */
	private JComboBox getComboTagReader(){
		if(comboTagReader == null)
		{
			comboTagReader = new JComboBox();
			comboTagReader.setPreferredSize(new Dimension(31,21));
		}
		return comboTagReader;
	}

	/**
	 * Its state becomes the EBits value (1 or 0) of the tag saved by OK.
	 */
	private JCheckBox getCBSuspendTag(){
		if(cbSuspendTag == null)
		{
			cbSuspendTag = new JCheckBox(Translations.SUSPEND_TAG);
			cbSuspendTag.setOpaque(false);
			cbSuspendTag.setName(this.getClass().getName()+".cbSuspendTag");
		}
		return cbSuspendTag;
	}
}
