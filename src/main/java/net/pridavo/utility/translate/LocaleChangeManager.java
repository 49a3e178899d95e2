package net.pridavo.utility.translate;

import java.util.Locale;
import java.util.Vector;

import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

/**
 * Holds the application's locale. LocaleChooser fires localeChanged, which stores the new locale
 * (also as the JVM default, for bundles loaded without one) and passes the event to every listener.
 */
public class LocaleChangeManager implements LocaleChangeListener
{
   private static LocaleChangeManager manager = null;
   private static Locale locale = null;
   private Vector listeners = new Vector();

   public static synchronized LocaleChangeManager getLocaleChangeManager()
   {
      if(manager == null)
      {
         manager = new LocaleChangeManager();
      }
      return manager;
   }

   /**
    * The last locale chosen, or the JVM default until one is chosen.
    */
   public static Locale getLocale()
   {
      return locale == null ? Locale.getDefault() : locale;
   }

   public synchronized void addLocaleChangeListener(LocaleChangeListener l)
   {
      if(!listeners.contains(l))
      {
         listeners.addElement(l);
      }
   }

   public synchronized void removeLocaleChangeListener(LocaleChangeListener l)
   {
      listeners.removeElement(l);
   }

   public void localeChanged(LocaleChangeEvent evt)
   {
      Vector copy;
      synchronized(this)
      {
         locale = evt.getLocale();
         Locale.setDefault(locale);
         copy = (Vector) listeners.clone();
      }
      for(int i = 0; i < copy.size(); i++)
      {
         ((LocaleChangeListener) copy.elementAt(i)).localeChanged(evt);
      }
   }
}
