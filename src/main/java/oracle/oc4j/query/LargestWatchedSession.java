package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

/**
 * LargestWatchedSession holds a reference to an HttpSessionRuntimeInfo
 * instance. This is the largest HttpSession in terms of all serializable
 * attribute objects instance sizes added together.
 */
public class LargestWatchedSession extends AbstractWatchedSession
{
  /**
   * Starts empty, so the first session checked is taken without comparison.
   */
  public LargestWatchedSession()
   {
     name = "Largest";
   }
   public LargestWatchedSession( String sessionId, HttpSessionRuntimeInfo session ) {
     super(sessionId, session);
     name = "Largest";
   }

   // look at object and determine if it needs to be placed in this
   // instance of LargestWatchedSession
   public void doWatchCheck(String sessionId, HttpSessionRuntimeInfo session, long timeStamp)
   {

     if ( this.session == null && this.sessionId == null ) {
       this.session = session;
       this.sessionId = sessionId;
       size = HttpSessionsUtils.calcSizeOfSessionAttributes(session);
       return;
     }

     // Every attribute is serialized again here, once per session, in addition to the
     // serialization done in the detail pass.
     long newsize = HttpSessionsUtils.calcSizeOfSessionAttributes(session);
     // On equal sizes, the session seen first is kept.
     if ( newsize > size ) {
       this.session = session;
       this.sessionId = sessionId;
       size = newsize;
     }

   } // doWatchCheck

} // class LargestWatchedSession
