/*
 * Publishes a stateless session bean as a model MBean: constructors pass the naming values with
 * component type 3 through SessionBeanBase, then init declares the attribute metadata. It declares
 * no operations, only attributes: stats, instance limits, active instance counts and transaction
 * timeout. The implementing methods forward to a StatelessSessionBeanCallBackIf. store() asks the
 * callback to persist changes, and getstats returns stateless-specific statistics.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.StatelessSessionBeanCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.StatelessSessionBeanStatsImpl;

/**
 * Implementation of the J2EE StatelessSessionBean MBean API.
 */
public class StatelessSessionBean
extends
        SessionBeanBase
implements
        StatelessSessionBeanMBean
{

    public StatelessSessionBean(StatelessSessionBeanCallBackIf callBackIf,
                                String      domain,
                                String      j2eeServerName,
                                String      j2eeAppName,
                                String      moduleName,
                                String      compName)
    {
        // Component type 3 is fixed for this class and passed to EjbBase on each construction
        // path.
        super(callBackIf,
              domain,
              j2eeServerName,
              j2eeAppName,
              moduleName,
              compName,
              3);

        init();
    }

    public StatelessSessionBean(StatelessSessionBeanCallBackIf callBackIf,
                                String      j2eeServerName,
                                String      j2eeAppName,
                                String      moduleName,
                                String      compName)
    {
        super(callBackIf,
              j2eeServerName,
              j2eeAppName,
              moduleName,
              compName,
              3);

        init();
    }

    public StatelessSessionBean(StatelessSessionBeanCallBackIf callBackIf,
                                String      j2eeAppName,
                                String      moduleName,
                                String      compName)
    {
        // Supplies "standalone" as the J2EE server name; init runs inside the delegated
        // constructor, so it is not called again here.
        this(callBackIf,
             "standalone",
             j2eeAppName,
             moduleName,
             compName);
    }

    public StatelessSessionBean(Locale loc)
    {
        super(loc);
        // The locale-only path declares the same attributes as the others, so its MBean info
        // matches theirs.
        init();
    }

    /**
     * Return the description that's handed to the javax.modelmbean.ModelMBeanInfo
     * at construction time.
     */
    public String getDescription()
    {
        return getLocalizedMessage("statelessSessionBean_description");
    }

    protected final StatelessSessionBeanCallBackIf getStatelessSessionBeanCallBackIf()
    {
        // The cast relies on the callback being the stateless type, which the public constructors
        // require.
        return (StatelessSessionBeanCallBackIf)getCallBackIf();
    }

    public Stats getstats()
    {
        // Same inputs as the base getstats but a stateless stats type, created anew on every read.
        return new StatelessSessionBeanStatsImpl(getApplicationName(),
                                                 getDmsModuleId(),
                                                 getComponentName(),
                                                 getLocaleForCall());
    }

    public void store()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
    {
        // Persistence is left to the callback; this method does no writing of its own.
        getStatelessSessionBeanCallBackIf().persistChanges();
    }

    /**
     * Declares six attributes, all readable and none is-style; maxInstances, minInstances and
     * transactionTimeout are writable, the rest read-only.
     */
    private void init() {
        // The stats attribute type is given as the Stats interface name, matching the return of
        // getstats(); it uses the one-argument add, so no descriptor map is passed.
        ModelMBeanAttributeInfo info
                = new ModelMBeanAttributeInfo("stats",
                            "javax.management.j2ee.statistics.Stats",
                            getLocalizedMessage("ejbbase_stats"),
                            true,
                            false,
                            false);
        addModelMBeanAttributeInfo(info);

        info
                = new ModelMBeanAttributeInfo("maxInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statelesssessionbean_max_instances"),
                                              true,
                                              true,
                                              false);
        // Paired with getDescriptorPersistConfigProperty(), like minInstances, while
        // transactionTimeout is writable but added with null.
        addModelMBeanAttributeInfo(info,
                                   getDescriptorPersistConfigProperty());

        info
                = new ModelMBeanAttributeInfo("minInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statelesssessionbean_min_instances"),
                                              true,
                                              true,
                                              false);
        addModelMBeanAttributeInfo(info,
                                   getDescriptorPersistConfigProperty());

        // Read-only counters are added with null instead of the persist descriptor used by the
        // writable limits.
        info
                = new ModelMBeanAttributeInfo("activeInstancesHighWaterMark",
                                              int.class.getName(),
                                              getLocalizedMessage("statelesssessionbean_active_instances_high_water_mark"),
                                              true,
                                              false,
                                              false);
        addModelMBeanAttributeInfo(info,
                                   null);

        info
                = new ModelMBeanAttributeInfo("activeInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statelesssessionbean_active_instances"),
                                              true,
                                              false,
                                              false);
        addModelMBeanAttributeInfo(info,
                                   null);

        //transactionTimeout
        info
                = new ModelMBeanAttributeInfo("transactionTimeout",
                            int.class.getName(),
                            getLocalizedMessage("statefulsessionbean_transaction_timeout"),
                            true,
                            true,
                            false);
        // Declared writable; its setter is the settransactionTimeout inherited from
        // SessionBeanBase.
        addModelMBeanAttributeInfo(info, null);
    }
}
