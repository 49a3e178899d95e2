/*
 * Immutable record of one earlier archive: its location and its date, with the text form of the
 * date derived once at construction. Callers in this package read it through protected getters.
 */
package net.pridavo.utility.archive;

import net.pridavo.utility.improdate.Iso;

public class ArchiveDetails {

    /**
     * This is a class which contains the details for an already archived
     * database *
     */
    private int intDate;
    private String strDate;
    private String location;

    public ArchiveDetails(String loc, int date) {
        location = loc;
        intDate = date;
        strDate = Iso.isoDate(intDate);
    }

    protected String getLocation() {
        return location;
    }

    protected String getStringDate() {
        return strDate;
    }

    protected int getIntDate() {
        return intDate;
    }
}
