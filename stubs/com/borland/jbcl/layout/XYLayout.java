/*
 * Stand-in for the JBCL XYLayout class (no registry serves it): places each
 * component at the absolute position of its XYConstraints, relative to the
 * container's insets; -1 for width or height uses the preferred size. A width or
 * height set on the layout is the container's preferred width or height.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2, java.io.Serializable {
  private Hashtable constraints = new Hashtable();
  private int width, height;

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object c) {
    constraints.put(comp, c instanceof XYConstraints ? c : new XYConstraints());
  }

  public void addLayoutComponent(String name, Component comp) {
    constraints.put(comp, new XYConstraints());
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private Rectangle bounds(Component comp) {
    XYConstraints c = (XYConstraints) constraints.get(comp);
    if (c == null)
      c = new XYConstraints();
    Dimension d = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width < 0 ? d.width : c.width,
                         c.height < 0 ? d.height : c.height);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Rectangle r = bounds(comp);
        comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Rectangle r = bounds(comp);
        w = Math.max(w, r.x + r.width);
        h = Math.max(h, r.y + r.height);
      }
    }
    return new Dimension(width > 0 ? width : in.left + w + in.right,
                         height > 0 ? height : in.top + h + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
