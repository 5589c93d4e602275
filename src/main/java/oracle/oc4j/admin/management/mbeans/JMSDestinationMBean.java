package oracle.oc4j.admin.management.mbeans;

/**
 * Management interface shared by the JMS destinations.
 */
public interface JMSDestinationMBean extends J2EEManagedObject
{
    public String getname();

    public String getdescription();

    public String getlocation();

    public boolean gettemporary();
}
