package com.dorbevel.server.jms;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * A connection factory as jms.xml configures it: its attributes (location, host, port, tunnel,
 * SSL stores, provider, username, password, clientID) and whether it is an XA factory. The
 * server binds the client factory it makes at the location.
 */
public class ServerConnectionFactory
{
  private final Map<String, String> attributes = new HashMap<String, String>();
  private final boolean xa;
  private final int domain;

  public ServerConnectionFactory(Map info, boolean xa)
  {
    this(info, xa, JMSUtils.UNIFIED);
  }

  ServerConnectionFactory(Map info, boolean xa, int domain)
  {
    for (Object e : info.entrySet())
      if (((Map.Entry) e).getValue() != null)
        attributes.put((String) ((Map.Entry) e).getKey(), (String) ((Map.Entry) e).getValue());
    this.xa = xa;
    this.domain = domain;
  }

  public String getLocation()
  {
    return attributes.get("location");
  }

  boolean isXA()
  {
    return xa;
  }

  /** A copy of the attributes; "xa" is present for an XA factory. */
  public Map getAttributeMap()
  {
    Map<String, String> copy = new HashMap<String, String>(attributes);
    if (xa)
      copy.put("xa", "xa");
    return copy;
  }

  /**
   * The client factory: to the configured host and port, else to the server's own.
   */
  ConnectInfo getConnectionFactory(InetAddress addr, int port) throws UnknownHostException
  {
    String host = JMSUtils.unfold(attributes.get("host"));
    InetAddress a = host == null ? addr : InetAddress.getByName(host);
    int p = JMSUtils.isNull(attributes.get("port")) ? port : Integer.parseInt(attributes.get("port").trim());
    String[] s = { attributes.get("tunnel"), attributes.get("provider"), attributes.get("keystore"), attributes.get("keystore-password"),
                   attributes.get("truststore"), attributes.get("truststore-password"), attributes.get("username"),
                   attributes.get("password"), attributes.get("clientID") };
    if (domain == JMSUtils.QUEUE)
      return xa ? new DorbevelXAQueueConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8])
                : new DorbevelQueueConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], false);
    if (domain == JMSUtils.TOPIC)
      return xa ? new DorbevelXATopicConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8])
                : new DorbevelTopicConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], false);
    return xa ? new DorbevelXAConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8])
              : new DorbevelConnectionFactory(a, p, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], false, JMSUtils.UNIFIED);
  }

  public String toString()
  {
    return getClass().getSimpleName() + attributes;
  }
}
