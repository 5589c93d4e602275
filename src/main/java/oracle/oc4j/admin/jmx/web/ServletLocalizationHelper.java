package oracle.oc4j.admin.jmx.web;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of the admin pages' bundle in the locale of a request; a key that no bundle
 * holds is given back as is.
 */
public class ServletLocalizationHelper
{
  private final ResourceBundle bundle_;
  private final Locale locale_;

  public ServletLocalizationHelper(String bundleName, Locale locale)
  {
    locale_ = (locale == null) ? Locale.getDefault() : locale;
    bundle_ = ResourceBundle.getBundle(bundleName, locale_);
  }

  public Locale getLocale()
  {
    return locale_;
  }

  public String getLocalizedMessage(String key)
  {
    try
    {
      return bundle_.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  public String getLocalizedMessage(String key, Object[] args)
  {
    return new MessageFormat(getLocalizedMessage(key), locale_).format(args);
  }
}
