package net.pridavo.utility.wizard;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class WizardBaseDialogTest {

	// The dialog opens on its first step, with the step texts and buttons from the International
	// bundle.
	@Test
	public void opensOnTheFirstStep() {
		WizardBaseDialog dlg = new WizardBaseDialog((Frame) null) {
			public WizardStepInterface getFirstStepInterface() {
				return new WizardSummaryStep();
			}

			public WizardStepInterface getLastStepInterface() {
				return null;
			}
		};
		try {
			assertEquals("Summary", dlg.getTitle());
			assertEquals("Next", ((javax.swing.JComponent) Comms.find(dlg, "btnNext")).getToolTipText());
		} finally {
			dlg.dispose();
		}
	}
}
