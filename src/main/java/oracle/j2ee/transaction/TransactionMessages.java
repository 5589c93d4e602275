/*
 * Sends the transaction manager's messages through one shared logger that is bound to a message
 * bundle. Each logging method passes a fixed message ID and its arguments as an Object array, and
 * these fill the bundle pattern's placeholders when the record is formatted. The trace helper
 * builds unlocalized text only when the given logger would log at that level, and returns null
 * otherwise. warningRecoveryScanFailed also formats the same pattern itself so that it can return
 * the text.
 */
package oracle.j2ee.transaction;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.ProtocolError;
import oracle.as.j2ee.transaction.tpc.TPCException;
import oracle.j2ee.util.CustomerLogger;

/**
 * Logs the transaction manager's messages to the "oracle.j2ee.transaction" logger, keyed as the
 * TransactionMessageBundle files are.
 */
public class TransactionMessages
{
  /**
   * CustomerLogger binds the bundle only when the named logger has none yet. Every method here
   * logs through this one instance, so each message ID is looked up in that bundle.
   */
  private static final Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.transaction", "oracle.j2ee.transaction.TransactionMessageBundle");

  /**
   * Private, so the class is used only through its static methods.
   */
  private TransactionMessages()
  {
  }

  public static void severe(String msg)
  {
    // The free text goes in as the record's single parameter, so the pattern stored under this ID
    // decides how it appears.
    m_logger.log(Level.SEVERE, "J2EE JTA-99999", msg);
  }

  /**
   * The trace line of a call on a resource; trace text is not localized.
   */
  public static String getTraceMsgInvokeResource(Logger logger, Level level, XAResource xaResource, Xid xid, String method)
  {
    // Returning null skips building the string when tracing is off, so callers must test for null
    // before logging the result.
    if (!logger.isLoggable(level))
      return null;
    // Example: method "commit" gives "Invoking commit on <resource> for <xid> on thread: main",
    // using the toString of the resource and the xid.
    return "Invoking " + method + " on " + xaResource + " for " + xid + " on thread: " + Thread.currentThread().getName();
  }

  public static void warningUnableToReconstructBranches(GlobalTransaction tx, TPCException e)
  {
    m_logger.log(Level.WARNING, "J2EE JTA-00801", new Object[] { tx, e });
  }

  public static void warningUnableToResolveAddingBackToQueue(GlobalTransaction tx, TPCException e)
  {
    m_logger.log(Level.WARNING, "J2EE JTA-00802", new Object[] { tx, e });
  }

  public static void severeUnableToResolve(GlobalTransaction tx, Exception e)
  {
    m_logger.log(Level.SEVERE, "J2EE JTA-00803", new Object[] { tx, e });
  }

  public static void severeProtoAttemptingToResolve(GlobalTransaction tx, ProtocolError e)
  {
    m_logger.log(Level.SEVERE, "J2EE JTA-00804", new Object[] { tx, e });
  }

  /**
   * Logs the failed recovery scan and returns the message's text.
   */
  public static String warningRecoveryScanFailed(String location, XAException e)
  {
    m_logger.log(Level.WARNING, "J2EE JTA-00805", new Object[] { location, e });
    // Formats the pattern straight from the logger's bundle with the same two arguments, so the
    // returned text matches what was logged. getString throws MissingResourceException if the key
    // is absent.
    return MessageFormat.format(m_logger.getResourceBundle().getString("J2EE JTA-00805"), location, e);
  }

  public static void warningSendingToRecovery(GlobalTransaction tx, Object branch)
  {
    m_logger.log(Level.WARNING, "J2EE JTA-00406", new Object[] { tx, branch });
  }

  public static void warningResourceError(String action, XAException e, Object branch)
  {
    // The arguments fill {0} to {4} in order: action, exception message, boxed XA error code,
    // branch and the current thread's name.
    m_logger.log(Level.WARNING, "J2EE JTA-00901", new Object[] { action, e.getMessage(), Integer.valueOf(e.errorCode), branch, Thread.currentThread().getName() });
  }
}
