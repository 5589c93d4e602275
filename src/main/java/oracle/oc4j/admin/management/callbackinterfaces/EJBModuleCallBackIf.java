package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of an EJB module's MBean.
 */
public interface EJBModuleCallBackIf extends J2EEWSModuleCallBackIf
{
}
