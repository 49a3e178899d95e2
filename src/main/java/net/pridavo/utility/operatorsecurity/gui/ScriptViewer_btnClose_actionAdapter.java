/*
 * Routes the Close button's action events to ScriptViewer.btnClose_actionPerformed, which disposes
 * the dialog; jbInit registers this adapter.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptViewer_btnClose_actionAdapter implements ActionListener {
    ScriptViewer adaptee;

    ScriptViewer_btnClose_actionAdapter(ScriptViewer adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnClose_actionPerformed(e);
    }
}
