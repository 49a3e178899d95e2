/*
 * Relays every ListSelectionEvent to DialogFeature.lstFeatures_valueChanged unfiltered, including
 * the intermediate events Swing fires while a selection is still adjusting.
 */
package net.pridavo.utility.operatorsecurity.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DialogFeature_lstFeatures_listSelectionAdapter implements ListSelectionListener {
  DialogFeature adaptee;

  DialogFeature_lstFeatures_listSelectionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.lstFeatures_valueChanged(e);
  }
}
