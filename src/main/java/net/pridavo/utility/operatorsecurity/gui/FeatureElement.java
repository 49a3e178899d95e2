/*
 * Holds one list entry's name, position, feature numbers and colour code; toString returns the
 * name so a JList shows it, and FeatureListBoxCellRenderer reads the colour code.
 */
package net.pridavo.utility.operatorsecurity.gui;

/**
 * 
 * This class holds the features located per component
 * 
 * 
 */
public class FeatureElement {

    protected String name;

    protected int pos;

    protected int featid;

    protected int reffeatno;

    /**
     * The renderer treats 1 and 2 as normal text colours and any other value as a red highlight.
     */
    protected int color;

    public FeatureElement(int pos, String name, int featid, int reffeatno,
            int color) {
        this.name = name;
        this.featid = featid;
        this.reffeatno = reffeatno;
        this.color = color;
        this.pos = pos;
    }

    public String toString() {
        return this.name;
    }

    public int getColor() {
        return this.color;
    }
}
