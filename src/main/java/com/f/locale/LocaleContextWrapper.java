/*
 * Produces a ContextWrapper whose resources resolve against a given language code, through one
 * shared factory instance. wrap takes the context's current Configuration, sets the requested
 * locale on it, and builds a configuration context from it. On API 24 and later it also replaces
 * the process-wide default LocaleList before building that context.
 */
package com.f.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleContextWrapper {
   /**
    * The private constructor of WrapperFactory means this field is the only instance.
    */
   public static final WrapperFactory factory = new WrapperFactory();

   public static final class WrapperFactory {
      private WrapperFactory() {
      }

      /**
       * A null code throws NullPointerException from the Locale constructor before any
       * configuration changes.
       */
      public final ContextWrapper wrap(Context context, String code) {
         ContextWrapper wrapper;
         Resources resources = context.getResources();
         Configuration configuration = resources.getConfiguration();
         // The Locale constructor treats the whole string as the language. A value such as
         // "en-rIN" therefore needs the explicit language and region split below.
         Locale locale = new Locale(code);
         // Android resource qualifier for Indian English
         if(code.equals("en-rIN")) {
            locale = new Locale("en", "IN");
         }

         Context localizedContext;
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(new Locale[]{locale});
            // This changes the default for the whole process, not just the returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            localizedContext = context.createConfigurationContext(configuration);
            wrapper = new ContextWrapper(localizedContext);
         } else {
            // On this path the process default locale is left unchanged, and only the
            // configuration receives the locale.
            configuration.setLocale(locale);
            localizedContext = context.createConfigurationContext(configuration);
            wrapper = new ContextWrapper(localizedContext);
         }

         return wrapper;
      }
   }
}
