package oracle.oc4j.admin.management.mbeans;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.management.mbeans.proxies.OpmnProcMBeanProxy;

/**
 * Management interface backed by OpmnProc. Each method here must match, by name, parameter types
 * and return type, an attribute or operation declared in OpmnProc.initGeneral, so a signature
 * change has to be made in both places. Accessors use lower-case names after get/is (getname,
 * getparent, isenabled, getstartTimeout, …) to spell the attribute names exactly as declared.
 * enabled has both isenabled and getenabled, which must return the same value. Methods declaring
 * ConfigMBeanException pass on the callback's configuration failures. getparent returns null when
 * the parent's object name cannot be formed. For addEnvironment and appendEnvironment, parameter
 * order (name, values or value, append, conversion) must match the declared signatures, since
 * callers invoke them by position.
 */
public interface OpmnProcMBean 
      extends OpmnProcMBeanProxy, J2EEManagedObject
{ 
  /**
   * Access the parent.
   *
   * @return          object name of the parent opmncomp mbean.
   */
  
  public ObjectName getparent();  
  
  
  /**
   * Access the attributes and values of the managed object.
   *
   * @return          attributes and values of the managed object
   */

  public CompositeData getAttrs();

  
  /**
   * Access an attribute value of the managed object.
   *
   * @return value    attribute value of the managed object.
   */

  public String getAttr( String attrName ) throws ConfigMBeanException;

  /**
   * Sets an attribute of the managed object.
   *
   */

  public void setAttr( String attrName, String attrValue ) throws ConfigMBeanException;
  
  
  /**
   * Removes an attribute of the managed object.
   *
   */

  public void removeAttr( String attrName ) throws ConfigMBeanException;
  
  
  /**
   * Access the 'enable' attribute of the Object.
   *
   * @return isenabled      true if enable
   *                        false if not
   */

  public boolean isenabled();


  /**
   * Modify the 'enable' attribute of the Object.
   *
   * @param enable            boolean
   */

  public void setenabled(boolean enable) throws ConfigMBeanException;


  /**
   * Access the 'enabled' attribute of the Object.
   *
   * @return isenabled      true if enable
   *                        false if not
   */

  public boolean getenabled();
  
  /**
   * Access the parameters and corresponding values of the managed object.
   *
   * @return          parameters and values of the managed object
   */

  public CompositeData getParameters();


  /**
   * Access a parameter's value of the managed object.
   *
   * @return value    parameter value of the managed object.
   */

  public String getParameter( String category, String paramName ) throws ConfigMBeanException;


  /**
   * Sets parameter value of the managed object.
   *
   */

  public void setParameter( String category, String paramName, String paramValue ) throws ConfigMBeanException;

  /**
   * Removes a parameter of the managed object.
   *
   */

  public void removeParameter(String category, String paramName) throws ConfigMBeanException;


  /**
   * Access environments of the managed object.
   *
   * @return environments of the managed object.
   */

  public CompositeData[] getEnvironments();


  /**
   * Access an environment of the managed object.
   *
   * @return value    environment of the managed object.
   */

  public CompositeData getEnvironment( String envName ) throws ConfigMBeanException;


  /**
   * Adds an environment to the managed object.
   *
   */

  public void addEnvironment(String envName, String[] envValues, boolean append, boolean conversion) throws ConfigMBeanException;


  /**
   * Appends an environment value to the managed object.
   *
   */

  public void appendEnvironment(String envName, String envValue, boolean append, boolean conversion) throws ConfigMBeanException;


  /**
   * Removes an environment from the managed object.
   *
   */

  public void removeEnvironment(String envName) throws ConfigMBeanException;


  /**
   * Access startTimeout value of the managed object.
   *
   * @return attribute startTimeout.
   */

  public int getstartTimeout();


  /**
   * Modify the attribute startTimeout.
   *
   * @param timeout           new attribute startTimeout value.
   */

  public void setstartTimeout(int timeout) throws ConfigMBeanException;


  /**
   * Access startRetry value of the managed object.
   *
   * @return attribute startRetry.
   */

  public int getstartRetry();


  /**
   * Modify the attribute startRetry.
   *
   * @param retry           new attribute startRetry value.
   */

  public void setstartRetry(int retry) throws ConfigMBeanException;


  /**
   * Access stopTimeout value of the managed object.
   *
   * @return attribute stopTimeout.
   */

  public int getstopTimeout();


  /**
   * Modify the attribute stopTimeout.
   *
   * @param timeout           new attribute stopTimeout value.
   */

  public void setstopTimeout(int timeout) throws ConfigMBeanException;


  /**
   * Access restartTimeout value of the managed object.
   *
   * @return attribute restartTimeout.
   */

  public int getrestartTimeout();


  /**
   * Modify the attribute restartTimeout.
   *
   * @param timeout           new attribute restartTimeout value.
   */

  public void setrestartTimeout(int timeout) throws ConfigMBeanException;


  /**
   * Access restartRetry value of the managed object.
   *
   * @return attribute restartRetry.
   */

  public int getrestartRetry();


  /**
   * Modify the attribute restartRetry.
   *
   * @param retry           new attribute restartRetry value.
   */

  public void setrestartRetry(int retry) throws ConfigMBeanException;


  /**
   * Access pingTimeout value of the managed object.
   *
   * @return attribute pingTimeout.
   */

  public int getpingTimeout();


  /**
   * Modify the attribute pingTimeout.
   *
   * @param timeout           new attribute pingTimeout value.
   */

  public void setpingTimeout(int timeout) throws ConfigMBeanException;


  /**
   * Access pingRetry value of the managed object.
   *
   * @return attribute pingRetry.
   */

  public int getpingRetry();


  /**
   * Modify the attribute pingRetry.
   *
   * @param retry           new attribute pingRetry value.
   */

  public void setpingRetry(int retry) throws ConfigMBeanException;


  /**
   * Access pingInterval value of the managed object.
   *
   * @return attribute pingInterval.
   */

  public int getpingInterval();


  /**
   * Modify the attribute pingInterval.
   *
   * @param interval        new attribute pingInterval value.
   */

  public void setpingInterval(int interval) throws ConfigMBeanException;


  /**
   * Access ports of the managed object.
   *
   * @return ports    ports of the managed object.
   */

  public CompositeData getPorts();


  /**
   * Access a port's value  of the managed object.
   *
   * @return value    port's value of the managed object.
   */

  public CompositeData getPort(String portId) throws ConfigMBeanException;


  /**
   * Sets a port to the managed object.
   *
   */

  public void setPort(String portId, String range, String protocol) throws ConfigMBeanException;


  /**
   * Removes a port from the managed object.
   *
   */

  public CompositeData removePort(String portId) throws ConfigMBeanException;
}
