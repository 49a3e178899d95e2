/*
 * Forwards key presses to DialogSubFeature.jEditorPane1_keyPressed, the same handler the
 * tfResString adapter calls, so both fields react alike.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogSubFeature_tfSource_keyAdapter extends KeyAdapter {
    DialogSubFeature adaptee;

    DialogSubFeature_tfSource_keyAdapter(DialogSubFeature adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jEditorPane1_keyPressed(e);
    }
}
