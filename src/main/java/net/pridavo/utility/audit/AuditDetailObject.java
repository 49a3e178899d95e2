/*
 * Collects audit detail values under filter numbers, keeping each value only once per number.
 */
package net.pridavo.utility.audit;

import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.text.JTextComponent;

public class AuditDetailObject {

  private Hashtable objects = new Hashtable();

  public void add(int filterdef, String detail) {
    Integer key = new Integer(filterdef);
    
    HashSet v = (HashSet) objects.get(key);
    if (v==null) v = new HashSet();
    v.add(detail);
    objects.put(key, v);
   
  }

  public String[] getDetail(int filterdef) {
    Integer key = new Integer(filterdef);
    
    HashSet hs = (HashSet) objects.get(key);
    // An unknown number yields one empty string rather than an empty array, so writeEvent still
    // writes one row for it.
    if (hs == null) return new String[]{""};
    
     // The array order follows the set's iteration order, not the order of insertion.
     Object[] obj = hs.toArray();
     String[] dest = new String[obj.length];
     System.arraycopy(hs.toArray(), 0, dest, 0, obj.length);
     
     return dest;
    
  }

  public void add(int filterdef, int No) {
    add(filterdef, String.valueOf(No));
  }

  public void add(int filterdef, JTextComponent component) {
    add(filterdef, component.getText());
  }
  
  @Override
  public Object clone() {
      AuditDetailObject clone = new AuditDetailObject();
      // The table is copied but its sets are shared, so adding under a key that existed at cloning
      // changes both objects.
      clone.objects = (Hashtable) objects.clone();
      return clone;
  }
}
