/*
 * Base panel for the screens: a grid-bag layout and a light grey background that is painted only
 * once a subclass makes the panel opaque.
 */
package net.pridavo.ixp20.ui;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class PnlColoured extends JPanel{
	private static final long serialVersionUID = 1L;

	public PnlColoured() {
		super();
		initialize();
	}
	
    private void initialize() {
        this.setSize(300, 200);
        this.setLayout(new GridBagLayout());
        this.setBackground(new java.awt.Color(224,223,222));
        this.setOpaque(false);
    }  

}
