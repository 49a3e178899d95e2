/*
 * A text field whose model is a TimeFieldDocument, supplied by createDefaultModel during
 * construction, with a flag that chooses hour or minute limits.
 */
package net.pridavo.utility.time;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class TimeField extends JTextField
{
  TimeFieldDocument document = null;
  boolean isHour  = false;

  public TimeField()
  {
    super();
  }

  protected Document createDefaultModel()
  {
    if(document==null)
      document = new TimeFieldDocument();
    return document;
  }

  /**
   * The flag is copied into the document here, so setInputHour has to be called first.
   */
  public void addContentChangeListener(DocumentListener d)
  {
    TimeFieldDocument doc = (TimeFieldDocument)this.getDocument();
    doc.addDocumentListener(d);
    doc.setHour(isHour);
  }

  public void setInputHour(boolean bVal)
  {
    isHour = bVal;
  }
}
