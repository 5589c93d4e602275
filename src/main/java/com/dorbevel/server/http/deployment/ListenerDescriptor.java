/*
 * Reads a listener element into a descriptor that is no servlet; its class comes from the
 * listener-class child, and the class name doubles as its name, the last such child winning.
 */
package com.dorbevel.server.http.deployment;

import com.dorbevel.xml.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;listener&gt; of web.xml (or of a tag library): its class.
 */
public class ListenerDescriptor extends WebComponentDescriptor
{
  public ListenerDescriptor(Node node)
  {
    setServlet(false);
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
      if (children.item(i).getNodeName().equals("listener-class"))
      {
        setClassName(XMLUtils.getStringValue(children.item(i)));
        setName(getClassName());
      }
  }
}
