/*
 * Records whether a bean runs under its caller's identity or under a fixed run-as role, parsed
 * from a <security-identity> element or given directly. A null runAsRole means caller identity,
 * and writeXML turns that back into either <use-caller-identity/> or a <run-as> element.
 */
package com.dorbevel.server.deployment;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A bean's &lt;security-identity&gt;: &lt;use-caller-identity/&gt;, or &lt;run-as&gt; with the
 * role the bean calls onward under.
 */
public class SecurityIdentity implements XMLizable
{
  private String description;
  /**
   * Null stands for use-caller-identity, non-null for run-as.
   */
  private String runAsRole;

  public SecurityIdentity(String runAsRole)
  {
    this.runAsRole = runAsRole;
  }

  public SecurityIdentity(Node node) throws InstantiationException
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String name = child.getNodeName();
      if (name.equals("description"))
        description = XMLUtils.getStringValue(child);
      else if (name.equals("run-as"))
      {
        NodeList runAs = child.getChildNodes();
        // When several role-name children exist, the last one wins.
        for (int j = 0; j < runAs.getLength(); j++)
          if (runAs.item(j).getNodeName().equals("role-name"))
            runAsRole = XMLUtils.getStringValue(runAs.item(j));
        // A run-as with no role-name is rejected, since a null role would otherwise be read back
        // as caller identity.
        if (runAsRole == null)
          throw new InstantiationException("<run-as> without <role-name>");
      }
      else if (!name.equals("use-caller-identity") && !XMLUtils.isCommentOrID(name))
        throw new InstantiationException("Unknown <security-identity> subtag: " + name);
    }
  }

  /**
   * The run-as role, or null when the bean runs under its caller's identity.
   */
  public String getRunAsRole()
  {
    return runAsRole;
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<security-identity>");
    if (description != null)
      out.println(indention + "\t<description>" + XMLUtils.encode(description) + "</description>");
    // The description is written back, but the identity element is rebuilt from runAsRole alone.
    if (runAsRole == null)
      out.println(indention + "\t<use-caller-identity/>");
    else
      out.println(indention + "\t<run-as><role-name>" + XMLUtils.encode(runAsRole) + "</role-name></run-as>");
    out.println(indention + "</security-identity>");
  }
}
