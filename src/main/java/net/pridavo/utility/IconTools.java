/*
 * Loads an icon from one of several fixed folders chosen by a path type, relative to the working
 * directory; menu icons are also scaled to 16 by 16 pixels.
 */
package net.pridavo.utility;

import javax.swing.ImageIcon;

public class IconTools {

    public static final int PATH_TYPE_ROOT = 0;
    public static final int PATH_TYPE_CARD = 1;
    public static final int PATH_TYPE_GRAPHICS = 2;
    public static final int PATH_TYPE_MENU = 3;
    public static final int PATH_TYPE_MINER = 4;

    public static ImageIcon setIcon(String filename) {
        // 0 is PATH_TYPE_ROOT, so the file is looked up directly under the icons folder.
        return IconTools.setIcon(filename, 0);
    }
    
    public static ImageIcon setIcon(String filename, int pathType) {
        String path = "";
        switch(pathType) {
            case PATH_TYPE_CARD: 
                path = "./net/pridavo/icons/card/";
                break;
            case PATH_TYPE_GRAPHICS: 
                path = "./net/pridavo/icons/graphics/";
                break;
            case PATH_TYPE_MENU: 
                path = "./net/pridavo/icons/menu/";
                break;
            case PATH_TYPE_MINER:
                path = "./net/pridavo/icons/miner/";
                break;
            // PATH_TYPE_ROOT and any unknown type land here.
            default:
                path = "./net/pridavo/icons/";
        }
        try {
            ImageIcon icon = new ImageIcon(path+filename);
            if(pathType == PATH_TYPE_MENU) {
                // SCALE_FAST favours speed over smoothing when shrinking to menu size.
                icon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_FAST));
            }
            return icon;
        }
        catch(Exception io) {
            // Prints the file name and returns null, so callers must check for null.
            System.err.println("image not found: "+filename+" ("+io+")");
            return null;
        }
    }

}
