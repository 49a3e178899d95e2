/*
 * A text field restricted to an HH:MM time entry: its mask formatter fixes the shape, and its
 * input verifier keeps focus in the field, with a beep, until the hours and minutes form a time
 * from 00:00 to 24:00.
 */
package net.pridavo.utility.LimitedFields;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

public class LimitedTimeField extends JFormattedTextField {

	private static MaskFormatter getTimeFormatter(){ 
        try { 
            MaskFormatter mf = new MaskFormatter(); 
            // Each # accepts one digit, so the text has digits at indices 0-1 and 3-4 with the
            // colon at 2, and unfilled positions show as '0'.
            mf.setMask("##:##"); 
			mf.setPlaceholderCharacter('0'); 
            return mf; 
        }  
        catch (Exception err) { 
            err.printStackTrace(); 
            return null; 
        } 
    } 

	public LimitedTimeField(){
		super(getTimeFormatter());
		try
        {
			this.setInputVerifier( new MyVerifier() );
		}
		catch(Exception err){
			err.printStackTrace();
		}
	}

	public int getHour(){
		String text = this.getText();
		// Reads the two digits before the colon, e.g. "09:45" gives 9.
		return Integer.parseInt(text.substring(0,2));
	}

	public int getMinute(){
		String text = this.getText();
		return Integer.parseInt(text.substring(3,5));
	}

	class MyVerifier extends InputVerifier implements ActionListener
	{
		// beeps when the entered time is not valid
		public boolean shouldYieldFocus(JComponent c)
		{
			boolean inputOK = verify(c);
			if(inputOK){
				return true;
				} else {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}
		
		public boolean verify(JComponent c)
		{

			String text = ( (JFormattedTextField) c ).getText();
			int hour = Integer.parseInt(text.substring(0,2));
			int minute = Integer.parseInt(text.substring(3,5));
			// Rejection cases: "25:00" fails the hour check, "12:60" the minute check and "24:30"
			// the third, while "24:00" passes.
			if(hour>24) return false;
			if(minute>59) return false;
			if(hour==24 && minute > 0) return false;
			return true;			
		}

		public void actionPerformed(ActionEvent e)
		{
			JTextField c = (JTextField)e.getSource();
			shouldYieldFocus(c);
			c.selectAll();
		}
	}

}
