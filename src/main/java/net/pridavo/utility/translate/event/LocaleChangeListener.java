/*
 * Listener contract for being told, through localeChanged, that a locale changed.
 */
package net.pridavo.utility.translate.event;

import java.util.EventListener;

public interface LocaleChangeListener extends EventListener
{
   public void localeChanged(LocaleChangeEvent evt);
}
