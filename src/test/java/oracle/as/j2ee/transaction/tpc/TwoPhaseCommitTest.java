/*
 * Commits two test resources through a running server's transaction manager and reads the file log
 * from outside the server while the resources are being called. commitAndWatchLog hooks watch into
 * r1's prepare and r2's commit, and runs it once more after the commit, so seen gets three
 * entries. Each entry is the state of the first logged transaction, or -1 when the log is empty.
 * The same run checks the synchronization registry's resources, its key and the interposed
 * synchronization. The second test checks that one no vote rolls back both resources and leaves
 * the log empty.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionSynchronizationRegistry;
import javax.transaction.xa.XAException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Two XA resources commit through prepare and commit, logged as the presumption requires.
 */
public class TwoPhaseCommitTest
{
  /** The logged states seen by the resources while they prepare and commit, then after the commit. */
  private List<Integer> commitAndWatchLog(String presumption) throws Exception
  {
    File home = TestXAResource.home(presumption);
    ApplicationServer server = TestXAResource.start(home);
    try
    {
      // A second store opened on the server's log directory reads what the server wrote there.
      MultiFileStore log = new MultiFileStore(TestXAResource.logDir(home).getPath());
      List<Integer> seen = new ArrayList<Integer>();
      Runnable watch = () -> {
        try
        {
          List txs = log.recover();
          // Only the first transaction is read, as this run has just one; -1 stands for an empty
          // log.
          seen.add(txs.isEmpty() ? -1 : ((GlobalTransaction) txs.get(0)).getTransactionState());
        }
        catch (Store.StoreException e)
        {
          throw new IllegalStateException(e);
        }
      };
      TestXAResource r1 = new TestXAResource();
      TestXAResource r2 = new TestXAResource();
      r1.onPrepare = watch;
      r2.onCommit = watch;
      TransactionManager tm = server.getTransactionManager();
      TransactionSynchronizationRegistry tsr = (TransactionSynchronizationRegistry) server.getContext().lookup("java:comp/TransactionSynchronizationRegistry");
      tm.begin();
      ApplicationServerTransaction tx = (ApplicationServerTransaction) tm.getTransaction();
      // Each resource gets its own RMId, and the second one also carries an argument.
      tx.enlistResource(r1, new RecoveredRMId("test/rm1", null));
      tx.enlistResource(r2, new RecoveredRMId("test/rm2", "a"));
      tsr.putResource("k", "v");
      assertEquals("v", tsr.getResource("k"));
      // Within one transaction the key must be the same on every call.
      assertEquals(tsr.getTransactionKey(), tsr.getTransactionKey());
      // The value starts at -1, so the assertion fails if afterCompletion never ran.
      int[] completed = { -1 };
      tsr.registerInterposedSynchronization(new Synchronization()
      {
        public void beforeCompletion() { }
        public void afterCompletion(int status) { completed[0] = status; }
      });
      tm.commit();
      assertEquals(Status.STATUS_COMMITTED, completed[0]);
      assertEquals(Arrays.asList("start", "end", "prepare", "commit"), r1.calls);
      assertEquals(Arrays.asList("start", "end", "prepare", "commit"), r2.calls);
      // This third reading comes after the commit, and -1 is expected once the record is gone.
      watch.run();
      return seen;
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void commitsThroughBothPhasesLoggingAsPresumed() throws Exception
  {
    // presumed abort: nothing logged until the decision; presumed nothing: logged from the start
    assertEquals(Arrays.asList(-1, GlobalTransaction.COMMITTING, -1), commitAndWatchLog("abort"));
    // Presumed nothing has already logged PREPARING by the time r1 prepares.
    assertEquals(Arrays.asList(GlobalTransaction.PREPARING, GlobalTransaction.COMMITTING, -1), commitAndWatchLog("nothing"));
  }

  @Test
  public void failedPrepareRollsBothBack() throws Exception
  {
    File home = TestXAResource.home("nothing");
    ApplicationServer server = TestXAResource.start(home);
    try
    {
      TestXAResource r1 = new TestXAResource();
      TestXAResource r2 = new TestXAResource();
      // r2 votes rollback at prepare; r1 has already prepared, and both then get a rollback call.
      r2.failPrepare = XAException.XA_RBROLLBACK;
      TransactionManager tm = server.getTransactionManager();
      tm.begin();
      ApplicationServerTransaction tx = (ApplicationServerTransaction) tm.getTransaction();
      tx.enlistResource(r1, new RecoveredRMId("test/rm1", null));
      tx.enlistResource(r2, new RecoveredRMId("test/rm2", null));
      try
      {
        tm.commit();
        fail("committed");
      }
      catch (RollbackException expected)
      {
      }
      assertEquals(Arrays.asList("start", "end", "prepare", "rollback"), r1.calls);
      assertEquals(Arrays.asList("start", "end", "prepare", "rollback"), r2.calls);
      // After the rollback, no transaction is left in the log under presumed nothing.
      assertTrue(new MultiFileStore(TestXAResource.logDir(home).getPath()).recover().isEmpty());
    }
    finally
    {
      server.stop();
    }
  }
}
