package com.dorbevel.server.deployment;

import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A naming-environment reference (env-entry, resource, destination, EJB, ... reference) whose
 * value may be injected into fields or setters named by its &lt;injection-target&gt; elements.
 */
public abstract class InjectableReference extends AbstractDescribable implements XMLizable
{
  private final List injectionTargets = new ArrayList();

  public boolean hasInjectionTarget()
  {
    return !injectionTargets.isEmpty();
  }

  public Collection getInjectionTargets()
  {
    return injectionTargets;
  }

  public void addInjectionTarget(InjectionTarget target)
  {
    injectionTargets.add(target);
  }

  /**
   * The name of the type that an injection target of this reference receives.
   */
  public abstract String getReferenceClass();

  /**
   * Reads the subtags every reference has (description, injection-target); false for any other.
   */
  protected boolean parseCommonNode(Node node)
  {
    String name = node.getNodeName();
    if (name.equals("description"))
      setDescription(XMLUtils.getStringValue(node));
    else if (name.equals("injection-target"))
      addInjectionTarget(new InjectionTarget(node));
    else
      return false;
    return true;
  }

  protected void writeCommon(PrintWriter out, String indention)
  {
    if (getDescription() != null)
      writeTag(out, indention, "description", getDescription());
  }

  protected void writeInjectionTargets(PrintWriter out, String indention)
  {
    for (Object target : injectionTargets)
      ((InjectionTarget) target).writeXML(out, indention);
  }

  protected static void writeTag(PrintWriter out, String indention, String tag, String value)
  {
    if (value != null)
      out.println(indention + "<" + tag + ">" + XMLUtils.encode(value) + "</" + tag + ">");
  }
}
