package net.pridavo.ixp20.types;

import java.util.Comparator;

/**
 * Orders holders by table index with the template (1000) always first, which getFreeTagholderSlot
 * relies on.
 */
class TagHolder_87Comparator implements Comparator<TagHolder_87> {


    /**
     * Compares two Objects for order, using the TagHolder_87 number.
     * Template TagHolder_87s will always sort at the start.
     * Throws an IllegalArgumentException if the objects passed are not
     * TagHolder_87s.
     */
    @Override
    public int compare(TagHolder_87 tagholder1, TagHolder_87 tagholder2) {
        if (tagholder1 instanceof TagHolder_87 && tagholder2 instanceof TagHolder_87) {
            long tagholder1Index = (tagholder1).getTableIndexNumber();
            long tagholder2Index = (tagholder2).getTableIndexNumber();

            // The template check comes before the numeric compare so 1000 sorts ahead of 0 to 999.
            if (tagholder1Index == TagHolder_87.TAGHOLDER_TEMPLATE) {
                return -1;
            }
            if (tagholder2Index == TagHolder_87.TAGHOLDER_TEMPLATE) {
                return 1;
            }
            if (tagholder1Index > tagholder2Index) {
                return 1;
            }
            else if (tagholder1Index < tagholder2Index) {
                return -1;
            }
            else {
                return 0;
            }
        }
        else {
            throw new IllegalArgumentException("Not a TagHolder_87Comparator");
        }
    }
}
