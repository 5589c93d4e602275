/*
 * Holds a session's named values in a map guarded by its own monitor and pushes changes to the
 * write set through send. put sends an ApplyDelta carrying the one value; putAll replaces the map
 * and sends a BroadcastState built from a copy of it. Nothing is sent while the write set is
 * empty. A replica holder rebuilds the session from an EJBSessionReplica, whose byte[] values are
 * deserialized one by one.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.LocalObject;
import com.oracle.bricks.Replica;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;

/**
 * The live state of a replicated stateful session bean, keyed by a Long id. A change of one
 * value is sent as a delta, a new whole state as a broadcast.
 */
public class EJBLiveSession extends LocalObject implements EJBSession
{
  private static final Logger m_logger = ClusteringTraceLogger.getEJBTraceLogger( EJBLiveSession.class );

  private final long creationTime;
  private final HashMap state = new HashMap();

  public EJBLiveSession( final Serializable id, final long ts )
  {
    super( id );
    this.creationTime = ts;
  }

  protected EJBLiveSession( final EJBSessionReplica replica, final ObjectMarshaller marshaller )
  {
    super( replica );
    this.creationTime = replica.getCreationTime();
    for( Iterator i = replica.getState().entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      // An entry that fails to deserialize is logged and left out, while the other entries are
      // still restored, so the session comes back with fewer keys instead of failing.
      try
      {
        this.state.put( entry.getKey(), marshaller.bytesToSerializable( (byte[]) entry.getValue() ) );
      }
      catch( Throwable t )
      {
        m_logger.log( Level.WARNING, "Cannot deserialize state: " + entry.getKey(), t );
      }
    }
  }

  public long getCreationTime()
  {
    return this.creationTime;
  }

  public Serializable get( final String name )
  {
    synchronized( this.state )
    {
      return (Serializable) this.state.get( name );
    }
  }

  public Map getState()
  {
    synchronized( this.state )
    {
      // Returns a copy taken under the lock, so the replica and broadcast constructors can iterate
      // it while puts continue.
      return new HashMap( this.state );
    }
  }

  public void put( final String name, final Serializable value ) throws InterruptedException
  {
    synchronized( this.state )
    {
      this.state.put( name, value );
    }
    // The lock is released before sending, and the message carries the value passed in rather than
    // a fresh read from the map.
    if( !getReplicas().isEmpty() )
    {
      send( createApplyDeltaMessage( getId(), name, value ) );
    }
  }

  public void putAll( final Map values ) throws InterruptedException
  {
    synchronized( this.state )
    {
      // Clearing first drops keys absent from values, which is why the whole state is broadcast
      // instead of a delta.
      this.state.clear();
      this.state.putAll( values );
    }
    if( !getReplicas().isEmpty() )
    {
      send( createBroadcastState() );
    }
  }

  protected Replica getReplica( final Address address ) throws Exception
  {
    // The address is not used: every holder gets a copy serialized from a snapshot of the current
    // state.
    return new EJBSessionReplica( this, adapter.getMarshaller() );
  }

  protected EJBSessionReplica.BroadcastState createBroadcastState()
  {
    return new EJBSessionReplica.BroadcastState( this );
  }

  protected Replica.Message createApplyDeltaMessage( final Serializable id, final String param, final Serializable value )
  {
    return new EJBSessionReplica.ApplyDelta( id, param, value );
  }

  protected void send( final Replica.Message message ) throws InterruptedException
  {
    super.send( message );
  }
}
