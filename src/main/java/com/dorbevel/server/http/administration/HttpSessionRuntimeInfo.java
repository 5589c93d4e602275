package com.dorbevel.server.http.administration;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * The runtime view of one live HTTP session of a web module, as the administration tools see it:
 * its times and attributes, read from the session when the view is made.
 */
public class HttpSessionRuntimeInfo
{
  private final long created;
  private final long lastAccessed;
  private final Map attributes = new LinkedHashMap();

  /**
   * Reads the session; throws IllegalStateException when it was invalidated.
   */
  public HttpSessionRuntimeInfo(HttpSession session)
  {
    created = session.getCreationTime();
    lastAccessed = session.getLastAccessedTime();
    for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();)
    {
      String name = (String)names.nextElement();
      attributes.put(name, session.getAttribute(name));
    }
  }

  /**
   * The session's attributes by name.
   */
  public Map getAttributes()
  {
    return Collections.unmodifiableMap(attributes);
  }

  public long getCreated()
  {
    return created;
  }

  public long getLastAccessed()
  {
    return lastAccessed;
  }
}
