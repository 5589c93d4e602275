/*
 * Adds two read-only string attributes, the web-service deployment descriptor and its proprietary
 * counterpart, to the module MBeans built on J2EEModuleBase, and answers both by asking the
 * callback given at construction. Every constructor runs init after super, so the attribute infos
 * are declared whether or not a callback exists.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEWSModuleCallBackIf;

/**
 * The base of the module MBeans that may hold web services: adds the web-service descriptors.
 */
public abstract class J2EEWSModuleBase
    extends J2EEModuleBase
    implements J2EEWSModule
{
    /**
     * Kept apart from the reference passed to super because the getters need the web-service calls
     * of this narrower type; left null by the Locale constructor, so the getters need an instance
     * built with a callback.
     */
    private J2EEWSModuleCallBackIf callBackIf_ = null;

    protected J2EEWSModuleBase(J2EEWSModuleCallBackIf callBackIf, String moduleName,
                               String applicationName, String j2eeServerName, String domain)
    {
        super(callBackIf, moduleName, applicationName, j2eeServerName, domain);
        callBackIf_ = callBackIf;
        init();
    }

    protected J2EEWSModuleBase(J2EEWSModuleCallBackIf callBackIf, String moduleName,
                               String applicationName)
    {
        super(callBackIf, moduleName, applicationName);
        callBackIf_ = callBackIf;
        init();
    }

    protected J2EEWSModuleBase(Locale loc)
    {
        super(loc);
        init();
    }

    private void init()
    {
        String[] names = {"wsDeploymentDescriptor", "proprietaryWsDeploymentDescriptor"};
        for (int i = 0; i < names.length; i++)
            addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
                names[i], "java.lang.String",
                getLocalizedMessage("j2eewsmodule_" + names[i]), true, false, false));
    }

    public String getwsDeploymentDescriptor()
    {
        return callBackIf_.getwsDeploymentDescriptor();
    }

    public String getproprietaryWsDeploymentDescriptor()
    {
        return callBackIf_.getproprietaryWsDeploymentDescriptor();
    }
}
