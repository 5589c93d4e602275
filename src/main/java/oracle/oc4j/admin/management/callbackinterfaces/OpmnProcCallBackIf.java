/*
 * Declares what an OPMN process MBean calls on its process-type element: its identity, attributes,
 * enabled flag, parameters by category, environment variables, start, stop, restart and ping
 * timings, and ports. Bulk reads come back as open-MBean CompositeData, so a JMX client can read
 * them without the implementation's classes. Each change, and each lookup by name or id, declares
 * ConfigMBeanException. The plain getters for timings, enabled and bulk data declare none.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import javax.management.openmbean.CompositeData;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

/**
 * Callback behind an OPMN process MBean: a process-type element of opmn.xml.
 */
public interface OpmnProcCallBackIf
{
  public String getType();

  public OpmnCompCallBackIf getParent();

  public String getParentName();

  public String getname();

  public void store() throws ConfigMBeanException;

  public CompositeData getAttrs();

  public String getAttr(String attrName) throws ConfigMBeanException;

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException;

  public void removeAttr(String attrName) throws ConfigMBeanException;

  public boolean isEnabled();

  public void setEnabled(boolean enable) throws ConfigMBeanException;

  public CompositeData getParameters();

  public String getParameter(String category, String paramName) throws ConfigMBeanException;

  public void setParameter(String category, String paramName, String paramValue)
    throws ConfigMBeanException;

  public void removeParameter(String category, String paramName) throws ConfigMBeanException;

  public CompositeData[] getEnvironments();

  public CompositeData getEnvironment(String envName) throws ConfigMBeanException;

  /**
   * addEnvironment takes all of a variable's values as an array, while appendEnvironment takes a
   * single value. Both carry the append and conversion flags.
   */
  public void addEnvironment(String envName, String[] envValues, boolean append,
                             boolean conversion) throws ConfigMBeanException;

  public void appendEnvironment(String envName, String envValue, boolean append,
                                boolean conversion) throws ConfigMBeanException;

  public void removeEnvironment(String envName) throws ConfigMBeanException;

  /**
   * Each timing is a pair of int accessors; only the setters can throw.
   */
  public int getStartTimeout();

  public void setStartTimeout(int timeout) throws ConfigMBeanException;

  public int getStartRetry();

  public void setStartRetry(int retry) throws ConfigMBeanException;

  public int getStopTimeout();

  public void setStopTimeout(int timeout) throws ConfigMBeanException;

  public int getRestartTimeout();

  public void setRestartTimeout(int timeout) throws ConfigMBeanException;

  public int getRestartRetry();

  public void setRestartRetry(int retry) throws ConfigMBeanException;

  public int getPingTimeout();

  public void setPingTimeout(int timeout) throws ConfigMBeanException;

  public int getPingRetry();

  public void setPingRetry(int retry) throws ConfigMBeanException;

  public int getPingInterval();

  public void setPingInterval(int interval) throws ConfigMBeanException;

  public CompositeData getPorts();

  public CompositeData getPort(String portId) throws ConfigMBeanException;

  /**
   * A port is set from string range and protocol values. removePort returns CompositeData rather
   * than void.
   */
  public void setPort(String portId, String range, String protocol) throws ConfigMBeanException;

  public CompositeData removePort(String portId) throws ConfigMBeanException;
}
