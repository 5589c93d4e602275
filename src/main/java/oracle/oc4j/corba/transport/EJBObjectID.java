/*
 * Identifies a deployed EJB by application name and ejb name, with equality and a cached hash over
 * both; getFullName joins them with a dot, so "shop" and "Cart" give "shop.Cart".
 */
package oracle.oc4j.corba.transport;

/**
 * The OC4J specific identifier of an ejb belonging to an application
 */
public class EJBObjectID extends OC4JObjectID{
    private String m_ejbName;
    private volatile int m_hash = 0;

    public EJBObjectID(final String applicationName, final String ejbName) {
        super(applicationName);
        m_ejbName = ejbName;
    }
    
    /**
     * Checks only the start and end token framing, so it answers true for any serialized
     * OC4JObjectID, not only this class.
     */
    public static boolean hasEJBObjectID(byte[] key) {
        return hasOC4JObjectID(key);
    }

    public String getEjbName() {
        return m_ejbName;
    }
    
    /**
	 * @return containing both application and ejb name
	 */
	public String getFullName() {
		return new StringBuffer().append(getApplicationName()).append(".").append(m_ejbName).toString();
	}

	public boolean equals (final Object other) {
        if (! (other instanceof EJBObjectID)) return false;
        
        final EJBObjectID otherID = (EJBObjectID) other;
        return this.getApplicationName().equals(otherID.getApplicationName()) &&
            m_ejbName.equals(otherID.m_ejbName);
    }
    
    public int hashCode () {
        // Zero marks the hash as not yet computed; volatile makes a computed value visible to
        // other threads.
        if (m_hash == 0) {
            int result = 17;
            result = 37 * result + this.getApplicationName().hashCode();
            result = 37 * result + m_ejbName.hashCode();
            m_hash = result;
        }
        return m_hash;
    }
}
