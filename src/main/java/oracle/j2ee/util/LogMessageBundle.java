package oracle.j2ee.util;

import java.util.ListResourceBundle;

/**
 * Base of every log message bundle: a table of message IDs and their localized patterns.
 * Each subclass supplies its rows through getContents().
 */
public abstract class LogMessageBundle extends ListResourceBundle
{
  protected LogMessageBundle()
  {
    super();
  }
}
