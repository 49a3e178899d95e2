/*
 * Stand-in for the JBCL GroupBox control (no registry serves it): a panel whose
 * label is shown as a titled border.
 */
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends JPanel {
  public GroupBox() {
    setBorder(BorderFactory.createTitledBorder(""));
  }

  public void setLabel(String label) {
    setBorder(BorderFactory.createTitledBorder(label));
  }
}
