/*
 * Declares one no-argument cleanUp hook for implementing classes to provide.
 */
package net.pridavo.utility.panel;

public interface PanelCleanup{
	public void cleanUp();
}
