/*
 * Forwards key-release events from the component text field to
 * DialogSubFeature.tfComponent_keyReleased on the dialog passed to the constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogSubFeature_tfComponent_keyAdapter extends KeyAdapter {
    DialogSubFeature adaptee;

    DialogSubFeature_tfComponent_keyAdapter(DialogSubFeature adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tfComponent_keyReleased(e);
    }
}
