package oracle.classloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;

/**
 * A code source (a jar or a class directory) shared by the class loaders that subscribe to it.
 */
public class SharedCodeSource
{
  private static final String[] STATE_NAMES = {"new", "open", "closed", "suspended", "released"};
  public static final int SUSPENDED = 3;
  public static final int RELEASED = 4;

  private final File file;
  private final SubscriberSet subscribers = new SubscriberSet();
  private int state = 1;
  private int lastAccessTick;
  private int lastReadTick;
  private MBean mbean;

  public SharedCodeSource(File file)
  {
    this.file = file;
  }

  public URL getLocation()
  {
    try
    {
      return file.toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public long getLastModifiedTime()
  {
    return file.lastModified();
  }

  public long getSize()
  {
    return file.length();
  }

  public int getState()
  {
    return state;
  }

  /** Stops handing out classes from the code source, as before it is removed. */
  public void suspend()
  {
    state = SUSPENDED;
  }

  /** Lets go of the code source; it is no longer in use. */
  public void release()
  {
    state = RELEASED;
  }

  public static String[] getStateNames()
  {
    return STATE_NAMES.clone();
  }

  public int getLastAccessTick()
  {
    return lastAccessTick;
  }

  public int getLastReadTick()
  {
    return lastReadTick;
  }

  /** The extension this jar declares in its manifest; null for none. */
  public ExtensionDeclaration getExtensionDeclaration()
  {
    return null;
  }

  public ExtensionDependency[] getExtensionDependencies()
  {
    return null;
  }

  public File[] getClassPathDependencies()
  {
    return null;
  }

  public SubscriberSet getSubscribers()
  {
    return subscribers;
  }

  /** The MBean registered for this code source; null before one is. */
  public MBean getMBean()
  {
    return mbean;
  }

  public void setMBean(MBean mbean)
  {
    this.mbean = mbean;
  }

  /**
   * The entry names of the jar, or the file names of the directory.
   */
  public String[] list()
    throws IOException
  {
    lastReadTick = ++lastAccessTick;
    List names = new ArrayList();
    if (file.isDirectory())
    {
      String[] files = file.list();
      for (int i = 0; files != null && i < files.length; i++)
        names.add(files[i]);
    }
    else
    {
      JarFile jar = new JarFile(file);
      try
      {
        for (Enumeration e = jar.entries(); e.hasMoreElements(); )
          names.add(e.nextElement().toString());
      }
      finally
      {
        jar.close();
      }
    }
    return (String[])names.toArray(new String[names.size()]);
  }

  /**
   * The SHA-1 digest of the file's bytes.
   */
  public byte[] getSHADigest()
    throws IOException
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      InputStream in = Files.newInputStream(file.toPath());
      try
      {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
          digest.update(buf, 0, n);
      }
      finally
      {
        in.close();
      }
      return digest.digest();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IOException(e);
    }
  }
}
