/*
 * Declares the read accessors that CodeSource implements, one per attribute registered in its
 * initMetaData. The lowercase getter names match the attribute names exactly. The content and
 * digest reads may throw IOException.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.management.ObjectName;

import oracle.oc4j.admin.management.mbeans.proxies.CodeSourceMBeanProxy;

public abstract interface CodeSourceMBean
  extends CodeSourceMBeanProxy
{
  public abstract long getlastModifiedTime();

  public abstract long getsize();

  public abstract int getstate();

  public abstract String[] getstateNames();

  public abstract int getlastAccessTick();

  public abstract int getlastReadTick();

  public abstract String getextensionDeclaration();

  public abstract String[] getextensionDependencies();

  public abstract File[] getclassPathDependencies();

  public abstract URL getlocation();

  public abstract ObjectName[] getsubscribers();

  public abstract String[] getorigins();

  public abstract String[] getcontents()
    throws IOException;

  public abstract byte[] getdigest()
    throws IOException;
}
