package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEDeployedObjectCallBackIf;

/**
 * The abstract base class for the J2EE StateManageable deployed Objects,
 * i.e. deployable components whose state can be managed.
*/
public abstract class J2EEStateManageableDeployedObjectBase
  extends J2EEStateManageableObjectBase
  implements J2EEDeployedObject
{
    /**
     * The same object is also handed to the superclass as its StateManageable delegate when it
     * implements that interface. Otherwise the superclass gets null and has no delegate for start,
     * stop and state.
     */
    private J2EEDeployedObjectCallBackIf callBackIf_ =  null;

    /**
     * The J2EEDeployedObjectCallBackIf based constructor that should be used
     * by the subclasses.
     * @param callBackIf The J2EEDeployedObjectCallBackIf that this MBean will
     * use to call into the runtime.
     */
    protected J2EEStateManageableDeployedObjectBase(
      J2EEDeployedObjectCallBackIf callBackIf,
      String domain,
      String j2eeSeverName)
    {
        // instanceof is false for null, so a null callback also passes null.
        super((callBackIf instanceof StateManageable) ?
            (StateManageable)callBackIf : null, domain, j2eeSeverName);
        callBackIf_ = callBackIf;
        init();
    }

    /* Returns the callback interface given at construction. */
    protected final J2EEDeployedObjectCallBackIf
    getJ2EEDeployedObjectCallBackIf()
    {
        return callBackIf_;
    }

    /**
     * The internal constructor for J2EEStateManageableDeployedObjectBase
     * calling the superclass constructor with Locale object.
     * @param loc The Locale to be used by the superclass.
     */
    protected J2EEStateManageableDeployedObjectBase(Locale loc)
    {
        // This path leaves callBackIf_ null, so the descriptor getters below need an instance
        // built with a callback.
        super(loc);
        init();
    }

    /**
     * The J2EEDeployedObjectCallBackIf based constructor that should be used
     * by the subclasses with no domain or j2eeServerName. Calls the
     * StateManageable based constructor of the superclass.
     *
     * @param callBackIf The J2EEDeployedObjectCallBackIf that this MBean will
     * use to call into the runtime.
     */
    protected J2EEStateManageableDeployedObjectBase(
      J2EEDeployedObjectCallBackIf callBackIf)
    {
        super((callBackIf instanceof StateManageable) ?
            (StateManageable)callBackIf : null);
        callBackIf_ = callBackIf;
        init();
    }

    /**
     * Sets up the ModelMBeanInfo
     */
    private void init()
    {
        // Both descriptor attributes are read-only Strings, served by getdeploymentDescriptor and
        // getproprietaryDeploymentDescriptor through the callback.
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "deploymentDescriptor",
               "java.lang.String",
               getLocalizedMessage
                 ("j2eedeployedobjectbase_deploymentDescriptor"),
               true,  // isReadable
               false, // isWritable
               false
               )); // Is Is

        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "proprietaryDeploymentDescriptor",
               "java.lang.String",
               getLocalizedMessage
                 ("j2eedeployedobjectbase_proprietaryDeploymentDescriptor"),
               true,  // isReadable
               false, // isWritable
               false
               )); // Is Is
    }
    
    public String getdeploymentDescriptor()
    {
        return getJ2EEDeployedObjectCallBackIf().getdeploymentDescriptor();
    }
    
    public String getproprietaryDeploymentDescriptor()
    {
        return getJ2EEDeployedObjectCallBackIf().
          getproprietaryDeploymentDescriptor();
    }    

}
