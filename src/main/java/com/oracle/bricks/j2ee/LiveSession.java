/*
 * Keeps the owning member's live copy of a clustered HTTP session and pushes its changes to
 * replicas on other members. An instance starts either fresh, from an id, listener, address and
 * creation time, or from a SessionReplica, whose byte[] values are deserialized and kept as raw
 * bytes when that fails. Attribute reads and writes run between stateChangeSync.acquire and
 * release. put and remove also record keys in puts and removes, which flush turns into an
 * ApplyDelta message under freeze/thaw. flushMap sends every attribute instead of only the changed
 * ones. A SessionEventListener is told of adds, changes, removals, reaping, drops and migration.
 * Callers get a facade that kill redirects to the dead session.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.Local;
import com.oracle.bricks.LocalObject;
import com.oracle.bricks.Replica;
import com.oracle.jgroups.ChannelAdapter;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;

import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;
import org.jgroups.ChannelException;

public class LiveSession extends LocalObject implements Session
{
  /**
   * The facade handed out in place of this session. Once the session is
   * killed, the facade is pointed at the dead session.
   **/
  private final SessionFacade facade;

  /**
   * Records when the session was last accessed by the user.
   **/
  private long lastAccessed;

  /**
   * A set holding the attributes that have been changed since the last
   * delta flush.
   **/
  private final HashSet puts = new HashSet( 5 );

  /**
   * A set holding the attributes that have been removed since the 
   * last delta flush.
   **/
  private final HashSet removes = new HashSet( 5 );
  
  /**
   * Guards access to lastAccessed.
   **/
  private final Object lastAccessedLock = new Object();
  /**
   * The wall clock time in ms that this session was created.
   **/
  private long creationTime;

  /**
   * The map where the session attributes are stored.
   **/
  protected final HashMap map = new HashMap();

  /**
   * The values that this member could not read, by key: they go on to the replicas as the bytes
   * they came as.
   **/
  private final HashMap unread = new HashMap();

  /**
   * The user that is represented by this session, if authenticated.
   * This is propagated to replicas.
   **/
  private String user;

  /**
   * The IP address for the Session's originator.
   **/
  private int ip = -1;

  /**
   * The max amount of time in seconds that this session can live
   * if it is not accessed.
   **/
  private int maxInactiveTime = 1200;

  /**
   * The trace logger...
   **/
  private static final Logger m_logger = ClusteringTraceLogger.getHttpTraceLogger( 
                                                LiveSession.liveSessionClass == null ?
                                                ( LiveSession.liveSessionClass = LiveSession.classForName("com.oracle.bricks.j2ee.LiveSession") ) :
                                                LiveSession.liveSessionClass);

  /**
   * An object that will be informed of the results of session operations.
   **/
  private SessionEventListener listener = SessionEventListener.NullListener.getSingleton();

  /**
   * Cached Class object that the m_logger initializer fills in through classForName the first time
   * it is needed.
   */
  static Class liveSessionClass;

  /**
   * lastAccessed starts at the current time here. The public constructor then overwrites it with
   * the given creation time.
   */
  private LiveSession( final Serializable id )
  {
    super( id );
    this.facade = new SessionFacade(this);
    setLastAccessed( System.currentTimeMillis() );
    listener = SessionEventListener.NullListener.getSingleton();
  }

  /**
   * A null listener leaves the NullListener singleton in place, so listener is never null. addr is
   * stored as the originator's IP.
   */
  public LiveSession( final Serializable id, final SessionEventListener listener, final int addr, final long creationTime )
  {
    this( id );
    this.creationTime = creationTime;
    setLastAccessed( creationTime );
    setIp( addr );
    if (listener != null) this.listener = listener;
  }

  /**
   * Builds a member's live session from a replica it has received. The map is copied first, and
   * then each byte[] value is deserialized in place, so the attributes end up as objects.
   */
  protected LiveSession( final SessionReplica replica, final ObjectMarshaller marshaller )
  {
    super( replica );
    this.facade = new SessionFacade(this);
    this.setLastAccessed( replica.getLastAccessed() );
    this.maxInactiveTime = replica.getLifetime();
    this.map.putAll( replica.getMap() );
    for( Iterator i = this.map.entrySet().iterator(); i.hasNext(); /* void */ )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      final Object o = entry.getValue();
      if( isMarshalled( o ) )
      {
        try
        {
          // If deserialization fails, the attribute keeps its raw byte[] value, which the replicas
          // get as it came, and the error is logged only at FINEST.
          final Object v = marshaller.bytesToSerializable( (byte[]) entry.getValue() );
          // Entry.setValue replaces the value without changing the map's structure, so the
          // entry-set iteration stays valid.
          entry.setValue( v );
        }
        catch( Throwable t )
        {
          // The original array object is recorded, because toReplicas finds unread values by
          // identity, not by content.
          this.unread.put( entry.getKey(), o );
          if( m_logger.isLoggable( Level.FINEST ) )
          {
            m_logger.log( Level.FINEST, "Cannot deserialize attribute: " + entry.getKey(), t );
          }
        }
      }
      else
      {
        m_logger.log( Level.FINEST, "Value not byte[]" );
      }
    }

    this.user = replica.getUser();
    this.ip = replica.getIp();
    this.creationTime = replica.getCreationTime();
  }

  private static boolean isMarshalled( final Object o )
  {
    return o instanceof byte[];
  }

  public Local getFacade()
  {
    return this.facade;
  }

  /**
   * Anyone still holding the facade is switched over to the dead session from then on.
   */
  private void kill()
  {
    this.facade.setSession( Session.DeadSession.getSingleton() );
  }

  /**
   * HashMap.clone is shallow: the replica gets its own map, but the attribute objects are shared
   * with this session.
   */
  protected Replica getReplica( final Address localAddress ) throws Exception
  {
    return new SessionReplica( this, (HashMap) this.map.clone(), adapter.getMarshaller() );
  }

  public void dropped()
  {
    super.dropped();
    this.listener.sessionDropped( this );
  }

  /**
   * The interrupt is turned into an unchecked IllegalStateException, with the original as its
   * cause, because this getter declares no checked exceptions. The same pattern is used by
   * setLastAccessed, size, reaped, getUser and setUser.
   */
  public long getLastAccessed()
  {
    try
    {
      this.stateChangeSync.acquire();
      try
      {
        synchronized( this.lastAccessedLock )
        {
          return this.lastAccessed;
        }
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  public void setLastAccessed( long lastAccessed )
  {
    try
    {
      this.stateChangeSync.acquire();
      try
      {
        synchronized( this.lastAccessedLock )
        {
          this.lastAccessed = lastAccessed;
        }
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  public int getMaxInactiveTime()
  {
    return this.maxInactiveTime;
  }

  public void setMaxInactiveTime( int maxInactiveTime )
  {
    this.maxInactiveTime = maxInactiveTime;
  }

  public int size()
  {
    try
    {
      this.stateChangeSync.acquire();
      try
      {
        return this.map.size();
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  /**
   * Returns a snapshot copy of the keys, so callers can iterate it while the session keeps
   * changing. An interrupt propagates as InterruptedException.
   */
  public List keyList() throws InterruptedException
  {
    stateChangeSync.acquire();
    try
    {
      synchronized( this.map )
      {
        return new ArrayList( this.map.keySet() );
      }
    }
    finally
    {
      stateChangeSync.release();
    }
  }

  /**
   * The list is new, but its elements are the map's own entries, so their values can reflect later
   * puts to the same keys.
   */
  public List entryList() throws InterruptedException
  {
    stateChangeSync.acquire();
    try
    {
      synchronized( this.map )
      {
        return new ArrayList( this.map.entrySet() );
      }
    }
    finally
    {
      stateChangeSync.release();
    }
  }

  /**
   * Each read refreshes lastAccessed, which pushes back the moment shouldReap returns true. A
   * missing key gives null.
   */
  public Serializable get( final Serializable key ) throws InterruptedException
  {
    stateChangeSync.acquire();
    try
    {
      setLastAccessed( System.currentTimeMillis() );
      synchronized( this.map )
      {
        return (Serializable) this.map.get( key );
      }
    }
    finally
    {
      stateChangeSync.release();
    }
  }

  /**
   * Adding the key to puts and dropping it from removes means that the last operation on a key
   * wins in the next flush. For example, remove("a") followed by put("a", x) sends "a" only as a
   * put. unread is left as it is: once a new value replaces the raw bytes, the identity test in
   * toReplicas no longer matches, and the new value goes out. The listener is called after the
   * sync is released. A null previous value, including a key that was stored with null, is
   * reported as an add.
   */
  public Serializable put( final Serializable key, final Serializable value ) throws InterruptedException
  {
    this.stateChangeSync.acquire();
    final Serializable result;
    try
    {
      synchronized( this.map )
      {
        this.puts.add( key );
        this.removes.remove( key );
        result = (Serializable) this.map.put( key, value );
      }
    }
    finally
    {
      this.stateChangeSync.release();
    }
    if( result == null )
    {
      this.listener.attributeAdded( key, value );
    }
    else
    {
      this.listener.attributeModified( key, value, result );
    }
    return result;
  }

  /**
   * A key that is not present is still recorded as a remove, and the listener gets
   * attributeRemoved with a null value.
   */
  public Serializable remove( final Serializable key ) throws InterruptedException
  {
    this.stateChangeSync.acquire();
    final Serializable result;
    try
    {
      synchronized( this.map )
      {
        this.removes.add( key );
        this.puts.remove( key );
        result = (Serializable) this.map.remove( key );
      }
    }
    finally
    {
      this.stateChangeSync.release();
    }
    this.listener.attributeRemoved( key, result );
    return result;
  }

  /**
   * The superclass removal runs first. Then the listener is told, the facade is killed and the
   * attributes are cleared, all under the sync.
   */
  protected void remove() throws InterruptedException
  {
    super.remove();
    this.stateChangeSync.acquire();
    try
    {
      this.listener.sessionReaped( this );
      this.kill();
      this.map.clear();
    }
    finally
    {
      this.stateChangeSync.release();
    }
  }

  /**
   * maxInactiveTime is multiplied as a long so the product cannot overflow an int. The default of
   * 1200 gives a 1,200,000 ms window. The comparison is strict, so a session exactly at the limit
   * is kept. A session with no limit (0 or less) is kept until it is invalidated.
   */
  protected boolean shouldReap( final long currentTime )
  {
    // maxInactiveTime is seconds so we convert for millisecond-base
    return maxInactiveTime > 0 && ( getLastAccessed() + maxInactiveTime * 1000L < currentTime );
  }

  /**
   * With no replicas the method returns before clearModAccounting, so puts and removes keep
   * growing until a flush happens while replicas exist.
   */
  public final void flush() throws InterruptedException
  {
    if( getReplicas().isEmpty() ) return;
    Replica.Message message = null;
    synchronized( this.stateChangeSync.freeze() )
    {
      try
      {
        // Puts are laid out as key/value pairs. Two changed keys give an array of length 4: [k1,
        // v1, k2, v2]. The loop stops on the index because the array size is already exact.
        final Serializable[] thePuts = new Serializable[ this.puts.size() * 2 ];
        {
          final Object[] objs = thePuts;
          int index = 0;
          for( Iterator it = puts.iterator(); index < thePuts.length; /* void */ )
          {
            final Object key = it.next();
            objs[ index++ ] = key;
            objs[ index++ ] = toReplicas( key, this.map.get( key ) );
          }
        }

        final Serializable[] theRemoves = new Serializable[ this.removes.size() ];
        {
          final Object[] objs = theRemoves;
          int index = 0;
          for( Iterator it = removes.iterator(); index < theRemoves.length; /* void */ )
          {
            objs[ index++ ] = it.next();
          }
        }
        message = this.createApplyDeltaMessage( thePuts, theRemoves );
      }
      finally
      {
        // The change sets are cleared before thaw, so no put or remove can slip in between
        // building the message and clearing them. This also happens if building fails.
        this.clearModAccounting();
        this.stateChangeSync.thaw();
      }
    }
    // The message is sent after the monitor is left, so sending does not block frozen state. It is
    // reached only when building succeeded.
    send( message );
  }

  /**
   * The value of a key as the replicas get it: one that this member could not read goes as the
   * bytes it came as.
   */
  Object toReplicas( final Object key, final Object value )
  {
    // The identity test matches only values that are still the undeserialized array taken from the
    // replica. Those values are wrapped in Marshalled so that they go out as the bytes they came
    // as.
    return value != null && this.unread.get( key ) == value ? new ObjectMarshaller.Marshalled( (byte[]) value ) : value;
  }

  /**
   * Empty arrays are sent as null. lastAccessed and user go with every delta.
   */
  protected Replica.Message createApplyDeltaMessage( final Serializable[] thePuts, final Serializable[] theRemoves )
  {
    return new SessionReplica.ApplyDelta( getId(), this.lastAccessed, this.user,
      ( thePuts.length == 0 ) ? null : thePuts,
      ( theRemoves.length == 0 ) ? null : theRemoves
    );
  }

  /**
   * Same as flush, except that every current attribute is sent as a put. With three attributes the
   * array holds six slots. Pending removes still go along with them.
   */
  public final void flushMap() throws InterruptedException
  {
    if( getReplicas().isEmpty() ) return;
    Replica.Message message = null;
    synchronized( this.stateChangeSync.freeze() )
    {
      try
      {
        final Serializable[] thePuts = new Serializable[ this.map.size() * 2 ];
        {
          final Object[] objs = thePuts;
          int index = 0;
          for( Iterator it = this.map.entrySet().iterator(); index < thePuts.length; /* void */ )
          {
            final Map.Entry entry = (Map.Entry) it.next();
            objs[ index++ ] = entry.getKey();
            objs[ index++ ] = toReplicas( entry.getKey(), entry.getValue() );
          }
        }

        final Serializable[] theRemoves = new Serializable[ this.removes.size() ];
        {
          final Object[] objs = theRemoves;
          int index = 0;
          for( Iterator it = removes.iterator(); index < theRemoves.length; /* void */ )
          {
            objs[ index++ ] = it.next();
          }
        }
        message = this.createApplyDeltaMessage( thePuts, theRemoves );
      }
      finally
      {
        this.clearModAccounting();
        this.stateChangeSync.thaw();
      }
    }
    this.send( message );
  }

  /**
   * The session is disconnected first. Then, like remove(), the listener is told, the facade is
   * killed and the attributes are cleared.
   */
  protected void reaped()
  {
    this.disconnect();

    try
    {
      this.stateChangeSync.acquire();
      try
      {
        this.listener.sessionReaped( this );
        this.kill();
        this.map.clear();
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  /**
   * The listener hears of the migration only if the superclass ownership change returns without
   * throwing ChannelException.
   */
  protected void ownedBy( final Address newOwner, final ChannelAdapter adapter ) throws ChannelException
  {
    super.ownedBy( newOwner, adapter );
    this.listener.sessionMigrated( this );
  }

  private void clearModAccounting()
  {
    this.puts.clear();
    this.removes.clear();
  }

  public String getUser()
  {
    try
    {
      this.stateChangeSync.acquire();
      try
      {
        return this.user;
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  public void setUser( final String name )
  {
    try
    {
      this.stateChangeSync.acquire();
      try
      {
        this.user = name;
      }
      finally
      {
        this.stateChangeSync.release();
      }
    }
    catch( InterruptedException e )
    {
      if( m_logger.isLoggable( Level.FINEST ) )
      {
        m_logger.log( Level.FINEST, "Sync error", e );
      }
      IllegalStateException e2 = new IllegalStateException( "Cannot access state: " );
      e2.initCause( e );
      throw e2;
    }
  }

  public int getIp()
  {
    return this.ip;
  }

  public void setIp( final int ip )
  {
    this.ip = ip;
  }

  public long getCreationTime()
  {
    return this.creationTime;
  }

  public void setCreationTime( final long time )
  {
    this.creationTime = time;
  }

  /**
   * A null listener resets the field to the NullListener singleton, which keeps the rule that
   * listener is never null.
   */
  public void setSessionEventListener( final SessionEventListener listener )
  {
    if( ( listener != null ) && m_logger.isLoggable( Level.FINEST ) )
    {
      m_logger.log( Level.FINEST, "setting new event listener: " + listener.getClass().getName() );
    }
    this.listener = ( listener != null ) ? listener : SessionEventListener.NullListener.getSingleton();
  }

  /**
   * Each value that implements HttpSessionBindingListener gets valueUnbound with the given servlet
   * session and its key. The attributes themselves are not removed. Keys are cast to String, so a
   * non-String key throws ClassCastException.
   */
  public void destroy( final HttpSession session ) throws InterruptedException
  {
    synchronized( this.stateChangeSync.freeze() )
    {
      try
      {
        for( Iterator i = this.map.entrySet().iterator(); i.hasNext(); /* void */ )
        {
          final Map.Entry entry = (Map.Entry) i.next();
          final String key = (String) entry.getKey();
          final Object value = entry.getValue();
          if( value instanceof HttpSessionBindingListener )
          {
            ((HttpSessionBindingListener) value).valueUnbound(
              new HttpSessionBindingEvent( session, key )
            );
          }
        }
      }
      finally
      {
        this.stateChangeSync.thaw();
      }
    }
  }

  /**
   * The freeze keeps the map from changing while each HttpSessionActivationListener value is told
   * the session will passivate.
   */
  public void doPassivate( final HttpSessionEvent event ) throws InterruptedException
  {
    synchronized( this.stateChangeSync.freeze() )
    {
      try
      {
        for( Iterator i = this.map.entrySet().iterator(); i.hasNext(); /* void */ )
        {
          final Map.Entry entry = (Map.Entry) i.next();
          final Object value = entry.getValue();
          if( value instanceof HttpSessionActivationListener )
          {
            ( (HttpSessionActivationListener) value ).sessionWillPassivate( event );
          }
        }
      }
      finally
      {
        this.stateChangeSync.thaw();
      }
    }
  }

  /**
   * This mirrors doPassivate, calling sessionDidActivate on each value that implements
   * HttpSessionActivationListener.
   */
  public void doActivate( final HttpSessionEvent event ) throws InterruptedException
  {
    synchronized( this.stateChangeSync.freeze() )
    {
      try
      {
        for( Iterator i = this.map.entrySet().iterator(); i.hasNext(); /* void */ )
        {
          final Map.Entry entry = (Map.Entry) i.next();
          final Object value = entry.getValue();
          if( value instanceof HttpSessionActivationListener )
          {
            ( (HttpSessionActivationListener) value ).sessionDidActivate( event );
          }
        }
      }
      finally
      {
        this.stateChangeSync.thaw();
      }
    }
  }

  /**
   * The checked ClassNotFoundException is wrapped in the unchecked NoClassDefFoundError, so the
   * static m_logger initializer can call this method.
   */
  static Class classForName( final String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      final NoClassDefFoundError ncdfe = new NoClassDefFoundError();
      ncdfe.initCause( e );
      throw ncdfe;
    }
  }
}
