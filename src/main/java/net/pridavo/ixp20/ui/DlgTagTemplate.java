/*
 * A modal Swing dialog that edits the tag template kept as tag holder 1000, together with the
 * custom field name of the first controller. On construction it builds the form, loads the holder
 * into the fields or starts a blank template if none exists, then lists every access group and
 * three access levels in the combo boxes. The two calendar buttons store the chosen dates as
 * seconds in the shared fields startDate and expiryDate. OK reads those fields and the combo keys,
 * builds one tag, writes the form into the template and uploads the controller, then the template.
 * Components are created lazily by their getters, so the content pane must be built before any
 * field is filled.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.pridavo.ixp20.types.AccessGroup_86;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.ComboBoxItem;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

public class DlgTagTemplate extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private JPanel pnlCenter = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JLabel jLabel6 = null;
	private JLabel jLabel7 = null;
	private JLabel lblStartDate = null;
	private JLabel lblEndDate = null;
	private LimitedTFTField tfCustomFieldName = null;
	private LimitedTFTField tfCustomFieldDefault = null;
	private LimitedTFTField tfFirstName = null;
	private LimitedTFTField tfLastName = null;
	private JComboBox comboAccessLevel = null;
	private JComboBox comboAccessGroup = null;
	private JButton btnStartDate = null;
	private JButton btnEndDate = null;
	private JButton btnOK = null;

	/**
	 * Shared by the load code and both date buttons, so every date label shows year, short month
	 * name and day in the same layout.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MMM-dd");
	/**
	 * Start of validity in seconds since the epoch; 0 means no date, and OK saves it as given.
	 */
	private long startDate = 0;
	/**
	 * Expiry in seconds since the epoch, with the same 0-means-unset rule as startDate.
	 */
	private long expiryDate = 0;
	/**
	 * The holder being edited: loaded or created in initialize, then filled and uploaded by OK.
	 */
	private TagHolder_87 template;
	/**
	 * Stays null for a new template until OK fetches the first controller.
	 */
	private Controller_81 controller;
	
	/**
	 * Read from the loaded template only to preselect the combo boxes; both stay 0 for a blank
	 * template.
	 */
	private int accessGroup = 0;
	private int accessLevel = 0;
	/**
	 * Turns on the console traces in initialize.
	 */
	private boolean blDebug = true;
	
	/**
	 * The dialog is modal, and all data is loaded before the caller can show it.
	 */
	public DlgTagTemplate(Frame owner) {
		super(owner, true);
		initialize();
	}

	/**
	 * The content pane is set before the try block because tfFirstName, the labels and the combos
	 * are created by the getters it calls; filling them earlier would throw a
	 * NullPointerException.
	 */
	private void initialize() {
		this.setSize(355, 320);
		this.setTitle(Translations.TAG_TEMPLATE);
		this.setContentPane(getJContentPane());
		this.setLocationRelativeTo(this);
		this.setLocationRelativeTo(this);
						
		// Any load failure is reported in a message box, but the dialog is still built, possibly
		// with empty or partly filled combo boxes.
		try {
			//The template is stored as tag holder 1000
			template = TagHolder_87.getTagholder(1000);

			if(blDebug) System.out.println("Template Loaded from TagHolder_87");
			
			// A null result means holder 1000 does not exist yet, so a blank template is made in
			// memory; it reaches storage only when OK uploads it.
			if (template == null) {
				
				if(blDebug) System.out.println("\tTemplate is null");
				
				//Template holder does not exist, create a blank template as holder 1000
				template = new TagHolder_87(TagHolder_87.TAGHOLDER_TEMPLATE, "", "", "", 0, 1, null, null, null);
			} else {
				
				if(blDebug) System.out.println("\tTemplate is NOT null");
				
				//Template holder already exists so pull out the data and populate the fields
				controller = Controller_81.getAllControllers(false).get(0);
				tfFirstName.setText(template.getFirstName());
				tfLastName.setText(template.getLastName());
				tfCustomFieldName.setText(controller.getCustomFieldName());
				tfCustomFieldDefault.setText(template.getCustomField());
	    		
				//Set the start date
	    		startDate = template.getTags()[0].getStartDate();
	    		// Stored values are seconds, so they are scaled to milliseconds; DateFormat
	    		// accepts a Number as milliseconds, e.g. 86400 becomes 86400000, one day after the
	    		// epoch.
	    		if (startDate > 0) lblStartDate.setText(sdf.format(startDate * 1000));
				
	    		//Set the end date
	    		expiryDate = template.getTags()[0].getExpiryDate();
	    		// Wrapping in a Date gives the same text as the Number form used for the start
	    		// date.
	    		if (expiryDate > 0) lblEndDate.setText(sdf.format(new Date(expiryDate * 1000)));
	    		
	    		// Only the first tag's group is read; the other tag slots are ignored here.
	    		accessGroup = template.getTags()[0].getAccessGroup();
	    		accessLevel = template.getLevel();
	    		
			}
			
			//Fill the access group combo box, pull data from AccessGroup_86 
			//and select the group ID that is in the tagholder
			Vector<AccessGroup_86> groups = AccessGroup_86.getAllGroups(false);
			// Combo index i matches list index i because items are added in list order; if no
			// group matches, the combo keeps its first item, and if several match, the last one
			// stays selected.
			for (int i = 0; i < groups.size(); i++) {
				comboAccessGroup.addItem(new ComboBoxItem(groups.get(i).getName(), groups.get(i).getTableIndexNumber()));
				if (groups.get(i).getTableIndexNumber() == accessGroup) comboAccessGroup.setSelectedIndex(i);
			}

			//Fill the access level combo box and select the level assigned to the tagholder
			comboAccessLevel.addItem(new ComboBoxItem(Translations.VISITOR, 1));
			// The combo keys 1 to 3 are the level numbers OK writes back through setLevel.
			comboAccessLevel.addItem(new ComboBoxItem(Translations.NORMAL, 2));
			comboAccessLevel.addItem(new ComboBoxItem(Translations.ADMINISTRATOR, 3));
			// Levels 1 to 3 map to combo indices 0 to 2, in the order the items were added above.
			// A blank template keeps level 0, which would give index -1, so the first level is
			// selected instead.
			comboAccessLevel.setSelectedIndex(Math.max(accessLevel - 1, 0));
						
		} catch (Exception e) {
			// The trace goes to the console and the message to the user; no field is reset.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), Translations.TAG_TEMPLATE, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Orders the two panels: the OK button sits in the south and the form fills the centre.
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		// A single grid cell with weightx 1 and an EAST anchor pushes OK to the right edge, 10
		// pixels in; the 45-pixel preferred height fixes the strip's height.
		if (pnlSouth == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			pnlSouth.add(getBtnOK(), gridBagConstraints);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter() {
		// Column 1 holds the captions. Rows 0 to 5 have their inputs in column 2, spanning into
		// column 3. Rows 6 and 8 put a date label in column 2 and its calendar button in column 3.
		// A top inset of 10 on rows 0, 2, 4 and 6, against 2 on the rest, groups the rows in
		// pairs. Row 8 has weighty 1 and north anchors, so any extra height gathers below the form
		// instead of spreading it out.
		if (pnlCenter == null) {
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 3;
			gridBagConstraints31.insets = new Insets(2, 2, 0, 5);
			gridBagConstraints31.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints31.fill = GridBagConstraints.NONE;
			gridBagConstraints31.weighty = 1.0D;
			gridBagConstraints31.gridy = 8;
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 3;
			gridBagConstraints30.insets = new Insets(10, 2, 0, 5);
			gridBagConstraints30.anchor = GridBagConstraints.EAST;
			gridBagConstraints30.gridy = 6;
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 2;
			gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints29.insets = new Insets(2, 2, 0, 0);
			gridBagConstraints29.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints29.weighty = 1.0D;
			gridBagConstraints29.weightx = 1.0D;
			gridBagConstraints29.gridy = 8;
			// Both date labels show "-" until a stored date is loaded or one is picked.
			lblEndDate = new JLabel();
			lblEndDate.setText("-");
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 2;
			gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints28.insets = new Insets(10, 2, 0, 0);
			gridBagConstraints28.weightx = 1.0D;
			gridBagConstraints28.gridy = 6;
			lblStartDate = new JLabel();
			lblStartDate.setText("-");
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints27.gridy = 5;
			gridBagConstraints27.weightx = 1.0D;
			gridBagConstraints27.insets = new Insets(2, 2, 0, 5);
			gridBagConstraints27.gridwidth = 2;
			gridBagConstraints27.gridx = 2;
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints26.gridy = 4;
			gridBagConstraints26.weightx = 1.0D;
			gridBagConstraints26.insets = new Insets(10, 2, 0, 5);
			gridBagConstraints26.gridwidth = 2;
			gridBagConstraints26.gridx = 2;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints25.gridy = 3;
			gridBagConstraints25.weightx = 1.0D;
			gridBagConstraints25.insets = new Insets(2, 2, 0, 5);
			gridBagConstraints25.gridwidth = 2;
			gridBagConstraints25.gridx = 2;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints24.gridy = 2;
			gridBagConstraints24.weightx = 1.0D;
			gridBagConstraints24.insets = new Insets(10, 2, 0, 5);
			gridBagConstraints24.gridwidth = 2;
			gridBagConstraints24.gridx = 2;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints23.gridy = 1;
			gridBagConstraints23.weightx = 1.0D;
			gridBagConstraints23.insets = new Insets(2, 2, 0, 5);
			gridBagConstraints23.gridwidth = 2;
			gridBagConstraints23.gridx = 2;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints22.gridy = 0;
			gridBagConstraints22.weightx = 1.0D;
			gridBagConstraints22.insets = new Insets(10, 2, 0, 5);
			gridBagConstraints22.gridwidth = 2;
			gridBagConstraints22.gridx = 2;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 1;
			gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints21.insets = new Insets(2, 10, 0, 0);
			gridBagConstraints21.fill = GridBagConstraints.NONE;
			gridBagConstraints21.weighty = 1.0D;
			gridBagConstraints21.gridy = 8;
			jLabel7 = new JLabel();
			jLabel7.setText(Translations.END_DATE);
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 1;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			gridBagConstraints20.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints20.gridy = 6;
			jLabel6 = new JLabel();
			jLabel6.setText(Translations.START_DATE);
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 1;
			gridBagConstraints19.anchor = GridBagConstraints.WEST;
			gridBagConstraints19.insets = new Insets(2, 10, 0, 0);
			gridBagConstraints19.gridy = 5;
			jLabel5 = new JLabel();
			jLabel5.setText(Translations.CUSTOM_DEFAULT_FIELD);
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 1;
			gridBagConstraints18.anchor = GridBagConstraints.WEST;
			gridBagConstraints18.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints18.gridy = 4;
			jLabel4 = new JLabel();
			jLabel4.setText(Translations.CUSTOM_FIELD_NAME);
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 1;
			gridBagConstraints17.anchor = GridBagConstraints.WEST;
			gridBagConstraints17.insets = new Insets(2, 10, 0, 0);
			gridBagConstraints17.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(Translations.ACCESS_GROUP);
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints16.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.ACCESS_LEVEL);
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.anchor = GridBagConstraints.WEST;
			gridBagConstraints15.insets = new Insets(2, 10, 0, 0);
			gridBagConstraints15.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.LAST_NAME);
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 1;
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints14.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(Translations.FIRST_NAME);
			// Components can only be added here, after all the constraints and labels above exist.
			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(jLabel, gridBagConstraints14);
			pnlCenter.add(jLabel1, gridBagConstraints15);
			pnlCenter.add(jLabel2, gridBagConstraints16);
			pnlCenter.add(jLabel3, gridBagConstraints17);
			pnlCenter.add(jLabel4, gridBagConstraints18);
			pnlCenter.add(jLabel5, gridBagConstraints19);
			pnlCenter.add(jLabel6, gridBagConstraints20);
			pnlCenter.add(jLabel7, gridBagConstraints21);
			pnlCenter.add(getTfFirstName(), gridBagConstraints22);
			pnlCenter.add(getTfLastName(), gridBagConstraints23);
			pnlCenter.add(getComboAccessLevel(), gridBagConstraints24);
			pnlCenter.add(getComboAccessGroup(), gridBagConstraints25);
			pnlCenter.add(getTfCustomFieldName(), gridBagConstraints26);
			pnlCenter.add(getTfCustomFieldDefault(), gridBagConstraints27);
			pnlCenter.add(lblStartDate, gridBagConstraints28);
			pnlCenter.add(lblEndDate, gridBagConstraints29);
			pnlCenter.add(getBtnStartDate(), gridBagConstraints30);
			pnlCenter.add(getBtnEndDate(), gridBagConstraints31);
			pnlCenter.setOpaque(false);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes tfFirstName
	 * 
	 * @return LimitedTFTField
	 */
	private LimitedTFTField getTfFirstName() {
		if (tfFirstName == null) {
			tfFirstName = new LimitedTFTField();
			tfFirstName.setMaxLength(15);			
			// Builds each component name from the dialog's class name plus the field name, so
			// names stay distinct across the dialog.
			tfFirstName.setName(this.getClass().getName() + ".tfFirstName");
		}
		return tfFirstName;
	}

	/**
	 * This method initializes tfLastName
	 * 
	 * @return LimitedTFTField
	 */
	private LimitedTFTField getTfLastName() {
		if (tfLastName == null) {
			tfLastName = new LimitedTFTField();
			tfLastName.setMaxLength(15);
			tfLastName.setName(this.getClass().getName() + ".tfLastName");
		}
		return tfLastName;
	}

	/**
	 * This method initializes comboAccessLevel
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboAccessLevel() {
		if (comboAccessLevel == null) {
			comboAccessLevel = new JComboBox();
			// The small preferred width does not narrow the combo, since the HORIZONTAL fill with
			// weightx 1 stretches it across its cells.
			comboAccessLevel.setPreferredSize(new Dimension(31, 21));
		}
		return comboAccessLevel;
	}

	/**
	 * This method initializes comboAccessGroup
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboAccessGroup() {
		if (comboAccessGroup == null) {
			comboAccessGroup = new JComboBox();			
			comboAccessGroup.setPreferredSize(new Dimension(31, 21));
		}
		return comboAccessGroup;
	}
	
	/**
	 * This method initializes tfCustomFieldName
	 * 
	 * @return LimitedTFTField
	 */
	private LimitedTFTField getTfCustomFieldName() {
		if (tfCustomFieldName == null) {
			tfCustomFieldName = new LimitedTFTField();
			// The custom field name and its default share a limit of 31, while the name fields use
			// 15.
			tfCustomFieldName.setMaxLength(31);
			tfCustomFieldName.setName(this.getClass().getName() + ".tfCustomFieldName");
		}
		return tfCustomFieldName;
	}

	/**
	 * This method initializes tfCustomFieldDefault
	 * 
	 * @return LimitedTFTField
	 */
	private LimitedTFTField getTfCustomFieldDefault() {
		if (tfCustomFieldDefault == null) {
			tfCustomFieldDefault = new LimitedTFTField();
			tfCustomFieldDefault.setMaxLength(31);
			tfCustomFieldDefault.setName(this.getClass().getName() + ".tfCustomFieldDefault");	
		}
		return tfCustomFieldDefault;
	}

	/**
	 * This method initializes btnStartDate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnStartDate() {
		// The action is created only once; the styling below the if block runs on every call, but
		// getPnlCenter calls this getter only once.
		if (btnStartDate == null) {
			btnStartDate = new JButton();
		
			btnStartDate.setAction(new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					//Open a calendar to select a date (no time)
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.SELECT_START_DATE, true, true);
					
					//If no date was chosen, clear the date and show a blank label
					if (g == null || g.getTimeInMillis() <= 0) {
						// Cancelling or an invalid pick clears the date to 0 and blanks the label
						// rather than restoring "-".
						startDate = 0;
						lblStartDate.setText("");
						
					} else {
						//Otherwise set the start datestamp in seconds
						startDate = g.getTimeInMillis() / 1000;
						
						//...and update the JLabel to reflect the new date
						lblStartDate.setText(sdf.format(g.getTime()));					
					}					
					
				}			
			});
		}
		btnStartDate.setMargin(new Insets(0, 0, 0, 0));
		btnStartDate.setIcon(Icons.icoCalendarSmall);
		btnStartDate.setContentAreaFilled(false);
		btnStartDate.setName(this.getClass().getName() + ".btnStartDate");
		return btnStartDate;
	}

	/**
	 * This method initializes btnEndDate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnEndDate() {
		if (btnEndDate == null) {
			btnEndDate = new JButton();
		
			btnEndDate.setAction(new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					//Open a calendar to select a date (no time)
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.SELECT_END_DATE, true, true);
					
					//If no date was chosen, clear the date and show a blank label
					if (g == null || g.getTimeInMillis() <= 0) {
						// Mirrors the start date: a cancelled or non-positive pick saves no
						// expiry.
						expiryDate = 0;
						lblEndDate.setText("");
						
					} else {
						//Otherwise set the end datestamp in seconds
						expiryDate = g.getTimeInMillis() / 1000;
						
						//...and update the JLabel to reflect the new date
						lblEndDate.setText(sdf.format(g.getTime()));					
					}					
					
				}			
			});
		}
		btnEndDate.setMargin(new Insets(0, 0, 0, 0));
		btnEndDate.setIcon(Icons.icoCalendarSmall);
		btnEndDate.setContentAreaFilled(false);
		btnEndDate.setName(this.getClass().getName() + ".btnEndDate");
		return btnEndDate;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			// Inside the anonymous action, this refers to the action, so the dialog is captured
			// here for dispose and as the error box's parent.
			final DlgTagTemplate reference = this;
			btnOK = new JButton();
		
			btnOK.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					
					try {
						// The keys come from the ComboBoxItems added in initialize; an empty combo
						// gives a null item, and the resulting exception is shown while the dialog
						// stays open.
						int agNo = ((ComboBoxItem) comboAccessGroup.getSelectedItem()).key;
						int tagholderLevel = ((ComboBoxItem) comboAccessLevel.getSelectedItem()).key;
						
						// Only the first of the three tag slots is filled, with tag number 0, the
						// chosen group and the two dates; the other two stay null.
						TagHolder_87.Tag tag = template.new Tag(BigInteger.valueOf(0), agNo, startDate, expiryDate, false);
						TagHolder_87.Tag tag2 = null;
						TagHolder_87.Tag tag3 = null;
						TagHolder_87.Tag[] tags = {tag, tag2, tag3};
						
						template.setFirstName(tfFirstName.getText());
						template.setLastName(tfLastName.getText());
						template.setCustomField(tfCustomFieldDefault.getText());
						// Every save resets the template's PIN to 0, whatever it held before.
						template.setPin(0);	
						template.setLevel(tagholderLevel);
						template.setTags(tags);
						//A new template has no controller loaded yet
						if (controller == null) controller = Controller_81.getAllControllers(false).get(0);
						controller.setCustomFieldName(tfCustomFieldName.getText());
						
						//Upload the controller as well as the template
						controller.upload();
						template.upload();
						// The dialog closes only after both uploads succeed.
						reference.dispose();						
					} catch (Exception err) {
						err.printStackTrace();
						JOptionPane.showMessageDialog(reference, err.toString(), Translations.TAG_TEMPLATE, JOptionPane.ERROR_MESSAGE);
					}						
				}			
			});
		}
		// The button shows only an icon, so the tooltip is its sole text.
		btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
		btnOK.setMargin(new Insets(0, 0, 0, 0));
		btnOK.setIcon(Icons.icoTick);
		btnOK.setName(this.getClass().getName() + ".btnOK");		
		btnOK.setContentAreaFilled(false);
		return btnOK;
	} 

}
