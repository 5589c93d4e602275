/*
 * Supplies English texts for the JCA deployment keys J2EE JCA-02001 to 02012 as a static table of
 * key/text pairs that the LogMessageBundle superclass reads through getContents.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English text for the JCA deployment messages, the bundle that JCADeploymentMessageBundle_en and
 * the locale variants fall back to.
 */
public class JCADeploymentMessageBundle extends LogMessageBundle
  implements ConnectorMessageIDs{

  public JCADeploymentMessageBundle() {
    super();
  }

  /**
   * Most keys come in pairs, the first for a standalone adapter and the second for one inside an
   * application, which takes one more argument: JCA-02005 puts the adapter in {2}, while JCA-02006
   * puts it in {2} and the application in {3}. Keys 02009 to 02012 report ra.xml and
   * activationspec checks.
   */
  private static final Object[][] contents = { 
  {"J2EE JCA-02001", "Unable to set up the connection factory at location {0} for a resource adapter deployed as standalone: {1}"},
  {"J2EE JCA-02002", "Warning: unable to set up the connection factory at location {0} for a resource adapter in {1}: {2}"},
  {"J2EE JCA-02003", "No JNDI location is defined for a resource adapter deployed as standalone: {0}"},
  {"J2EE JCA-02004", "No JNDI location is defined for the resource adapter {0} in application {1}"},
  {"J2EE JCA-02005", "Failed to bind ResourceAdapterWrapper {0} (location {1} is already in use) for a resource adapter deployed as standalone: {2}"},
  {"J2EE JCA-02006", "Failed to bind ResourceAdapterWrapper {0} (location {1} is already in use) for the resource adapter {2} in application {3}"},
  {"J2EE JCA-02007", "Failed to bind ResourceAdapterWrapper {0} for a resource adapter deployed as standalone: {1}  {2}"},
  {"J2EE JCA-02008", "Failed to bind ResourceAdapterWrapper {0} for the resource adapter {1} in application {2}: {3}"},
  {"J2EE JCA-02009", "Duplicate messagelistener-type in ra.xml. The content of the messagelistener-type element must be unique within the messageadapter."},
  {"J2EE JCA-02010", "The activationspec class does not implement the javax.resource.spi.ActivationSpec interface: {0}"},
  {"J2EE JCA-02011", "The activationspec class must have a no-argument constructor: {0}"},
  {"J2EE JCA-02012", "The activationspec class must provide getter or setter methods to access the public properties of the JavaBean instance {0}"}
  };

  /**
   * Returns the same static table on every call.
   */
  protected Object[][] getContents() { return contents; }
}
