package com.dorbevel.server.jms;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.jms.Destination;

/**
 * A queue or topic of the JMS server, as configured in jms.xml: its name, JNDI location,
 * optional persistence file and description. Two destinations are equal when their kind, name,
 * location and persistence file are, so that one configured before a restart is found again.
 */
public abstract class DorbevelDestination implements Destination, Serializable
{
  private static final long serialVersionUID = 1L;

  private final HashMap<String, String> attributes = new HashMap<String, String>();
  private String persistenceDir;

  DorbevelDestination(Map info)
  {
    for (String key : new String[] { "name", "location", "persistence-file", "description" })
      if (info.get(key) != null)
        attributes.put(key, (String) info.get(key));
  }

  public String getName()
  {
    return attributes.get("name");
  }

  public String getLocation()
  {
    return attributes.get("location");
  }

  /**
   * The persistence file, taken in the persistence folder when it is relative; null when the
   * destination is not persistent.
   */
  public String getPersistenceFile()
  {
    String file = attributes.get("persistence-file");
    if (JMSUtils.isNull(file))
      return null;
    return new File(file).isAbsolute() || persistenceDir == null ? file : new File(persistenceDir, file).getPath();
  }

  /** A copy of the attributes: name, location, persistence-file, description. */
  public Map getAttributeMap()
  {
    return new HashMap<String, String>(attributes);
  }

  void setPersistenceURL(URL url)
  {
    persistenceDir = url.getFile();
  }

  /** Whether a connection made it for its own use (a temporary destination). */
  boolean isTemporary()
  {
    return false;
  }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass()
      && attributes.get("name").equals(((DorbevelDestination) o).attributes.get("name"))
      && Objects.equals(getLocation(), ((DorbevelDestination) o).getLocation())
      && Objects.equals(attributes.get("persistence-file"), ((DorbevelDestination) o).attributes.get("persistence-file"));
  }

  public int hashCode()
  {
    return getName().hashCode();
  }

  public String toString()
  {
    return getClass().getSimpleName() + "[" + getName() + "," + getLocation() + "]";
  }
}
