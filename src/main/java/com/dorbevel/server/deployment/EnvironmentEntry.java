/*
 * Holds one environment entry's name, declared type and value, read either from constructor
 * arguments or from the children of an <env-entry> element, plus an optional deployer value that
 * parseOrionXML reads from the mapping element. internalGetValue prefers the deployer value and
 * converts the chosen string to the declared wrapper type. writeXML writes back only the
 * descriptor's own value and writeOrionXML only the deployer's, so the two are kept apart.
 */
package com.dorbevel.server.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An &lt;env-entry&gt;: a typed value in the component's naming environment. The deployer may
 * give it another value through &lt;env-entry-mapping&gt;.
 */
public class EnvironmentEntry extends InjectableReference
{
  /**
   * A fully qualified wrapper class name; null or an unlisted name leaves the value a String.
   */
  private String type;
  private String value;
  /**
   * Set only by parseOrionXML; when non-null it overrides value in internalGetValue and makes
   * hasRuntimeValue true.
   */
  private String runtimeValue;

  public EnvironmentEntry(String name, String type, String value)
  {
    setName(name);
    this.type = type;
    this.value = value;
  }

  public EnvironmentEntry(Node node) throws InstantiationException
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String name = child.getNodeName();
      // Because || short-circuits, parseCommonNode consumes description and injection-target
      // children only after comments and IDs are ruled out.
      if (XMLUtils.isCommentOrID(name) || parseCommonNode(child))
        continue;
      // mapped-name is accepted and ignored; any other unknown child aborts parsing with
      // InstantiationException.
      if (name.equals("env-entry-name"))
        setName(XMLUtils.getStringValue(child));
      else if (name.equals("env-entry-type"))
        type = XMLUtils.getStringValue(child);
      else if (name.equals("env-entry-value"))
        value = XMLUtils.getStringValue(child);
      else if (!name.equals("mapped-name"))
        throw new InstantiationException("Unknown <env-entry> subtag: " + name);
    }
  }

  public String getReferenceClass()
  {
    return type;
  }

  public boolean hasRuntimeValue()
  {
    return runtimeValue != null;
  }

  /**
   * The value, the deployer's if set, converted to the entry's type; null when neither is given.
   */
  public Object internalGetValue()
  {
    String v = runtimeValue != null ? runtimeValue : value;
    if (v == null)
      return null;
    if (type == null || type.equals("java.lang.String"))
      return v;
    // For example, type java.lang.Integer with value "42" and deployer value "7" yields Integer 7;
    // a non-numeric string makes valueOf throw NumberFormatException out of this method.
    switch (type)
    {
      case "java.lang.Integer": return Integer.valueOf(v);
      case "java.lang.Long": return Long.valueOf(v);
      case "java.lang.Short": return Short.valueOf(v);
      case "java.lang.Byte": return Byte.valueOf(v);
      case "java.lang.Boolean": return Boolean.valueOf(v);
      case "java.lang.Double": return Double.valueOf(v);
      case "java.lang.Float": return Float.valueOf(v);
      // Only the first character is kept, so "yes" gives 'y'; an empty string gives null instead
      // of throwing.
      case "java.lang.Character": return v.length() == 0 ? null : Character.valueOf(v.charAt(0));
      default: return v;
    }
  }

  /**
   * Reads an &lt;env-entry-mapping name="..."&gt;value&lt;/env-entry-mapping&gt;.
   */
  public void parseOrionXML(Node node)
  {
    runtimeValue = XMLUtils.getStringValue(node);
  }

  public void writeOrionXML(PrintWriter out, String indention)
  {
    out.println(indention + "<env-entry-mapping name=\"" + XMLUtils.encode(getName()) + "\">" + XMLUtils.encode(runtimeValue) + "</env-entry-mapping>");
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<env-entry>");
    writeCommon(out, indention + "\t");
    writeTag(out, indention + "\t", "env-entry-name", getName());
    writeTag(out, indention + "\t", "env-entry-type", type);
    writeTag(out, indention + "\t", "env-entry-value", value);
    writeInjectionTargets(out, indention + "\t");
    out.println(indention + "</env-entry>");
  }
}
