package com.oracle.bricks.j2ee;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.jgroups.ChannelException;
import org.jgroups.JChannelFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The cluster settings of the server (its &lt;cluster&gt; element): whether it joins the group,
 * the jgroups protocol stack (&lt;property-config&gt;, without the flow-control protocol, which
 * the &lt;flow-control-policy&gt; adds), whether copies may be held on the same host
 * (allow-colocation) and the &lt;replication-policy&gt; of HTTP sessions.
 */
public class JGroupConfig
{
  /** The name of the group the servers join. */
  public static final String GROUP_NAME = "dorbevel-cluster";

  /** How long a sender waits for a replica's acknowledgement, in milliseconds. */
  public static final long ACK_TIMEOUT = 5000;

  private boolean enabled;
  private boolean allowColocation;
  private String propertyConfig;
  private ReplicationPolicy replicationPolicy;
  private FlowControlPolicy flowControlPolicy;

  public static JGroupConfig read( final Element cluster )
  {
    final JGroupConfig config = new JGroupConfig();
    config.enabled = Boolean.valueOf( getAttribute( "enabled", cluster, "true" ) ).booleanValue();
    config.allowColocation = Boolean.valueOf( getAttribute( "allow-colocation", cluster, "true" ) ).booleanValue();
    final Element properties = XMLUtils.getChild( cluster, "property-config" );
    config.propertyConfig = properties == null ? null : properties.getTextContent().replaceAll( "\\s+", "" );
    final Element replication = XMLUtils.getChild( cluster, "replication-policy" );
    config.replicationPolicy = replication == null ? new ReplicationPolicy() : ReplicationPolicy.read( replication );
    final Element flowControl = XMLUtils.getChild( cluster, "flow-control-policy" );
    config.flowControlPolicy = flowControl == null ? new FlowControlPolicy() : FlowControlPolicy.read( flowControl );
    return config;
  }

  public boolean isEnabled() { return enabled; }
  public boolean allowColocation() { return allowColocation; }
  public ReplicationPolicy getReplicationPolicy() { return replicationPolicy; }
  public FlowControlPolicy getFlowControlPolicy() { return flowControlPolicy; }

  /**
   * The protocol stack, with the flow-control protocol on top when the policy enables it.
   */
  public String getChannelConfig()
  {
    final FlowControlPolicy fc = flowControlPolicy;
    if( !fc.isEnabled() )
    {
      return propertyConfig;
    }
    return propertyConfig + ":FC(max_credits=" + fc.getMaxCredits()
      + ( fc.isMinCreditsDefined() ? ";min_credits=" + fc.getMinCredits() : ";min_threshold=" + fc.getThreshold() ) + ")";
  }

  /**
   * Builds the session manager of this configuration; it joins the group on connect.
   */
  public AckSessionManager createSessionManager() throws ChannelException
  {
    final AckSessionManager manager = new AckSessionManager( GROUP_NAME, 0, new JChannelFactory(), getChannelConfig(), ACK_TIMEOUT );
    manager.setColocated( allowColocation );
    return manager;
  }

  /**
   * The attribute's value, or the default when the node has none.
   */
  public static String getAttribute( final String name, final Node node, final String defaultValue )
  {
    final String value = getAttribute( name, node );
    return value == null ? defaultValue : value;
  }

  /**
   * The attribute's value, or null when the node has none.
   */
  public static String getAttribute( final String name, final Node node )
  {
    return XMLUtils.getNodeAttribute( node, name );
  }

  /**
   * Writes name="value" with a leading space, unless the value is the default.
   */
  public static void writeAttribute( final PrintWriter out, final String name, final String value, final String defaultValue )
  {
    if( value != null && !value.equals( defaultValue ) )
    {
      out.print( " " + name + "=\"" + value + "\"" );
    }
  }
}
