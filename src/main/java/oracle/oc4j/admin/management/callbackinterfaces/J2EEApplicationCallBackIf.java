/*
 * Declares what a J2EEApplication MBean forwards to the application: creating and removing
 * connection pools, managed data sources and mail sessions, and editing realm users and groups.
 * Each call may throw any Exception, which the MBean passes on to its caller unchanged. Because it
 * extends the deployed-object interface, an implementation also supplies the descriptor texts.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import java.util.Properties;
import java.util.Set;

/**
 * The application behind a J2EEApplication MBean: its data sources, connection pools and mail
 * sessions, and the users and groups of its realm.
 */
public interface J2EEApplicationCallBackIf extends J2EEDeployedObjectCallBackIf
{
  public void createJDBCConnectionPool(String name, String factoryClass, String user, String password, String url) throws Exception;
  /**
   * loginTimeout is a boxed Integer, matching the java.lang.Integer parameter type the MBean
   * declares for this operation.
   */
  public void createManagedDataSource(String name, String user, String password, String jndiLocation, Integer loginTimeout,
                                      String connectionPoolName, String txLevel) throws Exception;
  public void removeManagedDataSource(String name) throws Exception;
  public void removeDataSourceConnectionPool(String name) throws Exception;
  public void addMailSession(String location, Properties properties) throws Exception;
  public void removeMailSession(String location) throws Exception;
  public void addUser(String name, String password, String description) throws Exception;
  public void addGroup(String name, String description) throws Exception;
  public void addUserToGroup(String user, String group) throws Exception;
  public void removeUserFromGroup(String user, String group) throws Exception;
  public void removeUser(String name) throws Exception;
  public void removeGroup(String name) throws Exception;
  /**
   * Both sets come back raw, and the MBean exposes them as the read-only attributes users and
   * groups.
   */
  public Set getUsers() throws Exception;
  public Set getGroups() throws Exception;
}
