package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of an EJB MBean: the bean's pool figures.
 */
public interface EjbCallBackIf
{
  public int getActiveInstancesHighWaterMark();
  public int getActiveInstances();
}
