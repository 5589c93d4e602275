package com.dorbevel.server.connector.deployment;

import com.dorbevel.server.Application;
import com.dorbevel.server.administration.ApplicationMBeans;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.management.JMException;
import javax.management.ObjectName;

import oracle.classloader.ClassLoaderQuery;
import oracle.oc4j.admin.management.mbeans.ResourceAdapterModule;

/**
 * A started resource adapter: its archive unpacked into the application's deployment folder,
 * with the jars it holds as its code sources, shared through {@link ClassLoaderQuery}.
 */
public class ConnectorArchive
{
  private final String name;
  private final List<File> codeSources = new ArrayList<File>();
  private final List<ObjectName> mbeans = new ArrayList<ObjectName>();

  /**
   * Unpacks the archive into installDirectory and registers the adapter's ResourceAdapterModule MBean.
   */
  public ConnectorArchive(String applicationName, String name, File rar, File installDirectory)
    throws IOException, JMException
  {
    this.name = name;
    Application.explode(rar, installDirectory);
    addCodeSources(installDirectory);
    ApplicationMBeans.register(new ResourceAdapterModule(ApplicationMBeans.descriptor(new File(installDirectory, "META-INF/ra.xml")),
                                                        applicationName, name), mbeans);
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
    ApplicationMBeans.unregister(mbeans);
    logger.fine("Resource adapter " + name + " stopped");
  }
}
