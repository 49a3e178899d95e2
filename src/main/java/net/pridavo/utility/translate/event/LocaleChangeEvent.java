package net.pridavo.utility.translate.event;

import java.util.EventObject;
import java.util.Locale;

/**
 * Event telling the listeners the locale the user has chosen.
 */
public class LocaleChangeEvent extends EventObject
{
   private Locale locale;

   public LocaleChangeEvent(Object source, Locale locale)
   {
      super(source);
      this.locale = locale;
   }

   public Locale getLocale()
   {
      return locale;
   }
}
