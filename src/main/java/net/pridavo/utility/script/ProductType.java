/*
 * Integer codes for the supported products, compared against DataDefinition.productType; the
 * abstract class only holds constants.
 */
package net.pridavo.utility.script;

public abstract class ProductType {
public static final int IXP100= 1;
public static final int PROXETTE= 2;
public static final int IMPRONET= 3;
public static final int IXP110= 4;
public static final int IXP120= 5;
public static final int IMPROVISION= 6;
public static final int IXP220= 7;
public static final int GRAPHICS = 99;

}
