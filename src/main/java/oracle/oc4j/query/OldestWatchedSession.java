package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

/**
 * OldestWatchedSession holds a reference to an HttpSessionRuntimeInfo
 * instance. This is the oldest HttpSession.
 */
public class OldestWatchedSession extends AbstractWatchedSession
{
  public OldestWatchedSession()
   {
     name = "Oldest";
   }
  public OldestWatchedSession( String sessionId, HttpSessionRuntimeInfo session ) {
    super(sessionId, session);
    name = "Oldest";
  }

  // compares the age of this session to the oldest session.
  public void doWatchCheck(String sessionId, HttpSessionRuntimeInfo session, long timeStamp)
  {

    // Starts empty, so the first session checked is taken without comparison.
    if ( this.session == null && this.sessionId == null ) {
      this.session = session;
      this.sessionId = sessionId;
      age = HttpSessionsUtils.calcSessionAgeInSeconds(timeStamp,
              session.getCreated());
      return;
    }

    long newage = HttpSessionsUtils.calcSessionAgeInSeconds(timeStamp,
            session.getCreated());

    // Ages are whole seconds, so sessions created within the same second tie, and the one seen
    // first is kept.
    if ( newage > age ) { //older
      this.session = session;
      this.sessionId = sessionId;
      age = newage;
    }
  } // doWatchCheck


} // class OldestWatchedSession
