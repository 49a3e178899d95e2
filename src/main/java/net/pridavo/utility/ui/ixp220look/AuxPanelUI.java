package net.pridavo.utility.ui.ixp220look;

import javax.swing.plaf.PanelUI;

/**
 * The shared panel delegate of the auxiliary look; it adds no painting of its own.
 */
public class AuxPanelUI extends PanelUI {
}
