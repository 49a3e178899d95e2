/*
 * A label that carries a key and a reference value; modified reports whether the shown text now
 * differs from that value, and setVal moves the reference without changing the text.
 */
package net.pridavo.utility;

import javax.swing.JLabel;

public class JLabelPair extends JLabel {
    private String orig;
    private String key;
    
    /**
     * Private, so a label can only be made from outside with both a key and a text.
     */
    private JLabelPair() {
        
    }
    
    public JLabelPair(String key, String text) {
        super(text);
        this.key = key;
        orig = text;
    }
    
    public String getKey() {
        return key;
    }
    
    public boolean modified() {
        return !getText().equals(orig);
    }
    
    public void setVal(String newVal) {
        orig = newVal;
    }
    
    public String getVal() {
        return orig;
    }
    
    public void setKey(String newKey) {
        key = newKey;
    }
}
