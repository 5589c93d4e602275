package oracle.oc4j.admin.management.mbeans;

/**
 * The management interface shared by the session-bean MBeans: the pool settings.
 */
public interface SessionBean extends Ejb
{
    public int getmaxInstances();

    public void setmaxInstances(int max);

    public int getminInstances();

    public void setminInstances(int min);

    public int gettransactionTimeout();

    public void settransactionTimeout(int timeout);
}
