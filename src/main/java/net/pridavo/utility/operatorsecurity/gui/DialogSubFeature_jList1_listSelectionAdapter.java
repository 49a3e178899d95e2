/*
 * Relays every list selection change, including those fired while the selection is still
 * adjusting, to jList1_valueChanged of the given DialogSubFeature.
 */
package net.pridavo.utility.operatorsecurity.gui;

import javax.swing.event.ListSelectionEvent;

class DialogSubFeature_jList1_listSelectionAdapter implements javax.swing.event.ListSelectionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_jList1_listSelectionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.jList1_valueChanged(e);
  }
}
