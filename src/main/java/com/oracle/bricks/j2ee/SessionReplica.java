/*
 * Holds an HTTP session's attributes as key to byte[], along with access time, lifetime, user,
 * client address and creation time. The owner's LiveSession builds it from a snapshot of the
 * attributes, then keeps it current with ApplyDelta messages. Those messages serialize their
 * values in writeExternal, and the holder stores them as received. shouldReap lets the manager
 * drop copies whose session expired. reify hands the copy to LiveSession, which deserializes it
 * when this member takes the session over.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The copy of an HTTP session held by a replica holder. Attribute values are kept serialized
 * (byte[]), so the holder need not load the web application's classes; they are deserialized
 * when the session is rebuilt from the copy.
 */
public class SessionReplica extends Replica
{
  private long lastAccessed;
  private int lifetime;
  private HashMap map = new HashMap();
  private String user;
  private int ip;
  private long creationTime;

  public SessionReplica()
  {
  }

  protected SessionReplica( final LiveSession live, final HashMap copy, final ObjectMarshaller marshaller ) throws Exception
  {
    super( live );
    for( Iterator i = copy.entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      // Each value first passes through the live session's toReplicas, then is serialized with its
      // key; a null result means the value can't be sent, and its key is left out of the copy.
      final byte[] value = marshaller.serializableToBytes( entry.getKey(), live.toReplicas( entry.getKey(), entry.getValue() ) );
      if( value != null )
      {
        this.map.put( entry.getKey(), value );
      }
    }
    this.lastAccessed = live.getLastAccessed();
    this.lifetime = live.getMaxInactiveTime();
    this.user = live.getUser();
    this.ip = live.getIp();
    this.creationTime = live.getCreationTime();
  }

  /**
   * Applies a delta: puts holds key and value pairs (values serialized), removes the keys.
   */
  protected synchronized void applyDelta( final long lastAccessed, final String user, final Serializable[] puts, final Serializable[] removes )
  {
    this.lastAccessed = lastAccessed;
    this.user = user;
    // puts alternates keys and values, so {"a", bytesA, "b", bytesB} puts a and b. Removes run
    // after puts, so a key in both arrays ends up absent.
    for( int i = 0; puts != null && i < puts.length; i += 2 )
    {
      this.map.put( puts[ i ], puts[ i + 1 ] );
    }
    for( int i = 0; removes != null && i < removes.length; i++ )
    {
      this.map.remove( removes[ i ] );
    }
  }

  protected LocalObject reify( final ObjectMarshaller marshaller )
  {
    return new LiveSession( this, marshaller );
  }

  /**
   * A copy is reaped once its session has expired before the given time.
   */
  public boolean shouldReap( final long idleThreshold )
  {
    // lifetime is in seconds, and a lifetime of zero or less never reaps. With lastAccessed at
    // 1,000,000 ms and a lifetime of 1800 s, the session expires at 2,800,000 ms, so a threshold
    // of 2,800,001 reaps it; 1000L keeps the product in long range.
    return this.lifetime > 0 && this.lastAccessed + this.lifetime * 1000L < idleThreshold;
  }

  public long getLastAccessed() { return this.lastAccessed; }
  public int getLifetime() { return this.lifetime; }
  /**
   * Returns a copy taken under the lock, so writeExternal can serialize it while deltas keep
   * arriving.
   */
  public synchronized Map getMap() { return new HashMap( this.map ); }
  public String getUser() { return this.user; }
  public int getIp() { return this.ip; }
  public long getCreationTime() { return this.creationTime; }

  public void writeExternal( final ObjectOutput out, final ObjectMarshaller marshaller ) throws IOException
  {
    super.writeExternal( out, marshaller );
    out.writeLong( this.lastAccessed );
    out.writeInt( this.lifetime );
    out.writeObject( getMap() );
    out.writeObject( this.user );
    out.writeInt( this.ip );
    out.writeLong( this.creationTime );
  }

  public void readExternal( final ObjectInput in, final ObjectMarshaller marshaller ) throws IOException, ClassNotFoundException
  {
    super.readExternal( in, marshaller );
    this.lastAccessed = in.readLong();
    this.lifetime = in.readInt();
    // Fields must be read in the order writeExternal writes them; the map arrives with byte[]
    // values.
    this.map = (HashMap) in.readObject();
    this.user = (String) in.readObject();
    this.ip = in.readInt();
    this.creationTime = in.readLong();
  }

  /**
   * The attributes changed since the last flush, sent by the owner to the replica holders.
   * Values travel serialized.
   */
  public static class ApplyDelta extends Replica.Message
  {
    protected Serializable id;
    protected long lastAccessed;
    protected String user;
    protected Serializable[] puts;
    protected Serializable[] removes;

    public ApplyDelta()
    {
      // Needed for reflection
    }

    public ApplyDelta( final Serializable id, final long lastAccessed, final String user, final Serializable[] puts, final Serializable[] removes )
    {
      this.id = id;
      this.lastAccessed = lastAccessed;
      this.user = user;
      this.puts = puts;
      this.removes = removes;
    }

    public String toString()
    {
      return "ApplyDelta: " + this.id;
    }

    public void dispatch( final AbstractGroup group )
    {
      final Replica replica = ( (Manager) group ).getReplica( this.id );
      if( replica != null )
      {
        ( (SessionReplica) replica ).applyDelta( this.lastAccessed, this.user, this.puts, this.removes );
      }
    }

    public void writeExternal( final ObjectOutput out, final ObjectMarshaller marshaller ) throws IOException
    {
      out.writeObject( this.id );
      out.writeLong( this.lastAccessed );
      out.writeObject( this.user );
      // A value that can't be written is left out with its key; the others travel.
      final List serialized = new ArrayList();
      for( int i = 0; this.puts != null && i < this.puts.length; i += 2 )
      {
        final byte[] value = marshaller.serializableToBytes( this.puts[ i ], this.puts[ i + 1 ] );
        if( value != null )
        {
          serialized.add( this.puts[ i ] );
          serialized.add( value );
        }
      }
      // A null puts stays null, which applyDelta treats as no puts; otherwise the array holds only
      // the pairs that serialized, still in key, value order.
      out.writeObject( this.puts == null ? null : serialized.toArray( new Serializable[ serialized.size() ] ) );
      out.writeObject( this.removes );
    }

    public void readExternal( final ObjectInput in, final ObjectMarshaller marshaller ) throws IOException, ClassNotFoundException
    {
      this.id = (Serializable) in.readObject();
      this.lastAccessed = in.readLong();
      this.user = (String) in.readObject();
      // On the holder each odd slot of puts is now a byte[], and applyDelta puts it into the map
      // as it is.
      this.puts = (Serializable[]) in.readObject();
      this.removes = (Serializable[]) in.readObject();
    }
  }
}
