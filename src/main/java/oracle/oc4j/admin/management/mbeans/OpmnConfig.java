/*
 * Publishes an OPMN configuration as an MBean and mirrors its components as child MBeans. After a
 * successful registration, postRegister asks the callback for the components and registers one
 * MBean for each, its class chosen by newComp from the callback's type. preDeregister unregisters
 * them again. createOc4jGroup and removeOc4jGroup change the configuration through the callback,
 * then register or unregister the matching group MBean in the server captured by preRegister.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanException;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.internal.OpmnCompCallBack;
import oracle.oc4j.admin.internal.OpmnConfigCallBack;
import oracle.oc4j.admin.internal.OpmnCompOc4jGroupCallBack;
import oracle.oc4j.admin.internal.OpmnCompOhsCallBack;

/**
 * The OPMN configuration MBean, {@code oc4j:type=OpmnConfig,name=<name>}. When it is registered
 * it registers, in the same MBeanServer and in the domain {@code oc4j}, one MBean per component
 * of opmn.xml and one per process of each group.
 */
public class OpmnConfig
  extends J2EEManagedObjectBase
  implements OpmnConfigMBean
{
  /**
   * Null when built from a Locale, while every management operation dereferences it.
   */
  private OpmnConfigCallBack callBack_ = null;
  /**
   * Captured in preRegister and used by all later registrations, so none of them work before this
   * MBean is registered.
   */
  private MBeanServer mbeanServer_ = null;

  public OpmnConfig(OpmnConfigCallBack callBack)
  {
    super(Constant.OC4JDomainName);
    callBack_ = callBack;
    // The leading colon leaves the domain out of the base name; a callback named "default" gives
    // ":type=OpmnConfig,name=default".
    setBaseObjectName(":type=OpmnConfig,name=" + callBack.getname());
    initInfo();
  }

  /**
   * Called during meta data construction.
   */
  public OpmnConfig(Locale loc)
  {
    super(loc);
    initInfo();
  }

  private void initInfo()
  {
    Map persistenceOnUpdate = new HashMap();
    persistenceOnUpdate.put("persistPolicy", "OnUpdate");

    // Both operations share this one-element parameter array, since each takes only the group
    // name.
    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo("groupName", "java.lang.String",
                                          getLocalizedMessage("opmnconfig_param_groupName"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("createOc4jGroup",
                                                           getLocalizedMessage("opmnconfig_createOc4jGroup"),
                                                           paramInfo,
                                                           "javax.management.ObjectName",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeOc4jGroup",
                                                           getLocalizedMessage("opmnconfig_removeOc4jGroup"),
                                                           paramInfo,
                                                           "javax.management.ObjectName",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);
  }

  public String getDescription()
  {
    return getLocalizedMessage("opmnconfig_desc");
  }

  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception
  {
    mbeanServer_ = server;
    return super.preRegister(server, name);
  }

  /**
   * Registers the MBeans of the components and their processes.
   */
  public void postRegister(Boolean registrationDone)
  {
    // A false or null flag means registration failed, so no child MBeans are registered for an
    // MBean that never was.
    if (!Boolean.TRUE.equals(registrationDone))
      return;
    try
    {
      OpmnCompCallBack[] comps = callBack_.getComps();
      for (int i = 0; i < comps.length; i++)
        register(comps[i]);
    }
    catch (Exception e)
    {
      // postRegister cannot throw checked exceptions, so a failure is rethrown as
      // RuntimeException; components registered before it stay registered.
      throw new RuntimeException(e);
    }
  }

  /**
   * Unregisters the MBeans of the components and their processes.
   */
  public void preDeregister() throws Exception
  {
    // Builds a fresh MBean per current component only so OpmnComp.unregister can name what to
    // remove.
    OpmnCompCallBack[] comps = callBack_.getComps();
    for (int i = 0; i < comps.length; i++)
      OpmnComp.unregister(mbeanServer_, newComp(comps[i]));
  }

  /**
   * Any callback that is not a server group is cast to the HTTP server callback, so any other
   * component type fails with ClassCastException.
   */
  private static OpmnComp newComp(OpmnCompCallBack comp)
  {
    if (comp instanceof OpmnCompOc4jGroupCallBack)
      return new OpmnCompOc4jGroup((OpmnCompOc4jGroupCallBack)comp);
    return new OpmnCompOhs((OpmnCompOhsCallBack)comp);
  }

  /**
   * Returns the name the MBean reports after registering, which createOc4jGroup hands back to its
   * caller.
   */
  private ObjectName register(OpmnCompCallBack comp) throws Exception
  {
    OpmnComp mbean = newComp(comp);
    mbean.register(mbeanServer_);
    return mbean.getObjectName();
  }

  public ObjectName createOc4jGroup(String groupName) throws ConfigMBeanException
  {
    try
    {
      return register(callBack_.createOc4jGroup(groupName));
    }
    catch (ConfigMBeanException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  public ObjectName removeOc4jGroup(String groupName) throws ConfigMBeanException
  {
    // Outside the try, so the group is removed from the configuration first and its
    // ConfigMBeanException propagates; only failures while unregistering are wrapped.
    OpmnComp mbean = newComp(callBack_.removeOc4jGroup(groupName));
    try
    {
      return OpmnComp.unregister(mbeanServer_, mbean);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Writes opmn.xml.
   */
  public void store() throws MBeanException
  {
    try
    {
      callBack_.store();
    }
    catch (ConfigMBeanException e)
    {
      // A store failure reaches JMX clients as an MBeanException carrying the original exception
      // and its message.
      throw new MBeanException(e, e.getMessage());
    }
  }
}
