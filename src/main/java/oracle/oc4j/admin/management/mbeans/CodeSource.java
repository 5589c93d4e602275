/*
 * Exposes one shared class-loading code source as a JMX model MBean. Each read-only attribute
 * declared in initMetaData maps to a lowercase getter that reads the wrapped SharedCodeSource when
 * called. Callers obtain instances only through getObjectNameFor. That method reuses the name of
 * an MBean already attached to the code source, or builds a new wrapper when asked. Subscribing
 * loaders are turned into ObjectNames through the same package's ClassLoader MBean class.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.management.ObjectName;

import oracle.classloader.ConfigurationOrigin;
import oracle.classloader.ExtensionDeclaration;
import oracle.classloader.ExtensionDependency;
import oracle.classloader.MBean;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.SubscriberSet;
import oracle.classloader.util.ArrayUtils;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

public class CodeSource
  extends ClassLoadingMBeanBase
  implements CodeSourceMBean
{
  private SharedCodeSource codeSource;

  /**
   * Returns the name of the MBean already attached to the code source if there is one. Otherwise,
   * when createMBean is true, it builds a new wrapper and returns its name. When there is no MBean
   * and createMBean is false, it returns null. Any exception, including one from constructing the
   * wrapper, is rethrown as an unchecked JMXRuntimeException. Because the method is static
   * synchronized, callers of this method cannot interleave the check and the creation.
   */
  public static synchronized ObjectName getObjectNameFor(SharedCodeSource sharedCodeSource, boolean createMBean)
  {
    ObjectName result = null;
    try
    {
      MBean mBean = sharedCodeSource.getMBean();
      if (mBean != null)
      {
        result = (ObjectName)mBean.getName();
      }
      else if (createMBean)
      {
        ObjectName newName = new CodeSource(sharedCodeSource).objectName();
        result = newName;
      }
    }
    catch (Exception e)
    {
      throw new JMXRuntimeException(e);
    }
    return result;
  }

  private CodeSource(SharedCodeSource sharedCodeSource)
  {
    // The MBean name comes from the location path, so two code sources at the same path would
    // yield the same name.
    super("CodeSource", nameFor(sharedCodeSource), sharedCodeSource);
    this.codeSource = sharedCodeSource;
  }

  /**
   * Quotes the URL path so that characters such as ':', ',' or '=' cannot break the ObjectName.
   * For example, /lib/a.jar becomes "/lib/a.jar" with the quotes included.
   */
  private static String nameFor(SharedCodeSource sharedCodeSource)
  {
    String path = sharedCodeSource.getLocation().getPath();
    return ObjectName.quote(path);
  }

  /**
   * Sets no code source; the attribute getters read codeSource, which only the private constructor
   * assigns.
   */
  public CodeSource(Locale loc)
  {
    super("CodeSource", loc);
  }

  /**
   * The superclass metadata is set up first, and then these attributes are added. Type strings use
   * JVM descriptor names: "[Ljava.lang.String;" is String[], "[Ljava.io.File;" is File[], "[B" is
   * byte[].
   */
  protected void initMetaData()
  {
    super.initMetaData();

    initReadOnlyAttribute("lastModifiedTime", "long");
    initReadOnlyAttribute("size", "long");
    initReadOnlyAttribute("state", "int");
    initReadOnlyAttribute("stateNames", "[Ljava.lang.String;");
    initReadOnlyAttribute("lastAccessTick", "int");
    initReadOnlyAttribute("lastReadTick", "int");
    initReadOnlyAttribute("extensionDeclaration", "java.lang.String");
    initReadOnlyAttribute("extensionDependencies", "[Ljava.lang.String;");
    initReadOnlyAttribute("classPathDependencies", "[Ljava.io.File;");
    initReadOnlyAttribute("location", "java.net.URL");
    initReadOnlyAttribute("subscribers", "[Ljavax.management.ObjectName;");
    initReadOnlyAttribute("origins", "[Ljava.lang.String;");
    initReadOnlyAttribute("contents", "[Ljava.lang.String;");
    initReadOnlyAttribute("digest", "[B");

  }

  public long getlastModifiedTime()
  {
    return this.codeSource.getLastModifiedTime();
  }

  public long getsize()
  {
    return this.codeSource.getSize();
  }

  public int getstate()
  {
    return this.codeSource.getState();
  }

  public String[] getstateNames()
  {
    return SharedCodeSource.getStateNames();
  }

  public int getlastAccessTick()
  {
    return this.codeSource.getLastAccessTick();
  }

  public int getlastReadTick()
  {
    return this.codeSource.getLastReadTick();
  }

  public String getextensionDeclaration()
  {
    ExtensionDeclaration declaration = this.codeSource.getExtensionDeclaration();

    if (declaration != null) {
      return declaration.toString(false);
    }
    // A missing declaration is reported as the literal string "none" rather than null.
    return "none";
  }

  public String[] getextensionDependencies()
  {
    // The result stays the shared empty array when the code source reports no dependencies.
    // Otherwise there is one string per dependency, in the same order.
    String[] result = EMPTY_STRING_ARRAY;

    ExtensionDependency[] dependencies = this.codeSource
      .getExtensionDependencies();

    if (dependencies != null)
    {
      int count = dependencies.length;

      result = new String[count];

      for (int j = 0; j < dependencies.length; j++) {
        result[j] = 
          dependencies[j].toString(false);
      }

    }

    return result;
  }

  public File[] getclassPathDependencies()
  {
    File[] files = this.codeSource.getClassPathDependencies();
    if (files != null) {
      return files;
    }
    return EMPTY_FILE_ARRAY;
  }

  public URL getlocation()
  {
    return this.codeSource.getLocation();
  }

  public ObjectName[] getsubscribers()
  {
    PolicyClassLoader[] loaders = this.codeSource.getSubscribers().getSubscribers();

    // ClassLoader here resolves to this package's MBean class, not java.lang.ClassLoader, because
    // a class in the same package takes precedence over the java.lang import.
    return ClassLoader.getObjectNamesFor(loaders, true);
  }

  public String[] getorigins()
  {
    // Flattens the configuration origins of every subscribing loader into one list, in loader
    // order and then origin order. For example, two loaders with one and two origins give three
    // strings.
    ArrayList list = new ArrayList();
    SubscriberSet subscribers = this.codeSource.getSubscribers();

    PolicyClassLoader[] loaders = subscribers.getSubscribers();

    for (int i = 0; i < loaders.length; i++)
    {
      PolicyClassLoader loader = loaders[i];

      ConfigurationOrigin[] origins = this.codeSource.getSubscribers().getOriginsFor(
        loader);

      for (int j = 0; j < origins.length; j++)
      {
        ConfigurationOrigin origin = origins[j];
        list.add(origin.toString());
      }

    }

    return (String[])ArrayUtils.toArray(
      String.class, list, true);
  }

  /**
   * Both this getter and getdigest read the code source itself and pass any IOException on to the
   * JMX caller.
   */
  public String[] getcontents()
    throws IOException
  {
    return this.codeSource.list();
  }

  public byte[] getdigest()
    throws IOException
  {
    return this.codeSource.getSHADigest();
  }
}
