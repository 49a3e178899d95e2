/*
 * A limited text field that shows whether it is empty through its border: the border is red while
 * the field is enabled and holds only whitespace, and light grey once it holds other text or is
 * disabled. The field listens to its own key releases and focus changes. Those events, the
 * constructor and setText each run borderCheck, and setEnabled repeats the same test after
 * changing the state.
 */
package net.pridavo.utility.ui.ixp220look.text;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;

import net.pridavo.utility.LimitedFields.LimitedTextField;

public class RequiredLimitedTextField extends LimitedTextField implements KeyListener, FocusListener {

	private Color NEEDS_TEXT = Color.red;
	private Color HAS_TEXT = Color.LIGHT_GRAY;

	public RequiredLimitedTextField(){
		super();
		addKeyListener(this);
		addFocusListener(this);
		borderCheck();
	}

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void keyPressed(KeyEvent e) {}

	/**
	 * By the time a key is released, the typed character is already in the text, so the check sees
	 * the new value.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		borderCheck();
	}

	private void borderCheck(){

		if(isEnabled()){
			// Because of trim, a value made only of spaces, such as "  ", still counts as empty
			// and gets the red border.
			if(getText().trim().length() == 0){
				setBorder(BorderFactory.createLineBorder(NEEDS_TEXT));
			}
			else {
				setBorder(BorderFactory.createLineBorder(HAS_TEXT));
			}
		}
		else {

			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		}
		repaint();

	}

	@Override
	public void setText(String text){
		super.setText(text);
		borderCheck();
	}

	@Override
	public void focusGained(FocusEvent e) {
		borderCheck();

	}

	@Override
	public void focusLost(FocusEvent e) {
		borderCheck();

	}

	@Override
	public void setEnabled(boolean blEnabled){

		// The super call runs first, so the test below sees the new enabled state; a disabled
		// field gets the light grey border whatever its text.
		super.setEnabled(blEnabled);

		if(!blEnabled) {
			setBorder(BorderFactory.createLineBorder(HAS_TEXT));
			repaint();
		}
		else {
			if(getText().trim().length() == 0){
				setBorder(BorderFactory.createLineBorder(NEEDS_TEXT));
			}
			else {
				setBorder(BorderFactory.createLineBorder(HAS_TEXT));
			}
		}
		repaint();
	}

}
