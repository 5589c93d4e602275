/*
 * Exposes a session bean's instance limits, transaction timeout and statistics as MBean values by
 * forwarding each get and set to a SessionBeanCallBackIf given at construction. The constructors
 * only pass the callback and the naming values (domain, server, application, module, component,
 * component type) on to EjbBase. getSessionBeanCallBackIf narrows the stored callback so each
 * accessor can reach the session-specific calls.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.management.callbackinterfaces.SessionBeanCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.SessionBeanStatsImpl;

/**
 * Base implementation of the J2EE SessionBean MBean API.
 */
public class SessionBeanBase extends EjbBase implements SessionBean
{

    public SessionBeanBase(SessionBeanCallBackIf callBackIf,
                           String      domain,
                           String      j2eeServerName,
                           String      j2eeAppName,
                           String      moduleName,
                           String      compName,
                           int compType)
    {
        super(callBackIf,
              domain,
              j2eeServerName,
              j2eeAppName,
              moduleName,
              compName,
              compType);
    }

    public SessionBeanBase(SessionBeanCallBackIf callBackIf,
                           String      j2eeServerName,
                           String      j2eeAppName,
                           String      moduleName,
                           String      compName,
                           int compType)
    {
        super(callBackIf,
              j2eeServerName,
              j2eeAppName,
              moduleName,
              compName,
              compType);
    }

    /**
     * Delegates to the constructor above with "standalone" as the J2EE server name, so a call with
     * application "app" acts like passing server "standalone" explicitly.
     */
    public SessionBeanBase(SessionBeanCallBackIf callBackIf,
                           String      j2eeAppName,
                           String      moduleName,
                           String      compName,
                           int compType)
    {
        this(callBackIf,
             "standalone",
             j2eeAppName,
             moduleName,
             compName,
             compType);
    }

    /**
     * Passes only the locale to EjbBase; no callback or naming values are given on this path.
     */
    protected SessionBeanBase(Locale loc)
    {
        super(loc);
    }

    protected final SessionBeanCallBackIf getSessionBeanCallBackIf()
    {
        // The cast succeeds for callbacks handed to the public constructors, which accept only
        // SessionBeanCallBackIf; any other stored type would throw ClassCastException here.
        return (SessionBeanCallBackIf)getCallBackIf();
    }

    public Stats getstats()
    {
        // Builds a new Stats object on every call from the application name, module id, component
        // name and caller locale, with no caching; subclasses override this to return their own
        // stats type.
        return new SessionBeanStatsImpl(getApplicationName(),
                                        getDmsModuleId(),
                                        getComponentName(),
                                        getLocaleForCall());
    }

    public int getmaxInstances()
    {
        return getSessionBeanCallBackIf().getMaxInstances();
    }

    public int getminInstances()
    {
        return getSessionBeanCallBackIf().getMinInstances();
    }

    /**
     * No bounds check happens here; newMax, including zero or a value below minInstances, goes to
     * the callback unchanged.
     */
    public void setmaxInstances(int newMax)
    {
        getSessionBeanCallBackIf().setMaxInstances(newMax);
    }

    public void setminInstances(int newMin)
    {
        getSessionBeanCallBackIf().setMinInstances(newMin);
    }

    public int gettransactionTimeout()
    {
        return getSessionBeanCallBackIf().getTransactionTimeout();
    }

    public void settransactionTimeout(int seconds)
    {
        getSessionBeanCallBackIf().setTransactionTimeout(seconds);
    }
}
