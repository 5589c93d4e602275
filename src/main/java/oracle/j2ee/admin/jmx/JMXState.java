package oracle.j2ee.admin.jmx;

import java.util.Locale;

/**
 * The management state seen by configuration code: the locale of the current call.
 */
public interface JMXState
{
  Locale getLocale();
}
