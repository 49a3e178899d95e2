package net.pridavo.utility.translate;

import javax.swing.JButton;

/**
 * The button that opens the translation of a window; it is shown only in translate mode.
 */
public class TranslateButton extends JButton
{
   public TranslateButton()
   {
      super();
   }
}
