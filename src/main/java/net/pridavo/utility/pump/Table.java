/*
 * Keeps a table's column names in ascending String order.
 */
package net.pridavo.utility.pump;

import java.util.Arrays;

/**
 * Utility class for tables
 *
 */
public class Table {

    private String[] columnNames;

    /**
     * Table constructor; sorts the given column names in place
     */
    public Table(String[] columnNames) {
        Arrays.sort(columnNames);
        // The caller's sorted array is stored and returned as is, not copied.
        this.columnNames = columnNames;
    }

    /**
     * Gets column Names
     */
    public String[] getColumnNames() {
        return columnNames;
    }
}
