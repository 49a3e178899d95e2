package net.pridavo.utility.pump;

/** Identifies the different product types
 *
 */
abstract public class ProductType {

    /** IXP100 */
    public static final int IXP100 = 100;
    /** Proxette */
    public static final int PROXETTE = 200;
    /** IXP220 */
    public static final int IXP220 = 220;
    /** Access, and other products that makes use of Impronet/Amanonet database */
    public static final int IMPRONET = 400;
}
