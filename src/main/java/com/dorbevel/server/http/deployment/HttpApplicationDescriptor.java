package com.dorbevel.server.http.deployment;

import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A web module's deployment descriptor, read from its WEB-INF/web.xml: the servlets with their
 * mappings, the filters with theirs, the listeners, and the naming environment (env entries,
 * resource, resource-env and message-destination references) that is injected into them.
 */
public class HttpApplicationDescriptor
  extends J2EEContextConfigDelegate
{
  private final String name;
  private final Context context;
  private final List servlets = new ArrayList();
  private final List filters = new ArrayList();
  private final List listeners = new ArrayList();
  /** The minutes a session may stay idle (&lt;session-config&gt;); null when web.xml sets none. */
  private Integer sessionTimeout;

  /**
   * Reads web.xml; a module without one has no components.
   */
  public HttpApplicationDescriptor(String name, File webXml, Context context)
    throws InstantiationException
  {
    this(new AbstractDescribable()
    {
    }, name, webXml, context);
  }

  private HttpApplicationDescriptor(AbstractDescribable owner, String name, File webXml, Context context)
    throws InstantiationException
  {
    super(owner);
    this.name = name;
    this.context = context;
    owner.setDisplayName(name);
    if (!webXml.isFile())
      return;
    URL base;
    Element root;
    try
    {
      base = webXml.toURI().toURL();
      root = XMLUtils.getDocument(webXml).getDocumentElement();
    }
    catch (IOException | SAXException e)
    {
      throw (InstantiationException) new InstantiationException("Unable to read " + webXml + ": " + e.getMessage()).initCause(e);
    }
    NodeList children = root.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      String tag = node.getNodeName();
      if (tag.equals("display-name"))
        owner.setDisplayName(XMLUtils.getStringValue(node));
      else if (tag.equals("servlet"))
        servlets.add(new ServletDescriptor(node, base));
      else if (tag.equals("filter"))
        filters.add(new FilterDescriptor(node, base));
      else if (tag.equals("listener"))
        listeners.add(new ListenerDescriptor(node));
      else if (tag.equals("session-config") && XMLUtils.getChild((Element) node, "session-timeout") != null)
        sessionTimeout = XMLUtils.parseInt(tag, XMLUtils.getStringValue(XMLUtils.getChild((Element) node, "session-timeout")).trim());
      else
        parseNode(node);
    }
    // The mappings name components declared anywhere in the file.
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node.getNodeName().equals("servlet-mapping") || node.getNodeName().equals("filter-mapping"))
        addMapping(node);
    }
  }

  private void addMapping(Node node)
    throws InstantiationException
  {
    boolean servlet = node.getNodeName().equals("servlet-mapping");
    WebComponentDescriptor component = null;
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String value = XMLUtils.getStringValue(child);
      if (child.getNodeName().equals(servlet ? "servlet-name" : "filter-name"))
        component = find(servlet ? servlets : filters, value);
      else if (component == null && !XMLUtils.isCommentOrID(child.getNodeName()))
        throw new InstantiationException("No component named in " + node.getNodeName());
      else if (child.getNodeName().equals("url-pattern"))
        component.getUrlPatternsSet().add(value);
      else if (!servlet && child.getNodeName().equals("servlet-name"))
        ((FilterDescriptor) component).getServletNames().add(value);
    }
  }

  private static WebComponentDescriptor find(List components, String name)
    throws InstantiationException
  {
    for (Iterator it = components.iterator(); it.hasNext(); )
    {
      WebComponentDescriptor component = (WebComponentDescriptor) it.next();
      if (name.equals(component.getName()))
        return component;
    }
    throw new InstantiationException("Mapping of an undeclared component: " + name);
  }

  private static WebComponentDescriptor find(Collection components, Class cls)
  {
    for (Iterator it = components.iterator(); it.hasNext(); )
    {
      WebComponentDescriptor component = (WebComponentDescriptor) it.next();
      if (cls.getName().equals(component.getClassName()))
        return component;
    }
    return null;
  }

  public String getName()
  {
    return name;
  }

  public Integer getSessionTimeout()
  {
    return sessionTimeout;
  }

  /** The naming context of the application that holds the module. */
  public Context getContext()
  {
    return context;
  }

  /** Whether the server made the module up; a module read from a web.xml is not. */
  public boolean isSynthetic()
  {
    return false;
  }

  /** The module's name when it is deployed, which a module read from its archive is. */
  public String isDeployed()
  {
    return name;
  }

  /** The web-services descriptor; none, as no web-services deployment is read. */
  public Object getWebServicesDescriptor()
  {
    return null;
  }

  public void mapWsdlImports()
  {
  }

  public Collection getServlets()
  {
    return servlets;
  }

  public Collection getFilters()
  {
    return filters;
  }

  public Collection getListeners()
  {
    return listeners;
  }

  public ServletDescriptor getServletDescriptor(Class cls)
  {
    return (ServletDescriptor) find(servlets, cls);
  }

  public FilterDescriptor getFilterDescriptor(Class cls)
  {
    return (FilterDescriptor) find(filters, cls);
  }

  public ListenerDescriptor getListenerDescriptor(Class cls)
  {
    return (ListenerDescriptor) find(listeners, cls);
  }

  /** The descriptor of a servlet, filter or listener class, or null. */
  public WebComponentDescriptor getComponentDescriptor(Class cls)
  {
    WebComponentDescriptor d = getServletDescriptor(cls);
    if (d == null)
      d = getFilterDescriptor(cls);
    return d != null ? d : getListenerDescriptor(cls);
  }
}
