package oracle.classloader;

/**
 * The management bean registered for a class-loading object.
 */
public interface MBean
{
  /** The ObjectName it is registered under. */
  public Object getName();
}
