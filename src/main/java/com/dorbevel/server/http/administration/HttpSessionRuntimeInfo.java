package com.dorbevel.server.http.administration;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * What a live HTTP session holds at one moment: its id, creation and last-access times and attributes.
 */
public class HttpSessionRuntimeInfo
{
  private final String id;
  private final long created;
  private final long lastAccessed;
  private final Map attributes;

  /**
   * Takes the state of a session; null when the session was invalidated meanwhile.
   */
  public static HttpSessionRuntimeInfo of(HttpSession session)
  {
    try
    {
      Map attributes = new LinkedHashMap();
      for (Enumeration names = session.getAttributeNames(); names.hasMoreElements(); )
      {
        String name = (String) names.nextElement();
        attributes.put(name, session.getAttribute(name));
      }
      return new HttpSessionRuntimeInfo(session.getId(), session.getCreationTime(), session.getLastAccessedTime(), attributes);
    }
    catch (IllegalStateException invalidated)
    {
      return null;
    }
  }

  public HttpSessionRuntimeInfo(String id, long created, long lastAccessed, Map attributes)
  {
    this.id = id;
    this.created = created;
    this.lastAccessed = lastAccessed;
    this.attributes = Collections.unmodifiableMap(attributes);
  }

  public String getId()
  {
    return id;
  }

  public long getCreated()
  {
    return created;
  }

  public long getLastAccessed()
  {
    return lastAccessed;
  }

  /** The session's attributes by name. */
  public Map getAttributes()
  {
    return attributes;
  }
}
