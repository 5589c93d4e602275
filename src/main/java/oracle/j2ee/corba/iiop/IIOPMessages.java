/*
 * Logs ORB setup failures under the IIOPMessageBundle keys: the three SEVERE cases go through
 * EJBMessages.logException, passing the exception both as {0} and as a separate argument.
 */
package oracle.j2ee.corba.iiop;

import com.dorbevel.server.ejb.logging.EJBMessages;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.oc4j.corba.ORBConfigurationException;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

/**
 * Logs the messages of the server's ORB to the "oracle.j2ee.corba.iiop" logger.
 */
public class IIOPMessages
{
   private static final Logger m_logger =
      CustomerLogger.getLogger("oracle.j2ee.corba.iiop", IIOPMessageBundle.class.getName());

   public static void severeUnableToGetRootPOA(InvalidName e)
   {
      EJBMessages.logException(m_logger, Level.SEVERE, "J2EE IIOP-00001", new Object[] { e }, e);
   }

   public static void severeUnableToActivatePOA(AdapterInactive e)
   {
      EJBMessages.logException(m_logger, Level.SEVERE, "J2EE IIOP-00002", new Object[] { e }, e);
   }

   public static void severeUnableToGetOrb(ORBConfigurationException e)
   {
      EJBMessages.logException(m_logger, Level.SEVERE, "J2EE IIOP-00003", new Object[] { e }, e);
   }

   public static void warningOracleSecurityProviderMissing(String className, IOException e)
   {
      // This overload fills {0} with the class name and {1} with the exception, which appears only
      // as that argument and not as the record's thrown.
      m_logger.log(Level.WARNING, "J2EE IIOP-00004", new Object[] { className, e });
   }
}
