package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a session-bean MBean: the bean's pool settings.
 */
public interface SessionBeanCallBackIf extends EjbCallBackIf
{
  public int getMaxInstances();
  public void setMaxInstances(int max);
  public int getMinInstances();
  public void setMinInstances(int min);
  public int getTransactionTimeout();
  public void setTransactionTimeout(int timeout);
}
