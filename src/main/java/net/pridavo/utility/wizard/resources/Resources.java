package net.pridavo.utility.wizard.resources;

/**
 * These paths are relative file paths. When they are given to ImageIcon(String), they resolve
 * against the working directory, so the program must be started from the directory that holds the
 * net folder.
 */
public class Resources {
	
	// Image Links for Images set in the Panels for the Wizard
	
	// Image on the top Panel
	public static final String IMAGE_PANEL_TOP = "./net/pridavo/icons/wizard/topbar.jpg"; //$NON-NLS-1$
	
	// Image on the bottom panel
	public static final String IMAGE_PANEL_BOTTOM = "./net/pridavo/icons/wizard/bottombar.jpg";  //$NON-NLS-1$
	
	// Image on the side panel of the wizard
	public static final String IMAGE_SIDE = "./net/pridavo/icons/wizard/wizard.jpg"; //$NON-NLS-1$
	
	// Default icon to be set and used by the wizard step panels
	public static final String ICON_ABOUT = "./net/pridavo/icons/about.jpg"; //$NON-NLS-1$
	
	// Icons set in each of the buttons
	public static final String ICON_APPLY = "./net/pridavo/icons/wizard/tick.png"; //$NON-NLS-1$
	/**
	 * The button icons below are paired by direction. LEFT and RIGHT step once, and REWIND and
	 * FORWARD use the double-arrow images.
	 */
	public static final String ICON_CLOSE = "./net/pridavo/icons/wizard/cross.png"; //$NON-NLS-1$
	public static final String ICON_RESFRESH = "./net/pridavo/icons/wizard/refresh.png"; //$NON-NLS-1$
	public static final String ICON_LEFT = "./net/pridavo/icons/wizard/left.png"; //$NON-NLS-1$
	public static final String ICON_RIGHT = "./net/pridavo/icons/wizard/right.png"; //$NON-NLS-1$
	public static final String ICON_REWIND = "./net/pridavo/icons/wizard/double-left.png"; //$NON-NLS-1$
	public static final String ICON_FORWARD = "./net/pridavo/icons/wizard/double-right.png"; //$NON-NLS-1$
	
	/**
	 * These are smaller versions of the four arrow icons above, stored alongside them in the same
	 * folder.
	 */
	public static final String ICON_LEFT_SMALL = "./net/pridavo/icons/wizard/left_small.png"; //$NON-NLS-1$
	public static final String ICON_RIGHT_SMALL = "./net/pridavo/icons/wizard/right_small.png"; //$NON-NLS-1$
	public static final String ICON_REWIND_SMALL = "./net/pridavo/icons/wizard/double-left_small.png"; //$NON-NLS-1$
	public static final String ICON_FORWARD_SMALL = "./net/pridavo/icons/wizard/double-right_small.png"; //$NON-NLS-1$
	
	
	

}
