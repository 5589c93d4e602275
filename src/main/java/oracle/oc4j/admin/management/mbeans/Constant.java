/*
 * Holds shared string values used in MBean naming. These include domain names, J2EE server names,
 * a JVM name, and "singleton", the name value for one-per-server MBeans such as Compiler and
 * EjbCompiler.
 */
package oracle.oc4j.admin.management.mbeans;

public final class Constant
{
  public static final String OC4JDomainName = "oc4j";
  public static final String IASDomainName = "ias";
  public static final String IASNodeDomainName = "ias-node";
  public static final String OC4JJ2eeServerName = "standalone";
  public static final String IASJ2eeServerName = "cluster";
  public static final String OC4JJvmName = "single";

  public static final String SingletonMBeanNamePropertyValue = "singleton";
}
