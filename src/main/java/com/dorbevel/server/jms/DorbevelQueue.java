package com.dorbevel.server.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.TemporaryQueue;

/**
 * A queue of the JMS server. A temporary queue belongs to the connection that made it.
 */
public class DorbevelQueue extends DorbevelDestination implements Queue
{
  private static final long serialVersionUID = 1L;

  public DorbevelQueue(Map info, Object unused)
  {
    super(info);
  }

  DorbevelQueue(String name, String location, String pfile)
  {
    super(info(name, location, pfile));
  }

  static Map info(String name, String location, String pfile)
  {
    Map info = new HashMap();
    info.put("name", name);
    info.put("location", location);
    info.put("persistence-file", pfile);
    return info;
  }

  public String getQueueName()
  {
    return getName();
  }

  /** A temporary queue: deleted with the connection that made it. */
  static final class Temporary extends DorbevelQueue implements TemporaryQueue
  {
    private static final long serialVersionUID = 1L;
    transient DorbevelConnection owner;

    Temporary(String name) { super(name, null, null); }

    boolean isTemporary() { return true; }

    public void delete() throws javax.jms.JMSException
    {
      owner.deleteTemporary(this);
    }
  }
}
