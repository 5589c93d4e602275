/*
 * Logs transaction handling events through one static logger created at class initialization. All
 * methods except the two SEVERE ones check the level before they build their parameter arrays; the
 * SEVERE ones log directly. Exceptions go through the inherited logException, which receives both
 * the parameters and the throwable.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBTransactionMessages extends EJBMessages
{
  static Class messageBundleClass;
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.transaction", (messageBundleClass == null ? (messageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBTransactionMessageBundle")) : messageBundleClass).getName());

  public static void warningTxResumeError(String beanName, Throwable t)
  {
    if (isLoggable(Level.WARNING))
      logException(m_logger, Level.WARNING, "J2EE EJB-08003", new Object[] { beanName, Thread.currentThread().getName(), t }, t);
  }

  public static void warningTransactionForRollback(Exception e)
  {
    if (isLoggable(Level.WARNING))
      logException(m_logger, Level.WARNING, "J2EE EJB-08001", new Object[] { e }, e);
  }

  public static void warningTxEndError(String beanName, Throwable t)
  {
    if (isLoggable(Level.WARNING))
      logException(m_logger, Level.WARNING, "J2EE EJB-08002", new Object[] { beanName, Thread.currentThread().getName(), t }, t);
  }

  public static void finestSynchronizationMessage(String msg)
  {
    if (isLoggable(Level.FINEST))
      m_logger.log(Level.FINEST, "J2EE EJB-08004", new Object[] { ThreadState.getCurrentState().toString(), msg });
  }

  public static void fineMethodRetry(BeanDescriptor descriptor, Method method, int maxRetries, int retryCount)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-08005", new Object[] { descriptor.getName(), method, new Integer(retryCount), new Integer(maxRetries) });
  }

  public static void severeMethodException(BeanDescriptor descriptor, Method method, Throwable t)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-08006", new Object[] { getBeanName(descriptor), method, t }, t);
  }

  public static void severeUncommittedBeanManagedTransaction(BeanDescriptor desc, String txId)
  {
    m_logger.log(Level.SEVERE, "J2EE EJB-08007", new Object[] { getApplicationName(desc), getModuleName(desc), getBeanName(desc), txId });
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
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
