/*
 * Publishes a stateful session bean as a model MBean: each constructor passes the naming values
 * plus component type 4 through SessionBeanBase and then runs init, which declares the attribute
 * and operation metadata. The declared attributes and operations are served by methods that
 * forward to a StatefulSessionBeanCallBackIf. These add passivation idle timeout, replication
 * policy and store to the inherited instance limits and transaction timeout. getstats is
 * overridden to hand out stateful-specific statistics.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.management.callbackinterfaces.StatefulSessionBeanCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.StatefulSessionBeanStatsImpl;

/**
 * Implementation of the J2EE StatefulSessionBean MBean API.
 */
public class StatefulSessionBean
extends
        SessionBeanBase
implements
        StatefulSessionBeanMBean
{

    public StatefulSessionBean(StatefulSessionBeanCallBackIf callBackIf,
                               String      domain,
                               String      j2eeServerName,
                               String      j2eeAppName,
                               String      moduleName,
                               String      compName)
    {
        // The literal 4 is the component type passed to EjbBase for every object of this class;
        // callers cannot choose it.
        super(callBackIf,
              domain,
              j2eeServerName,
              j2eeAppName,
              moduleName,
              compName,
              4);

        // Declares the attribute and operation metadata; every constructor path reaches init
        // exactly once.
        init();
    }

    public StatefulSessionBean(StatefulSessionBeanCallBackIf callBackIf,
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
              4);

        init();
    }

    public StatefulSessionBean(StatefulSessionBeanCallBackIf callBackIf,
                               String      j2eeAppName,
                               String      moduleName,
                               String      compName)
    {
        // No init call here: the delegated constructor already runs it, and calling it again would
        // invoke each add method a second time.
        this(callBackIf,
             "standalone",
             j2eeAppName,
             moduleName,
             compName);
    }

    public StatefulSessionBean(Locale loc)
    {
        super(loc);
        // The locale-only path runs init too, so its MBean info lists the same attributes and
        // operations as the other paths.
        init();
    }

    /**
     * Return the description that's handed to the javax.modelmbean.ModelMBeanInfo
     * at construction time.
     */
    public String getDescription()
    {
        return getLocalizedMessage("statefulSessionBean_description");
    }

    /**
     * Declares six int attributes and three operations. Each ModelMBeanAttributeInfo takes name,
     * type, description, readable, writable and is-getter flags; every attribute here is readable
     * and none is is-style.
     */
    private void init()
    {
        //getpassivationIdleTimeout
        ModelMBeanAttributeInfo modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("passivationIdleTimeout",
                            int.class.getName(),
                            getLocalizedMessage("statefulsessionbean_passivationIdleTimeout"),
                            true,
                            true,
                            false);
        // Writable and paired with getDescriptorPersistConfigProperty(), as are maxInstances and
        // minInstances; transactionTimeout is also writable but is added with null instead.
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo,
                                   getDescriptorPersistConfigProperty());

        modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("maxInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statefulsessionbean_max_instances"),
                                              true,
                                              true,
                                              false);
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo,
                                   getDescriptorPersistConfigProperty());

        modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("minInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statefulsessionbean_min_instances"),
                                              true,
                                              true,
                                              false);
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo,
                                   getDescriptorPersistConfigProperty());

        // Read-only (writable false) and added with null, so no descriptor properties go with it;
        // activeInstances is declared the same way.
        modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("activeInstancesHighWaterMark",
                                              int.class.getName(),
                                              getLocalizedMessage("statefulsessionbean_active_instances_high_water_mark"),
                                              true,
                                              false,
                                              false);
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo,
                                   null);

        modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("activeInstances",
                                              int.class.getName(),
                                              getLocalizedMessage("statefulsessionbean_active_instances"),
                                              true,
                                              false,
                                              false);
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo,
                                   null);

        //transactionTimeout
        modelMBeanAttributeInfo
                = new ModelMBeanAttributeInfo("transactionTimeout",
                            int.class.getName(),
                            getLocalizedMessage("statefulsessionbean_transaction_timeout"),
                            true,
                            true,
                            false);
        addModelMBeanAttributeInfo(modelMBeanAttributeInfo, null);

    //setReplicationPolicy
    Map metaData = new HashMap();
    // This map is attached only to the setReplicationPolicy operation below, not to any attribute
    // or to the two replication getters.
    metaData.put("persistPolicy", "OnUpdate");
    metaData.put("requireRestart","applicationRestart");

    MBeanParameterInfo[] params = new MBeanParameterInfo[1];
    // The parameter's name and String type match setReplicationPolicy(String triggerName) below,
    // since a model MBean finds an operation by its name and signature.
    params[0] =
            new MBeanParameterInfo("triggerName",
                                  String.class.getName(),
                                  getLocalizedMessage("statefulsessionbean_setReplicationPolicy_triggerName"));

    // ACTION impact marks the operation as changing state, and the return type is given as the
    // string "void".
    ModelMBeanOperationInfo modelMBeanOperationInfo
            = new ModelMBeanOperationInfo("setReplicationPolicy",
                                  getLocalizedMessage("statefulsessionbean_setReplicationPolicy"),
                                  params,
                                  "void",
                                  MBeanOperationInfo.ACTION);
    addModelMBeanOperationInfo(modelMBeanOperationInfo,
                               metaData);

    //getReplicationPolicyTrigger
    modelMBeanOperationInfo
           = new ModelMBeanOperationInfo("getReplicationPolicyTrigger",
                                 getLocalizedMessage("statefulsessionbean_getReplicationPolicyTrigger"),
                                 new MBeanParameterInfo[0],
                                 String.class.getName(),
                                 MBeanOperationInfo.INFO);
   // INFO impact, an empty signature and a String return match getReplicationPolicyTrigger()
   // below; this getter and the scope getter are added without a metadata map.
   addModelMBeanOperationInfo(modelMBeanOperationInfo);

   //getReplicationPolicyScope
    modelMBeanOperationInfo
            = new ModelMBeanOperationInfo("getReplicationPolicyScope",
                                  getLocalizedMessage("statefulsessionbean_getReplicationPolicyScope"),
                                  new MBeanParameterInfo[0],
                                  String.class.getName(),
                                  MBeanOperationInfo.INFO);
    addModelMBeanOperationInfo(modelMBeanOperationInfo);


  }

  protected final StatefulSessionBeanCallBackIf getStatefulSessionBeanCallBackIf()
  {
      // Narrows the stored callback to the stateful type needed for the passivation, replication
      // and persistChanges calls; the public constructors accept only this type.
      return (StatefulSessionBeanCallBackIf)getCallBackIf();
  }

  public int getpassivationIdleTimeout()
  throws JMXException
  {
      // The value passes through as an int with no unit conversion here.
      return getStatefulSessionBeanCallBackIf().getPassivationIdleTimeout();
  }

  public void setpassivationIdleTimeout(int timeout)
  throws JMXException
  {
      getStatefulSessionBeanCallBackIf().setPassivationIdleTimeout(timeout);
  }

  public Stats getstats()
  {
      // Overrides SessionBeanBase.getstats with the same four inputs but a stateful stats type,
      // built fresh on each call.
      return new StatefulSessionBeanStatsImpl(getApplicationName(),
                                              getDmsModuleId(),
                                              getComponentName(),
                                              getLocaleForCall());
  }

  public void store()
  throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
  {
      // Writes nothing itself; persisting changed configuration is left entirely to the callback.
      getStatefulSessionBeanCallBackIf().persistChanges();
  }


  public String getReplicationPolicyTrigger()
  {
  return getStatefulSessionBeanCallBackIf().getReplicationPolicyTrigger();
  }

  public String getReplicationPolicyScope()
  {
  return getStatefulSessionBeanCallBackIf().getReplicationPolicyScope();
  }


  public void setReplicationPolicy(String triggerName)
  {
      // triggerName goes to the callback as given; this operation is the one declared in init with
      // the requireRestart metadata.
      getStatefulSessionBeanCallBackIf().setReplicationPolicy(triggerName);
  }
}
