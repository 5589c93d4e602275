/*
 * Turns EJB lifecycle events for entity contexts and stateful session beans into java.util.logging
 * records on one static logger. Each public method builds a parameter array that starts with the
 * application, module and bean names taken from the descriptor through the inherited getters. It
 * then appends the event data and logs the array under a fixed message key. All but one method
 * first ask the logger whether the level is enabled, so the array and the name lookups are skipped
 * when that level is off. The logger is built once, during class initialization, from a logger
 * name and the name of a message bundle class.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBLifecycleMessages extends EJBMessages
{
  /**
   * Caches the bundle class. It is still null when the next initializer runs, because static
   * initializers run in textual order, so that initializer always loads the class.
   */
  static Class messageBundleClass;
  /**
   * A missing bundle class throws NoClassDefFoundError out of class initialization, so every later
   * use of this class fails as well.
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.lifecycle", (messageBundleClass == null ? (messageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBLifecycleMessageBundle")) : messageBundleClass).getName());

  public static void finerEntityContextDestroyed(BeanDescriptor desc, Object pk)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07001", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), pk });
  }

  public static void finerEntityContextPassivated(BeanDescriptor desc, Object pk)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07002", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), pk });
  }

  public static void finerErrorInSFSBPassivation(BeanDescriptor desc, Throwable e)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07003", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), e });
  }

  public static void finerWaitingSFSBContextInstance(BeanDescriptor desc, Object instance)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07004", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), instance });
  }

  public static void finerSFSBSessionInfo(BeanDescriptor desc, long id, long checksum, String username, Object sfsbo)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07006", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Long(id), new Long(checksum), username, sfsbo });
  }

  public static void warningSFSBSerializingSession(BeanDescriptor desc, String msg)
  {
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, "J2EE EJB-07007", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), msg });
  }

  public static void warningSFSBInEjbActivate(BeanDescriptor desc)
  {
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, "J2EE EJB-07008", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc) });
  }

  public static void finerSessionTimedOut(BeanDescriptor desc, long id)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-07005", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Long(id) });
  }

  public static void finePassivatedSessions(BeanDescriptor desc, int count)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-07009", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Integer(count) });
  }

  public static void warningInvalidatingSessions(BeanDescriptor desc)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-07010", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc) });
  }

  private static boolean isLoggable(Level level) {
    return m_logger.isLoggable(level);
  }

  // Resolves a class by name; a missing class surfaces as NoClassDefFoundError.
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // initCause returns Throwable, hence the cast; the ClassNotFoundException stays reachable as
      // the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
