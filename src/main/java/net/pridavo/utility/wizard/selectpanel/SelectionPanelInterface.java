/*
 * Describes an item exposing its display text, index position and wrapped value.
 */
package net.pridavo.utility.wizard.selectpanel;

public interface SelectionPanelInterface {

	public abstract String toString();
	
	public abstract int getIndexPosition();
	
	public abstract Object getObjectValue();
	
}
