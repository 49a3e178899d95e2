/*
 * Colours every cell of a row by the lowercased start of that row's column-0 value: "java" gives
 * light blue, "user" orange, "sun" green, and anything else pink. The colour set here replaces the
 * one the default renderer chose, so selected rows keep their prefix colour.
 */
package net.pridavo.utility.about;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ICellRenderer extends DefaultTableCellRenderer
{

     public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The test reads column 0 of the same row, not this cell's own value, so both cells of a
        // row match. For example, "User.Home" lowercases to "user.home" and gives orange. A null
        // value in this cell skips every branch and gives pink.
        if(value != null && table.getValueAt(row, 0).toString().toLowerCase().startsWith("java"))
           cell.setBackground(new Color(153, 204, 255));
        else if(value != null && table.getValueAt(row, 0).toString().toLowerCase().startsWith("user"))
               cell.setBackground(Color.ORANGE);
            else if(value != null && table.getValueAt(row, 0).toString().toLowerCase().startsWith("sun"))
                   cell.setBackground(new Color(0, 174, 0));
                   else
                      cell.setBackground(Color.PINK);


        return cell;
    }
}
