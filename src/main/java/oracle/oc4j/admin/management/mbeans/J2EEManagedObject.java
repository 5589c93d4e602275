package oracle.oc4j.admin.management.mbeans;

/**
 * The JSR-77 J2EEManagedObject attributes every management MBean has.
 */
public interface J2EEManagedObject
{
    public String getobjectName();

    public boolean getstateManageable();

    public boolean getstatisticsProvider();

    public boolean geteventProvider();
}
