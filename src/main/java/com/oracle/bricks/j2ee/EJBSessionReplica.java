/*
 * Keeps a stateful bean's state as a map of key to byte[] and keeps it current from two messages
 * sent by EJBLiveSession. ApplyDelta puts one serialized value, and BroadcastState replaces the
 * whole map. Both messages serialize values only in writeExternal, so the holder receives and
 * stores byte[] without deserializing. reify hands the map to EJBLiveSession, which deserializes
 * it. State access is synchronized on the replica, and writeExternal sends a copy taken under that
 * lock.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.LocalObject;
import com.oracle.bricks.Manager;
import com.oracle.bricks.Replica;
import com.oracle.jgroups.AbstractGroup;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringTraceLogger;

/**
 * The copy of a stateful session bean's state held by a replica holder; values are kept
 * serialized (byte[]) until the session is rebuilt from the copy.
 */
public class EJBSessionReplica extends Replica
{
  protected static Logger m_logger = ClusteringTraceLogger.getEJBTraceLogger( EJBSessionReplica.class );

  private long creationTime;
  private HashMap state = new HashMap();

  public EJBSessionReplica()
  {
  }

  protected EJBSessionReplica( final EJBLiveSession live, final ObjectMarshaller marshaller ) throws Exception
  {
    super( live );
    this.creationTime = live.getCreationTime();
    this.state = serialize( live.getState(), marshaller );
  }

  /**
   * Keys stay as they are and each value becomes the marshaller's bytes; an exception from the
   * marshaller propagates, so no partial map is returned.
   */
  static HashMap serialize( final Map values, final ObjectMarshaller marshaller ) throws IOException
  {
    final HashMap serialized = new HashMap();
    for( Iterator i = values.entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      serialized.put( entry.getKey(), marshaller.serializableToBytes( entry.getValue() ) );
    }
    return serialized;
  }

  public long getCreationTime()
  {
    return this.creationTime;
  }

  public synchronized Map getState()
  {
    return new HashMap( this.state );
  }

  public synchronized void applyBroadcast( final BroadcastState message )
  {
    // On the holder the message's map already holds byte[] values; a fresh copy replaces the old
    // map, so keys missing from the broadcast are gone.
    this.state = new HashMap( message.state );
  }

  public synchronized void applyDelta( final ApplyDelta message )
  {
    // message.value is the byte[] read back from ApplyDelta.writeExternal, matching the serialized
    // form of the other entries.
    this.state.put( message.param, message.value );
  }

  protected LocalObject reify( final ObjectMarshaller marshaller )
  {
    return new EJBLiveSession( this, marshaller );
  }

  public void writeExternal( final ObjectOutput out, final ObjectMarshaller marshaller ) throws IOException
  {
    super.writeExternal( out, marshaller );
    out.writeLong( this.creationTime );
    // getState copies under the lock, so a delta applied while writing cannot change the map being
    // written; readExternal reads the fields back in this same order.
    out.writeObject( getState() );
  }

  public void readExternal( final ObjectInput in, final ObjectMarshaller marshaller ) throws IOException, ClassNotFoundException
  {
    super.readExternal( in, marshaller );
    this.creationTime = in.readLong();
    this.state = (HashMap) in.readObject();
  }

  /**
   * One changed value; it travels serialized.
   */
  public static class ApplyDelta extends Replica.Message
  {
    protected Serializable id;
    protected String param;
    protected Serializable value;

    public ApplyDelta()
    {
      // Needed for reflection
    }

    public ApplyDelta( final Serializable id, final String param, final Serializable value )
    {
      this.id = id;
      this.param = param;
      this.value = value;
    }

    public String toString()
    {
      return "EJB ApplyDelta: " + this.id + " " + this.param;
    }

    public void dispatch( final AbstractGroup group )
    {
      final Replica replica = ( (Manager) group ).getReplica( this.id );
      if( replica != null )
      {
        ( (EJBSessionReplica) replica ).applyDelta( this );
      }
    }

    public void writeExternal( final ObjectOutput out, final ObjectMarshaller marshaller ) throws IOException
    {
      out.writeObject( this.id );
      out.writeObject( this.param );
      // Only the value is turned into bytes, while id and param go out as plain objects;
      // readExternal reads that byte[] back into value.
      out.writeObject( marshaller.serializableToBytes( this.value ) );
    }

    public void readExternal( final ObjectInput in, final ObjectMarshaller marshaller ) throws IOException, ClassNotFoundException
    {
      this.id = (Serializable) in.readObject();
      this.param = (String) in.readObject();
      this.value = (Serializable) in.readObject();
    }
  }

  /**
   * The whole state of a session, taken when the message is built; it travels serialized.
   */
  public static class BroadcastState extends Replica.Message
  {
    protected EJBLiveSession liveSession;
    protected long id;
    private Map state;

    public BroadcastState()
    {
      // Needed for reflection
    }

    public BroadcastState( final EJBLiveSession liveSession )
    {
      this.liveSession = liveSession;
      // The id must be a Long, as createEJB makes EJB sessions with Long ids; it travels as a long
      // and dispatch turns it back into a Long to find the replica.
      this.id = ( (Long) liveSession.getId() ).longValue();
      this.state = liveSession.getState();
    }

    public void dispatch( final AbstractGroup group )
    {
      final Replica replica = ( (Manager) group ).getReplica( Long.valueOf( this.id ) );
      if( replica != null )
      {
        ( (EJBSessionReplica) replica ).applyBroadcast( this );
      }
    }

    public void writeExternal( final ObjectOutput out, final ObjectMarshaller marshaller ) throws IOException
    {
      out.writeLong( this.id );
      // Values are serialized here, so the receiver's state holds byte[] values, which
      // applyBroadcast stores as they are.
      out.writeObject( serialize( this.state, marshaller ) );
    }

    public void readExternal( final ObjectInput in, final ObjectMarshaller marshaller ) throws IOException, ClassNotFoundException
    {
      this.id = in.readLong();
      this.state = (Map) in.readObject();
    }
  }
}
