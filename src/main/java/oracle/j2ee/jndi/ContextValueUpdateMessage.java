/*
 * Extends the JNDI message, which carries an application name and a binding name, with the value
 * to bind and an int distribution mode. Both are set once in the constructor and only read
 * afterwards.
 */
package oracle.j2ee.jndi;

public class ContextValueUpdateMessage extends JndiMessage 
{
  private int m_distributionMode = 0;
  private Object m_bindingValue = null;
  
  public ContextValueUpdateMessage(String applicationName, String bindingName, 
                                   Object bindingValue, int distributionMode) 
  {
    super(applicationName, bindingName);

    m_bindingValue = bindingValue;
    m_distributionMode = distributionMode;
  }
  
  public Object getBindingValue()
  {
    return m_bindingValue;
  }
  
  public int getDistributionMode()
  {
    return m_distributionMode;
  }
}
