package net.pridavo.utility.wizard;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * <P>Interface included in order to allow compatability with the {@link WizardBaseDialog} class
 * It is used to implement a step.
 * The list of methods allow a chain of WizardStep.  
 */
public interface WizardStepInterface {
	
	/**
	 * Used to help create a chain of wizards 
	 * @param prev - The previous step in it's chean
	 */
	public void setPreviousStep(WizardStepInterface prev);
	
	/**
	 * Returns the next step in the chain
	 * @return Null if the last step in the chain
	 */
	public WizardStepInterface getNextStep();
	
	/**
	 * Gets the previous step selected
	 * @return The previous step in the chain, null if first in chain
	 */
	public WizardStepInterface getPreviousStep();
	
	/**
	 * Can be used to set values and states of components with data from the previous steps
	 * @param params The list of data
	 */
	public void refreshStep(Hashtable params);
	
	/**
	 * Returns the state of the Next button.
	 * Usually set to true unless the step is in a state where the user should not continue
	 * @return true to enable, false to disable
	 */
	public boolean isNextStepEnabled();
	
	/**
	 * Called when the step is to be start and current values to be filled in when onscreen
	 * It should include necessary code to create GUI components
	 * @param params de list of steps used from the different steps
	 */
	public void initaliseStep(Hashtable params);
	
	/**
	 * Called to confirm whether the step has been completed or there are errors
	 * The dialog box allows you to display these errors
	 * @param d The parent of the step
	 * @return true if the step has no errors, false to prevent moving on
	 */
	public boolean stepCompleted(WizardBaseDialog d);
	
	/**
	 * Allows the step to display a summary of the selections
	 * The summary is displayed on the last package by the SummaryStep class
	 * returning null will prevent it from being displayed
	 * The Summary Step class extracts from all the steps
	 * @return The summary text of this step
	 */
	public String getStepSummary();
	
	/**
	 * Returns the panel from the current step
	 * @return The panel of the step
	 */
	public JPanel getPanel();
	
	/**
	 * Called when all the steps are complete and just before the dialog is closed
	 * Can be used to tidy up dialogs, etc...
	 */
	public void disposeStep();
	
	/** 
	 * Used to build of the Title header
	 * @return The simple String to be added to the string in the Header of the dialog Box
	 */
	public String getDialogTitle();
	
	/**
	 * Returns the description, which is displayed at the top of the dialog
	 * @return The text that is to be displayed
	 */
	public String getStepDecriptionHeader();
	
	/** 
	 * Icon displayed at the top of the dialog
	 * @return The Icon
	 */
	public ImageIcon getStepIcon();
	
	/** 
	 * Gets the parameters from Wizard dialog
	 * The ones from oneself is only appended from the dialog
	 * @return Tabel of paramel
	 */
	
	public Hashtable getParameters();
	
	/**
	 * Sets the document being used by the step
	 * @param doc
	 */
	public void setDocument(Document doc);
	
	/**
	 * Saves any panel specific details to the document 
	 * @param d The parent of the step
	 */
	public boolean saveStepDetails(WizardBaseDialog d);
}
