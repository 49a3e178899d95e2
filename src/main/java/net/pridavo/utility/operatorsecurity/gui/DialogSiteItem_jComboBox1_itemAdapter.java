/*
 * Relays item changes from the table combo box to DialogSiteItem, which refills the column combo
 * box.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DialogSiteItem_jComboBox1_itemAdapter implements ItemListener {
  private DialogSiteItem adaptee;
  DialogSiteItem_jComboBox1_itemAdapter(DialogSiteItem adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox1_itemStateChanged(e);
  }
}
