/*
 * Extends the EJB identifier with an entity's primary key, so equality and hash cover application,
 * ejb name and key.
 */
package oracle.oc4j.corba.transport;

/**
 * The OC4J specific identifier of an Entity Bean including a primary key
 */
public class EntityObjectID extends EJBObjectID {
    private Object m_primaryKey;
    private int m_hash = 0;

    public EntityObjectID(final String applicationName, final String ejbName, final Object primaryKey) {
        super(applicationName, ejbName);
        m_primaryKey = primaryKey;
    }

    public Object getPrimaryKey() {
        return m_primaryKey;
    }

    public boolean equals(final Object other) {
        if (!(other instanceof EntityObjectID)) return false;
        final EntityObjectID otherID = (EntityObjectID) other;
        // The primary key must be non-null, or this and hashCode throw NullPointerException; the
        // key's own equals decides identity.
        return this.getApplicationName().equals(otherID.getApplicationName())
                && this.getEjbName().equals(otherID.getEjbName()) && m_primaryKey.equals(otherID.m_primaryKey);
    }

    public int hashCode() {
        // Own cached hash, separate from the parent's: start at 17, then multiply by 37 and add
        // the hash of the application, the ejb name and the key in turn.
        if (m_hash == 0) {
            int result = 17;
            result = 37 * result + this.getApplicationName().hashCode();
            result = 37 * result + this.getEjbName().hashCode();
            result = 37 * result + m_primaryKey.hashCode();
            m_hash = result;
        }
        return m_hash;
    }
}
