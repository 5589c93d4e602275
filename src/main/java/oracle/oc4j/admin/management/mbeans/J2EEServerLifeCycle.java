package oracle.oc4j.admin.management.mbeans;

/** Implemented by MBeans attempting to receive events regarding
 *  the lifecycle of the J2EE Server.
 *
 */
public interface J2EEServerLifeCycle
{
    // Called to notify an application about the addition of a new application
    public void reportApplicationAdded(String appName);
    
    // Called to notify an application about the removal of an old application
    public void reportApplicationRemoved(String appName);
    
    // Called to notify an application about the replacement of an application
    public void reportApplicationReplaced(String appName);

    // Called to notify that the server is ready
    public void reportServerReady();

    // Called to notify that the server is shutdown    
    public void reportServerShutdown();
}
