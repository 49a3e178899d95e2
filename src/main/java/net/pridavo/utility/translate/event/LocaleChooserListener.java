/*
 * Listener contract for the OK and close clicks of a locale chooser.
 */
package net.pridavo.utility.translate.event;

import java.util.EventListener;

public interface LocaleChooserListener extends EventListener
{
   void chooserOkClick();
   void chooserCloseClick();
}
