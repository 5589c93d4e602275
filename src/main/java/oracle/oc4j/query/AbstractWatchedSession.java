package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

import java.text.DateFormat;
import java.util.Date;

/**
 * The session kept by a WatchedSession, with the figures its subclass compares.
 */
public abstract class AbstractWatchedSession implements WatchedSession
{
  protected String name;
  protected String sessionId;
  protected HttpSessionRuntimeInfo session;
  protected long age;
  protected long idle;
  protected long size;

  public AbstractWatchedSession()
  {
  }

  public AbstractWatchedSession(String sessionId, HttpSessionRuntimeInfo session)
  {
    this.sessionId = sessionId;
    this.session = session;
  }

  public String getName()
  {
    return name;
  }

  /**
   * The session's id, creation and last-access times and size; "none" when no session was seen.
   */
  public String toString()
  {
    if (session == null)
      return "none";
    DateFormat formatter = DateFormat.getDateTimeInstance();
    return sessionId + " (created " + formatter.format(new Date(session.getCreated())) +
           ", last accessed " + formatter.format(new Date(session.getLastAccessed())) + ", " +
           HttpSessionsUtils.calcSizeOfSessionAttributes(session) + " bytes)";
  }
}
