/*
 * Registration contract for listeners told about successful drops.
 */
package net.pridavo.utility.dnd;

public interface DSListener{
	   public void addDropSuccessfulListener( DropSuccessListener l );
	   public void removeDragSuccessfulListener( DropSuccessListener l );
}
