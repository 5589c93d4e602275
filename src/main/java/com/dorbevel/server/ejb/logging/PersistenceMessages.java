/*
 * Static logging helpers for the persistence layer. Each public method writes one fixed message
 * key at a fixed level to a single shared Logger, and passes its arguments as an Object[] of
 * message parameters. The logger is built during class initialisation from CustomerLogger, using
 * the name of a message bundle class that loadClass resolves by name. If that class cannot be
 * found, initialisation fails with NoClassDefFoundError.
 */
package com.dorbevel.server.ejb.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;

public class PersistenceMessages
{
  // The message bundle class is loaded lazily by name and cached in bundleClass.
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.persistence", (PersistenceMessages.bundleClass == null ? (PersistenceMessages.bundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.PersistenceMessageBundle")) : PersistenceMessages.bundleClass).getName());
  /**
   * Declared after m_logger but with no initializer, so the class that m_logger's initializer
   * stores here is kept. An initializer on this line would run later in textual order and
   * overwrite that value.
   */
  static Class bundleClass;

  public static void fineInitializingPersistenceUnitManager(DiagnosticContext ctx)
  {
    // ctx must be non-null: getContextId runs and the array is built before the logger checks
    // FINE, so a null ctx throws even when FINE is off.
    m_logger.log(Level.FINE, "J2EE JPA-00001", new Object[] { ctx.getContextId() });
  }

  public static void fineParsingPersistenceXml(DiagnosticContext ctx, String root)
  {
    m_logger.log(Level.FINE, "J2EE JPA-00002", new Object[] { ctx.getContextId(), root });
  }

  public static void fineInitializingEntityManagerFactory(DiagnosticContext ctx, String emfName, String persistenceProvider)
  {
    m_logger.log(Level.FINE, "J2EE JPA-00003", new Object[] { ctx.getContextId(), emfName, persistenceProvider });
  }

  public static void fineDestroyingPersistenceUnitManager(DiagnosticContext ctx)
  {
    m_logger.log(Level.FINE, "J2EE JPA-00004", new Object[] { ctx.getContextId() });
  }

  public static void fineClosingEntityManagerFactory(DiagnosticContext ctx, String emfName)
  {
    m_logger.log(Level.FINE, "J2EE JPA-00005", new Object[] { ctx.getContextId(), emfName });
  }

  public static void infoUsingTopLinkPreviewPersistenceProvider()
  {
    // Only this method checks the level before logging; with no parameters it passes the key
    // alone.
    if (isLoggable(Level.INFO))
      m_logger.log(Level.INFO, "J2EE JPA-00006");
  }

  public static void finerBindingEntityManagerFactory(DiagnosticContext ctx, String unitName, String jndiName)
  {
    m_logger.log(Level.FINE, "J2EE JPA-00007", new Object[] { ctx.getContextId(), unitName, jndiName });
  }

  public static void finerPPMCreatedPC(String persistenceUnit, Object pc)
  {
    m_logger.log(Level.FINER, "J2EE JPA-00009", new Object[] { persistenceUnit, pc });
  }

  public static void finerPPMClosePC(String persistenceUnit, Object pc)
  {
    m_logger.log(Level.FINER, "J2EE JPA-00010", new Object[] { persistenceUnit, pc });
  }

  public static void finerPPMPropagatePC(String persistenceUnit, Object pc)
  {
    m_logger.log(Level.FINER, "J2EE JPA-00011", new Object[] { persistenceUnit, pc });
  }

  public static void finerPPMSharePC(String persistenceUnit, Object pc)
  {
    m_logger.log(Level.FINER, "J2EE JPA-00012", new Object[] { persistenceUnit, pc });
  }

  public static void warningUnbindingEMF(DiagnosticContext ctx, String jndiName, Exception e) {
    m_logger.log(Level.WARNING, "J2EE JPA-00008", new Object[] { ctx.getContextId(), jndiName });
    // The exception is not one of the message parameters; its stack trace goes out through a
    // separate call after the warning line.
    LoggingUtils.logWarningStackTrace(m_logger, e);
  }

  public static void fineUsingWebInfPersistenceXml(DiagnosticContext ctx, String rootUrl) {
    m_logger.log(Level.FINE, "J2EE JPA-00013", new Object[] { ctx.getContextId(), rootUrl });
  }

  public static void fineCreatingDefaultPersistenceUnit(DiagnosticContext ctx) {
    m_logger.log(Level.FINE, "J2EE JPA-00014", new Object[] { ctx.getContextId() });
  }

  public static boolean isLoggable(Level level) {
    return m_logger.isLoggable(level);
  }

  static Class loadClass(String className)
  {
    try {
      // The one-argument Class.forName uses this class's defining loader and initialises the class
      // it loads.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // initCause returns Throwable, hence the cast, and it keeps the ClassNotFoundException
      // reachable as the cause. Thrown from the static initializer, this Error propagates
      // unwrapped and leaves PersistenceMessages unusable.
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }
}
