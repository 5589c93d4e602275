/*
 * Turns a numeric error code and its arguments into a ConfigMBeanException whose message begins
 * with the code's key. Every public overload wraps its arguments in an array and hands off to the
 * private method, which looks up the text, fills in the arguments and builds the exception.
 */
package oracle.j2ee.admin.jmx.exception.config;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Builds a ConfigMBeanException from an error code and its arguments. The text of each code is
 * the key "CFG-nnnnn" of ConfigMBeanExceptionMessages, in the given locale (the default locale
 * when none is given).
 */
public class ConfigMBeanExceptionHelper
{
  private static final String BUNDLE =
    "oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionMessages";

  private ConfigMBeanExceptionHelper()
  {
  }

  public static ConfigMBeanException getException(int code, String arg)
  {
    return getException(code, new String[] { arg }, null, Locale.getDefault());
  }

  public static ConfigMBeanException getException(int code, String arg0, String arg1)
  {
    return getException(code, new String[] { arg0, arg1 }, null, Locale.getDefault());
  }

  public static ConfigMBeanException getException(int code, String arg, Locale locale)
  {
    return getException(code, new String[] { arg }, null, locale);
  }

  public static ConfigMBeanException getException(int code, String arg0, String arg1, Locale locale)
  {
    return getException(code, new String[] { arg0, arg1 }, null, locale);
  }

  public static ConfigMBeanException getException(int code, String[] args, Locale locale)
  {
    return getException(code, args, null, locale);
  }

  public static ConfigMBeanException getException(int code, String arg, Throwable cause, Locale locale)
  {
    return getException(code, new String[] { arg }, cause, locale);
  }

  private static ConfigMBeanException getException(int code, String[] args, Throwable cause, Locale locale)
  {
    // Pads the code to five digits: 12 gives "CFG-00012", which matches the keys of the bundle.
    String key = String.format("CFG-%05d", code);
    // A null locale falls back to the default one; a key the bundle lacks makes getString throw
    // MissingResourceException.
    ResourceBundle bundle =
      ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale);
    // Argument n fills placeholder {n}, so code 13 with ("foo", "a, b") reads "CFG-00013: Invalid
    // element "foo"; expected one of: a, b.".
    String text = MessageFormat.format(bundle.getString(key), (Object[]) args);
    return new ConfigMBeanException(code, key + ": " + text, cause);
  }
}
