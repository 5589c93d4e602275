package oracle.oc4j.admin;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of a bundle in a locale; a key no bundle holds is given back as is.
 */
public class MessageLocalizationHelper
{
  private final ResourceBundle bundle_;
  private final Locale locale_;

  public MessageLocalizationHelper(ResourceBundle bundle, Locale locale)
  {
    bundle_ = bundle;
    locale_ = locale;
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

  /**
   * The text with {0} replaced by the argument.
   */
  public String getLocalizedMessage(String key, String arg)
  {
    return new MessageFormat(getLocalizedMessage(key), locale_).format(new Object[] {arg});
  }
}
