/*
 * Drives the admin client's offline log commands in the same process and checks what they print.
 * logged writes a committing transaction with one branch, at location jdbc/old with argument arg,
 * into a store. run captures System.out around AdminClient.main. The file test rewrites the branch
 * location; the database test moves the record to another instance id and changes the branch
 * argument.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.client.orion.AdminClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The admin client's offline command analyzes and updates a file log and a database log.
 */
public class OfflineTransactionLogToolTest
{
  private static GlobalTransaction logged(Store store) throws Exception
  {
    GlobalTransaction tx = new GlobalTransaction(null);
    // The branch xid shares the transaction's global id and has a one-byte branch qualifier.
    tx.addRecoveredBranch(new GlobalTransaction.XidImpl(GlobalTransaction.FORMAT_ID, tx.getXid().getGlobalTransactionId(), new byte[] { 1 }), new RecoveredRMId("jdbc/old", "arg"));
    store.noteTransaction(tx, GlobalTransaction.COMMITTING);
    return tx;
  }

  private static String run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setOut(new PrintStream(text, true));
    try
    {
      AdminClient.main(args);
    }
    finally
    {
      // stdout is restored in finally, so a command that throws doesn't leave it redirected for
      // later tests.
      System.setOut(out);
    }
    return text.toString();
  }

  @Test
  public void analyzesAndUpdatesAFileLog() throws Exception
  {
    String dir = Files.createTempDirectory("txlog").toString();
    logged(new MultiFileStore(dir));
    assertTrue(run("-analyzeTransactionLogs", "-logType", "file", "-location", dir).contains("RMId(jdbc/old,arg)"));
    assertTrue(run("-updateTransactionLogs", "-logType", "file", "-location", dir, "-branchLocation", "jdbc/old", "jdbc/new").contains("updated"));
    // the branch keeps its argument
    assertTrue(run("-analyzeTransactionLogs", "-logType", "file", "-location", dir).contains("RMId(jdbc/new,arg)"));
  }

  @Test
  public void analyzesAndUpdatesADatabaseLog() throws Exception
  {
    String url = "jdbc:h2:" + new File(Files.createTempDirectory("txdb").toFile(), "log").getPath();
    DatabaseStore store = new DatabaseStore(url, "sa", "");
    store.setServerId("one");
    logged(store);
    // The store is shut down before the tool opens the same database URL.
    store.shutdown();
    assertTrue(run("-analyzeTransactionLogs", "-logType", "db", "-location", url, "-username", "sa", "-password", "").contains("RMId(jdbc/old,arg)"));
    // The tool's output is not checked here; its effect is checked by reading the store back as
    // server "two".
    run("-updateTransactionLogs", "-logType", "db", "-location", url, "-username", "sa", "-password", "", "-instanceId", "one", "two", "-branchArg", "arg", "new");
    store = new DatabaseStore(url, "sa", "");
    store.setServerId("two");
    // now logged under instance "two", with the new argument
    assertEquals(1, store.recover().size());
    assertTrue(store.recover().get(0).toString().contains("RMId(jdbc/old,new)"));
    store.shutdown();
  }
}
