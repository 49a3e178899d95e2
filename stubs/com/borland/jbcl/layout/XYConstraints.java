/*
 * Stand-in for the JBCL XYConstraints class (no registry serves it): the absolute
 * position and size of one component in an XYLayout; a width or height of -1
 * (or less) means the component's preferred size.
 */
package com.borland.jbcl.layout;

public class XYConstraints implements java.io.Serializable {
  int x, y, width, height;

  public XYConstraints() {
    this(0, 0, -1, -1);
  }

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
