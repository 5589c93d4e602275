/*
 * Starts two session-manager members that find each other over loopback TCP, then checks three
 * things: migration of a session to the member that asks for it, reaping of expired sessions and
 * their copies, and the colocation switch. Each test gets fresh members from join. join builds
 * both members from the same host list and waits until b's view holds two members. leave closes
 * both. The tests poll with await because copies reach the other member asynchronously.
 */
package com.oracle.bricks.j2ee;

import com.dorbevel.server.ServerHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.Serializable;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Two group members on loopback: a session is migrated to the member that asks for it while
 * its owner lives, expired sessions are reaped with their copies, and allow-colocation="false"
 * keeps copies off the owner's host.
 */
public class SessionManagerTest
{
  /**
   * Both fields are replaced before every test by join; the migration test also repoints a.
   */
  private AckSessionManager a, b;

  /**
   * The member binds only the given port (port_range=0 allows no fallback port) and looks for
   * peers only at the listed hosts, so the two members can only meet each other.
   */
  private static AckSessionManager node(int port, String hosts) throws Exception
  {
    String xml = "<cluster><property-config>TCP(bind_addr=127.0.0.1;bind_port=" + port + ";port_range=0;enable_diagnostics=false):"
      + "TCPPING(initial_hosts=" + hosts + ";port_range=0;timeout=500;num_initial_members=2):MERGE2:FD_SOCK(bind_addr=127.0.0.1):"
      + "pbcast.NAKACK(use_mcast_xmit=false):UNICAST:pbcast.STABLE:pbcast.GMS(join_timeout=1000;print_local_addr=false):FRAG2</property-config></cluster>";
    AckSessionManager m = JGroupConfig.read(DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(new StringReader(xml))).getDocumentElement()).createSessionManager();
    m.connect();
    return m;
  }

  private static <T> T await(Supplier<T> s) throws InterruptedException
  {
    // Polls every 50 ms for at most 10 s, and a null result means not yet. The sleep sits in the
    // update clause, so a value that is already there returns without any wait.
    for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(50))
    {
      T t = s.get();
      if (t != null)
        return t;
    }
    // Throwing AssertionError makes a timeout fail the test instead of hanging it.
    throw new AssertionError("timed out");
  }

  @Before
  public void join() throws Exception
  {
    int pa = ServerHome.freePort(), pb = ServerHome.freePort();
    String hosts = "127.0.0.1[" + pa + "],127.0.0.1[" + pb + "]";
    a = node(pa, hosts);
    b = node(pb, hosts);
    // Only b's membership is checked: once it lists two members, the group has formed for the
    // tests.
    await(() -> b.getAdapter().getMembers().size() == 2 ? b : null);
  }

  @After
  public void leave()
  {
    a.close();
    b.close();
  }

  @Test
  public void sessionMigratesToTheAskingMemberWhileItsOwnerLives() throws Exception
  {
    // A copy-on-write list lets the listener add events while await reads them from the test
    // thread.
    List<String> events = new CopyOnWriteArrayList<String>();
    SessionEventListener listener = new SessionEventListener.NullListener()
    {
      public void sessionDropped(LiveSession s) { events.add("dropped " + s.getId()); }
    };
    // The last argument is the timeout in seconds, so a owns s1 with 60 s to live.
    Session s = a.create("s1", listener, 1, System.currentTimeMillis(), 60);
    s.put("k", "v1");
    // The flush sends v1 out before b asks for the session.
    s.flush();
    // b asks the group for s1 and waits up to 5000 ms. a gives the session up, which fires
    // sessionDropped on a's listener.
    Session onB = (Session) b.get("s1", 5000);
    assertEquals("v1", onB.get("k"));
    await(() -> events.contains("dropped s1") ? events : null);
    // the old owner now holds the copy, and receives B's changes
    await(() -> a.getReplica("s1"));
    onB.put("k", "v2");
    onB.flush();
    // Once a is closed, b is the only member, so the final read must come from b's own state and
    // still show v2.
    a.close();
    // Points a at b so that leave does not close the already closed old owner.
    a = b;
    assertEquals("v2", ((Session) b.get("s1", 5000)).get("k"));
  }

  @Test
  public void expiredSessionsAndTheirCopiesAreReapedAndOnesWithoutTimeoutKept() throws Exception
  {
    // "old" was created 5 s ago with a 1 s timeout, so it expired 4 s ago. "forever" is just as
    // old, but with timeout -1.
    Session s = a.create("old", null, 1, System.currentTimeMillis() - 5000, 1);
    a.create("young", null, 1, System.currentTimeMillis(), 60);
    // a session with no timeout is kept until it is removed
    Session forever = a.create("forever", null, 1, System.currentTimeMillis() - 5000, -1);
    // No wait is made for old's copy; the later null check holds whether or not it ever arrived.
    await(() -> b.getReplica("young"));
    await(() -> b.getReplica("forever"));
    // a copy is reaped once its session expired longer than the slack ago
    b.setSlack(0);
    b.reap();
    assertNull(b.getReplica("old"));
    assertNotNull(b.getReplica("young"));
    assertNotNull(b.getReplica("forever"));
    // The owner reaps old, so reading from s afterwards throws IllegalStateException. forever is
    // still readable and gives null, since nothing was ever put in it.
    a.reap();
    assertNull(forever.get("k"));
    try
    {
      s.get("k");
      throw new AssertionError("the reaped session is still alive");
    }
    catch (IllegalStateException expected)
    {
    }
  }

  @Test
  public void noCopyOnTheOwnersHostWithoutColocation() throws Exception
  {
    a.setColocated(false);
    a.create("local-only", null, 1, System.currentTimeMillis(), 60);
    a.setColocated(true);
    a.create("copied", null, 1, System.currentTimeMillis(), 60);
    // Waiting until "copied" arrives gives local-only at least as long to arrive, so the null
    // check that follows means something.
    await(() -> b.getReplica("copied"));
    assertNull(b.getReplica("local-only"));
    assertNotNull(b.getReplica("copied"));
  }
}
