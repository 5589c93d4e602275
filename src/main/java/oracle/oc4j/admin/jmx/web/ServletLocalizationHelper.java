package oracle.oc4j.admin.jmx.web;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
    bundle_ = ResourceBundle.getBundle(bundleName, locale_, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
  }

  /**
   * Takes the request's locale, and sets the response's locale and its content type (by the path's
   * extension, HTML otherwise) in UTF-8; made before the response's writer is taken.
   */
  public ServletLocalizationHelper(String bundleName, HttpServletRequest req, HttpServletResponse res)
  {
    this(bundleName, req.getLocale());
    res.setLocale(locale_);
    String type = req.getServletContext().getMimeType(req.getRequestURI());
    res.setContentType((type == null ? "text/html" : type) + ";charset=UTF-8");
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
