/*
 * Wraps a JMSAdministratorCallBackIf as a model MBean and is itself an implementation of that
 * interface, each method forwarding its arguments, and its result or exception, unchanged to the
 * callback. The operation list is built by reflection over the interface. Adding a method to the
 * interface therefore both adds an MBean operation and requires a forwarding method here, which
 * the compiler enforces through the implements clause. The Locale constructor declares the
 * operations without a callback or object name.
 */
package oracle.oc4j.admin.management.mbeans;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jms.JMSException;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameUtil;
import oracle.oc4j.admin.management.callbackinterfaces.JMSAdministratorCallBackIf;

/**
 * Administration of the JMS server
 * ({@code :j2eeType=JMSAdministratorResource,name="JMSAdministrator",JMSResource="JMS"}): each
 * operation of {@link JMSAdministratorCallBackIf} is an operation of this MBean, done by the
 * server; changes of the configuration are saved in jms.xml.
 */
public class JMSAdministrator extends J2EEResourceBase implements JMSAdministratorCallBackIf
{
  /**
   * Receives every call; set only by the callback constructor.
   */
  private JMSAdministratorCallBackIf callback_;

  public JMSAdministrator(JMSAdministratorCallBackIf callback)
  {
    super("JMSAdministrator");
    callback_ = callback;
    // The JMSResource key ties this MBean to the JMS server MBean, whose name key is also the
    // quoted "JMS".
    setBaseObjectName(":j2eeType=JMSAdministratorResource,name=" + getQuotedName() + ",JMSResource=" + ObjectNameUtil.quote("JMS")
                      + ",J2EEServer=" + getJ2eeServerName());
    init();
  }

  public JMSAdministrator(Locale loc)
  {
    super(loc);
    init();
  }

  private void init()
  {
    // getMethods on an interface gives its public methods, including any inherited from
    // superinterfaces, in no fixed order; getEnabled therefore becomes an operation here, not an
    // attribute.
    Method[] ops = JMSAdministratorCallBackIf.class.getMethods();
    // Each method becomes one operation whose signature comes from the Method itself and whose
    // description key is "jmsadministrator_" plus the method name. The two addFactory overloads
    // therefore share a description, as do the two removeDestination overloads.
    for (int i = 0; i < ops.length; i++)
      addModelMBeanOperationInfo(new ModelMBeanOperationInfo(getLocalizedMessage("jmsadministrator_" + ops[i].getName()), ops[i]));
  }

  public String list() throws Exception { return callback_.list(); }
  public void sync() throws Exception { callback_.sync(); }
  public String validateSelector(String selector) throws JMSException { return callback_.validateSelector(selector); }
  public boolean areSelectorsEqual(String sel1, String sel2) throws JMSException { return callback_.areSelectorsEqual(sel1, sel2); }
  public boolean setEnabled(Boolean enable) throws Exception { return callback_.setEnabled(enable); }
  public boolean getEnabled() { return callback_.getEnabled(); }
  public void server(String host, String port) throws Exception { callback_.server(host, port); }

  public void addFactory(String domain, String location, String host, String port, String username, String password, String clientID, Boolean isXA) throws Exception
  {
    callback_.addFactory(domain, location, host, port, username, password, clientID, isXA);
  }

  /**
   * The longer overload adds tunnel, keystore, truststore and provider settings; both overloads
   * hand the passwords to the callback as given.
   */
  public void addFactory(String domain, String location, String host, String port, String tunnel, String keystore, String keystorePassword, String truststore, String truststorePassword, String provider, String username, String password, String clientID, Boolean isXA) throws Exception
  {
    callback_.addFactory(domain, location, host, port, tunnel, keystore, keystorePassword, truststore, truststorePassword, provider, username, password, clientID, isXA);
  }

  public void removeFactory(String location) throws Exception { callback_.removeFactory(location); }
  public void addDestination(String domain, String name, String location, String pfile, String desc) throws Exception { callback_.addDestination(domain, name, location, pfile, desc); }
  public void removeDestination(String name) throws Exception { callback_.removeDestination(name); }
  /**
   * Overload with force and removePFile flags; the one-argument form leaves their handling
   * entirely to the callback.
   */
  public void removeDestination(String name, Boolean force, Boolean removePFile) throws Exception { callback_.removeDestination(name, force, removePFile); }
  public List getDestinations() throws Exception { return callback_.getDestinations(); }
  public List getConnectionFactories() throws Exception { return callback_.getConnectionFactories(); }
  public Map getConfigProperties() throws Exception { return callback_.getConfigProperties(); }
  public void setConfigProperty(String property, String value) throws Exception { callback_.setConfigProperty(property, value); }
  public String getDefaultConnectionFactoryLocation(boolean trans) { return callback_.getDefaultConnectionFactoryLocation(trans); }
  public String getDefaultQueueConnectionFactoryLocation(boolean trans) { return callback_.getDefaultQueueConnectionFactoryLocation(trans); }
  public String getDefaultTopicConnectionFactoryLocation(boolean trans) { return callback_.getDefaultTopicConnectionFactoryLocation(trans); }
  public String getDefaultQueueLocation() { return callback_.getDefaultQueueLocation(); }
  public String getDefaultTopicLocation() { return callback_.getDefaultTopicLocation(); }
  public List getClients() { return callback_.getClients(); }
}
