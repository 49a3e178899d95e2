/*
 * Callback receiving the DropTargetDropEvent of a successful drop.
 */
package net.pridavo.utility.dnd;

import java.awt.dnd.DropTargetDropEvent;

public interface DropSuccessListener {
    void dragSucessful( DropTargetDropEvent e );
}
