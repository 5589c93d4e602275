/*
 * An in-memory XAResource for the tests, plus helpers that make and start a server home. prepare
 * and commit record each call, run an optional hook and then fail with the configured XA error
 * code, if one is set. The prepared set is what recover reports, so a test can fill it to stand
 * for branches a crash left behind. home copies the shipped home with a chosen presumption; start
 * and logDir work on such a home.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * An in-memory resource manager for the tests: it records the calls made on it, keeps its
 * prepared branches across a server restart, and can fail a prepare or a commit.
 */
public class TestXAResource implements XAResource
{
  /**
   * Call names in order; a one-phase commit is recorded as "commit1".
   */
  public final List<String> calls = new ArrayList<String>();
  public final Set<Xid> prepared = new HashSet<Xid>();
  /**
   * 0 means no failure. Any other value is thrown as an XAException from every prepare, while
   * failCommit is cleared after it throws once, so it fails only the next commit.
   */
  public int failPrepare;
  public int failCommit;
  public Runnable onPrepare;
  public Runnable onCommit;

  public void start(Xid xid, int flags) { calls.add("start"); }

  public void end(Xid xid, int flags) { calls.add("end"); }

  public int prepare(Xid xid) throws XAException
  {
    calls.add("prepare");
    // The hook runs before the failure check, so it is called even when prepare then fails.
    if (onPrepare != null)
      onPrepare.run();
    if (failPrepare != 0)
      throw new XAException(failPrepare);
    prepared.add(xid);
    return XA_OK;
  }

  public void commit(Xid xid, boolean onePhase) throws XAException
  {
    calls.add(onePhase ? "commit1" : "commit");
    if (onCommit != null)
      onCommit.run();
    if (failCommit != 0)
    {
      int code = failCommit;
      failCommit = 0;
      throw new XAException(code);
    }
    // A two-phase commit needs the xid to be prepared. Removing it means a second commit of the
    // same xid fails with XAER_NOTA; one-phase commits skip this check.
    if (!onePhase && !prepared.remove(xid))
      throw new XAException(XAException.XAER_NOTA);
  }

  public void rollback(Xid xid)
  {
    calls.add("rollback");
    prepared.remove(xid);
  }

  public Xid[] recover(int flag)
  {
    return prepared.toArray(new Xid[0]);
  }

  public void forget(Xid xid) { }

  public boolean isSameRM(XAResource r) { return r == this; }

  public int getTransactionTimeout() { return 0; }

  public boolean setTransactionTimeout(int seconds) { return false; }

  /** A copy of the shipped home whose transaction log is a file log under the given presumption. */
  public static File home(String presumption) throws Exception
  {
    File home = ServerHome.copy();
    File xml = new File(home, "j2ee/home/config/transaction-manager.xml");
    String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
    // Only the exact text presumption="abort" is replaced; a file without it is written back
    // unchanged.
    Files.write(xml.toPath(), text.replace("presumption=\"abort\"", "presumption=\"" + presumption + "\"").getBytes(StandardCharsets.UTF_8));
    return home;
  }

  public static ApplicationServer start(File home) throws Exception
  {
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    return server;
  }

  public static File logDir(File home)
  {
    return new File(home, "j2ee/home/persistence/transaction-log");
  }
}
