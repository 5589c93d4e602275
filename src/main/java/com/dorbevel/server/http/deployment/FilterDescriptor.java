package com.dorbevel.server.http.deployment;

import com.dorbevel.util.OrderedSet;
import com.dorbevel.xml.XMLUtils;

import java.net.URL;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;filter&gt; of web.xml: its name, class and init parameters; the URL patterns and servlet
 * names it applies to come from the &lt;filter-mapping&gt; elements.
 */
public class FilterDescriptor extends WebComponentDescriptor
{
  private final Set servletNames = new OrderedSet();

  public FilterDescriptor(Node node, URL base)
    throws InstantiationException
  {
    setServlet(false);
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String tag = child.getNodeName();
      if (tag.equals("filter-name"))
        setName(XMLUtils.getStringValue(child));
      else if (tag.equals("filter-class"))
        setClassName(XMLUtils.getStringValue(child));
      else if (tag.equals("init-param"))
        parseInitParameter(child, base, false);
    }
  }

  /** The servlets the filter applies to by name. */
  public Set getServletNames()
  {
    return servletNames;
  }
}
