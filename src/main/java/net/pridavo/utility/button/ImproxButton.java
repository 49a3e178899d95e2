/*
 * Square Swing button. The no-argument and icon-path constructors pin every size to 32 by 32 and
 * apply a shared bevel border. The width-and-height constructor sets only the minimum and
 * preferred size, with zero margins.
 */
package net.pridavo.utility.button;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ImproxButton extends JButton{
    /**
     * Built once when the class loads and shared by each instance that calls setBorder().
     */
    static Border borderbtn = BorderFactory.createBevelBorder(0,
        UIManager.getColor("Button.background"), Color.gray,new Color(148,145,140), new Color(103,101,98));

    public ImproxButton(){
        setMaximumSize(new Dimension(32,32));
        setMinimumSize(new Dimension(32,32));
        setPreferredSize(new Dimension(32,32));
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setBorder();
    }

	public ImproxButton(String iconpath){
		setMaximumSize(new Dimension(32,32));
	    setMinimumSize(new Dimension(32,32));
	    setPreferredSize(new Dimension(32,32));
	    setIcon(new ImageIcon(iconpath));
		setBorder();
	}

    public ImproxButton(int x, int y){
        setMinimumSize(new Dimension(x, y));
        setPreferredSize(new Dimension(x, y));
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    public void setBorder(){
      setBorder(borderbtn);
    }

  }
