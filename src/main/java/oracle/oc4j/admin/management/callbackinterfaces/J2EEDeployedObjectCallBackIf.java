package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a deployed object's MBean: its deployment descriptors as XML text. A runtime object that also implements StateManageable gets the lifecycle operations.
 */
public interface J2EEDeployedObjectCallBackIf
{
  public String getdeploymentDescriptor();
  public String getproprietaryDeploymentDescriptor();
}
