/*
 * Stand-in for the dbSwing TableScrollPane (no registry serves it): the scroll pane a
 * JdbTable is shown in.
 */
package com.borland.dbswing;

import javax.swing.JScrollPane;

public class TableScrollPane extends JScrollPane {
  public TableScrollPane() {
  }
}
