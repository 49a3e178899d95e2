/*
 * A final wizard step that walks the chain of steps from its first member and gathers each
 * non-blank step summary into a read-only, wrapping text area, then appends its own summary. It
 * always reports completion and a successful save, and does nothing on refresh or dispose.
 */
package net.pridavo.utility.wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.pridavo.utility.wizard.resources.International;
import net.pridavo.utility.wizard.resources.Resources;

public class WizardSummaryStep extends WizardBaseStepPanel {
	
	private JScrollPane spText = null;
	private JTextArea txtSummary = null;
	
	/**
	 *  @see WizardBaseStepPanel
	 */
	public WizardSummaryStep()
	{
		// Title and description come from the International bundle, so a missing key shows as
		// !key!.
		super(International.getString("Wiz_Summary"), 	//$NON-NLS-1$
				International.getString("Wiz_Summary_Desc") ,  	//$NON-NLS-1$
				Resources.ICON_ABOUT);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		setLayout(new GridBagLayout());
		setSize(new java.awt.Dimension(471,400));
		this.add(getSpText(), gridBagConstraints);
		
		// txtSummary already exists here because getSpText built it on the previous line.
		setComponentNames();
	}
	
	public void setComponentNames()
	{
		txtSummary.setName(this.getClass().getName() + ".txtSummary");
	}

	/**
	 * Fill in the text field withall the previous summaries
	 */
	public void initaliseStep(Hashtable params) {
		WizardStepInterface sp = this;
		String txt;
		
		// Move down the steps to the beginning
		while(sp.getPreviousStep() != null)
			sp = sp.getPreviousStep();
		
		// Cleared first so that entering the step again does not duplicate the text.
		txtSummary.setText("");
		
		// Create the summary
		while(sp.getNextStep() != null) {
			txt = sp.getStepSummary();
			// Null or whitespace-only summaries are skipped, so no empty paragraphs appear.
			if(txt != null && txt.trim().equals("") == false)
				txtSummary.setText(txtSummary.getText() + txt + "\r\n\r\n");
			sp = sp.getNextStep();
		}		
		
		txtSummary.setText(txtSummary.getText() + getStepSummary());
	}
	
	public void refreshStep(Hashtable params) {

	}

	/** 
	 * Always complete as is the predesigned looked
	 */
	public boolean stepCompleted(WizardBaseDialog d) {
		// Always true, so this step never blocks finishing.
		return true;
	}

	/**
	 * This method initializes spText	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSpText() {
		if (spText == null) {
			spText = new JScrollPane();
			spText.setViewportView(getTxtSummary());
		}
		return spText;
	}

	/**
	 * This method initializes txtSummary	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTxtSummary() {
		if (txtSummary == null) {
			txtSummary = new JTextArea();
			txtSummary.setEditable(false);
			txtSummary.setLineWrap(true);
			txtSummary.setWrapStyleWord(true);
			txtSummary.setFont(new java.awt.Font("Bitstream Vera Sans", Font.PLAIN, 11)); 					
		}
		return txtSummary;
	}
	
	public void disposeStep() {
		// Not used, no objects to dispose
	}

	public String getStepSummary() {
		// Appended last in initaliseStep, after every earlier step's summary.
		return International.getString("Wiz_ClickToSave");	//$NON-NLS-1$
	}

	public boolean saveStepDetails(WizardBaseDialog d) {
		return true;
	}

}
