/*
 * Passes mouse releases on the Include Comments checkbox to ScriptViewer.jCheckBox1_mouseReleased,
 * which rebuilds the script text; other mouse events are ignored.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScriptViewer_jCheckBox1_mouseAdapter extends MouseAdapter{
    ScriptViewer adaptee;

    ScriptViewer_jCheckBox1_mouseAdapter(ScriptViewer adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.jCheckBox1_mouseReleased(e);
    }
}
