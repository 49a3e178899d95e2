/*
 * Stand-in for the JBCL VerticalFlowLayout class (no registry serves it): lays the
 * components out top to bottom, each at its preferred height and the
 * container's full width, with a 5 pixel gap.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
  private int gap = 5;

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right - 2 * gap;
    int y = in.top + gap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        int h = comp.getPreferredSize().height;
        comp.setBounds(in.left + gap, y, w, h);
        y += h + gap;
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = gap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Dimension d = comp.getPreferredSize();
        w = Math.max(w, d.width);
        h += d.height + gap;
      }
    }
    return new Dimension(in.left + w + 2 * gap + in.right, in.top + h + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }
}
