package com.dorbevel.server.connector.deployment;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.administration.ApplicationMBeans;
import com.dorbevel.server.connector.ResourceAdapterBootstrapContext;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.resource.ResourceException;
import javax.resource.spi.ResourceAdapter;

import oracle.classloader.ClassLoaderQuery;
import oracle.oc4j.admin.management.mbeans.ResourceAdapterModule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A started resource adapter: its archive unpacked into the application's deployment folder,
 * with the jars it holds as its code sources, shared through {@link ClassLoaderQuery}, and the
 * resourceadapter-class of its ra.xml loaded from those jars and started.
 */
public class ConnectorArchive
{
  private final String name;
  private final List<File> codeSources = new ArrayList<File>();
  private final List<ObjectName> mbeans = new ArrayList<ObjectName>();
  private URLClassLoader loader;
  private ResourceAdapter adapter;
  private ResourceAdapterBootstrapContext bootstrapContext;

  /**
   * Unpacks the archive into installDirectory, starts the adapter and registers its
   * ResourceAdapterModule MBean.
   */
  public ConnectorArchive(String applicationName, String name, File rar, File installDirectory)
    throws IOException, JMException, ResourceException
  {
    this.name = name;
    Application.explode(rar, installDirectory);
    addCodeSources(installDirectory);
    startAdapter(new File(installDirectory, "META-INF/ra.xml"));
    try
    {
      ApplicationMBeans.register(new ResourceAdapterModule(ApplicationMBeans.descriptor(new File(installDirectory, "META-INF/ra.xml")),
                                                          applicationName, name), mbeans);
    }
    catch (Exception e)
    {
      destroy(Logger.getLogger(ConnectorArchive.class.getName()));
      throw e;
    }
  }

  private void addCodeSources(File dir)
  {
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      if (files[i].isDirectory())
        addCodeSources(files[i]);
      else if (files[i].getName().endsWith(".jar"))
      {
        codeSources.add(files[i]);
        ClassLoaderQuery.getCodeSource(files[i]);
      }
  }

  /**
   * Makes the resourceadapter-class of ra.xml from the archive's jars, sets its config-property
   * values through its setters and starts it with the server's work-manager pool. An archive
   * that names no such class (outbound only) has no adapter to start.
   */
  private void startAdapter(File raXml)
    throws IOException, ResourceException
  {
    Element ra;
    try
    {
      ra = raXml.isFile() ? XMLUtils.getChild(XMLUtils.getDocument(raXml).getDocumentElement(), "resourceadapter") : null;
    }
    catch (SAXException e)
    {
      throw new ResourceException("Invalid " + raXml + ": " + e.getMessage(), e);
    }
    Element raClass = ra == null ? null : XMLUtils.getChild(ra, "resourceadapter-class");
    if (raClass == null)
      return;
    List<URL> urls = new ArrayList<URL>();
    for (File jar : codeSources)
      urls.add(jar.toURI().toURL());
    loader = new URLClassLoader(urls.toArray(new URL[0]), ConnectorArchive.class.getClassLoader());
    try
    {
      adapter = (ResourceAdapter) loader.loadClass(XMLUtils.getStringValue(raClass)).getDeclaredConstructor().newInstance();
      for (Node n = ra.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && n.getNodeName().equals("config-property"))
          setConfigProperty((Element) n);
      bootstrapContext = new ResourceAdapterBootstrapContext(ApplicationServer.getInstance().getWorkManagerThreadPool());
      adapter.start(bootstrapContext);
    }
    catch (ResourceException | ReflectiveOperationException | RuntimeException e)
    {
      loader.close();
      if (e instanceof ResourceException)
        throw (ResourceException) e;
      if (e instanceof RuntimeException && !(e instanceof ClassCastException))
        throw (RuntimeException) e;
      throw new ResourceException("Unable to start resource adapter " + name + ": " + e, e);
    }
  }

  /** Sets a config-property that has a value through the adapter's setter of that name. */
  private void setConfigProperty(Element element)
    throws ReflectiveOperationException
  {
    Element name = XMLUtils.getChild(element, "config-property-name");
    Element type = XMLUtils.getChild(element, "config-property-type");
    Element value = XMLUtils.getChild(element, "config-property-value");
    if (name == null || value == null)
      return;
    String property = XMLUtils.getStringValue(name);
    String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    for (Method m : adapter.getClass().getMethods())
      if (m.getName().equals(setter) && m.getParameterCount() == 1)
      {
        m.invoke(adapter, new EnvironmentEntry(property, type == null ? null : XMLUtils.getStringValue(type),
                                               XMLUtils.getStringValue(value)).internalGetValue());
        return;
      }
    throw new NoSuchMethodException(adapter.getClass().getName() + "." + setter);
  }

  public String getName()
  {
    return name;
  }

  /** Whether the adapter's classes are published as a shared library; this server loads them per application. */
  public boolean shouldDeployAsSharedLib()
  {
    return false;
  }

  public File[] getCodeSources()
  {
    return codeSources.toArray(new File[0]);
  }

  /**
   * Whether a message endpoint of some application is active on this adapter; the names of
   * those applications are added to apps. This server activates no endpoints on deployed adapters.
   */
  public boolean checkForActiveEndpoints(List apps)
  {
    return !apps.isEmpty();
  }

  /** Stops the adapter and unregisters its MBean. */
  public void destroy(Logger logger)
  {
    if (adapter != null)
    {
      adapter.stop();
      bootstrapContext.cancelTimers();
      adapter = null;
      try
      {
        loader.close();
      }
      catch (IOException e)
      {
        logger.log(Level.WARNING, "Resource adapter " + name + ": " + e, e);
      }
    }
    ApplicationMBeans.unregister(mbeans);
    logger.fine("Resource adapter " + name + " stopped");
  }
}
