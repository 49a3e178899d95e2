/*
 * Gives wizard steps a JPanel base that holds what the dialog shows and uses: the title, header
 * text and icon, a parameter map, the shared DOM document, and the previous and next links that
 * form the step chain. Next steps are created by reflection through their no-argument
 * constructors. The dialog sets the previous link when it moves forward.
 */
package net.pridavo.utility.wizard;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public  abstract class WizardBaseStepPanel extends JPanel implements WizardStepInterface {
	
	protected Logger logger;
	
	private static final long serialVersionUID = 1L;

	protected WizardStepInterface previousStep = null;
	protected WizardStepInterface nextStep = null;
	protected ImageIcon icon;
	protected String desc;
	protected String title;
	protected Hashtable params = new Hashtable();
	protected org.w3c.dom.Document doc;
	
	/**
	 * Package-private placeholder constructor used by the demo's last step.
	 */
	WizardBaseStepPanel() {
		this("TestPanel","This is just a test panel for demonstrating wizard base panel.. \n"+"N.B. This method should not be used directly!!",new ImageIcon("./net/pridavo/icons/about.gif"));
	}

	public WizardBaseStepPanel(String title, String desc, String icon) {
		// An empty icon path falls back to about.jpg.
		this(title,desc,icon.equals("") ? new ImageIcon("./net/pridavo/icons/about.jpg"): new ImageIcon(icon));
	}
	
	public WizardBaseStepPanel(String title, String desc, ImageIcon icon) {
		super();
		initialize();
		this.icon = icon;
		this.desc = desc;
		this.title = title;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(640, 480);
	}

	public void setNextStep(Class cls) {
		// The link is replaced only when the class differs, and the old next step is disposed
		// first. The same class keeps the existing instance and its state. If instantiation fails,
		// the stack trace is printed and nextStep stays null.
		if((nextStep !=null && !nextStep.getClass().equals(cls)) || nextStep == null  ) {
			if(nextStep != null) {
				nextStep.disposeStep();
				nextStep = null;
			}
			try {
				nextStep = (WizardStepInterface) cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}

	public void setNextStep(String classname) {
		// Compares by class name; otherwise this behaves like the Class version.
		if((nextStep !=null && nextStep.getClass().getName().compareTo(classname) != 0) || nextStep == null  ) {
			if(nextStep != null) {
				nextStep.disposeStep();
				nextStep = null;
			}
			try {
				Class cls = Class.forName(classname);
				nextStep = (WizardStepInterface) cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	
	public void setNextStepNull() {
		// Clears the link without calling disposeStep.
		nextStep = null;	
	}

	public void setPreviousStep(WizardStepInterface step) {
		previousStep = step;
	}

	public JPanel getPanel() {
		return this;
	}

	public WizardStepInterface getNextStep() {
		return nextStep;
	}

	public WizardStepInterface getPreviousStep() {
		return previousStep;
	}

	public boolean isNextStepEnabled() {
		// The dialog's checker thread polls this every 100 ms to enable Next; subclasses override
		// it to gate progress.
		return true;
	}

	public String getDialogTitle() {
		return title;
	}

	public String getStepDecriptionHeader() {
		return desc;
	}

	public ImageIcon getStepIcon() {
		return icon;
	}

	public Hashtable getParameters() {
		return params;
	}
	
	public void setDocument(org.w3c.dom.Document doc) {
		this.doc = doc;
	}

}
