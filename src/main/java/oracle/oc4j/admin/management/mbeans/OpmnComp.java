/*
 * Presents one OPMN component as a model MBean whose attributes and operations all forward to an
 * OpmnCompCallBackIf, and manages the registration of the component together with its process
 * MBeans. register puts this MBean into the server first, then one OpmnProc or OpmnProcOc4j for
 * each process from getProcCallBacks, each made by newProc with this component as parent.
 * unregister removes the process MBeans found by an object-name pattern and then the component.
 * Changes made through the setters go to the callback, and store makes the callback write them
 * out.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanException;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;

/**
 * An OPMN component MBean (an ias-component of opmn.xml),
 * {@code oc4j:type=<type>,OpmnConfig=<config>,name=<component>}: its name, status and module
 * parameters.
 */
public class OpmnComp
  extends J2EEManagedObjectBase
{
  /**
   * Package-private, so subclasses and other classes of this package use it directly; left null by
   * the Locale constructor, where only the metadata is built.
   */
  OpmnCompCallBackIf callBackIf_ = null;

  public OpmnComp(OpmnCompCallBackIf callBackIf)
  {
    super(Constant.OC4JDomainName);
    callBackIf_ = callBackIf;
    // E.g. callback type T, parent c1 and name comp give the base name
    // :type=T,OpmnConfig=c1,name=comp, whose three keys unregister later reads back.
    setBaseObjectName(":type=" + callBackIf.getType() + ",OpmnConfig=" + callBackIf.getParentName()
                      + ",name=" + callBackIf.getname());
    initGeneral();
  }

  /**
   * Called during meta data construction.
   */
  public OpmnComp(Locale loc)
  {
    super(loc);
    initGeneral();
  }

  void initGeneral()
  {
    // Two descriptor maps: OnUpdate for the writable attribute and the changing operations, Never
    // for the read-only name and getParameter.
    Map persistenceOnUpdate = new HashMap();
    persistenceOnUpdate.put("persistPolicy", "OnUpdate");
    Map persistenceNever = new HashMap();
    persistenceNever.put("persistPolicy", "Never");

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("name", "java.lang.String",
                                                           getLocalizedMessage("opmncomp_name"),
                                                           true, false, false), persistenceNever);
    // Readable and writable with isIs true, so the getter is isenabled rather than getenabled, and
    // setenabled is the setter.
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("enabled", "boolean",
                                                           getLocalizedMessage("opmncomp_enabled"),
                                                           true, true, true), persistenceOnUpdate);

    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[2];
    paramInfo[0] = new MBeanParameterInfo("attrName", "java.lang.String", getLocalizedMessage("opmn_param_attrName"));
    paramInfo[1] = new MBeanParameterInfo("attrValue", "java.lang.String", getLocalizedMessage("opmn_param_attrValue"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setAttr", getLocalizedMessage("opmncomp_setAttr"),
                                                           paramInfo, "void",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);

    // This two-parameter array is shared by getParameter and removeParameter, which take the same
    // category and name.
    paramInfo = new MBeanParameterInfo[2];
    paramInfo[0] = new MBeanParameterInfo("category", "java.lang.String", getLocalizedMessage("opmnproc_param_paramCategory"));
    paramInfo[1] = new MBeanParameterInfo("paramName", "java.lang.String", getLocalizedMessage("opmnproc_param_paramName"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getParameter", getLocalizedMessage("opmncomp_getParameter"),
                                                           paramInfo, "java.lang.String",
                                                           ModelMBeanOperationInfo.INFO), persistenceNever);
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeParameter", getLocalizedMessage("opmncomp_removeParameter"),
                                                           paramInfo, "void",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);

    paramInfo = new MBeanParameterInfo[3];
    paramInfo[0] = new MBeanParameterInfo("category", "java.lang.String", getLocalizedMessage("opmnproc_param_paramCategory"));
    paramInfo[1] = new MBeanParameterInfo("paramName", "java.lang.String", getLocalizedMessage("opmnproc_param_paramName"));
    paramInfo[2] = new MBeanParameterInfo("paramValue", "java.lang.String", getLocalizedMessage("opmnproc_param_paramValue"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setParameter", getLocalizedMessage("opmncomp_setParameter"),
                                                           paramInfo, "void",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);
  }

  public String getDescription()
  {
    return getLocalizedMessage("opmncomp_desc");
  }

  /**
   * The processes whose MBeans are registered with the component's; none by default.
   */
  OpmnProcCallBackIf[] getProcCallBacks()
  {
    return new OpmnProcCallBackIf[0];
  }

  /**
   * The MBean of a process of this component.
   */
  OpmnProc newProc(OpmnProcCallBackIf proc)
  {
    // A callback of the OC4J process kind gets an OpmnProcOc4j MBean and any other callback gets
    // an OpmnProc; the parent is set before registerProc reads the object name.
    OpmnProc mbean = (proc instanceof OpmnProcOc4jCallBackIf)
      ? new OpmnProcOc4j((OpmnProcOc4jCallBackIf)proc) : new OpmnProc(proc);
    mbean.setParent(this);
    return mbean;
  }

  ObjectName registerProc(MBeanServer server, OpmnProcCallBackIf proc) throws Exception
  {
    OpmnProc mbean = newProc(proc);
    // Registers a model MBean made from the wrapper under the wrapper's own object name; as in
    // JMX, a name already in use makes registerMBean throw.
    server.registerMBean(ModelMBeanFactory.getModelMBean(mbean), mbean.getObjectName());
    return mbean.getObjectName();
  }

  /**
   * Registers this MBean and the MBeans of its processes.
   */
  void register(MBeanServer server) throws Exception
  {
    // The component is registered before its processes; if one process fails, the exception leaves
    // the component and the earlier processes registered.
    server.registerMBean(ModelMBeanFactory.getModelMBean(this), getObjectName());
    OpmnProcCallBackIf[] procs = getProcCallBacks();
    for (int i = 0; i < procs.length; i++)
      registerProc(server, procs[i]);
  }

  /**
   * Unregisters the component's MBean and those of its processes.
   */
  static ObjectName unregister(MBeanServer server, OpmnComp comp) throws Exception
  {
    ObjectName name = comp.getObjectName();
    // Processes are found by pattern, not through the callbacks. For
    // :type=T,OpmnConfig=c1,name=comp the pattern is <domain>:OpmnConfig=c1,T=comp,*, which
    // matches every MBean carrying both of those keys.
    ObjectName procs = new ObjectName(name.getDomain() + ":OpmnConfig=" + name.getKeyProperty("OpmnConfig")
                                      + "," + name.getKeyProperty("type") + "=" + name.getKeyProperty("name") + ",*");
    // toArray takes a copy of the matched names before any of them is unregistered.
    Object[] names = server.queryNames(procs, null).toArray();
    for (int i = 0; i < names.length; i++)
      server.unregisterMBean((ObjectName)names[i]);
    // Checked first so that a component already gone does not make unregisterMBean throw
    // InstanceNotFoundException.
    if (server.isRegistered(name))
      server.unregisterMBean(name);
    return name;
  }

  public String getname()
  {
    return callBackIf_.getname();
  }

  public boolean isenabled()
  {
    return callBackIf_.isEnabled();
  }

  public void setenabled(boolean enable) throws ConfigMBeanException
  {
    callBackIf_.setEnabled(enable);
  }

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException
  {
    callBackIf_.setAttr(attrName, attrValue);
  }

  public String getParameter(String category, String paramName) throws ConfigMBeanException
  {
    return callBackIf_.getParameter(category, paramName);
  }

  public void setParameter(String category, String paramName, String paramValue) throws ConfigMBeanException
  {
    callBackIf_.setParameter(category, paramName, paramValue);
  }

  public void removeParameter(String category, String paramName) throws ConfigMBeanException
  {
    callBackIf_.removeParameter(category, paramName);
  }

  /**
   * Writes opmn.xml.
   */
  public void store() throws MBeanException
  {
    try
    {
      callBackIf_.store();
    }
    catch (ConfigMBeanException e)
    {
      // ConfigMBeanException is wrapped in the JMX MBeanException, which keeps it as the cause
      // along with its message; the setters above throw it unwrapped.
      throw new MBeanException(e, e.getMessage());
    }
  }
}
