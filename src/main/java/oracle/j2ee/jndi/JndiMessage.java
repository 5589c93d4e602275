/*
 * Cluster message holding an application name and a binding name, set once by the constructor and
 * exposed through getters; ContextValueUpdateMessage builds on it.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.clustering.CustomMessage;

public class JndiMessage extends CustomMessage 
{
  private String m_applicationName = null;
  private String m_bindingName = null;
  
  public JndiMessage(String applicationName, String bindingName) 
  {
    super();

    m_applicationName = applicationName;
    m_bindingName = bindingName;
  }

  public String getApplicationName() 
  {
    return m_applicationName;
  }
  
  public String getBindingName() 
  {
    return m_bindingName;
  }
}
