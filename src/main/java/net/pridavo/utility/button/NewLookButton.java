/*
 * Button whose constructors fix its size: 30 by 30 with zero margins when it is empty or
 * icon-only, and 32 by 32 with default margins when it has text. Only the Action constructor
 * leaves sizing and margins to Swing.
 */
package net.pridavo.utility.button;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class NewLookButton extends JButton {

    public NewLookButton(){
        setMaximumSize(new Dimension(30,30));
        setMinimumSize(new Dimension(30,30));
        setPreferredSize(new Dimension(30,30));
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    public NewLookButton(Icon icon){
        super(icon);
        setMaximumSize(new Dimension(30,30));
        setMinimumSize(new Dimension(30,30));
        setPreferredSize(new Dimension(30,30));
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    public NewLookButton(String text){
        super(text);
        setMaximumSize(new Dimension(32,32));
        setMinimumSize(new Dimension(32,32));
        setPreferredSize(new Dimension(32,32));
    }

    /**
     * Size comes from the look and feel and from whatever text or icon the Action supplies.
     */
    public NewLookButton(Action a){
        super(a);
    }

    public NewLookButton(String text, Icon icon){
        super(text, icon);
        setMaximumSize(new Dimension(32,32));
        setMinimumSize(new Dimension(32,32));
        setPreferredSize(new Dimension(32,32));
    }
}
