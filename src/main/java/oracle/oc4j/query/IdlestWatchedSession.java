package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

/**
 * IdlestWatchedSession holds a reference to an HttpSessionRuntimeInfo
 * instance. This is the HttpSession that has been idle the longest
 * in it's "class"
 */
public class IdlestWatchedSession extends AbstractWatchedSession
{
  /**
   * Starts empty, so the first session checked is taken without comparison.
   */
  public IdlestWatchedSession()
  {
    name = "Idlest";
  }

  public IdlestWatchedSession(String sessionId, HttpSessionRuntimeInfo session)
  {
    super(sessionId, session);
    name = "Idlest";
  }

  // compares session idle time for this session to the longest
  // session idle time seen so far.
  public void doWatchCheck(String sessionId,
                           HttpSessionRuntimeInfo session, long timeStamp)
  {
    if (this.session == null && this.sessionId == null)
    {
      this.session = session;
      this.sessionId = sessionId;
      idle = HttpSessionsUtils.calcIdleTimeInSeconds(timeStamp,
              session.getLastAccessed());
      return;
    }
    long newidle = HttpSessionsUtils.calcIdleTimeInSeconds(timeStamp,
            session.getLastAccessed());
    // The strict comparison keeps the earlier session on a tie. Among equal idle times, the first
    // one seen wins, and that depends on map iteration order.
    if (newidle > idle)
    { //idle longer
      this.session = session;
      this.sessionId = sessionId;
      idle = newidle;
    }
  }
} // class IdlestWatchedSession
