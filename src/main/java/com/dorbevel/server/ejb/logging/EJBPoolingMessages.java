/*
 * Logs bean pool events through one static logger built at class initialization from a logger name
 * and a bundle class name. Every method checks the level first and then passes a fixed message key
 * and an Object array whose first entry is the context id. The instance-level methods identify the
 * EJBContext by its string form plus its identity hash. This lets records for the same instance be
 * matched across allocate, release and destroy.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.BeanPoolConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBContext;

import oracle.j2ee.util.CustomerLogger;

public class EJBPoolingMessages extends EJBMessages
{
  static Class messageBundleClass;
  /**
   * This logger is public, unlike the loggers of the other message classes in this package, so
   * code outside the class can log to it or configure it directly.
   */
  public static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.pooling", (messageBundleClass == null ? (messageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBPoolingMessageBundle")) : messageBundleClass).getName());

  public static void fineInitializingBeanPooling(BeanPoolConfig config)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-06001", new Object[] { config.getContextId(), new Integer(config.getMinInstances()), new Integer(config.getMaxInstances()), new Long(config.getCallTimeout()), new Integer(config.getCacheTimeout()) });
  }

  public static void fineShutdownBeanPool(DiagnosticContext ctx)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-06002", new Object[] { ctx.getContextId() });
  }

  public static void fineExpiringBeanPoolInstances(DiagnosticContext ctx)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-06003", new Object[] { ctx.getContextId() });
  }

  public static void fineMinInstancesUpdated(DiagnosticContext ctx, int newMin)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-06004", new Object[] { ctx.getContextId(), new Integer(newMin) });
  }

  public static void fineMaxInstancesUpdated(DiagnosticContext ctx, int newMax)
  {
    if (isLoggable(Level.FINE))
      m_logger.log(Level.FINE, "J2EE EJB-06005", new Object[] { ctx.getContextId(), new Integer(newMax) });
  }

  public static void finestAllocateInstance(DiagnosticContext dCtx, EJBContext ctx)
  {
    if (isLoggable(Level.FINEST))
      m_logger.log(Level.FINEST, "J2EE EJB-06006", new Object[] { dCtx.getContextId(), ctx.toString() + System.identityHashCode(ctx) });
  }

  public static void finestReleaseInstance(DiagnosticContext dCtx, EJBContext ctx)
  {
    if (isLoggable(Level.FINEST))
      m_logger.log(Level.FINEST, "J2EE EJB-06007", new Object[] { dCtx.getContextId(), ctx.toString() + System.identityHashCode(ctx) });
  }

  public static void finerCreateInstance(DiagnosticContext ctx)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-06008", new Object[] { ctx.getContextId() });
  }

  public static void finerDestroyInstance(DiagnosticContext dCtx, EJBContext ctx, boolean discard)
  {
    if (isLoggable(Level.FINER))
      m_logger.log(Level.FINER, "J2EE EJB-06009", new Object[] { dCtx.getContextId(), ctx.toString() + System.identityHashCode(ctx), Boolean.valueOf(discard) });
  }

  public static void warningTimeoutReached(DiagnosticContext ctx)
  {
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, "J2EE EJB-06010", new Object[] { ctx.getContextId() });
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
