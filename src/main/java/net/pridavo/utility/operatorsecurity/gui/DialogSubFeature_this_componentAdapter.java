/*
 * Calls DialogSubFeature.this_componentShown each time the listened component becomes visible;
 * other component events fall through to ComponentAdapter's empty defaults.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DialogSubFeature_this_componentAdapter extends ComponentAdapter {
    DialogSubFeature adaptee;

    DialogSubFeature_this_componentAdapter(DialogSubFeature adaptee) {
        this.adaptee = adaptee;
    }

    public void componentShown(ComponentEvent e) {
        adaptee.this_componentShown(e);
    }
}
