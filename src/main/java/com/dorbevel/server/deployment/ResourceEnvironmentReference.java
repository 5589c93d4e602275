package com.dorbevel.server.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;resource-env-ref&gt;: a named administered object of a type. The deployer points it at
 * a JNDI location through &lt;resource-env-ref-mapping name="..." location="..."/&gt;. Its
 * subclasses differ only in their tag names.
 */
public class ResourceEnvironmentReference extends InjectableReference
{
  private String type;
  private String location;
  /** The other subtags (res-auth, message-destination-link, ...) in document order. */
  private final Map otherTags = new LinkedHashMap();

  public ResourceEnvironmentReference(String name, String type)
  {
    setName(name);
    this.type = type;
  }

  public ResourceEnvironmentReference(Node node) throws InstantiationException
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String name = child.getNodeName();
      if (XMLUtils.isCommentOrID(name) || parseCommonNode(child) || name.equals("mapped-name"))
        continue;
      if (name.equals(getNameTag()))
        setName(XMLUtils.getStringValue(child));
      else if (name.equals(getTypeTag()))
        type = XMLUtils.getStringValue(child);
      else if (name.startsWith(getOtherTagsPrefix()))
        otherTags.put(name, XMLUtils.getStringValue(child));
      else
        throw new InstantiationException("Unknown <" + getTag() + "> subtag: " + name);
    }
  }

  protected String getTag()
  {
    return "resource-env-ref";
  }

  protected String getNameTag()
  {
    return "resource-env-ref-name";
  }

  protected String getTypeTag()
  {
    return "resource-env-ref-type";
  }

  /** The prefix of the subtags kept as they are. */
  protected String getOtherTagsPrefix()
  {
    return "resource-env-ref-";
  }

  public String getReferenceClass()
  {
    return type;
  }

  public String getType()
  {
    return type;
  }

  /**
   * The JNDI name the reference is bound to: the deployer's location, else
   * java:comp/UserTransaction for a UserTransaction, else its own name.
   */
  public String getLocation()
  {
    return location != null ? location : "javax.transaction.UserTransaction".equals(type) ? "java:comp/UserTransaction" : getName();
  }

  public void parseOrionXML(Node node)
  {
    location = XMLUtils.getNodeAttribute(node, "location");
  }

  public void writeOrionXML(PrintWriter out, String indention)
  {
    if (location != null)
      out.println(indention + "<" + getTag() + "-mapping name=\"" + XMLUtils.encode(getName()) + "\" location=\"" + XMLUtils.encode(location) + "\"/>");
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<" + getTag() + ">");
    writeCommon(out, indention + "\t");
    writeTag(out, indention + "\t", getNameTag(), getName());
    writeTag(out, indention + "\t", getTypeTag(), type);
    for (Object entry : otherTags.entrySet())
      writeTag(out, indention + "\t", (String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
    writeInjectionTargets(out, indention + "\t");
    out.println(indention + "</" + getTag() + ">");
  }
}
