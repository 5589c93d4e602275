package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Base of the EJB container's keyed loggers: the names that prefix their messages
 * ([application:module:bean]) and the logging of a record with its exception.
 */
public class EJBMessages
{
  protected EJBMessages()
  {
  }

  public static String getApplicationName(EJBPackage pkg)
  {
    return pkg == null ? null : pkg.getApplicationName();
  }

  public static String getApplicationName(BeanDescriptor desc)
  {
    return desc == null ? null : getApplicationName(desc.getEJBPackage());
  }

  public static String getModuleName(EJBPackage pkg)
  {
    return pkg == null ? null : pkg.getName();
  }

  public static String getModuleName(BeanDescriptor desc)
  {
    return desc == null ? null : getModuleName(desc.getEJBPackage());
  }

  public static String getBeanName(BeanDescriptor desc)
  {
    return desc == null ? null : desc.getName();
  }

  /**
   * Logs the keyed message with its parameters and the exception as the record's thrown.
   */
  public static void logException(Logger logger, Level level, String key, Object[] params, Throwable t)
  {
    LogRecord record = new LogRecord(level, key);
    record.setParameters(params);
    record.setThrown(t);
    record.setLoggerName(logger.getName());
    record.setResourceBundle(logger.getResourceBundle());
    record.setResourceBundleName(logger.getResourceBundleName());
    logger.log(record);
  }
}
