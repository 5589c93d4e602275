package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

/**
 * Keeps the one HTTP session that stands out by a measure (oldest, youngest, idlest,
 * largest) among the sessions it is shown; its toString names that session.
 */
public interface WatchedSession
{
  /**
   * The measure, as the summary names it: "Oldest", "Youngest", "Idlest" or "Largest".
   */
  public String getName();

  /**
   * Keeps the session if it stands out more than the one kept so far.
   */
  public void doWatchCheck(String sessionId, HttpSessionRuntimeInfo session, long timeStamp);
}
