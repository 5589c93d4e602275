/*
 * Turns deployment events into keyed log records. Each method picks an EJB-030xx key and packs
 * bean, module or application names, fetched through EJBMessages (null for a null argument), into
 * a parameter array whose order fills the key's pattern as {0}, {1} and so on. The method that
 * takes a Throwable goes through logException so that the exception is attached to the record as
 * well as printed in the text.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

/**
 * Logs what the deployment of an EJB module does and finds to the "oracle.j2ee.ejb.deployment"
 * logger.
 */
public class EJBDeploymentMessages extends EJBMessages
{
  /**
   * The second argument names the bundle whose rows turn each key used below into text, so any key
   * logged here needs a row there.
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.deployment", "com.dorbevel.server.ejb.logging.i18n.EJBDeploymentMessageBundle");

  public static void warningBeanTypeMismatch(BeanDescriptor desc, String dd, String type)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-03045", new Object[] { getBeanName(desc), dd, type });
  }

  public static void warningIgnoredTag(String parent, String tag)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-03043", new Object[] { parent, tag });
  }

  public static void warningTxTypeMismatch(BeanDescriptor desc, String type)
  {
    m_logger.log(Level.WARNING, "J2EE EJB-03047", new Object[] { getBeanName(desc), type });
  }

  public static void infoNoBeans(EJBPackage pkg)
  {
    m_logger.log(Level.INFO, "J2EE EJB-03001", new Object[] { getModuleName(pkg) });
  }

  public static void infoDeployingModule(EJBPackage pkg, String jar)
  {
    // Four parameters fill "[{0}:{1}] Deploying module {2}: {3}.", so for application A, module M
    // and jar m.jar the text reads "[A:M] Deploying module m.jar: starting.".
    m_logger.log(Level.INFO, "J2EE EJB-03008", new Object[] { getApplicationName(pkg), getModuleName(pkg), jar, "starting" });
  }

  public static void fineBindingHome(BeanDescriptor desc, boolean local, String location)
  {
    // A true local selects the local-home key EJB-03016, and false selects the remote-home key
    // EJB-03014; both take the bean name and the location.
    m_logger.log(Level.FINE, local ? "J2EE EJB-03016" : "J2EE EJB-03014", new Object[] { getBeanName(desc), location });
  }

  public static void fineUnbinding(BeanDescriptor desc, String location)
  {
    m_logger.log(Level.FINE, "J2EE EJB-03018", new Object[] { getBeanName(desc), location });
  }

  public static void severeDeployError(EJBPackage pkg, Throwable t)
  {
    // t is passed twice: as {1} in the text and as the record's thrown, so a handler can also
    // print its stack trace.
    logException(m_logger, Level.SEVERE, "J2EE EJB-03027", new Object[] { getModuleName(pkg), t }, t);
  }
}
