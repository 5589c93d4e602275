package com.dorbevel.server.jms;

import java.util.Map;

import javax.jms.TemporaryTopic;
import javax.jms.Topic;

/**
 * A topic of the JMS server. A temporary topic belongs to the connection that made it.
 */
public class DorbevelTopic extends DorbevelDestination implements Topic
{
  private static final long serialVersionUID = 1L;

  public DorbevelTopic(Map info, Object unused)
  {
    super(info);
  }

  public String getTopicName()
  {
    return getName();
  }

  /** A temporary topic: deleted with the connection that made it. */
  static final class Temporary extends DorbevelTopic implements TemporaryTopic
  {
    private static final long serialVersionUID = 1L;
    transient DorbevelConnection owner;

    Temporary(String name) { super(DorbevelQueue.info(name, null, null), null); }

    boolean isTemporary() { return true; }

    public void delete() throws javax.jms.JMSException
    {
      owner.deleteTemporary(this);
    }
  }
}
