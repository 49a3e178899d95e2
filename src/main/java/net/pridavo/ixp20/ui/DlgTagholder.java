/*
 * Modal dialog for creating or editing one tag holder. The constructor builds the form through the
 * lazy get builders, then myInit fills it from the given holder or, when none is given, from a
 * template record with the three tag buttons disabled. OK checks the last name, then takes one of
 * two paths. With no holder yet, it takes a free slot, uploads a new holder and keeps the dialog
 * open. With an existing holder, it copies the form and the suspend choice into it, uploads it and
 * closes. The tag buttons open DlgTag on tag slots 0 to 2 of the current holder and upload again
 * after a deletion.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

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
import javax.swing.border.EtchedBorder;

import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedNumField;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

public class DlgTagholder extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	/**
	 * Owning list panel; it receives updateUI(tagholder) after each successful upload from the OK
	 * action.
	 */
	private PnlTagholders pnlTagholders;
	
	private JButton btnTag1 = null;
	private JButton btnTag2 = null;
	private JButton btnTag3 = null;
	private JButton btnOK = null;
	private JPanel pnlCenter = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel lblCustomField = null;
	private LimitedTFTField tfFirstName = null;
	private LimitedTFTField tfLastName = null;
	private LimitedNumField tfPinCode = null;
	private LimitedTFTField tfCustomField = null;
	private JCheckBox cbSuspendAllTags = null;
	private JComboBox comboAccessLevel = null;
	/**
	 * Holder being edited; null means a new holder, and it stays null until the first successful
	 * OK takes a slot, after which OK takes the edit path.
	 */
	private TagHolder_87 tagholder ;
	/**
	 * Set at the end of the constructor and used as the parent of the error messages raised from
	 * the button actions.
	 */
	private JDialog thisDialog;
	/**
	 * Suspend state read from the holder when the dialog opened; OK compares it with the checkbox
	 * so tag EBits are rewritten only when the user changed the box.
	 */
	private boolean blAllTagsSuspended = false;
	
	public DlgTagholder(Frame owner, PnlTagholders panel, TagHolder_87 tagholder) {
		super(owner,true);
		// initialize must run first because it creates every component that myInit writes into,
		// and tagholder must be assigned before myInit reads it.
		initialize();
		this.tagholder = tagholder;
		pnlTagholders = panel;
		myInit();
		thisDialog = this;
	}
	
	
	private void myInit()
	{
		// Items are added in this order so that the index plus one equals the stored level: level
		// 1 selects VISITOR, 2 NORMAL and 3 ADMINISTRATOR; OK applies the reverse mapping.
		comboAccessLevel.addItem(Translations.VISITOR);
		comboAccessLevel.addItem(Translations.NORMAL);
		comboAccessLevel.addItem(Translations.ADMINISTRATOR);
		if (tagholder != null) {
		tfCustomField.setText(tagholder.getCustomField());
		tfFirstName.setText(tagholder.getFirstName());
		tfLastName.setText(tagholder.getLastName());
		tfPinCode.setText(String.valueOf(tagholder.getPin()));
		comboAccessLevel.setSelectedIndex(tagholder.getLevel()-1);
		TagHolder_87.Tag[] tag = tagholder.getTags();
		int tagCount = 0;
		int tagSuspend = 0;
		if (tag != null)
		for (int i = 0; i < tag.length;i++) {
			// Only non-null tags that are not isNull and whose access group is not 0xff are
			// counted; a counted tag with EBits 1 also counts as suspended.
			if (tag[i] != null && !tag[i].isNull() && tag[i].getAccessGroup() != 0xff) {
				tagCount++;
				if (tag[i].getEBits() == 1) {
					tagSuspend++;
				}
			}

		}
		// True only when at least one tag was counted and every counted tag is suspended. Example:
		// three tags, one in access group 0xff and two with EBits 1, give 2 and 2, so the box is
		// checked; with no counted tags 0 equals 0, but the box stays unchecked.
		blAllTagsSuspended = (tagCount == tagSuspend && tagCount > 0)?true:false;
		cbSuspendAllTags.setSelected(blAllTagsSuspended);
		} 
		else {
			// A holder that does not exist yet has no tags to edit, so these buttons stay off
			// until OK has created and uploaded it.
			btnTag1.setEnabled(false);
			btnTag2.setEnabled(false);			
			btnTag3.setEnabled(false);
			// Starting values for the new holder's fields are copied from the record returned for
			// 1000.
			TagHolder_87 template = TagHolder_87.getTagholder(1000);
			
			tfCustomField.setText(template.getCustomField());
			tfFirstName.setText(template.getFirstName());
			tfLastName.setText(template.getLastName());
			tfPinCode.setText(String.valueOf(template.getPin()));
			comboAccessLevel.setSelectedIndex(template.getLevel()-1);			
		}
		// The custom field label takes its text from the first controller; if that lookup throws,
		// the stack trace is printed and the label keeps the default text set in getPnlCenter.
		try
		{
			Controller_81 controller = Controller_81.getAllControllers(false).get(0);
			lblCustomField.setText(controller.getCustomFieldName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			

	}
	
	
	
	
	/**
	 * Building the content pane here triggers the lazy creation of every panel and field that
	 * myInit later fills.
	 */
	private void initialize() {
		this.setSize(338, 230);
        this.setTitle(Translations.TAGHOLDER);
        this.setContentPane(getJContentPane());
        this.setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}



	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			GridBagConstraints okConstraints = new GridBagConstraints();
			// OK sits in column 3 with weightx 1 and anchor EAST, so that column takes all spare
			// width and pushes OK to the right edge while the three tag buttons stay packed on the
			// left.
			okConstraints.gridx = 3;
			okConstraints.fill = GridBagConstraints.NONE;
			okConstraints.weightx = 1.0D;
			okConstraints.anchor = GridBagConstraints.EAST;
			okConstraints.insets = new Insets(0, 0, 0, 5);
			okConstraints.gridy = 0;
			GridBagConstraints tag3Constraints = new GridBagConstraints();
			tag3Constraints.gridx = 2;
			tag3Constraints.insets = new Insets(0, 2, 0, 0);
			tag3Constraints.gridy = 0;
			GridBagConstraints tag2Constraints = new GridBagConstraints();
			tag2Constraints.gridx = 1;
			tag2Constraints.insets = new Insets(0, 2, 0, 0);
			tag2Constraints.gridy = 0;
			GridBagConstraints tag1Constraints = new GridBagConstraints();
			tag1Constraints.gridx = 0;
			tag1Constraints.insets = new Insets(0, 5, 0, 0);
			tag1Constraints.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout()); 
			// The height of 45 fixes the button bar; the width of 0 does not matter because
			// BorderLayout stretches the SOUTH component across the dialog.
			pnlSouth.setPreferredSize(new Dimension(0, 45));
			pnlSouth.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			pnlSouth.add(getBtnTag1(), tag1Constraints);
			pnlSouth.add(getBtnTag2(), tag2Constraints);
			pnlSouth.add(getBtnTag3(), tag3Constraints);
			pnlSouth.add(getBtnOK(), okConstraints);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	private JButton getBtnTag1() {
		if (btnTag1 == null) {
			btnTag1 = new JButton();
			btnTag1.setAction(new AbstractAction(){
				
				// DlgTag is modal, so setVisible blocks until it closes. Only a deletion triggers
				// a re-upload here; upload failures are shown to the user.
				public void actionPerformed(ActionEvent e) {
		        	// Index 0 opens the holder's first tag slot.
		        	DlgTag dlgTag = new DlgTag(FrmMain.getFrame(),tagholder,0);
		        	dlgTag.setVisible(true);
		        	if (dlgTag.blDeleted &&  tagholder != null)
		        	{
						try {
							tagholder.upload();
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(thisDialog,e1.toString(),Translations.ERROR,JOptionPane.ERROR_MESSAGE);
						}						
		        	}
		        	// The tag dialog is disposed whether or not the upload succeeded.
		        	dlgTag.dispose();					
				}
			});
			btnTag1.setText(Translations.TAG +" 1");
			btnTag1.setName(this.getClass().getName()+".btnTag1");
		}
		return btnTag1;
	}

	private JButton getBtnTag2() {
		if (btnTag2 == null) {
			btnTag2 = new JButton();
			btnTag2.setAction(new AbstractAction(){
				
				public void actionPerformed(ActionEvent e) {
		        	// Same flow as Tag 1, for tag index 1.
		        	DlgTag dlgTag = new DlgTag(FrmMain.getFrame(),tagholder,1 );
		        	dlgTag.setVisible(true);
		        	if (dlgTag.blDeleted &&  tagholder != null)
		        	{
						try {
							tagholder.upload();
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(thisDialog,e1.toString(),Translations.ERROR,JOptionPane.ERROR_MESSAGE);
						}						
		        	}
					dlgTag.dispose();
				}
			});
			btnTag2.setText(Translations.TAG + " 2");
			btnTag2.setName(this.getClass().getName()+".btnTag2");
		}
		return btnTag2;
	}

	private JButton getBtnTag3() {
		if (btnTag3 == null) {
			btnTag3 = new JButton();
			btnTag3.setAction(new AbstractAction(){
				
				public void actionPerformed(ActionEvent e) {
		        	// Same flow as Tag 1, for tag index 2.
		        	DlgTag dlgTag = new DlgTag(FrmMain.getFrame(),tagholder,2 );
		        	dlgTag.setVisible(true);
		        	if (dlgTag.blDeleted &&  tagholder != null)
		        	{
						try {
							tagholder.upload();
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(thisDialog,e1.toString(),Translations.ERROR,JOptionPane.ERROR_MESSAGE);
						}						
		        	}					
		        	dlgTag.dispose();

				}
			});
			btnTag3.setText(Translations.TAG + " 3");
			btnTag3.setName(this.getClass().getName()+".btnTag3");
		}
		return btnTag3;
	}

	/**
	 * Only the last name is required: text made only of spaces is rejected, focus moves to that
	 * field and the OK action does nothing else.
	 */
	private boolean checkFields()
	{
		
		if(tfLastName.getText().trim().equalsIgnoreCase(""))
		{
			JOptionPane.showMessageDialog(thisDialog,Translations.TAGHOLDER_MUST_HAVE_LASTNAME,Translations.ERROR,JOptionPane.ERROR_MESSAGE);
			tfLastName.requestFocus();
			return false;
		}
		return true;
	}

	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setName(this.getClass().getName()+".btnOK");
			btnOK.setAction(new AbstractAction(){
				
				public void actionPerformed(ActionEvent e) {

					if (checkFields())
					{
						// An empty PIN field is stored as 0; otherwise the text is parsed as an
						// int.
						int pinCode = 0;
						if (tfPinCode.getText().length() > 0) {
							pinCode = Integer.parseInt(tfPinCode.getText());
						}						
						// Reverse of the mapping in myInit: selected index 1 (NORMAL) gives level
						// 2.
						int level = comboAccessLevel.getSelectedIndex()+1;
						if (tagholder == null) {
							try
							{
								TagHolder_87.Tag tag1 = null;
								TagHolder_87.Tag tag2 = null;
								TagHolder_87.Tag tag3 = null;
								// A result of -1 means no free slot; the limit message is then
								// shown and nothing is created.
								int freeIndex = TagHolder_87.getFreeTagholderSlot();
								if (freeIndex != -1) {
									// The new holder starts with no tags, since tag1 to tag3 are
									// all null.
									tagholder = new TagHolder_87(freeIndex, tfFirstName.getText(), tfLastName.getText(), tfCustomField.getText(), pinCode, level, tag1, tag2, tag3);
									// The dialog stays open after this upload. Because tagholder
									// is now set, a second OK click takes the edit branch and
									// updates the same holder instead of taking another slot. The
									// tag buttons are enabled only once upload and updateUI have
									// both returned.
									tagholder.upload();
									pnlTagholders.updateUI(tagholder);
									btnTag1.setEnabled(true);
									btnTag2.setEnabled(true);
									btnTag3.setEnabled(true);
	
								}
								else {
									JOptionPane.showMessageDialog(thisDialog,Translations.TAGHOLDER_LIMIT,Translations.ERROR,JOptionPane.ERROR_MESSAGE);
								}
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
								JOptionPane.showMessageDialog(thisDialog,e1.toString(),Translations.ERROR,JOptionPane.ERROR_MESSAGE);

							}
						}
						else {
							try {
								
								
		
								// Tag EBits change only when the checkbox differs from the state
								// read in myInit: unchecking after all were suspended writes 0 and
								// checking writes 1. Unlike the count in myInit, these loops touch
								// every non-null tag, including isNull tags and those in access
								// group 0xff.
								if (blAllTagsSuspended && !cbSuspendAllTags.isSelected())
								{ 
									TagHolder_87.Tag[] tags = tagholder.getTags();
									for (int i=0;i<tags.length;i++)
									{
										if (tags[i] != null) {
											tags[i].setEBits(0);
										}
									}
									// The changed array is passed back through setTags so that the
									// upload below includes it.
									tagholder.setTags(tags);
								} 
								else if (!blAllTagsSuspended && cbSuspendAllTags.isSelected()) {
									TagHolder_87.Tag[] tags = tagholder.getTags();
									for (int i=0;i<tags.length;i++)
									{
										if (tags[i] != null) {
											tags[i].setEBits(1);
										}
									}
									tagholder.setTags(tags);
								}

		
								// Fields are set only after the tags, and a single upload sends
								// everything. If the upload fails, the error is shown and the
								// dialog stays open.
								tagholder.setPin(pinCode);
								tagholder.setFirstName(tfFirstName.getText());
								tagholder.setLastName(tfLastName.getText());
								tagholder.setCustomField(tfCustomField.getText());
								tagholder.setLevel(level);
								tagholder.upload();
								pnlTagholders.updateUI(tagholder);
	
							} catch (Exception e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(thisDialog,e1.toString(),Translations.ERROR,JOptionPane.ERROR_MESSAGE);
								return;
							}
							// Only a successful edit closes the dialog; the create branch above
							// never calls dispose.
							dispose();
						}
					}	}
			});
			btnOK.setToolTipText("Save and Close");
			btnOK.setMargin(new Insets(0, 0, 0, 0));
			btnOK.setIcon(Icons.icoTick);
            btnOK.setOpaque(false);
            btnOK.setContentAreaFilled(false);
		}
		return btnOK;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		// Labels go in column 0 and inputs in column 1 for rows 0 to 4: first name, last name,
		// access level, PIN and custom field. The suspend checkbox sits in row 5, column 0. Rows 4
		// and 5 have weighty 1, so spare height goes there rather than between the upper fields.
		if (pnlCenter == null) {
			GridBagConstraints bottomConstraints = new GridBagConstraints();
			bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
			bottomConstraints.gridy = 6;
			bottomConstraints.weightx = 1.0D;
			bottomConstraints.weighty = 1.0D;
			bottomConstraints.anchor = GridBagConstraints.NORTHWEST;
			bottomConstraints.insets = new Insets(2, 5, 0, 5);
			bottomConstraints.gridx = 0;
			
			GridBagConstraints suspendConstraints = new GridBagConstraints();
			suspendConstraints.fill = GridBagConstraints.HORIZONTAL;
			suspendConstraints.gridy = 5;
			suspendConstraints.weightx = 1.0D;
			suspendConstraints.weighty = 1.0D;
			suspendConstraints.anchor = GridBagConstraints.NORTHWEST;
			suspendConstraints.insets = new Insets(2, 5, 0, 5);
			suspendConstraints.gridx = 0;
			
			GridBagConstraints customFieldConstraints = new GridBagConstraints();
			customFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			customFieldConstraints.gridy = 4;
			customFieldConstraints.weightx = 1.0D;
			customFieldConstraints.weighty = 1.0D;
			customFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
			customFieldConstraints.insets = new Insets(2, 5, 0, 5);
			customFieldConstraints.gridx = 1;
			
			GridBagConstraints customFieldLabelConstraints = new GridBagConstraints();
			customFieldLabelConstraints.gridx = 0;
			customFieldLabelConstraints.insets = new Insets(2, 10, 0, 0);
			customFieldLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
			customFieldLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
			customFieldLabelConstraints.weighty = 1.0D;
			customFieldLabelConstraints.gridy = 4;
			// Default text; myInit replaces it with the first controller's custom field name when
			// that lookup succeeds.
			lblCustomField = new JLabel();
			lblCustomField.setText(Translations.CUSTOM_FIELD_NAME);
			GridBagConstraints pinConstraints = new GridBagConstraints();
			pinConstraints.fill = GridBagConstraints.HORIZONTAL;
			pinConstraints.gridy = 3;
			pinConstraints.weightx = 1.0D;
			pinConstraints.insets = new Insets(2, 5, 0, 5);
			pinConstraints.anchor = GridBagConstraints.NORTHWEST;
			pinConstraints.weighty = 0.0D;
			pinConstraints.gridx = 1;
			GridBagConstraints accessLevelConstraints = new GridBagConstraints();
			accessLevelConstraints.fill = GridBagConstraints.BOTH;
			accessLevelConstraints.gridy = 2;
			accessLevelConstraints.weightx = 1.0D;
			accessLevelConstraints.insets = new Insets(2, 5, 0, 5);
			accessLevelConstraints.anchor = GridBagConstraints.WEST;
			accessLevelConstraints.gridx = 1;
			GridBagConstraints lastNameConstraints = new GridBagConstraints();
			lastNameConstraints.fill = GridBagConstraints.BOTH;
			lastNameConstraints.gridy = 1;
			lastNameConstraints.weightx = 1.0D;
			lastNameConstraints.insets = new Insets(2, 5, 0, 5);
			lastNameConstraints.anchor = GridBagConstraints.WEST;
			lastNameConstraints.gridx = 1;
			GridBagConstraints firstNameConstraints = new GridBagConstraints();
			firstNameConstraints.fill = GridBagConstraints.BOTH;
			firstNameConstraints.gridy = 0;
			firstNameConstraints.weightx = 1.0D;
			firstNameConstraints.insets = new Insets(10, 5, 0, 5);
			firstNameConstraints.anchor = GridBagConstraints.WEST;
			firstNameConstraints.gridx = 1;
			GridBagConstraints pinLabelConstraints = new GridBagConstraints();
			pinLabelConstraints.gridx = 0;
			pinLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
			pinLabelConstraints.insets = new Insets(2, 10, 0, 0);
			pinLabelConstraints.weighty = 0.0D;
			pinLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
			pinLabelConstraints.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(Translations.PIN_CODE);
			GridBagConstraints accessLevelLabelConstraints = new GridBagConstraints();
			accessLevelLabelConstraints.gridx = 0;
			accessLevelLabelConstraints.anchor = GridBagConstraints.WEST;
			accessLevelLabelConstraints.insets = new Insets(2, 10, 0, 0);
			accessLevelLabelConstraints.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.ACCESS_LEVEL);
			GridBagConstraints lastNameLabelConstraints = new GridBagConstraints();
			lastNameLabelConstraints.gridx = 0;
			lastNameLabelConstraints.anchor = GridBagConstraints.WEST;
			lastNameLabelConstraints.insets = new Insets(2, 10, 0, 0);
			lastNameLabelConstraints.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.LAST_NAME);
			GridBagConstraints firstNameLabelConstraints = new GridBagConstraints();
			firstNameLabelConstraints.gridx = 0;
			firstNameLabelConstraints.anchor = GridBagConstraints.WEST;
			firstNameLabelConstraints.insets = new Insets(10, 10, 0, 0);
			firstNameLabelConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(Translations.FIRST_NAME);
			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(jLabel, firstNameLabelConstraints);
			pnlCenter.add(jLabel1, lastNameLabelConstraints);
			pnlCenter.add(jLabel2, accessLevelLabelConstraints);
			pnlCenter.add(jLabel3, pinLabelConstraints);
			pnlCenter.add(getTfFirstName(), firstNameConstraints);
			pnlCenter.add(getTfLastName(), lastNameConstraints);
			pnlCenter.add(getComboAccessLevel(), accessLevelConstraints);
			pnlCenter.add(getTfPinCode(), pinConstraints);
			pnlCenter.add(lblCustomField, customFieldLabelConstraints);
			pnlCenter.add(getTfCustomField(),customFieldConstraints);
			pnlCenter.add(getCBSuspend(),suspendConstraints);
			pnlCenter.setOpaque(false);
		}
		return pnlCenter;
	}

	private JCheckBox getCBSuspend() {
		if (cbSuspendAllTags == null) {
			cbSuspendAllTags = new JCheckBox(Translations.SUSPEND_ALL_TAGS);
			cbSuspendAllTags.setOpaque(false);
		}
		return cbSuspendAllTags;
	}

	/**
	 * This method initializes tfFirstName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfFirstName() {
		if (tfFirstName == null) {
			tfFirstName = new LimitedTFTField();
			tfFirstName.setName(this.getClass().getName()+".tfFirstName");
			// The first name and the last name are both limited to 15 characters.
			tfFirstName.setMaxLength(15);
		}
		return tfFirstName;
	}

	/**
	 * This method initializes tfLastName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfLastName() {
		if (tfLastName == null) {
			tfLastName = new LimitedTFTField();
			tfLastName.setName(this.getClass().getName()+".tfLastName");
			tfLastName.setMaxLength(15);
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
			// The narrow preferred width is widened by the BOTH fill and the weightx of this
			// field's grid cell.
			comboAccessLevel.setPreferredSize(new Dimension(31, 21));
		}
		return comboAccessLevel;
	}

	/**
	 * This method initializes tfPinCode	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfPinCode() {
		if (tfPinCode == null) {
			// OK parses whatever this field holds with Integer.parseInt, so the limits set here
			// decide which values reach setPin.
			tfPinCode = new LimitedNumField(2, 65534);
		}
		return tfPinCode;
	}

	/**
	 * This method initializes tfCustomField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfCustomField() {
		if (tfCustomField == null) {
			tfCustomField = new LimitedTFTField();
			// The custom field allows up to 31 characters.
			tfCustomField.setMaxLength(31);
		}
		return tfCustomField;
	}

}
