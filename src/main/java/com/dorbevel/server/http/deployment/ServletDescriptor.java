package com.dorbevel.server.http.deployment;

import com.dorbevel.xml.XMLUtils;

import java.net.URL;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;servlet&gt; of web.xml: its name, class, init parameters and load-on-startup order; its
 * URL patterns come from the &lt;servlet-mapping&gt; elements.
 */
public class ServletDescriptor extends WebComponentDescriptor
{
  private int loadOnStartup = -1;

  public ServletDescriptor(Node node, URL base)
    throws InstantiationException
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String tag = child.getNodeName();
      if (tag.equals("servlet-name"))
        setName(XMLUtils.getStringValue(child));
      else if (tag.equals("servlet-class"))
        setClassName(XMLUtils.getStringValue(child));
      else if (tag.equals("init-param"))
        parseInitParameter(child, base, false);
      else if (tag.equals("load-on-startup"))
        loadOnStartup = XMLUtils.getStringValue(child).isEmpty() ? 0 : XMLUtils.parseInt(tag, XMLUtils.getStringValue(child));
    }
  }

  /** The order in which the servlet is made at start; negative: at its first request. */
  public int getLoadOnStartup()
  {
    return loadOnStartup;
  }
}
