/*
 * Forwards every item event of the application combo box to DialogSubFeatSelect, which reloads
 * categories and features.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ItemEvent;

class DialogSubFeatSelect_jComboBox1_itemAdapter implements java.awt.event.ItemListener {
  DialogSubFeatSelect adaptee;

  DialogSubFeatSelect_jComboBox1_itemAdapter(DialogSubFeatSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox1_itemStateChanged(e);
  }
}
