package oracle.j2ee.jndi;

/**
 * Indicates that 'bindingName' has been removed from the JNDI namespace.
 *
 */
public class UnbindMessage extends JndiMessage {

  /**
   * Adds no state. Both values go unchanged to the superclass.
   */
  public UnbindMessage(String applicationName,
                       String bindingName) {
    super(applicationName,
          bindingName);
  }


}
