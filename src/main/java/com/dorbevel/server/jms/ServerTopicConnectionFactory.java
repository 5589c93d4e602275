package com.dorbevel.server.jms;

import java.util.Map;

/**
 * A topic connection factory as jms.xml configures it.
 */
public class ServerTopicConnectionFactory extends ServerConnectionFactory
{
  public ServerTopicConnectionFactory(Map info, boolean xa)
  {
    super(info, xa, JMSUtils.TOPIC);
  }
}
