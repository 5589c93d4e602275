package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerTransaction;

import java.io.File;

import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.MultiFileStore;
import oracle.as.j2ee.transaction.tpc.RecoveredRMId;
import oracle.as.j2ee.transaction.tpc.TestXAResource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J17: a transaction logged as committing when its server went down is committed by recovery
 * after a restart, through the registered resource-manager factory.
 */
public class RecoveryTest
{
  @Test
  public void inDoubtTransactionIsResolvedAfterRestart() throws Exception
  {
    TestXAResource r1 = new TestXAResource();
    TestXAResource r2 = new TestXAResource();
    RecoveryManager.addResourceManagerFactory("test/rm1", arg -> r1);
    RecoveryManager.addResourceManagerFactory("test/rm2", arg -> r2);
    File home = TestXAResource.home("abort");
    ApplicationServer server = TestXAResource.start(home);
    try
    {
      // the second resource manager is gone when the commit reaches it
      r2.failCommit = XAException.XAER_RMFAIL;
      TransactionManager tm = server.getTransactionManager();
      tm.begin();
      ApplicationServerTransaction tx = (ApplicationServerTransaction) tm.getTransaction();
      tx.enlistResource(r1, new RecoveredRMId("test/rm1", null));
      tx.enlistResource(r2, new RecoveredRMId("test/rm2", null));
      tm.commit();
    }
    finally
    {
      server.stop();
    }
    MultiFileStore log = new MultiFileStore(TestXAResource.logDir(home).getPath());
    assertEquals(GlobalTransaction.COMMITTING, ((GlobalTransaction) log.recover().get(0)).getTransactionState());
    assertEquals(1, r2.prepared.size());

    server = TestXAResource.start(home);
    try
    {
      long end = System.currentTimeMillis() + 10000;
      while (!log.recover().isEmpty() && System.currentTimeMillis() < end)
        Thread.sleep(50);
      assertTrue(log.recover().isEmpty());
      assertTrue(r2.prepared.isEmpty());
      assertEquals("commit", r2.calls.get(r2.calls.size() - 1));
    }
    finally
    {
      server.stop();
      RecoveryManager.removeResourceManagerFactory("test/rm1");
      RecoveryManager.removeResourceManagerFactory("test/rm2");
    }
  }
}
