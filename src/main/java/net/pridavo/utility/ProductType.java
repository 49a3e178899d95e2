/*
 * Integer codes for the product variants, where 0 means none and each constant is a distinct value
 * from 0 to 6.
 */
package net.pridavo.utility;

/**
 * This class defines the PridaVoNET product variations.
 *
 */
public abstract class ProductType {
	
	public static final int NONE  = 0;
	
	public static final int IXP100  = 1;
	
	public static final int PROXETTE  = 2;
	
	public static final int IMPRONET   = 3;
	
	public static final int IXP120     = 4;
	
	public static final int IXP220     = 5;
	
	public static final int IXP20      = 6; 
}
