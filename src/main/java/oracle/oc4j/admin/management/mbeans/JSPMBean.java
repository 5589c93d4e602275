package oracle.oc4j.admin.management.mbeans;

/**
 * Management interface of a JSP: a managed object with statistics.
 */
public interface JSPMBean extends J2EEManagedObject, StatisticsProvider
{
}
