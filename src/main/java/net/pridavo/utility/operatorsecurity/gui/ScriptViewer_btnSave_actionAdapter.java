/*
 * Routes Save button clicks to ScriptViewer.btnSave_actionPerformed, which writes the script file;
 * jbInit registers one adapter per dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptViewer_btnSave_actionAdapter implements ActionListener {
    ScriptViewer adaptee;

    ScriptViewer_btnSave_actionAdapter(ScriptViewer adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnSave_actionPerformed(e);
    }
}
