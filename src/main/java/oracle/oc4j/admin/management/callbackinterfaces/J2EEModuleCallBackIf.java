package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a module's MBean.
 */
public interface J2EEModuleCallBackIf extends J2EEDeployedObjectCallBackIf
{
}
