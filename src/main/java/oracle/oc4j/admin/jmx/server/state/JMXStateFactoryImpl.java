package oracle.oc4j.admin.jmx.server.state;

import java.util.Locale;

import oracle.j2ee.admin.jmx.JMXState;
import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;

/**
 * Installs the server's management state into JMXStateFactory: the locale is that of the current
 * management call. init() may run any number of times; only the first installs the state.
 */
public class JMXStateFactoryImpl extends JMXStateFactory
{
  private JMXStateFactoryImpl()
  {
  }

  public static synchronized void init()
  {
    if (getJMXState() == null)
      setJMXState(new JMXState()
      {
        public Locale getLocale()
        {
          return J2EEManagedObjectBase.getLocaleForCall();
        }
      });
  }
}
