/*
 * A password field that uses the package's LimitedTextDocument with its default settings. At most
 * 20 characters are accepted, and an insert that would exceed that is dropped whole. The
 * constructor gives the field a white background and a lowered bevel border.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.text.Document;

public class LimitedPasswordField extends JPasswordField
{
	Border border1;    

    
    protected Document createDefaultModel()
    {
       return new LimitedTextDocument();
    }
    
    public LimitedPasswordField()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


    }

    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,Color.black,new Color(124, 124, 124));

        setBackground (Color.white);
        setBorder(border1);
    }

	

}
