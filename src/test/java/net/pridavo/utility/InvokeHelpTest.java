/*
 * Packs the help resources into a jar under target with the JDK jar tool, opens its helpset
 * through InvokeHelp and checks that a window titled Help is showing. Every frame is disposed
 * afterwards, and the jar is deleted once the check passes.
 */
package net.pridavo.utility;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.spi.ToolProvider;

import org.junit.Assume;
import org.junit.Test;

public class InvokeHelpTest {
	// The shipped helpset, jarred in the working directory, opens in a help window.
	@Test
	public void showsTheHelpsetOfTheJar() {
		// Headless runs skip the test, since no window can be shown there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File jar = new File("target/pridavo-help-test.jar");
		ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar.getPath(), "-C", "src/main/resources/help", ".");
		new InvokeHelp(jar.getPath());
		InvokeHelp.showHelpSet();
		boolean shown = false;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			shown |= frames[i].isShowing() && "Help".equals(frames[i].getTitle());
			frames[i].dispose();
		}
		assertTrue(shown);
		jar.delete();
	}
}
