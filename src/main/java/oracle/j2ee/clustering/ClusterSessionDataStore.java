package oracle.j2ee.clustering;

import com.dorbevel.server.ApplicationServer;
import com.oracle.bricks.j2ee.AckSessionManager;
import com.oracle.bricks.j2ee.LiveSession;
import com.oracle.bricks.j2ee.ReplicationPolicy;
import com.oracle.bricks.j2ee.Session;
import com.oracle.bricks.j2ee.SessionEventListener;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.session.AbstractSessionDataStore;
import org.eclipse.jetty.server.session.DefaultSessionCache;
import org.eclipse.jetty.server.session.SessionCache;
import org.eclipse.jetty.server.session.SessionData;
import org.eclipse.jetty.server.session.SessionHandler;

/**
 * Keeps the HTTP sessions of a distributable web module in the cluster's session manager: each
 * session lives on the member that serves it, with a copy on a peer. The changed attributes are
 * flushed to the copy at the end of each request (trigger onRequestEnd), at each change
 * (onSetAttribute) or when the module stops (onShutdown), as the replication policy says; all
 * attributes when its scope is allAttributes. A request for a session that another member owns,
 * or owned before it failed, takes the session over from its copy.
 */
public class ClusterSessionDataStore extends AbstractSessionDataStore
{
  private static final Logger logger = ClusteringTraceLogger.getHttpTraceLogger(ClusterSessionDataStore.class);

  /** How long a member waits for the copy of a session it takes over, in milliseconds. */
  private static final int RETRIEVE_TIMEOUT = 2000;

  private final AckSessionManager manager;
  private final ReplicationPolicy policy;
  private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
  /** The attributes of each session that can't be copied, which this member goes on serving. */
  private final Map<String, Map<String, Object>> kept = new ConcurrentHashMap<String, Map<String, Object>>();

  private ClusterSessionDataStore(AckSessionManager manager, ReplicationPolicy policy)
  {
    this.manager = manager;
    this.policy = policy;
  }

  /**
   * Keeps the sessions of the web module in the cluster when the server is clustered and the
   * module's web.xml is &lt;distributable/&gt;.
   */
  public static void join(SessionHandler handler, File webModuleRoot)
  {
    ApplicationServer server = ApplicationServer.getInstance();
    ClusteringService clustering = server == null ? null : server.getClusteringService();
    if (clustering == null || webModuleRoot == null || !isDistributable(new File(webModuleRoot, "WEB-INF/web.xml")))
      return;
    ClusterSessionDataStore store = new ClusterSessionDataStore(clustering.getSessionManager(), clustering.getConfig().getReplicationPolicy());
    DefaultSessionCache cache = new DefaultSessionCache(handler)
    {
      /**
       * A request that came while another request of the session took it out of the cache at its
       * exit found no session: it loads the session anew, as often as that happens, in place of
       * making a new one of that id.
       */
      protected org.eclipse.jetty.server.session.Session getAndEnter(String id, boolean enter) throws Exception
      {
        org.eclipse.jetty.server.session.Session session = super.getAndEnter(id, enter);
        while (session == null && getSessionDataStore().exists(id))
          session = super.getAndEnter(id, enter);
        return session;
      }
    };
    cache.setSessionDataStore(store);
    // each request reads the session from the manager, which knows its current owner
    cache.setEvictionPolicy(SessionCache.EVICT_ON_SESSION_EXIT);
    // a change reaches the copy before the client has the response
    cache.setFlushOnResponseCommit(true);
    handler.setSessionCache(cache);
    if (store.policy.isOnSetAttribute())
      handler.addEventListener(store.new AttributeFlush());
  }

  private static boolean isDistributable(File webXml)
  {
    try
    {
      return webXml.isFile() && DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(webXml)
        .getElementsByTagName("distributable").getLength() > 0;
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, "Cannot read " + webXml, e);
      return false;
    }
  }

  /** The key of a session in the manager: the web module's context and the session id. */
  private String key(String id)
  {
    return _context.getCanonicalContextPath() + "_" + _context.getVhost() + "_" + id;
  }

  /**
   * The manager's session of that id: the one used here, else, when it is known to the cluster,
   * the one found there, else a new one when a creation time is given.
   */
  private Session session(String id, boolean known, long created, long maxInactiveMs) throws Exception
  {
    String key = key(id);
    Session s = sessions.get(key);
    if (s == null && known && (s = (LiveSession) manager.get(key, RETRIEVE_TIMEOUT)) != null)
      ((LiveSession) s).setSessionEventListener(new Listener(key));
    if (s == null && created > 0)
      s = manager.create(key, new Listener(key), -1, created, (int) (maxInactiveMs / 1000));
    if (s != null)
      sessions.put(key, s);
    return s;
  }

  public SessionData newSessionData(String id, long created, long accessed, long lastAccessed, long maxInactiveMs)
  {
    return new Data(id, _context.getCanonicalContextPath(), _context.getVhost(), created, accessed, lastAccessed, maxInactiveMs);
  }

  /** A session's data that keeps the names of the attributes set since it was loaded, also to the value they had. */
  private static class Data extends SessionData
  {
    final Set<String> set = ConcurrentHashMap.newKeySet();

    Data(String id, String path, String vhost, long created, long accessed, long lastAccessed, long maxInactiveMs)
    {
      super(id, path, vhost, created, accessed, lastAccessed, maxInactiveMs);
    }

    public Object setAttribute(String name, Object value)
    {
      set.add(name);
      return super.setAttribute(name, value);
    }
  }

  public SessionData doLoad(String id) throws Exception
  {
    Session s = session(id, true, 0, 0);
    if (s == null)
      return null;
    SessionData data = newSessionData(id, s.getCreationTime(), s.getLastAccessed(), s.getLastAccessed(), s.getMaxInactiveTime() * 1000L);
    for (Iterator i = s.keyList().iterator(); i.hasNext(); )
    {
      String name = (String) i.next();
      data.setAttribute(name, s.get(name));
    }
    Map<String, Object> own = kept.get(key(id));
    if (own != null)
      data.putAllAttributes(own);
    data.setLastSaved(s.getLastAccessed());
    ((Data) data).set.clear();
    return data;
  }

  /**
   * Copies the session's attributes into the manager's session, which the cluster knows when the
   * session was stored before, and keeps here those that can't be serialized; returns that session.
   */
  private Session update(String id, SessionData data, boolean known) throws Exception
  {
    Session s = session(id, known, data.getCreated(), data.getMaxInactiveMs());
    Set<String> names = data.getKeys();
    Map<String, Object> own = new HashMap<String, Object>();
    for (Iterator i = s.keyList().iterator(); i.hasNext(); )
    {
      Object name = i.next();
      if (!names.contains(name))
        s.remove((Serializable) name);
    }
    for (String name : names)
    {
      Object value = data.getAttribute(name);
      if (!(value instanceof Serializable))
      {
        logger.log(Level.FINE, "Not replicated, the value is not serializable: {0}", name);
        own.put(name, value);
      }
      else if (value != s.get(name) || ((Data) data).set.remove(name))
        s.put(name, (Serializable) value);
    }
    kept.put(key(id), own);
    s.setLastAccessed(data.getAccessed());
    s.setMaxInactiveTime((int) (data.getMaxInactiveMs() / 1000));
    return s;
  }

  private void flush(Session s) throws InterruptedException
  {
    if (policy.getReplicationScope() == ReplicationPolicy.ALL_ATTRIBUTES)
      s.flushMap();
    else
      s.flush();
  }

  public void doStore(String id, SessionData data, long lastSaveTime) throws Exception
  {
    Session s = update(id, data, lastSaveTime > 0);
    if (policy.isOnRequestEnd() || policy.isOnSetAttribute())
      flush(s);
  }

  public boolean delete(String id) throws Exception
  {
    String key = key(id);
    sessions.remove(key);
    kept.remove(key);
    manager.remove(key);
    return true;
  }

  public boolean exists(String id) throws Exception
  {
    return sessions.containsKey(key(id)) || manager.getReplica(key(id)) != null;
  }

  public Set<String> doGetExpired(Set<String> candidates)
  {
    Set<String> expired = new HashSet<String>();
    long now = System.currentTimeMillis();
    for (String id : candidates)
    {
      Session s = sessions.get(key(id));
      if (s != null && s.getMaxInactiveTime() > 0 && s.getLastAccessed() + s.getMaxInactiveTime() * 1000L < now)
        expired.add(id);
    }
    return expired;
  }

  /**
   * The sessions leave this JVM: their attributes are told of passivation and activation, and a
   * stopping module keeps them for the other members instead of invalidating them.
   */
  public boolean isPassivating()
  {
    return true;
  }

  /**
   * With trigger onShutdown, the sessions are replicated when the module stops.
   */
  protected void doStop() throws Exception
  {
    if (policy.isOnShutdown())
      for (Session s : sessions.values())
        s.flushMap();
    sessions.clear();
    kept.clear();
    super.doStop();
  }

  /**
   * Forgets a session that another member took over or that expired here.
   */
  private class Listener extends SessionEventListener.NullListener
  {
    private final String key;

    Listener(String key)
    {
      this.key = key;
    }

    public void sessionDropped(LiveSession session)
    {
      sessions.remove(key);
      kept.remove(key);
    }

    public void sessionReaped(LiveSession session)
    {
      sessions.remove(key);
      kept.remove(key);
    }
  }

  /**
   * With trigger onSetAttribute, each change is flushed as it is made.
   */
  private class AttributeFlush implements HttpSessionAttributeListener
  {
    private void changed(HttpSessionBindingEvent event)
    {
      try
      {
        HttpSession httpSession = event.getSession();
        Session s = session(httpSession.getId(), false, httpSession.getCreationTime(), httpSession.getMaxInactiveInterval() * 1000L);
        Object value = httpSession.getAttribute(event.getName());
        if (value == null)
          s.remove(event.getName());
        else if (value instanceof Serializable)
          s.put(event.getName(), (Serializable) value);
        flush(s);
      }
      catch (Exception e)
      {
        logger.log(Level.WARNING, "Cannot replicate " + event.getName(), e);
      }
    }

    public void attributeAdded(HttpSessionBindingEvent event) { changed(event); }
    public void attributeRemoved(HttpSessionBindingEvent event) { changed(event); }
    public void attributeReplaced(HttpSessionBindingEvent event) { changed(event); }
  }
}
