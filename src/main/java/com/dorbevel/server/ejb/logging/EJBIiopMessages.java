/*
 * Reports failures of EJB serving over IIOP: POA and servant setup, home references and
 * name-service binding, undeployment and reading object IDs. Each method sends one EJB-090xx key
 * through logException, so the exception is both the last placeholder in the text and the record's
 * thrown. Methods that get a home read its application name and location to fill the bracketed
 * prefix.
 */
package com.dorbevel.server.ejb.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.transport.CorbaEJBHome;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POAPackage.WrongPolicy;

/**
 * Logs the messages of EJBs served over IIOP to the "oracle.j2ee.ejb.iiop" logger.
 */
public class EJBIiopMessages extends EJBMessages
{
  private static final Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.ejb.iiop", "com.dorbevel.server.ejb.logging.i18n.EJBIiopMessageBundle");

  /** For an InvalidPolicy or an AdapterAlreadyExists. */
  public static void severeUnableToCreatePoa(UserException e)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-09001", new Object[] { e }, e);
  }

  public static void severeUnableToSetServantLocator(WrongPolicy e)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-09002", new Object[] { e }, e);
  }

  public static void severeUnableToCreateServant(Exception e)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-09003", new Object[] { e }, e);
  }

  public static void warningUnableToPerformIdentityCheck(ORBInitializationException e)
  {
    // Logged at WARNING, unlike the SEVERE setup failures around it, as is the undeployment error
    // below.
    logException(m_logger, Level.WARNING, "J2EE EJB-09004", new Object[] { e }, e);
  }

  public static void severeUnableToCreateHomeReference(CorbaEJBHome home, Exception e)
  {
    // Here the prefix {0}:{1} holds the home's application name and its location, not a module
    // name: a home at ejb/Foo in application A prints "[A:ejb/Foo] ...".
    logException(m_logger, Level.SEVERE, "J2EE EJB-09005", new Object[] { home.getApplicationName(), home.getLocation(), e }, e);
  }

  public static void severeUnableToRegisterHome(CorbaEJBHome home, OBJECT_NOT_EXIST e)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-09006", new Object[] { home.getApplicationName(), home.getLocation(), e }, e);
  }

  public static void severeUnableToUnregisterHomes(String applicationName, OBJECT_NOT_EXIST e)
  {
    // No home is passed here, so only the application name fills the prefix and the exception
    // becomes {1}.
    logException(m_logger, Level.SEVERE, "J2EE EJB-09007", new Object[] { applicationName, e }, e);
  }

  public static void warningErrorUndeployingApplication(String applicationName, UserException e)
  {
    logException(m_logger, Level.WARNING, "J2EE EJB-09008", new Object[] { applicationName, e }, e);
  }

  public static void severeUnableToReadEJBObjectID(Throwable t)
  {
    logException(m_logger, Level.SEVERE, "J2EE EJB-09009", new Object[] { t }, t);
  }
}
