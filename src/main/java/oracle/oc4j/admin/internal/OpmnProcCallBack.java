/*
 * Edits one process-type element of the shared opmn.xml DOM. Every setter changes only the DOM,
 * and store() passes up through the component to OpmnConfigCallBack, which writes the whole file.
 * Attribute, parameter, environment and timing calls go through OpmnXmlHelper, with OrderedSubTags
 * passed wherever a child element may be created. Ports are handled here directly as port children
 * keyed by id, and the process's module-id serves as the prefix for its parameters.
 */
package oracle.oc4j.admin.internal;

import javax.management.openmbean.CompositeData;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcCallBackIf;

import org.w3c.dom.Element;

/**
 * Callback of a process-type element of opmn.xml: its attributes, module parameters,
 * environment, timeouts, retries and ports. store() writes opmn.xml through the component.
 */
public class OpmnProcCallBack implements OpmnProcCallBackIf
{
  /**
   * The children of a process-type, in the order that opmn.xml gives them.
   */
  static final String[] OrderedSubTags =
  { "environment", "module-data", "start", "stop", "restart", "ping", "port", "process-set" };
  static final String[] ProcNodeAttrNames = { "id", "module-id", "status", "working-dir" };
  /**
   * Index for index with ProcNodeAttrNames: only status has a fixed list, enabled or disabled.
   */
  static final String[][] ProcNodeAttrValues = { null, null, { "enabled", "disabled" }, null };

  protected Element procNode_;
  protected OpmnCompCallBack parent_;

  public OpmnProcCallBack(OpmnCompCallBack parent, Element procNode)
  {
    parent_ = parent;
    procNode_ = procNode;
  }

  public String getType()
  {
    return "OpmnProc";
  }

  public OpmnCompCallBackIf getParent()
  {
    return parent_;
  }

  public String getParentName()
  {
    return parent_.getname();
  }

  public String getname()
  {
    return procNode_.getAttribute("id");
  }

  public Element getXmlElement()
  {
    return procNode_;
  }

  public void store() throws ConfigMBeanException
  {
    parent_.store();
  }

  /**
   * The prefix that names this process's parameters in messages and descriptions.
   */
  String getParamPrefix()
  {
    // A process with module-id OC4J gets the prefix OC4J, which matches description keys such as
    // "OC4J.start-parameters".
    return procNode_.getAttribute("module-id");
  }

  // ************************ Attributes

  public CompositeData getAttrs()
  {
    return OpmnXmlHelper.getElementAttrs(procNode_);
  }

  public String getAttr(String attrName) throws ConfigMBeanException
  {
    return OpmnXmlHelper.getElementAttr(procNode_, attrName, ProcNodeAttrNames);
  }

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException
  {
    // The id is what getname returns and what error messages name, so changing it is refused with
    // error 62.
    if ("id".equals(attrName))
      throw ConfigMBeanExceptionHelper.getException(62, getType() + ":" + getname(),
                                                    JMXStateFactory.getJMXState().getLocale());
    OpmnXmlHelper.setElementAttr(procNode_, attrName, attrValue, ProcNodeAttrNames,
                                 ProcNodeAttrValues);
  }

  public void removeAttr(String attrName) throws ConfigMBeanException
  {
    OpmnXmlHelper.removeElementAttr(procNode_, attrName, ProcNodeAttrNames);
  }

  public boolean isEnabled()
  {
    // A missing status counts as enabled, since getAttribute returns "" for it.
    return !"disabled".equals(procNode_.getAttribute("status"));
  }

  public void setEnabled(boolean enable) throws ConfigMBeanException
  {
    setAttr("status", enable ? "enabled" : "disabled");
  }

  // ************************ Parameters

  public CompositeData getParameters()
  {
    return OpmnXmlHelper.getParameters(procNode_, getParamPrefix());
  }

  public String getParameter(String category, String paramName) throws ConfigMBeanException
  {
    return OpmnXmlHelper.getParameter(procNode_, category, paramName, null, null,
                                      getParamPrefix());
  }

  public void setParameter(String category, String paramName, String paramValue)
    throws ConfigMBeanException
  {
    OpmnXmlHelper.setParameter(procNode_, category, paramName, paramValue, null, null,
                               getParamPrefix(), OrderedSubTags);
  }

  public void removeParameter(String category, String paramName) throws ConfigMBeanException
  {
    OpmnXmlHelper.removeParameter(procNode_, category, paramName, null, null, getParamPrefix());
  }

  // ************************ Environment

  public CompositeData[] getEnvironments()
  {
    return OpmnXmlHelper.getEnvironments(procNode_);
  }

  public CompositeData getEnvironment(String envName) throws ConfigMBeanException
  {
    return OpmnXmlHelper.getEnvironment(procNode_, envName);
  }

  public void addEnvironment(String envName, String[] envValues, boolean append,
                             boolean conversion) throws ConfigMBeanException
  {
    // Takes the variable's full list of values. The append and conversion flags are the variable's
    // own settings (described under env.append and env.process-conversion), not a choice between
    // adding and replacing.
    OpmnXmlHelper.addEnvironemnt(procNode_, envName, envValues, append, conversion,
                                 OrderedSubTags);
  }

  public void appendEnvironment(String envName, String envValue, boolean append,
                                boolean conversion) throws ConfigMBeanException
  {
    // Takes a single value, unlike addEnvironment's list; the append flag means the same here as
    // there.
    OpmnXmlHelper.appendEnvironement(procNode_, envName, envValue, append, conversion,
                                     OrderedSubTags);
  }

  public void removeEnvironment(String envName) throws ConfigMBeanException
  {
    OpmnXmlHelper.removeEnvironment(procNode_, envName);
  }

  // ************************ Timeouts and retries (absent elements give the defaults)

  public int getStartTimeout()
  {
    // Defaults per getter: start timeout 600 and retry 2, stop timeout 120, restart timeout 720
    // and retry 2, ping timeout 20, retry 2 and interval 20.
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "start", "timeout", 600);
  }

  public void setStartTimeout(int timeout) throws ConfigMBeanException
  {
    // Every setter passes 1 as the fifth argument for a timeout or interval and 0 for a retry, the
    // same split across start, stop, restart and ping.
    OpmnXmlHelper.setTimeoutRetry(procNode_, "start", "timeout", timeout, 1, OrderedSubTags);
  }

  public int getStartRetry()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "start", "retry", 2);
  }

  public void setStartRetry(int retry) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "start", "retry", retry, 0, OrderedSubTags);
  }

  public int getStopTimeout()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "stop", "timeout", 120);
  }

  public void setStopTimeout(int timeout) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "stop", "timeout", timeout, 1, OrderedSubTags);
  }

  public int getRestartTimeout()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "restart", "timeout", 720);
  }

  public void setRestartTimeout(int timeout) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "restart", "timeout", timeout, 1, OrderedSubTags);
  }

  public int getRestartRetry()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "restart", "retry", 2);
  }

  public void setRestartRetry(int retry) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "restart", "retry", retry, 0, OrderedSubTags);
  }

  public int getPingTimeout()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "ping", "timeout", 20);
  }

  public void setPingTimeout(int timeout) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "ping", "timeout", timeout, 1, OrderedSubTags);
  }

  public int getPingRetry()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "ping", "retry", 2);
  }

  public void setPingRetry(int retry) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "ping", "retry", retry, 0, OrderedSubTags);
  }

  public int getPingInterval()
  {
    return OpmnXmlHelper.getTimeoutRetry(procNode_, "ping", "interval", 20);
  }

  public void setPingInterval(int interval) throws ConfigMBeanException
  {
    OpmnXmlHelper.setTimeoutRetry(procNode_, "ping", "interval", interval, 1, OrderedSubTags);
  }

  // ************************ Ports: <port id="" range="" protocol=""/>

  public CompositeData getPorts()
  {
    return OpmnXmlHelper.getPortInfos(procNode_);
  }

  /**
   * The range and protocol of the port, or null when the process has no such port.
   */
  public CompositeData getPort(String portId) throws ConfigMBeanException
  {
    Element port = getPortElement(portId);
    // The id is left out of the result since the caller already has it, so the result holds the
    // other attributes, such as range and protocol.
    return port == null ? null : OpmnXmlHelper.getElementAttrs(port, new String[] { "id" });
  }

  /**
   * Adds or changes a port; a null range or protocol leaves that attribute as it is.
   */
  public void setPort(String portId, String range, String protocol) throws ConfigMBeanException
  {
    Element port = getPortElement(portId);
    // Both values are validated before any element is created, so a bad range or protocol leaves
    // the DOM untouched. Either failure reports error 15 with the offending value.
    if (range != null && !OpmnXmlHelper.validateXMLValue(range))
      throw ConfigMBeanExceptionHelper.getException(15, range,
                                                    JMXStateFactory.getJMXState().getLocale());
    if (protocol != null && !OpmnXmlHelper.validateName(protocol))
      throw ConfigMBeanExceptionHelper.getException(15, protocol,
                                                    JMXStateFactory.getJMXState().getLocale());
    // Only the id is set on a new port; for example, setPort("ajp", null, "ajp") on a process
    // without that port leaves <port id="ajp" protocol="ajp"/> with no range.
    if (port == null)
      port = OpmnXmlHelper.insertChildElement(procNode_, "port", "id", portId,
                                              OpmnXmlHelper.getNodesAfter(OrderedSubTags,
                                                                          OpmnXmlHelper.searchStringArray("port", OrderedSubTags),
                                                                          null));
    if (range != null)
      port.setAttribute("range", range);
    if (protocol != null)
      port.setAttribute("protocol", protocol);
  }

  /**
   * Removes the port and returns what it held.
   */
  public CompositeData removePort(String portId) throws ConfigMBeanException
  {
    Element port = getPortElement(portId);
    if (port == null)
      throw ConfigMBeanExceptionHelper.getException(25, portId,
                                                    JMXStateFactory.getJMXState().getLocale());
    // Attributes are copied before the element is detached, so the caller gets the removed port's
    // range and protocol.
    CompositeData result = OpmnXmlHelper.getElementAttrs(port, new String[] { "id" });
    // Only the DOM changes; opmn.xml keeps the port until store() is called.
    procNode_.removeChild(port);
    return result;
  }

  private Element getPortElement(String portId) throws ConfigMBeanException
  {
    // getPort, setPort and removePort all pass through this check, so a malformed id fails with
    // error 58 before the DOM is searched.
    if (!OpmnXmlHelper.validateName(portId))
      throw ConfigMBeanExceptionHelper.getException(58, portId,
                                                    JMXStateFactory.getJMXState().getLocale());
    return OpmnXmlHelper.getChildElement(procNode_, "port", "id", portId);
  }
}
