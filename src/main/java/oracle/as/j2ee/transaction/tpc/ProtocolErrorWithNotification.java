/*
 * Builds a ProtocolError that also logs its message as severe and, when an application server and
 * its transaction manager are available, fires a jtaProtocolErrorEvent alert carrying that
 * message.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerTransactionManager;
import com.dorbevel.server.ApplicationServerTransactionManagerAdmin;

import javax.transaction.TransactionManager;

import oracle.j2ee.transaction.TransactionMessages;

/**
 * Something unexpected which we cannot recover from has occurred. Notify and
 * error or exception to prompt fault diagnosability.
 */
public class ProtocolErrorWithNotification extends ProtocolError
{

  public ProtocolErrorWithNotification(String msg) throws ProtocolError
  {
    super(msg);
    // Any Throwable from logging or firing the alert, including a failed cast of the transaction
    // manager, is caught and logged, so the error is still constructed with its message.
    try
    {
      // add jtaProtocolErrorEvent Alert
      TransactionMessages.severe("ProtocolError : " +msg);
      ApplicationServer appServer = ApplicationServer.getInstance();
      if (appServer != null)
      {
        TransactionManager transactionManager = appServer.getTransactionManager();
        if (transactionManager != null)
        {
          ApplicationServerTransactionManagerAdmin tmAdmin =
            new ApplicationServerTransactionManagerAdmin((ApplicationServerTransactionManager)transactionManager);
          tmAdmin.fireEvent("jtaProtocolErrorEvent", 0L, msg);
        }
      }
    }
    catch(Throwable t)
    {
      TransactionMessages.severe("Unable to fire ProtocolError Alert : " +msg + " due to " +t);
    }
  }

}
