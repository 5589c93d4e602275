package oracle.j2ee.admin.jmx;

/**
 * Gives the management state that an implementation installed through {@link #setJMXState}
 * (see oracle.oc4j.admin.jmx.server.state.JMXStateFactoryImpl.init()); null before that.
 */
public abstract class JMXStateFactory
{
  private static volatile JMXState state_ = null;

  public static JMXState getJMXState()
  {
    return state_;
  }

  protected static synchronized void setJMXState(JMXState state)
  {
    state_ = state;
  }
}
