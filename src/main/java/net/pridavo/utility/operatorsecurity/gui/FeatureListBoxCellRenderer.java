/*
 * Styles each FeatureElement list cell by its colour code. Code 1 shows black text and code 2 blue
 * text, both on white. Any other code shows white text on red. When selected, codes 1 and 2 turn
 * yellow on blue and other codes turn white on magenta.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FeatureListBoxCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, 
        int index, boolean isSelected, boolean cellHasFocus) {
        // Reset first because one renderer instance paints every cell, so each cell starts from
        // white rather than the previous cell's colour.
        setBackground(Color.white);
        
        if (value instanceof FeatureElement) {
            setText( ((FeatureElement)value).toString());
            setBackground(Color.white);
    
            if(((FeatureElement)value).getColor() == 1){
                setForeground(new Color(0,0,0));
                if(isSelected) {
                    setBackground(Color.BLUE);
                    setForeground(Color.yellow);
                }

            } else if(((FeatureElement)value).getColor() == 2){
                setForeground(new Color(0,0,250));
                if(isSelected) {
                    setBackground(Color.BLUE);
                    setForeground(Color.yellow);
                }
                
                
            } else {
                if(isSelected) {
                    setBackground(Color.MAGENTA);
                    setForeground(Color.white);
                } else {
                    setBackground(Color.red);
                    setForeground(Color.white);
                }
            }
        }
        
        
        

        return this;
    }

}
