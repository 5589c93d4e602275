/*
 * Adds the two deployment-descriptor attributes to the model MBean metadata that the superclasses
 * declare, and answers their getters by delegating to a callback held since construction. Each
 * constructor runs this class's private init after its superclass constructor, so these
 * declarations join the inherited ones.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEDeployedObjectCallBackIf;

/**
 * The base of the deployed-object MBeans whose state is kept elsewhere (modules): the
 * deployment descriptors come from the callback.
 */
public abstract class J2EEDeployedObjectBase
    extends J2EEServerDependentObjectBase
    implements J2EEDeployedObject
{
    private J2EEDeployedObjectCallBackIf callBackIf_ = null;

    protected J2EEDeployedObjectBase(J2EEDeployedObjectCallBackIf callBackIf,
                                     String domain,
                                     String j2eeServerName)
    {
        super(domain, j2eeServerName);
        callBackIf_ = callBackIf;
        init();
    }

    protected J2EEDeployedObjectBase(J2EEDeployedObjectCallBackIf callBackIf)
    {
        callBackIf_ = callBackIf;
        init();
    }

    /**
     * Leaves the callback null; the superclass uses the locale for the descriptions.
     */
    protected J2EEDeployedObjectBase(Locale loc)
    {
        super(loc);
        init();
    }

    /**
     * Declares both attributes as read-only strings; each description key is the prefix plus the
     * attribute name, e.g. j2eedeployedobjectbase_deploymentDescriptor.
     */
    private void init()
    {
        String[] names = {"deploymentDescriptor", "proprietaryDeploymentDescriptor"};
        for (int i = 0; i < names.length; i++)
            addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
                names[i], "java.lang.String",
                getLocalizedMessage("j2eedeployedobjectbase_" + names[i]), true, false, false));
    }

    protected final J2EEDeployedObjectCallBackIf getJ2EEDeployedObjectCallBackIf()
    {
        return callBackIf_;
    }

    /**
     * Delegates to the callback, so it needs one of the callback constructors.
     */
    public String getdeploymentDescriptor()
    {
        return callBackIf_.getdeploymentDescriptor();
    }

    public String getproprietaryDeploymentDescriptor()
    {
        return callBackIf_.getproprietaryDeploymentDescriptor();
    }
}
