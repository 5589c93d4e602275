package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerTransaction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import oracle.as.j2ee.transaction.tpc.DatabaseStore;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.MultiFileStore;
import oracle.as.j2ee.transaction.tpc.RecoveredRMId;
import oracle.as.j2ee.transaction.tpc.Store;
import oracle.as.j2ee.transaction.tpc.TestXAResource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A transaction logged as committing when its server went down is committed by recovery
 * after a restart, through the registered resource-manager factory.
 */
public class RecoveryTest
{
  /** Commits a transaction with a branch on each resource, through the server's transaction manager. */
  private static void commitOnBoth(ApplicationServer server, TestXAResource r1, TestXAResource r2) throws Exception
  {
    TransactionManager tm = server.getTransactionManager();
    tm.begin();
    ApplicationServerTransaction tx = (ApplicationServerTransaction) tm.getTransaction();
    tx.enlistResource(r1, new RecoveredRMId("test/rm1", null));
    tx.enlistResource(r2, new RecoveredRMId("test/rm2", null));
    tm.commit();
  }

  /** Restarts the server on the home and waits for recovery to commit the logged transaction on both resources. */
  private static void recover(File home, Store log, TestXAResource r1, TestXAResource r2) throws Exception
  {
    RecoveryManager.addResourceManagerFactory("test/rm1", arg -> r1);
    RecoveryManager.addResourceManagerFactory("test/rm2", arg -> r2);
    ApplicationServer server = TestXAResource.start(home);
    try
    {
      long end = System.currentTimeMillis() + 10000;
      while (!log.recover().isEmpty() && System.currentTimeMillis() < end)
        Thread.sleep(50);
      assertTrue(log.recover().isEmpty());
      assertTrue(r1.prepared.isEmpty());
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

  @Test
  public void inDoubtTransactionIsResolvedAfterRestart() throws Exception
  {
    TestXAResource r1 = new TestXAResource();
    TestXAResource r2 = new TestXAResource();
    File home = TestXAResource.home("abort");
    ApplicationServer server = TestXAResource.start(home);
    try
    {
      // the second resource manager is gone when the commit reaches it
      r2.failCommit = XAException.XAER_RMFAIL;
      commitOnBoth(server, r1, r2);
    }
    finally
    {
      server.stop();
    }
    MultiFileStore log = new MultiFileStore(TestXAResource.logDir(home).getPath());
    assertEquals(GlobalTransaction.COMMITTING, ((GlobalTransaction) log.recover().get(0)).getTransactionState());
    assertEquals(1, r2.prepared.size());
    recover(home, log, r1, r2);
  }

  /** The crashing coordinator of the database-log case: its JVM halts inside the second resource's commit. */
  public static void main(String[] args) throws Exception
  {
    TestXAResource r2 = new TestXAResource();
    r2.onCommit = () -> Runtime.getRuntime().halt(3);
    commitOnBoth(TestXAResource.start(new File(args[0])), new TestXAResource(), r2);
  }

  @Test
  public void databaseLogKeepsTheCommitRecordWhenTheCoordinatorHalts() throws Exception
  {
    File home = TestXAResource.home("abort");
    String url = "jdbc:h2:" + new File(home, "tx").getPath();
    File xml = new File(home, "j2ee/home/config/transaction-manager.xml");
    String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
    Files.write(xml.toPath(), text.replace("type=\"file\" location=\"../persistence/transaction-log\"",
                                           "type=\"db\" location=\"" + url + "\" username=\"sa\" password=\"\"").getBytes(StandardCharsets.UTF_8));
    Process coordinator = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                                             System.getProperty("java.class.path"), RecoveryTest.class.getName(), home.getPath())
        .inheritIO().start();
    assertEquals(3, coordinator.waitFor());

    DatabaseStore log = new DatabaseStore(url, "sa", "");
    try
    {
      List logged = log.recover();
      assertEquals(1, logged.size());
      GlobalTransaction tx = (GlobalTransaction) logged.get(0);
      assertEquals(GlobalTransaction.COMMITTING, tx.getTransactionState());
      // both resource managers still hold their prepared branch, as after a crash of the coordinator
      TestXAResource r1 = new TestXAResource();
      TestXAResource r2 = new TestXAResource();
      r1.prepared.add(tx.getBranch(0).getXid());
      r2.prepared.add(tx.getBranch(1).getXid());
      recover(home, log, r1, r2);
    }
    finally
    {
      log.shutdown();
    }
  }
}
