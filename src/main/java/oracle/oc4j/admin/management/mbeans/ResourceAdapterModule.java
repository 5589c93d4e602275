/*
 * Names a resource adapter module MBean after its module, its application and the server it runs
 * in.
 */
package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEModuleCallBackIf;

/**
 * The MBean of a resource adapter module, named
 * {@code :j2eeType=ResourceAdapterModule,name=<module>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public class ResourceAdapterModule extends J2EEModuleBase
{
    public ResourceAdapterModule(J2EEModuleCallBackIf callBackIf, String applicationName, String moduleName)
    {
        // The base constructor receives the module name before the application name, the reverse
        // of this constructor's own order.
        super(callBackIf, moduleName, applicationName);
        setBaseObjectName(":j2eeType=ResourceAdapterModule,name=" + moduleName + ",J2EEApplication=" + applicationName
                          + ",J2EEServer=" + getJ2eeServerName());
    }
}
