package oracle.oc4j.admin.management.mbeans;

import javax.management.MalformedObjectNameException;

/**
 * The JSR-77 J2EEDeployedObject attributes: the deployment descriptors and the owning server.
 */
public interface J2EEDeployedObject extends J2EEServerDependentObject
{
    public String getdeploymentDescriptor();

    public String getproprietaryDeploymentDescriptor();

    public String getserver() throws MalformedObjectNameException;
}
