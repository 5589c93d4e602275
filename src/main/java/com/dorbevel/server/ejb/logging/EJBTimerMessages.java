/*
 * Logs timer exceptions at WARNING through one static logger created at class initialization from
 * a logger name and a bundle class name.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBTimerMessages extends EJBMessages
{
  static Class messageBundleClass;
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.timer", (messageBundleClass == null ? (messageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBTimerMessageBundle")) : messageBundleClass).getName());

  public static void warningException(Exception e)
  {
    // Both overloads use the same message key; this one passes no parameters, only the exception.
    if (isLoggable(Level.WARNING))
      logException(m_logger, Level.WARNING, "J2EE EJB-110001", new Object[0], e);
  }

  public static void warningException(BeanDescriptor descriptor, Exception e)
  {
    if (isLoggable(Level.WARNING))
      logException(m_logger, Level.WARNING, "J2EE EJB-110001", new Object[] { e }, e);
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
      // Chaining keeps the lookup failure visible as the cause of the error.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
