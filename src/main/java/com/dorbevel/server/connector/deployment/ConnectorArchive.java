package com.dorbevel.server.connector.deployment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.classloader.ClassLoaderQuery;

/**
 * A started resource adapter: its archive unpacked into the application's deployment folder,
 * with the jars it holds as its code sources, shared through {@link ClassLoaderQuery}.
 */
public class ConnectorArchive
{
  private final String name;
  private final File installDirectory;
  private final List<File> codeSources = new ArrayList<File>();

  /**
   * Unpacks the archive into installDirectory.
   */
  public ConnectorArchive(String name, File rar, File installDirectory)
    throws IOException
  {
    this.name = name;
    this.installDirectory = installDirectory;
    try (ZipFile zip = new ZipFile(rar))
    {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
      {
        ZipEntry entry = e.nextElement();
        File f = new File(installDirectory, entry.getName());
        if (!f.getCanonicalPath().startsWith(installDirectory.getCanonicalPath() + File.separator))
          throw new IOException("Entry outside the archive's folder: " + entry.getName());
        if (entry.isDirectory())
          continue;
        f.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry))
        {
          Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (entry.getName().endsWith(".jar"))
        {
          codeSources.add(f);
          ClassLoaderQuery.getCodeSource(f);
        }
      }
    }
  }

  public String getName()
  {
    return name;
  }

  public File getInstallDirectory()
  {
    return installDirectory;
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

  /** Stops the adapter. */
  public void destroy(Logger logger)
  {
    logger.fine("Resource adapter " + name + " stopped");
  }
}
