package oracle.j2ee.jndi;

/**
 * Indicates that a name has moved from an 'old' bindingName to a
 * 'new' bindingName.
 *
 */
public class RenameMessage extends JndiMessage {


  private String m_newBindingName = null;


  /**
   * The old name goes to the superclass as the binding name. Only the new name is stored here.
   */
  public RenameMessage(String applicationName,
                       String oldBindingName,
		       String newBindingName) {
    super(applicationName,
          oldBindingName);
    m_newBindingName = newBindingName;
  }

   public String getNewBindingName() {
    return m_newBindingName;
  }

  /**
   * Returns the same value as getBindingName().
   */
  public String getOldBindingName() {
    return getBindingName();
  }

}
