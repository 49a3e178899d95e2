/*
 * A text field whose model is LimitedTextDocument, so input is capped at 20 characters by default.
 */
package net.pridavo.utility.LimitedFields;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class LimitedTextField extends JTextField 
{

     protected Document createDefaultModel()
     {
        return new LimitedTextDocument();
     }

     
}
