package com.dorbevel.server.jms;

import java.util.Map;

/**
 * A queue connection factory as jms.xml configures it.
 */
public class ServerQueueConnectionFactory extends ServerConnectionFactory
{
  public ServerQueueConnectionFactory(Map info, boolean xa)
  {
    super(info, xa, JMSUtils.QUEUE);
  }
}
