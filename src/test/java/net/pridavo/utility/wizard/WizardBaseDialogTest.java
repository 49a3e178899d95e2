package net.pridavo.utility.wizard;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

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
			assertEquals("Next", ((javax.swing.JComponent) named(dlg, ".btnNext")).getToolTipText());
		} finally {
			dlg.dispose();
		}
	}

	private static java.awt.Component named(java.awt.Container c, String suffix) {
		for (java.awt.Component child : c.getComponents()) {
			if (child.getName() != null && child.getName().endsWith(suffix))
				return child;
			if (child instanceof java.awt.Container) {
				java.awt.Component found = named((java.awt.Container) child, suffix);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
