/*
 * Checks how cluster settings are read from DOM elements parsed out of strings, and how they are
 * written back. ReplicationPolicy reads either the old replication-policy attribute or the trigger
 * and scope pair and writes only the new trigger and scope names. JGroupConfig joins the
 * property-config stack without whitespace and appends an FC entry built from the
 * flow-control-policy element.
 */
package com.oracle.bricks.j2ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The cluster settings' policies; old trigger names are read as the new ones and written
 * under those, and the flow-control policy becomes the stack's FC protocol.
 */
public class ReplicationPolicyTest
{
  private static Element parse(String xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
  }

  private static String written(ReplicationPolicy policy)
  {
    StringWriter out = new StringWriter();
    // The empty string is the indent; trim removes the trailing line break so the element compares
    // exactly.
    policy.write(new PrintWriter(out, true), "");
    return out.toString().trim();
  }

  @Test
  public void oldNamesAreReadAndWrittenAsNewOnes() throws Exception
  {
    // Each pair is the input attributes and the trigger name expected back; with no attributes the
    // trigger is onRequestEnd.
    String[][] cases = {
      { "replication-policy=\"VMTermination\"", "onShutdown" },
      { "replication-policy=\"EndOfCall\"", "onRequestEnd" },
      { "trigger=\"onCall\"", "onRequestEnd" },
      { "trigger=\"onChange\" scope=\"allAttributes\"", "onSetAttribute" },
      { "trigger=\"file\"", "none" },
      { "", "onRequestEnd" } };
    for (String[] c : cases)
    {
      ReplicationPolicy policy = ReplicationPolicy.read(parse("<replication-policy " + c[0] + "/>"));
      assertEquals(c[0], c[1], policy.getReplicationTriggerName());
      // Scope is written as allAttributes only when the input named it, otherwise as
      // modifiedAttributes.
      String scope = c[0].contains("allAttributes") ? "allAttributes" : "modifiedAttributes";
      assertEquals("<replication-policy trigger=\"" + c[1] + "\" scope=\"" + scope + "\"/>", written(policy));
    }
  }

  @Test
  public void flowControlPolicyIsReadWrittenAndJoinsTheStack() throws Exception
  {
    JGroupConfig config = JGroupConfig.read(parse("<cluster allow-colocation=\"false\"><property-config> TCP:\n FRAG2 </property-config>"
      + "<flow-control-policy max-bytes=\"1000\" threshold=\"0.5\" min-bytes=\"10\"/></cluster>"));
    // Worked: " TCP:\n FRAG2 " becomes "TCP:FRAG2", then ":FC(...)" is appended, with max_credits
    // from max-bytes 1000 and min_credits from min-bytes 10.
    assertEquals("TCP:FRAG2:FC(max_credits=1000;min_credits=10)", config.getChannelConfig());
    StringWriter out = new StringWriter();
    config.getFlowControlPolicy().write(new PrintWriter(out, true), "");
    // The policy writes max-bytes and min-bytes back but not threshold.
    assertTrue(out.toString(), out.toString().contains("max-bytes=\"1000\"") && out.toString().contains("min-bytes=\"10\"")
      && !out.toString().contains("threshold"));
    // With enabled="false" no FC entry is appended to the stack.
    config = JGroupConfig.read(parse("<cluster><property-config>TCP</property-config><flow-control-policy enabled=\"false\"/></cluster>"));
    assertEquals("TCP", config.getChannelConfig());
  }
}
