/*
 * Parses a parameter document held in memory and checks that loadParameters returns one table per
 * element under INPUTS, keyed by element name and holding its attributes, with the indentation
 * whitespace between elements ignored.
 */
package net.pridavo.utility.wizard.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Test;

public class WizardXMLAssistantTest {

	// Indented parameter files (as getXMLOutputStream writes them) give one table per panel.
	@Test
	public void loadParametersReadsIndentedPanels() throws Exception {
		String xml = "<WIZARD>\n  <INPUTS>\n    <StepA host=\"localhost\" port=\"3050\"/>\n    <StepB/>\n  </INPUTS>\n</WIZARD>";
		Hashtable ht = new WizardXMLAssistant(new ByteArrayInputStream(xml.getBytes("UTF-8"))).loadParameters();
		assertEquals(2, ht.size());
		assertEquals("3050", ((Hashtable) ht.get("StepA")).get("port"));
	}
}
