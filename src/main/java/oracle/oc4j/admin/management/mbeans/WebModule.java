/*
 * Names a web module MBean after its module, its application and its server, with attributes
 * supplied by the base module class.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEModuleCallBackIf;

/**
 * The MBean of a web module, named
 * {@code :j2eeType=WebModule,name=<module>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public class WebModule
    extends J2EEModuleBase
    implements WebModuleMBean
{
    public WebModule(J2EEModuleCallBackIf callBackIf, String applicationName, String moduleName)
    {
        // The module name is passed before the application name, the reverse of this constructor's
        // order.
        super(callBackIf, moduleName, applicationName);
        setBaseObjectName(":j2eeType=WebModule,name=" + moduleName +
                          ",J2EEApplication=" + applicationName +
                          ",J2EEServer=" + getJ2eeServerName());
    }

    /**
     * Sets no base object name and no callback, so such an instance can only describe the MBean.
     */
    public WebModule(Locale loc)
    {
        super(loc);
    }
}
