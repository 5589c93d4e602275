package oracle.oc4j.admin.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized descriptions of the parts of opmn.xml that the OPMN MBeans show as open data. The
 * key is the given keys joined by '.'; a key without a text describes itself.
 */
public class OpmnContentDescriptionHelper
{
  private static final String BUNDLE = "oracle.oc4j.admin.internal.OpmnContentDescriptions";

  private OpmnContentDescriptionHelper()
  {
  }

  public static String getLocalizedDescription(String key, Locale locale)
  {
    try
    {
      return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale)
        .getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  public static String getLocalizedDescription(String key1, String key2, Locale locale)
  {
    return getLocalizedDescription(key1 + "." + key2, locale);
  }

  public static String getLocalizedDescription(String key1, String key2, String key3,
                                               Locale locale)
  {
    return getLocalizedDescription(key1 + "." + key2 + "." + key3, locale);
  }
}
