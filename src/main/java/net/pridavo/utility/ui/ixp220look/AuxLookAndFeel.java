package net.pridavo.utility.ui.ixp220look;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;

/**
 * The auxiliary look and feel the programs add over the system one. It maps no delegates of its
 * own, so the system look stays as it is; the panel delegates of the panel package and
 * AuxToolBarUI are set on the components that use them.
 */
public class AuxLookAndFeel extends LookAndFeel {

    public String getName() {
        return "Aux";
    }

    public String getID() {
        return "Aux";
    }

    public String getDescription() {
        return "Auxiliary look and feel for the custom panel and toolbar delegates";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * No delegates: a component this look has none for keeps only its system delegate, without
     * the error UIDefaults would report for it.
     */
    public UIDefaults getDefaults() {
        return new UIDefaults() {
            protected void getUIError(String msg) {
            }
        };
    }
}
