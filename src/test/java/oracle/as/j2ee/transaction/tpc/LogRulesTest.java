/*
 * Checks the coordinator's logging and branch rules without a server. RecordingStore stands in for
 * the log and turns each call into a string such as "tx" plus the new state, so a test can compare
 * the exact sequence of log writes. commit builds a transaction with one branch per resource and
 * runs it through a Coordinator. The remaining tests check the RMId limits, the offline tool's
 * required arguments, and that a log write that fails leaves the state unchanged, so a second
 * recovery can finish.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.client.orion.AdminCommandException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules under two-phase commit: what each presumption logs, the one-phase branch's actions
 * and the RMId validation of the stores.
 */
public class LogRulesTest
{
  /** Records the calls a presumption makes. */
  static class RecordingStore extends Store
  {
    /**
     * The notes are kept in call order; the prefixes "tx" and "state" tell noteTransaction apart
     * from noteState.
     */
    final List<String> notes = new ArrayList<String>();

    RecordingStore() { super("s"); }
    void noteTransaction(GlobalTransaction tx, int newState) { notes.add("tx" + newState); }
    public void noteState(GlobalTransaction tx, int newState) { notes.add("state" + newState); }
    public void noteForget(GlobalTransaction tx) { notes.add("forget"); }
    /**
     * Both recover methods return nothing, so no test reads anything back from this store.
     */
    public List recover() { return new ArrayList(); }
    public GlobalTransaction recover(Xid xid) { return null; }
    public String getLogLocation() { return null; }
    boolean providesDurability() { return true; }
  }

  /**
   * Each resource gets its own RMId, "rm0", "rm1" and so on. The result is the Coordinator's
   * commit outcome, true when the transaction committed.
   */
  private static boolean commit(LogPresumption presumption, TestXAResource... resources) throws Exception
  {
    GlobalTransaction tx = new GlobalTransaction(presumption);
    for (int i = 0; i < resources.length; i++)
      tx.addBranch(resources[i], new RecoveredRMId("rm" + i, null));
    return new Coordinator(tx, null).commit();
  }

  @Test
  public void oneBranchIsNeverLogged() throws Exception
  {
    RecordingStore store = new RecordingStore();
    assertTrue(commit(new PresumedNothingStrategy(store), new TestXAResource()));
    // Even under presumed nothing, a transaction with a single branch writes no note at all.
    assertEquals(Arrays.asList(), store.notes);
  }

  @Test
  public void rollbackBeforeTheDecisionIsLoggedOnlyWhenPresumingNothing() throws Exception
  {
    TestXAResource no = new TestXAResource();
    // The second resource votes rollback at prepare, so the transaction must roll back.
    no.failPrepare = XAException.XA_RBROLLBACK;
    RecordingStore abort = new RecordingStore();
    assertFalse(commit(new PresumedAbortStrategy(abort), new TestXAResource(), no));
    // Under presumed abort a no vote writes neither PREPARING nor COMMITTING, because a missing
    // record already means abort.
    assertFalse(abort.notes.contains("tx" + GlobalTransaction.PREPARING) || abort.notes.contains("tx" + GlobalTransaction.COMMITTING));
    RecordingStore nothing = new RecordingStore();
    assertFalse(commit(new PresumedNothingStrategy(nothing), new TestXAResource(), no));
    // Presumed nothing logs PREPARING before the votes and forget after the rollback, and exactly
    // those two notes.
    assertEquals(Arrays.asList("tx" + GlobalTransaction.PREPARING, "forget"), nothing.notes);
  }

  @Test
  public void onePhaseBranchCommitsLastAndTurnsHeuristicsIntoRollback() throws Exception
  {
    TestXAResource twoPhase = new TestXAResource();
    TestXAResource onePhase = new TestXAResource();
    List<String> order = new ArrayList<String>();
    twoPhase.onPrepare = () -> order.add("prepare");
    onePhase.onCommit = () -> order.add("commit1");
    GlobalTransaction tx = new GlobalTransaction(new PresumedAbortStrategy(new RecordingStore()));
    // The branch added without an RMId is the one-phase branch. It is added first, yet the order
    // list shows it committing only after the other branch prepares.
    tx.addBranch(onePhase, null);
    tx.addBranch(twoPhase, new RecoveredRMId("rm", null));
    assertTrue(new Coordinator(tx, null).commit());
    assertEquals(Arrays.asList("prepare", "commit1"), order);

    TestXAResource heuristic = new TestXAResource();
    heuristic.failCommit = XAException.XA_HEURHAZ;
    // For a one-phase branch, PREPARE is where the commit happens: the XA_HEURHAZ that commit
    // throws comes back as XA_RBROLLBACK.
    Branch branch = new GlobalTransaction(null).addBranch(heuristic, null);
    try
    {
      branch.act(Branch.PREPARE);
      fail();
    }
    catch (XAException e)
    {
      assertEquals(XAException.XA_RBROLLBACK, e.errorCode);
    }
    // After that prepare, both COMMIT and FORGET are outside the protocol and fail with
    // XAER_PROTO.
    for (int action : new int[] { Branch.COMMIT, Branch.FORGET })
    {
      try
      {
        branch.act(action);
        fail();
      }
      catch (XAException e)
      {
        assertEquals(XAException.XAER_PROTO, e.errorCode);
      }
    }
  }

  private static boolean valid(String location, String arg)
  {
    try
    {
      Store.validateRMId(new RecoveredRMId(location, arg), null);
      return true;
    }
    catch (Store.StoreException e)
    {
      return false;
    }
  }

  @Test
  public void rmIdsAreValidated()
  {
    // Builds 512 'x' characters: the new char array is all '\0', and replace turns each one into
    // 'x'. 512 characters are accepted for both the location and the argument, 513 are rejected, a
    // null argument is allowed, and a blank location is refused.
    String max = new String(new char[512]).replace('\0', 'x');
    assertTrue(valid(max, max));
    assertTrue(valid("jdbc/x", null));
    assertFalse(valid(max + "x", null));
    assertFalse(valid("jdbc/x", max + "x"));
    assertFalse(valid("  ", null));
  }

  @Test
  public void theToolReportsAMissingLocation()
  {
    try
    {
      // The arguments give -logType but no -location, and the error message ends with the name of
      // the missing option.
      new OfflineTransactionLogTool(new ArrayList(Arrays.asList("-analyzeTransactionLogs", "-logType", "file")));
      fail();
    }
    catch (AdminCommandException e)
    {
      assertTrue(e.getMessage().endsWith("-location"));
    }
  }

  @Test
  public void aStateTheLogRefusedIsNotTaken() throws Exception
  {
    // The counter lives in an array so the anonymous class can decrement it: the first stateEvent
    // throws, and every later one reaches super.
    int[] failures = { 1 };
    LogPresumption failingOnce = new PresumedAbortStrategy(new RecordingStore())
    {
      public void stateEvent(GlobalTransaction tx, int newState) throws Store.StoreException
      {
        if (failures[0]-- > 0)
          throw new Store.StoreException("disk full");
        super.stateEvent(tx, newState);
      }
    };
    GlobalTransaction tx = new GlobalTransaction(null);
    // Reads the transaction back as the log would hold it, in COMMITTING, with the same xid and
    // time as tx.
    GlobalTransaction read = new GlobalTransaction(tx.getXid(), GlobalTransaction.COMMITTING, tx.getTime());
    TestXAResource resource = new TestXAResource();
    read.addRecoveredBranch(tx.getXid(), new RecoveredRMId("rm", null));
    read.getBranch(0).setXAResource(resource);
    // Marking the xid as prepared lets the two-phase commit during recovery succeed, instead of
    // failing with XAER_NOTA.
    resource.prepared.add(tx.getXid());
    read.setLogPresumption(failingOnce);
    try
    {
      new Coordinator(read, null).recover();
      fail();
    }
    catch (Store.StoreException expected)
    {
    }
    // The refused write left the state at COMMITTING. A new Coordinator on the same transaction
    // then completes it to COMMITTED.
    assertEquals(GlobalTransaction.COMMITTING, read.getTransactionState());
    Coordinator again = new Coordinator(read, null);
    again.recover();
    assertEquals(GlobalTransaction.COMMITTED, read.getTransactionState());
  }
}
