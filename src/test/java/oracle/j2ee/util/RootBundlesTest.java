/*
 * Checks message bundles under an English default locale. Each listed root bundle must load with
 * at least one key, and where a translation is named, that translation class must have exactly the
 * root's keys and the same argument indexes in each message. The test also checks one data source
 * message text, and that two loggers format records in the text of the default locale current when
 * they log. setEnglish and restoreLocale bracket every test, so JVM-wide default locale changes,
 * including the switch to French, do not leak into other tests.
 */
package oracle.j2ee.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorbevel.server.http.ServletMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.j2ee.corba.security.CSIV2Messages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The English root bundles: found under an English default locale, keyed and placeholdered as
 * their locale variants, and used by the loggers bound to them.
 */
public class RootBundlesTest
{
  /** Base name and one locale variant to compare with (null: the family has no translation). */
  private static final String[][] ROOTS = {
    { "com.dorbevel.server.http.ServletMessageBundle", "fr" },
    { "com.dorbevel.server.ejb.logging.i18n.EJBRuntimeMessageBundle", "ja" },
    { "com.dorbevel.server.ejb.logging.i18n.EJBDeploymentMessageBundle", "es" },
    { "com.dorbevel.server.ejb.logging.i18n.EJBCompilationMessageBundle", null },
    { "com.dorbevel.server.ejb.logging.i18n.EJBDatabaseMessageBundle", null },
    { "com.dorbevel.server.ejb.logging.i18n.EJBLifecycleMessageBundle", null },
    { "com.dorbevel.server.ejb.logging.i18n.EJBPoolingMessageBundle", null },
    { "com.dorbevel.server.ejb.logging.i18n.PersistenceMessageBundle", null },
    { "com.dorbevel.server.ejb.exception.i18n.ValidationExceptionsMessageBundle", "pt_BR" },
    { "oracle.j2ee.clustering.ClusteringMessageBundle", "de" },
    { "oracle.j2ee.connector.ConnectorMessageBundle", "nl" },
    { "oracle.j2ee.connector.logging.JCACommonMessageBundle", "it" },
    { "oracle.j2ee.connector.logging.JCADeploymentMessageBundle", "de" },
    { "oracle.j2ee.deployment.DeploymentMessageBundle", "sv" },
    { "oracle.j2ee.transaction.TransactionMessageBundle", "fi" },
  };

  /**
   * The default locale is process-wide, so the value seen before the test must be put back by
   * restoreLocale.
   */
  private Locale savedDefault;

  @Before
  public void setEnglish()
  {
    savedDefault = Locale.getDefault();
    // ResourceBundle.getBundle also tries the default locale, so an English default keeps the
    // lookup from picking a translation that matches the host's own locale.
    Locale.setDefault(Locale.ENGLISH);
  }

  @After
  public void restoreLocale()
  {
    Locale.setDefault(savedDefault);
  }

  @Test
  public void rootsMatchTheirLocaleVariants() throws Exception
  {
    for (String[] root : ROOTS)
    {
      ResourceBundle english = ResourceBundle.getBundle(root[0]);
      // The base name is the failure message, so a failure names the bundle family.
      assertFalse(root[0], english.keySet().isEmpty());
      if (root[1] == null)
        continue;
      // A variant built directly has no parent, so its keys are its own.
      ResourceBundle variant = (ResourceBundle) Class.forName(root[0] + "_" + root[1])
                                                     .getConstructor().newInstance();
      // Keys are compared as sorted sets, so order does not matter, but a key missing from or
      // extra in either bundle fails.
      assertEquals(root[0], new TreeSet<String>(Collections.list(variant.getKeys())),
                   new TreeSet<String>(english.keySet()));
      // Each message must use the same argument indexes: a root text with {0} and {1} fails
      // against a translation that has only {0}. Argument formats and their order in the text are
      // not compared.
      for (String key : english.keySet())
        assertEquals(root[0] + " " + key, placeholders(variant.getString(key)),
                     placeholders(english.getString(key)));
    }
    // the data source's rollback failure has a key of its own, not that of the XA start's null xid
    assertEquals("During rollback the rollback on the physical connection failed. Exception: ''{0}''.",
                 ResourceBundle.getBundle("oracle.j2ee.datasource.DataSourceMessageBundle")
                               .getString(oracle.j2ee.logging.DataSourceMessageIDs.KEY_EMULATEDXARESOURCEROLLBACKFAILED));
  }

  @Test
  public void loggersPrintTheTextOfTheDefaultLocale()
  {
    // formatMessage fills in the message and its parameters but not the attached throwable, so the
    // exception's text x does not appear.
    assertEquals("Error exception: ",
                 logged("oracle.j2ee.servlet", () -> ServletMessages.logException(new Exception("x"))));
    // The expected text has a space on each side of the argument, so the pattern's own spacing is
    // checked as well.
    assertEquals(" hello ", logged("oracle.j2ee.corba.security", () -> CSIV2Messages.warningMsg("hello")));
    // After the switch, the same call must give the French text, so the message is resolved
    // against the default locale at logging time, not at the first call.
    Locale.setDefault(Locale.FRENCH);
    assertEquals("Exception : ",
                 logged("oracle.j2ee.servlet", () -> ServletMessages.logException(new Exception("x"))));
  }

  /**
   * Collects the distinct argument indexes of a MessageFormat pattern: "{1} at {0,number} and {0}"
   * gives {0, 1}. Quoting is not parsed, so a quoted '{2}' is counted too.
   */
  private static Set<String> placeholders(String pattern)
  {
    Set<String> indexes = new TreeSet<String>();
    Matcher m = Pattern.compile("\\{(\\d+)").matcher(pattern);
    while (m.find())
      indexes.add(m.group(1));
    return indexes;
  }

  /** Runs the action with the named logger open to every level; returns its one formatted record. */
  private static String logged(String loggerName, Runnable action)
  {
    // The handler fills this list while action runs; it is final so the anonymous handler can
    // capture it.
    final List<LogRecord> records = new ArrayList<LogRecord>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record) { records.add(record); }
      public void flush() { }
      public void close() { }
    };
    // Logger.getLogger returns the shared named logger, so every change made here is undone in the
    // finally block.
    Logger logger = Logger.getLogger(loggerName);
    Level level = logger.getLevel();
    logger.setLevel(Level.ALL);
    // Parent handlers are turned off so the record is not also printed by the root logger's
    // handlers.
    logger.setUseParentHandlers(false);
    logger.addHandler(handler);
    try
    {
      action.run();
    }
    finally
    {
      logger.removeHandler(handler);
      logger.setUseParentHandlers(true);
      // Restores the previous level, which may be null, meaning the level is inherited.
      logger.setLevel(level);
    }
    // Exactly one record is required, so an action that logs twice or not at all fails here.
    assertEquals(1, records.size());
    // formatMessage localizes the message through the record's bundle and fills in its parameters,
    // with no time or level prefix.
    return new SimpleFormatter().formatMessage(records.get(0));
  }
}
