/*
 * Declares what the JMS administrator MBean needs from the JMS server: listing and syncing the
 * configuration, checking selectors, enabling the server, adding and removing connection factories
 * and destinations, and looking up configuration properties, clients and default locations. Most
 * calls declare Exception. The two selector calls declare only JMSException. getEnabled,
 * getClients and the default-location getters declare no checked exception.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import java.util.List;
import java.util.Map;

import javax.jms.JMSException;

/**
 * Runtime side of the JMS administrator MBean: the JMS server's configuration (jms.xml, saved
 * on each change) and its live factories and destinations.
 */
public interface JMSAdministratorCallBackIf
{
  public String list() throws Exception;
  public void sync() throws Exception;
  public String validateSelector(String selector) throws JMSException;
  public boolean areSelectorsEqual(String sel1, String sel2) throws JMSException;
  public boolean setEnabled(Boolean enable) throws Exception;
  public boolean getEnabled();
  public void server(String host, String port) throws Exception;
  /**
   * Two addFactory overloads exist. The longer one inserts tunnel, keystore, truststore and
   * provider arguments between port and username. Both end with a boxed Boolean isXA.
   */
  public void addFactory(String domain, String location, String host, String port, String username, String password, String clientID, Boolean isXA) throws Exception;
  public void addFactory(String domain, String location, String host, String port, String tunnel, String keystore, String keystorePassword, String truststore, String truststorePassword, String provider, String username, String password, String clientID, Boolean isXA) throws Exception;
  public void removeFactory(String location) throws Exception;
  public void addDestination(String domain, String name, String location, String pfile, String desc) throws Exception;
  /**
   * removeDestination comes in two forms: by name alone, or with boxed force and removePFile
   * flags.
   */
  public void removeDestination(String name) throws Exception;
  public void removeDestination(String name, Boolean force, Boolean removePFile) throws Exception;
  public List getDestinations() throws Exception;
  public List getConnectionFactories() throws Exception;
  public Map getConfigProperties() throws Exception;
  public void setConfigProperty(String property, String value) throws Exception;
  /**
   * Each of the three connection-factory location getters takes a primitive trans flag.
   */
  public String getDefaultConnectionFactoryLocation(boolean trans);
  public String getDefaultQueueConnectionFactoryLocation(boolean trans);
  public String getDefaultTopicConnectionFactoryLocation(boolean trans);
  public String getDefaultQueueLocation();
  public String getDefaultTopicLocation();
  public List getClients();
}
