/*
 * Forwards every item event of the category combo box to DialogSubFeatSelect, which reloads the
 * feature list.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ItemEvent;

class DialogSubFeatSelect_jComboBox2_itemAdapter implements java.awt.event.ItemListener {
  DialogSubFeatSelect adaptee;

  DialogSubFeatSelect_jComboBox2_itemAdapter(DialogSubFeatSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox2_itemStateChanged(e);
  }
}
