/*
 * Exposes a group of server processes as a model MBean whose operations forward to a group
 * callback and keep the MBeanServer in step with it. Each constructor describes the operations
 * through initGroup. preRegister then captures the server. createOc4j and removeOc4j first change
 * the configuration through the callback, then register or unregister the per-process MBean.
 * getOc4jProcs builds each process MBean only to read its ObjectName.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompOc4jGroupCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;

/**
 * The MBean of an OPMN group of server processes,
 * {@code oc4j:type=OpmnCompOc4jGroup,OpmnConfig=<config>,name=<group>}: it creates, lists and
 * removes the group's server instances, each with its OpmnProcOc4j MBean.
 */
public class OpmnCompOc4jGroup
  extends OpmnComp
{
  /**
   * Set only by preRegister and null until then; createOc4j and removeOc4j both use it, so they
   * depend on the MBean being registered first.
   */
  private MBeanServer mbeanServer_ = null;

  public OpmnCompOc4jGroup(OpmnCompOc4jGroupCallBackIf callBackIf)
  {
    super(callBackIf);
    initGroup();
  }

  /**
   * Called during meta data construction.
   */
  public OpmnCompOc4jGroup(Locale loc)
  {
    super(loc);
    initGroup();
  }

  /**
   * Casts the inherited callback on every call; a callback of another type fails here with
   * ClassCastException.
   */
  private OpmnCompOc4jGroupCallBackIf group()
  {
    return (OpmnCompOc4jGroupCallBackIf)callBackIf_;
  }

  /**
   * Operations that change the group are described with persistPolicy OnUpdate and the read-only
   * ones with Never; setRoutingId reuses the opmncomp_ message keys shared with the HTTP server
   * component.
   */
  private void initGroup()
  {
    Map persistenceOnUpdate = new HashMap();
    persistenceOnUpdate.put("persistPolicy", "OnUpdate");
    Map persistenceNever = new HashMap();
    persistenceNever.put("persistPolicy", "Never");

    // The four parameters declared here must match createOc4j's Java parameters in order and type,
    // because the model MBean reaches an operation by its name and signature.
    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[4];
    paramInfo[0] = new MBeanParameterInfo("oc4jName", "java.lang.String", getLocalizedMessage("opmngroup_param_oc4jName"));
    paramInfo[1] = new MBeanParameterInfo("password", "java.lang.String", getLocalizedMessage("opmngroup_param_password"));
    paramInfo[2] = new MBeanParameterInfo("start", "boolean", getLocalizedMessage("opmngroup_param_start"));
    paramInfo[3] = new MBeanParameterInfo("extraParams", "java.util.Map", getLocalizedMessage("opmngroup_param_extraParams"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("createOc4j", getLocalizedMessage("opmngroup_createOc4j"),
                                                           paramInfo, "javax.management.ObjectName",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);

    paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo("oc4jName", "java.lang.String", getLocalizedMessage("opmngroup_param_oc4jName"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeOc4j", getLocalizedMessage("opmngroup_removeOc4j"),
                                                           paramInfo, "javax.management.ObjectName",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);

    // A null parameter array declares a no-argument operation, and the return type uses the JVM
    // name of ObjectName[].
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getOc4jProcs", getLocalizedMessage("opmngroup_getOc4jProcs"),
                                                           null, "[Ljavax.management.ObjectName;",
                                                           ModelMBeanOperationInfo.INFO), persistenceNever);
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("isPureOc4jGroup", getLocalizedMessage("opmngroup_isPureOc4jGroup"),
                                                           null, "boolean",
                                                           ModelMBeanOperationInfo.INFO), persistenceNever);

    paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo("routingId", "java.lang.String", getLocalizedMessage("opmncomp_param_routingId"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setRoutingId", getLocalizedMessage("opmncomp_setRoutingId"),
                                                           paramInfo, "void",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);
  }

  public String getDescription()
  {
    return getLocalizedMessage("opmngroup_desc");
  }

  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception
  {
    mbeanServer_ = server;
    return super.preRegister(server, name);
  }

  /**
   * Package-visible access to every process of the group, including those that getOc4jProcs leaves
   * out.
   */
  OpmnProcCallBackIf[] getProcCallBacks()
  {
    return group().getProcs();
  }

  /**
   * Creates the instance (its directory and its process-type) and registers its MBean.
   */
  public ObjectName createOc4j(String oc4jName, String password, boolean start, Map extraParams)
    throws ConfigMBeanException
  {
    // Outside the try, so a ConfigMBeanException from the callback reaches the caller unchanged.
    // Only a failure to register the new MBean is wrapped in IllegalStateException, and by then
    // the configuration has already changed.
    OpmnProcCallBackIf proc = group().createOc4j(oc4jName, password, start, extraParams);
    try
    {
      return registerProc(mbeanServer_, proc);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Removes the instance's directory and its process-type, and unregisters its MBean.
   */
  public ObjectName removeOc4j(String oc4jName) throws ConfigMBeanException
  {
    // The configuration is changed before the MBean is touched, and a ConfigMBeanException from it
    // propagates unwrapped.
    OpmnProcOc4jCallBackIf proc = group().removeOc4j(oc4jName, true);
    try
    {
      // A new MBean is built for the removed process only to compute its ObjectName. The
      // isRegistered check lets removal succeed when no MBean was registered, and the name is
      // returned either way.
      ObjectName name = newProc(proc).getObjectName();
      if (mbeanServer_.isRegistered(name))
        mbeanServer_.unregisterMBean(name);
      return name;
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The names of the MBeans of the group's server processes.
   */
  public ObjectName[] getOc4jProcs()
  {
    OpmnProcCallBackIf[] procs = group().getProcs();
    List names = new ArrayList();
    try
    {
      // Only callbacks that are OpmnProcOc4jCallBackIf are listed: callbacks [server, other,
      // server] give two names, and an empty group gives an empty array.
      for (int i = 0; i < procs.length; i++)
        if (procs[i] instanceof OpmnProcOc4jCallBackIf)
          names.add(newProc(procs[i]).getObjectName());
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
    return (ObjectName[])names.toArray(new ObjectName[names.size()]);
  }

  public boolean isPureOc4jGroup()
  {
    return group().isPureOc4jGroup();
  }

  public void setRoutingId(String routingId) throws ConfigMBeanException
  {
    group().setRoutingId(routingId);
  }
}
