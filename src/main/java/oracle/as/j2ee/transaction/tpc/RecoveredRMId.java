package oracle.as.j2ee.transaction.tpc;

/**
 * An RMId implementation returned by the system during recovery.
 * It is created uses persisted data for the details of the resource manager.
 */
public class RecoveredRMId implements RMId
{
  private String m_location;
  private String m_arg;

  public RecoveredRMId(String location, String arg)
  {
    m_location = location;
    m_arg = arg;
  }

  public RMFactoryJndiLocation getRMFactoryJndiLocation()
    {
       // A new location object is made on every call, and it reads m_location.
       return new RMFactoryJndiLocation()
       {
          public String getJndiLocation()
          { return m_location; }
       };
    }

    public String getRMFactoryArg()
    {
      return m_arg;
    }

    // presume as we are recovered, that this is always true
    public boolean supportsXAPrepare()
    {
      return true;
    }

    /**
     * For example, location "jdbc/x" with argument "a" gives "RMId(jdbc/x,a)", and with a null
     * argument it gives "RMId(jdbc/x)".
     */
    public String toString()
    {
        String aString = "";
        if (m_arg != null)
          aString = "," +m_arg;
        return "RMId(" + m_location + aString + ")";
    }
}
