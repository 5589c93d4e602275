package oracle.oc4j.admin.management.mbeans;

/**
 * The interface for J2EE Web Service Modules
*/
public interface J2EEWSModule 
{
    /**
     * Get the Web Service Module Deployment Descriptor.  
     * @return the Web Service Module Deployment Descriptor.
     */
    public String getwsDeploymentDescriptor();


    /**
     * Get the Proprietary Web Service Deployment Descriptor.
     * @return the Proprietary Web Service Deployment Descriptor.
     */
    public String getproprietaryWsDeploymentDescriptor();
}
