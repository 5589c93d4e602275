package com.dorbevel.server.http;

import com.dorbevel.xml.XMLConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A web site's configuration file (such as default-web-site.xml): {@code <web-site host port
 * display-name>} with one {@code <web-app application name root>} per bound web module.
 */
public class XMLHttpSiteConfig extends XMLConfig
  implements HttpSiteConfig
{
  public XMLHttpSiteConfig(File file)
    throws IOException
  {
    super(file);
  }

  /** The site's name: its file name without ".xml". */
  public String getName()
  {
    return file.getName().replaceFirst("\\.xml$", "");
  }

  public String getHost()
  {
    String host = document.getDocumentElement().getAttribute("host");
    return host.isEmpty() ? "localhost" : host;
  }

  public int getPort()
  {
    return Integer.parseInt(document.getDocumentElement().getAttribute("port").trim());
  }

  /**
   * The bound web modules, each {application, web module, context root}.
   */
  public synchronized List<String[]> getWebApps()
  {
    List<String[]> apps = new ArrayList<String[]>();
    NodeList nodes = document.getDocumentElement().getElementsByTagName("web-app");
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element e = (Element) nodes.item(i);
      apps.add(new String[] { e.getAttribute("application"), e.getAttribute("name"), e.getAttribute("root") });
    }
    return apps;
  }

  /**
   * Records a binding, replacing the module's former one, and writes the file.
   */
  public synchronized void addWebApp(String application, String module, String contextRoot)
    throws IOException
  {
    removeEntries(application, module);
    Element e = document.createElement("web-app");
    e.setAttribute("application", application);
    e.setAttribute("name", module);
    e.setAttribute("root", contextRoot);
    document.getDocumentElement().appendChild(e);
    store();
  }

  /**
   * Drops the bindings of an application's module (every module when {@code module} is null) and
   * writes the file.
   */
  public synchronized void removeWebApp(String application, String module)
    throws IOException
  {
    removeEntries(application, module);
    store();
  }

  private void removeEntries(String application, String module)
  {
    NodeList nodes = document.getDocumentElement().getElementsByTagName("web-app");
    for (int i = nodes.getLength() - 1; i >= 0; i--)
    {
      Element e = (Element) nodes.item(i);
      if (e.getAttribute("application").equals(application) && (module == null || e.getAttribute("name").equals(module)))
        e.getParentNode().removeChild(e);
    }
  }
}
