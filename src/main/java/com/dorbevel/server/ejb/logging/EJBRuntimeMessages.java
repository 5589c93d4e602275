/*
 * Logs EJB runtime conditions under fixed message keys through one static logger created during
 * class initialization. Most messages carry the application, module and bean names from the
 * descriptor as their first three parameters. WARNING and INFO messages log without a level check
 * and rely on Logger.log to drop disabled records. FINE and FINEST messages check the level first,
 * which spares building the array. Calls that carry an exception go through the inherited
 * logException, which receives the parameter array and the exception as separate arguments.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.AbstractEJBContext;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBContext;

import oracle.j2ee.util.CustomerLogger;

public class EJBRuntimeMessages extends EJBMessages
{
  static Class messageBundleClass;
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.runtime", (messageBundleClass == null ? (messageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBRuntimeMessageBundle")) : messageBundleClass).getName());

  public static void infoNoneHomeInstance(BeanDescriptor desc)
  {
    m_logger.log(Level.INFO, "J2EE EJB-02001", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc) });
  }

  /**
   * This method takes a plain application name instead of a descriptor, so the message has the
   * single parameter {0}.
   */
  public static void warningNullSFSObject(String appName)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-02002", new Object[] { appName });
  }

  public static void infoDuplicateTableCreation(String appName)
  {
    m_logger.log(Level.INFO, "J2EE EJB-02003", new Object[] { appName });
  }

  public static void warningTimeoutWaitingForActiveCalls(String beanName, int count)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-02004", new Object[] { beanName, new Integer(count) });
  }

  public static void warningMaxInstanceThresholdReached(BeanDescriptor desc, int count, int max)
  {
    // count {3} and max {4} follow the three descriptor names as boxed Integers.
    m_logger.log(Level.WARNING, "J2EE EJB-02005", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Integer(count), new Integer(max) });
  }

  public static void warningMaxMemoryThresholdReached(BeanDescriptor desc, int count, int max)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-02006", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Integer(count), new Integer(max) });
  }

  public static void fineNamingException(BeanDescriptor desc, String name, Exception e)
  {
    if (m_logger.isLoggable(Level.FINE))
      logException(m_logger, Level.FINE, "J2EE EJB-02007", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), name }, e);
  }

  public static void warningMaxDeliveryCountExceeded(BeanDescriptor desc, String messageId)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-02008", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), messageId });
  }

  public static void warningJMSProviderException(BeanDescriptor desc, Exception e)
  {
    // The exception appears twice: as parameter {3} for the message text, and as the throwable
    // argument to logException.
    logException(m_logger, Level.WARNING, "J2EE EJB-02009", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), e }, e);
  }

  public static void warningOnMessageException(BeanDescriptor desc, Exception e)
  {
    logException(m_logger, Level.WARNING, "J2EE EJB-02010", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), e }, e);
  }

  public static void finestJMSReceivedMessage(BeanDescriptor desc, String messageId)
  {
    if (m_logger.isLoggable(Level.FINEST))
      m_logger.log(Level.FINEST, "J2EE EJB-02011", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), messageId });
  }

  public static void fineRetryJMSConnection(BeanDescriptor desc, int maxRetries, int retryCount)
  {
    if (m_logger.isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-02012", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Integer(retryCount), new Integer(maxRetries) });
  }

  public static void fineRetryJMSConnectionWait(BeanDescriptor desc, int duration)
  {
    if (m_logger.isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-02015", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), new Integer(duration) });
  }

  public static void fineJMSProviderExceptionDuringShutdown(BeanDescriptor desc, Exception e)
  {
    if (m_logger.isLoggable(Level.FINE))
      logException(m_logger, Level.FINE, "J2EE EJB-02013", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), e }, e);
  }

  public static void warningAllConsumersFinished(BeanDescriptor desc)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-02014", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc) });
  }

  public static void warningCMTUserTransaction(EJBContext context) {
    // The cast throws ClassCastException for any EJBContext that is not an AbstractEJBContext, and
    // a null context gives NullPointerException. Either exception escapes before anything is
    // logged.
    BeanDescriptor desc = ((AbstractEJBContext)context).getBeanDescriptor();
    m_logger.log(Level.WARNING, "J2EE EJB-02020", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc) });
  }

  /**
   * This method is public, so callers can check the runtime logger's level before they gather
   * costly arguments themselves.
   */
  public static boolean isLoggable(Level level) {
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
      // The original ClassNotFoundException is chained as the cause of the error.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
