package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a module that may hold web services: its web-service descriptors.
 */
public interface J2EEWSModuleCallBackIf extends J2EEModuleCallBackIf
{
  public String getwsDeploymentDescriptor();
  public String getproprietaryWsDeploymentDescriptor();
}
