package com.dorbevel.server.deployment;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;security-role-ref&gt;: a role name used in the code, linked to a role of the module.
 */
public class SecurityRoleReference implements XMLizable
{
  private String description;
  private String roleName;
  private String roleLink;

  public SecurityRoleReference(Node node)
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (child.getNodeName().equals("description"))
        description = XMLUtils.getStringValue(child);
      else if (child.getNodeName().equals("role-name"))
        roleName = XMLUtils.getStringValue(child);
      else if (child.getNodeName().equals("role-link"))
        roleLink = XMLUtils.getStringValue(child);
    }
  }

  public String getRoleName()
  {
    return roleName;
  }

  /**
   * The module's role that the code's role name stands for; the role name itself when unlinked.
   */
  public String getRoleLink()
  {
    return roleLink != null ? roleLink : roleName;
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<security-role-ref>");
    if (description != null)
      out.println(indention + "\t<description>" + XMLUtils.encode(description) + "</description>");
    out.println(indention + "\t<role-name>" + XMLUtils.encode(roleName) + "</role-name>");
    if (roleLink != null)
      out.println(indention + "\t<role-link>" + XMLUtils.encode(roleLink) + "</role-link>");
    out.println(indention + "</security-role-ref>");
  }
}
