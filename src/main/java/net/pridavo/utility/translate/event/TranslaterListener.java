/*
 * Listener contract whose single callback, translaterClose, reports a close.
 */
package net.pridavo.utility.translate.event;

import java.util.EventListener;

public interface TranslaterListener extends EventListener
{
   void translaterClose();
}
