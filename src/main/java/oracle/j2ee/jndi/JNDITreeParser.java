package oracle.j2ee.jndi;

import java.util.Collection;
import java.util.Set;

/**
 * Parses a JNDI binding tree as often recorded
 * in an orion-application.xml array into a JNDI
 * Naming Tree.
 * <p>
 * This interface defines methods for querying the
 * resultant object model of the Tree.
 */
public interface JNDITreeParser 
{
  /**
   * Initializes this parser with an already constructed
   * List of jndi-bindings in XML format.  The XML
   * representing the jndi bindings should have the following format:
   *
   * <pre>
   * &lt;application name="application1">
   *   &lt;jndi-binding>
   *    &lt;name>some/path/here&lt;/name>
   *    &lt;class-name>javax.naming.Context&lt;/class-name>
   *    &lt;jndi-binding>
   *      ...
   *    &lt;/jndi-binding>
   *   &lt;/jndi-binding>
   * &lt;/application>
   *
   * &lt;application name="application2">
   *  &lt;jndi-binding>
   *   ...
   *  &lt;/jndi-binding>
   * &lt;/application>
   *
   * &lt;-- .... more applications here ...-->
   * </pre>
   * <p>
   * A call to this method will parser out all of the discovered
   * JNDI bindings in the tree and allow seamless access to the 
   * methods of this interface.  This method must be called before
   * many of the querying methods will be available.  This method
   * also provides the caller some measure of error reporting by 
   * returning a boolean.  The specific errors, if any, are left
   * to complicate matters.
   *
   * @param xmlBindings in String format
   * @return true if initialization was successful
   */
  public boolean init(String xmlBindings);

  /**
   * Gets the names of all applications available in the
   * JNDI bindings.
   *
   * @return a non-null Set of application names
   */
  public Set getAllApplicationNames();
  
  /**
   * Gets all the immediate bindings under the named application.
   *
   * @param applicationName to query
   * @return Non-null, but possible empty, List of JNDIBinding objects.
   */
  public Collection getBindings(String applicationName);
  
  /**
   * Queries the application bindings for the particular
   * application name provided and returns the fully qualified
   * names of bindings of a particular type.
   *
   * @param applicationName to query
   * @param typeName full classified name of object type interested in
   * @return Non-null, but possible-empty, List of String objects representing
   *         the available paths
   */
  public Collection queryOnType(String applicationName, String typeName);
  
  /**
   * Queries the application bindings to obtain the binding
   * paths of DataSource objects stored in application's 
   * JNDI binding tree.
   *
   * @param applicationName to query
   * @return Non-null, but possibly empty Collection of String objects
   */
  public Collection queryDataSources(String applicationName);
  
  /**
   * Queries the application bindings to obtain the binding
   * paths of JMS resources stored in the application's
   * JNDI binding tree.
   *
   * @param applicationName to query
   * @return Non-null, but possibly empty Collection of String objects
   */
  public Collection queryJMSResources(String applicationName);
  
  
  /**
   * Checks whether or not the given binding name
   * is present in any of the available application
   * bindings.
   *
   * @param bindingName to search application list for
   * @return true if binding can be found in any of the applications
   */
  public boolean isBindingPresent(String bindingName);
  
  /**
   * Checks whether or not the given binding name
   * is present within the particular application
   * binding identified by the applicationName.
   *
   * @param applicationName to look under
   * @param bindingName to check for
   * @return true if existing in the particular application
   */
  public boolean isBindingPresent(String applicationName, 
                                   String bindingName);
  
}
