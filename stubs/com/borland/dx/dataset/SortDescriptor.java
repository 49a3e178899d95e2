/*
 * Stand-in for the DataExpress SortDescriptor (no registry serves it): the column
 * names (labels) a dataset's rows are sorted on, ascending.
 */
package com.borland.dx.dataset;

public class SortDescriptor {
  String[] keys;

  public SortDescriptor(String[] keys) {
    this.keys = keys == null ? new String[0] : keys.clone();
  }
}
