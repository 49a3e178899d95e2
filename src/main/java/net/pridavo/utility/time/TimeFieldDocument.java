/*
 * Filters insertions so the text stays at most two digits forming an hour from 0 to 24 or a minute
 * from 0 to 59; rejected inserts are dropped without an error.
 */
package net.pridavo.utility.time;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TimeFieldDocument extends PlainDocument
{
  boolean isHour = false;
  public TimeFieldDocument()
  {
    super();
  }

  public void setHour(boolean bVal)
  {
    isHour = bVal;
  }

  public void insertString(int offs, String szVal, AttributeSet a) throws BadLocationException
  {
    String oldString;
    StringBuffer buff;
    String newString;
    int val;
    
    // A single non-digit rejects the whole insert, so pasting "1a" adds nothing.
    for(int i = 0;i<szVal.length();i++)
    {
      if(!Character.isDigit(szVal.charAt(i)))
        return;
    }
    oldString = this.getText(0, getLength());
    buff = new StringBuffer(oldString);

    // Tests the text as it would read after the insert: typing 5 after 2 in an hour field gives 25
    // and is refused.
    buff.insert(offs,szVal);
    newString = buff.toString();

    if(newString.length() <= 2)
    {
      val = Integer.parseInt(newString);
      if(isHour)
      {
        if(val <= 24 && val >= 0)
          super.insertString(offs, szVal, a);
      }
      else
      {
        if(val < 60 && val >= 0)
          super.insertString(offs, szVal, a);
      }
    }
  }
}
