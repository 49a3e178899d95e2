/*
 * Shared Swing styling for the operator security screens: colors, borders and fonts that classes
 * use by implementing or naming this interface. Several values are read from new components or
 * from UIManager when the interface first initializes, so they follow whichever look and feel was
 * set before that point.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public interface OperatorSecurityConstants {

	/**
	 * Taken from a new JTable, so it matches the table background of the look and feel active when
	 * this loads.
	 */
	public static final Color DefaultBgColor = new JTable().getBackground();
	public static final Color cbUnchangedColor = new Color(210,210,210);
	public static final Color cbChangedBgColor = Color.white;
	public static final Color enabledBgColor1 = new Color(177,201,237);
	public static final Color enabledFgColor1 = Color.black;
	public static final Color enabledBgColor2 = new Color(185,185,185);
	public static final Color enabledFgColor2 = Color.black;
	public static final Color disabledBgColor1 = Color.lightGray;
	public static final Color disabledFgColor1 = new Color(43,43,43);
	public static final Color disabledBgColor2 = Color.gray;
	public static final Color disabledFgColor2 = new Color(43,43,43);

	public static final Border borderTxt  = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, Color.gray),BorderFactory.createEtchedBorder(Color.white, Color.gray));
	public static final Border borderBtn = BorderFactory.createBevelBorder(BevelBorder.RAISED, UIManager.getColor("Button.background"), Color.gray, new Color(148,145,140), new Color(103,101,98));
	
	public static final Border mainBtnBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, new Color(245,245,245), new Color(84,84,84), new Color(120,120,120));
	public static final Border otherBtnBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, new Color(245,245,245), new Color(84,84,84), new Color(120,120,120));

	public static final Border lblBorder = new EtchedBorder(EtchedBorder.RAISED, new Color(245,245,245), new Color(120,120,120));

	public static final Font Normal = new JLabel().getFont();
	/**
	 * Same family and size as the default label font, with only the style changed to bold.
	 */
	public static final Font Bold = new JLabel().getFont().deriveFont(Font.BOLD);

	/**
	 * Interface fields are implicitly final, so this stays -1 even without the final keyword.
	 */
	public static int SECURITY_DISABLED = -1;
}
