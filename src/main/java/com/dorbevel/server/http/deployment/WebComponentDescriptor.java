/*
 * Holds the deployment settings of one web component: class name, icon, init parameters with their
 * descriptions, canonical name, implementation path, servlet flag, URL patterns and the
 * post-construct and pre-destroy methods. The parameter, description and URL-pattern collections
 * are created only when first requested, and the read-only property accessors avoid creating them.
 * parseInitParameter fills the parameters from an init-param XML node. writeInitParams and
 * writeWebAppInitParams write them back in two element orders. Changes made through setProperty,
 * remove and addInitParameter fire property change events inherited from AbstractDescribable.
 */
package com.dorbevel.server.http.deployment;

import com.dorbevel.server.deployment.IconDescriptor;
import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.util.ConfigUtils;
import com.dorbevel.util.OrderedSet;
import com.dorbevel.util.PropertyContainer;
import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base descriptor for a web component declared in a web application.
 */

public abstract class WebComponentDescriptor
  extends AbstractDescribable
  implements XMLizable, PropertyContainer
{
  private String       className;
  private IconDescriptor iconDescriptor;
  private Properties   parameters;
  private Properties   parameterDescriptions;

  private String       canonicalName;

  /**
   * Starts as an empty string, so getWebComponentImplementation returns "" rather than null until
   * it is set.
   */
  private String       implFile = "";
  private boolean      isServlet = true;
  private Set       urlPatterns;

  /**
   * Filled in by WARAnnotationParser.setPostConstructMethod and setPreDestroyMethod; null means no
   * lifecycle method was recorded.
   */
  private Method       postConstructMethod = null;
  private Method       preDestroyMethod = null;


  public void  setPostConstructMethod(Method method)
  {
    postConstructMethod = method;
  }

  public Method  getPostConstructMethod()
  {
    return postConstructMethod;
  }

  public void  setPreDestroyMethod(Method method)
  {
    preDestroyMethod = method;
  }

  public Method  getPreDestroyMethod()
  {
    return preDestroyMethod;
  }

  public void  setClassName(String className)
  {
    this.className = className;
  }

  public String  getClassName()
  {
    return className;
  }

  public void  setIcon(IconDescriptor icon)
  {
    this.iconDescriptor = icon;
  }
  
  public IconDescriptor  getIcon()
  {
    return iconDescriptor;
  }
  
  public Properties  getInitParameters()
  {
    // Created on first access; hasInitParameters, getPropertyCount, getPropertyNames and
    // getProperty read the field directly so they never create it.
    if (parameters == null)
      parameters = new Properties();

    return parameters;
  }

  public boolean  hasInitParameters()
  {
    return parameters != null && !parameters.isEmpty();
  }

  public int  getPropertyCount()
  {
    return parameters == null ? 0 : parameters.size();
  }

  public Iterator  getPropertyNames()
  {
    return parameters == null ? Collections.EMPTY_LIST.iterator() : parameters.keySet().iterator();
  }

  public String  getProperty(String name)
  {
    return parameters == null ? null : parameters.getProperty(name);
  }

  public void  setProperty(String name, String value)
  {
    Properties properties = getInitParameters();
    properties.setProperty(name, value);

    // The new value is passed as both the old and the new value of the event.
    firePropertyChangeEvent("properties", value, value);
  }


  /**
   * Writes param-name, then param-value, then an optional description; unlike
   * writeWebAppInitParams, it always adds one tab of indentation to the child lines itself.
   */
  public void  writeInitParams(PrintWriter out, String indention)
  {
    if (hasInitParameters())
    {
      for (Iterator i = getInitParameters().entrySet().iterator(); i.hasNext();)
      {
        Map.Entry entry = (Map.Entry)i.next();
        String desc = getInitParamDescriptions().getProperty(entry.getKey().toString());
        out.println(indention + "<init-param>");
        out.println(indention + "\t<param-name>" + XMLUtils.encode(entry.getKey().toString()) + "</param-name>");
        out.println(indention + "\t<param-value>" + XMLUtils.encode(entry.getValue().toString()) + "</param-value>");
        if (desc != null) {
          out.println(indention + "\t<description>" + XMLUtils.encode(desc) + "</description>");
        }
        out.println(indention + "</init-param>");
      }
    }
  }

  /**
   * Writes the description first and omits it when absent, because writeXMLElement skips null
   * values.
   */
  public void writeWebAppInitParams(PrintWriter out, String indention) {
    if (hasInitParameters()) {
        for (Iterator i = getInitParameters().entrySet().iterator(); i.hasNext();) {
          Map.Entry entry = (Map.Entry)i.next();
          out.println(indention + "<init-param>");
          String desc = getInitParamDescriptions().getProperty(entry.getKey().toString());
          writeXMLElement(out, indention, "description", desc);
          writeXMLElement(out, indention, "param-name", entry.getKey().toString());
          writeXMLElement(out, indention, "param-value", entry.getValue().toString());
          out.println(indention + "</init-param>");
        }
      }
   }

  public void remove(String initKey)
  {
    getInitParameters().remove(initKey);

    // Fired under "properties" with the removed key as the old value and null as the new value,
    // while addInitParameter fires "initParameters" with the name as the new value.
    firePropertyChangeEvent("properties", initKey, null);
  }

  public void addInitParameter(String name, String value)
  {
    getInitParameters().put(name, value);
    firePropertyChangeEvent("initParameters", null, name);
  }

  /**
   * Nodes whose names start with "#", such as DOM text and comment nodes, are skipped; a repeated
   * or unknown child tag throws.
   */
  protected void   parseInitParameter(Node node, URL rel, boolean resolveFileParameters)
    throws InstantiationException
  {
    NodeList children = node.getChildNodes();

    String name        = null;
    String value       = null;
    String description = null;

    for (int i = 0; i < children.getLength(); i++)
    {
      String subnodeTag = children.item(i).getNodeName();

      if( subnodeTag.startsWith("#") )
        continue;
      else
      if( subnodeTag.equals("param-name") )
      {
        if (name != null)
          throw new InstantiationException("Duplicate param-name subtag in init-param tag");

        name = XMLUtils.getStringValue(children.item(i));
      }
      else
      if( subnodeTag.equals("param-value") )
      {
        if (value != null)
          throw new InstantiationException("Duplicate param-value subtag in init-param tag");

        value = XMLUtils.getStringValue(children.item(i));
      }
      else
      if( subnodeTag.equals("description") ) {
        if (description != null)
          throw new InstantiationException("Duplicate description subtag in init-param tag");

        description = XMLUtils.getStringValue(children.item(i));
      }
      else
        throw new InstantiationException("Unknown init-param subtag: " + subnodeTag);
    }

    // With resolution on, the value is resolved against rel: a file URL becomes a canonical local
    // path, any other URL becomes its external form, and any failure leaves the value as it was.
    if (resolveFileParameters && value != null) {
      try {
        URL url = ConfigUtils.getURL(rel, value);
        if (url.getProtocol().equalsIgnoreCase("file")) {
          File f = new File(url.getFile());
          try {
            // If canonicalizing fails, the path that was not canonicalized is used instead.
            f = f.getCanonicalFile();
          } catch (IOException x) {}
          value = f.getPath();
        } else {
          value = url.toExternalForm();
        }
      } catch (Exception x) {}
    }

    // A parameter missing its name or value is dropped without an error, and a description is kept
    // only for a stored parameter.
    if (name != null && value != null)
    {
      getInitParameters().put(name, value);
      if (description != null) {
        getInitParamDescriptions().put(name, description);
      }
    }
  }

  public Set  getKnownKeys()
  {
    // Returns a new empty set on each call.
    return new HashSet();
  }

  public Properties getInitParamDescriptions()
  {
     if (parameterDescriptions == null) {
       parameterDescriptions = new Properties();
     }
     return parameterDescriptions;
  }

  public void writeXML(PrintWriter out, String indent) throws IOException
  {
  }

  /**
   * Get a name that uniquely identify this component for this web-app.
   */
  public String getCanonicalName()
  {
    // Falls back to getName() on first use and caches it, so a later change of name does not
    // change the canonical name.
    if (canonicalName == null)
    {
      this.canonicalName = getName();
    }
    return canonicalName;
  }

  public void setCanonicalName(String canonicalName)
  {
    this.canonicalName = canonicalName;
  }

  public void setWebComponentImplementation(String implFile)
  {
    // make the path absolute
    if (!isServlet && !implFile.startsWith("/"))
    {
      implFile = "/" + implFile;
    }

    this.implFile = implFile;
  }

  public String getWebComponentImplementation()
  {
    return implFile;
  }

  public boolean isServlet()
  {
    return isServlet;
  }

  public void setServlet(boolean isServlet)
  {
    this.isServlet = isServlet;
  }


  public Set getUrlPatternsSet()
  {
    // Created lazily; the set is returned directly, so callers add patterns to it.
    if (urlPatterns == null)
      urlPatterns = new OrderedSet();

    return urlPatterns;
  }

  /**
   * Adds one tab to indent and writes nothing for a null value; the value is XML-encoded but the
   * tag name is not.
   */
  protected void writeXMLElement(PrintWriter out, String indent, String tag_name, String value) {
     if (value != null) {
        out.println(indent + "\t<" + tag_name + ">" + XMLUtils.encode(value) + "</" + tag_name + ">");
    }
  }
}
