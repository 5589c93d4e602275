package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEDeployedObjectCallBackIf;

/**
 * The MBean of a deployed application, named
 * {@code :j2eeType=J2EEApplication,J2EEServer=<server>,name=<app>}; its lifecycle comes from the
 * runtime application when that implements StateManageable.
 */
public class J2EEApplication
    extends J2EEStateManageableDeployedObjectBase
{
    public J2EEApplication(J2EEDeployedObjectCallBackIf callBackIf, String applicationName)
    {
        super(callBackIf);
        setBaseObjectName(":j2eeType=J2EEApplication,J2EEServer=" + getJ2eeServerName() +
                          ",name=" + applicationName);
    }

    public J2EEApplication(Locale loc)
    {
        super(loc);
    }
}
