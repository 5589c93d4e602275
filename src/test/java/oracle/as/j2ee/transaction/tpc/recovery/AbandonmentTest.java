package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.ServerHome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.transaction.xa.XAException;

import oracle.as.j2ee.transaction.XMLTransactionManagerConfiguration;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.MultiFileStore;
import oracle.as.j2ee.transaction.tpc.PresumedAbortStrategy;
import oracle.as.j2ee.transaction.tpc.RecoveredRMId;
import oracle.as.j2ee.transaction.tpc.TestXAResource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The recovery manager's rules: abandonment after a number of failed attempts (stored in
 * transaction-manager.xml), and a connected resource kept while a queued transaction needs it.
 */
public class AbandonmentTest
{
  /** A transaction read back from the log as committing, with one branch at the location. */
  private static GlobalTransaction inDoubt(MultiFileStore log, String location)
  {
    GlobalTransaction tx = new GlobalTransaction(null);
    GlobalTransaction read = new GlobalTransaction(tx.getXid(), GlobalTransaction.COMMITTING, tx.getTime());
    read.addRecoveredBranch(tx.getXid(), new RecoveredRMId(location, null));
    read.setLogPresumption(new PresumedAbortStrategy(log));
    return read;
  }

  @Test
  public void transactionIsAbandonedAfterTheConfiguredCount() throws Exception
  {
    File xml = new File(ServerHome.copy(), "j2ee/home/config/transaction-manager.xml");
    XMLTransactionManagerConfiguration config = new XMLTransactionManagerConfiguration(xml);
    MultiFileStore log = new MultiFileStore(Files.createTempDirectory("txlog").toString());
    RecoveryManager rm = new RecoveryManager(300, null);
    RecoveryManagerAdminImpl admin = (RecoveryManagerAdminImpl) rm.getRecoveryManagerAdmin();
    admin.setConfiguration(config);
    GlobalTransaction tx = inDoubt(log, "nowhere");
    rm.add(tx);   // no factory at "nowhere": one failed attempt, queued as partial
    assertEquals(1, rm.getNumberOfRecoveringTxs());
    admin.setAbandonRecoveryCountForType("TPCException", 2);
    rm.processAll();
    assertEquals(1, rm.getNumberOfRecoveringTxs());
    assertEquals(1, admin.setAbandonRecoveryCountForType("TPCException", 1).length);
    rm.processAll();
    assertEquals(0, rm.getNumberOfRecoveringTxs());
    assertTrue(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).contains("count=\"1\""));
    assertEquals(1, new XMLTransactionManagerConfiguration(xml).getRecoveryAbandonmentDetails()[0].getCount());
  }

  @Test
  public void connectedResourceIsKeptWhileNeeded() throws Exception
  {
    TestXAResource resource = new TestXAResource();
    resource.failCommit = XAException.XAER_RMFAIL;
    int[] connects = { 0 };
    RecoveryManager.addResourceManagerFactory("test/kept", arg -> { connects[0]++; return resource; });
    try
    {
      RecoveryManager rm = new RecoveryManager(300, null);
      rm.add(inDoubt(new MultiFileStore(Files.createTempDirectory("txlog").toString()), "test/kept"));
      rm.processAll();   // the commit fails: back to the partial queue
      rm.processAll();   // rebuilt with the kept resource, then committed
      assertEquals(1, connects[0]);
      assertEquals(0, rm.getNumberOfRecoveringTxs());
    }
    finally
    {
      RecoveryManager.removeResourceManagerFactory("test/kept");
    }
  }

  @Test(timeout = 60000)
  public void resourceNeededByAnEarlierQueuedTransactionIsKept() throws Exception
  {
    TestXAResource resource = new TestXAResource();
    resource.onCommit = () -> resource.failCommit = XAException.XAER_RMFAIL;   // every commit fails
    RecoveryManager.addResourceManagerFactory("test/kept", arg -> resource);
    try
    {
      RecoveryManager rm = new RecoveryManager(300, null);
      MultiFileStore log = new MultiFileStore(Files.createTempDirectory("txlog").toString());
      rm.add(inDoubt(log, "test/kept"));
      rm.add(inDoubt(log, "test/kept"));
      rm.processAll();   // both commits fail: both back to the partial queue, the resource still cached
      assertEquals(2, rm.getNumberOfRecoveringTxs());
    }
    finally
    {
      RecoveryManager.removeResourceManagerFactory("test/kept");
    }
  }
}
