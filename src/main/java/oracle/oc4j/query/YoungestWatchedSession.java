package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

/**
 * YoungestWatchedSession holds a reference to an HttpSessionRuntimeInfo
 * instance. This is the youngest HttpSession.
 */
public class YoungestWatchedSession extends AbstractWatchedSession
{
  public YoungestWatchedSession()
  {
    name = "Youngest";
  }

  // Keeps the session with the smallest age in whole seconds. The first session checked is taken
  // without comparison; on a tie the one seen first is kept.
  public void doWatchCheck(String sessionId, HttpSessionRuntimeInfo session, long timeStamp)
  {
    long newage = HttpSessionsUtils.calcSessionAgeInSeconds(timeStamp,
            session.getCreated());
    if (this.session == null || newage < age)
    {
      this.session = session;
      this.sessionId = sessionId;
      age = newage;
    }
  }
} // class YoungestWatchedSession
