package com.oracle.bricks.j2ee;

import com.oracle.bricks.LocalObject;
import com.oracle.bricks.Manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jgroups.ChannelException;
import org.jgroups.ChannelFactory;

/**
 * The group's manager of replicated HTTP and stateful-bean sessions. Each session is copied to
 * one other member. reap removes the sessions that have expired here and the copies whose
 * sessions expired elsewhere.
 */
public class SessionManager extends Manager
{
  /** The number of members holding a copy of each session. */
  protected static final int WRITE_QUOTA = 1;

  public SessionManager( final String channelName, final int broadcastSendPeriod, final ChannelFactory factory, final Object channelConfig )
    throws ChannelException
  {
    super( channelName, factory, channelConfig, WRITE_QUOTA );
  }

  /**
   * Creates an HTTP session. The third argument is the client's IP address, the fourth the
   * creation time.
   */
  public Session create( final Serializable cookie, final SessionEventListener listener, final int ip, final long creationTime, final int maxInactiveTime )
    throws Exception
  {
    final LiveSession session = new LiveSession( cookie, listener, ip, creationTime );
    session.setMaxInactiveTime( maxInactiveTime );
    add( session );
    return (Session) session.getFacade();
  }

  public EJBSession createEJB( final long id, final long creationTimeStamp ) throws Exception
  {
    final EJBLiveSession session = new EJBLiveSession( Long.valueOf( id ), creationTimeStamp );
    add( session );
    return (EJBSession) session.getFacade();
  }

  /**
   * Stores the locations and, once this member has joined, advertises them to the members
   * already there (new members get them on their view).
   */
  public void setLocalRMIInfo( final Hashtable info )
  {
    super.setLocalRMIInfo( info );
    if( address != null )
    {
      final List others = new ArrayList( adapter.getMembers() );
      others.remove( address );
      broadcastRMIInfo( others, info );
    }
  }

  /**
   * Reaps the sessions that expired here, then the replicas idle past the slack.
   */
  public void reap() throws InterruptedException
  {
    final long now = System.currentTimeMillis();
    final List expired = new ArrayList();
    viewChangeSync.acquire();
    try
    {
      synchronized( locals )
      {
        for( Iterator i = locals.values().iterator(); i.hasNext(); )
        {
          final LocalObject object = (LocalObject) i.next();
          if( object instanceof LiveSession && ( (LiveSession) object ).shouldReap( now ) )
          {
            i.remove();
            expired.add( object );
          }
        }
      }
    }
    finally
    {
      viewChangeSync.release();
    }
    for( Iterator i = expired.iterator(); i.hasNext(); )
    {
      ( (LiveSession) i.next() ).reaped();
    }
    reapReplicas();
  }
}
