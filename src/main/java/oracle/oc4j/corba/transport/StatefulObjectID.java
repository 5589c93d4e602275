/*
 * Identifies one stateful session instance by application, ejb name and numeric instance id, with
 * equality and a cached hash over all three.
 */
package oracle.oc4j.corba.transport;

/**
 * The OC4J specific identifier of a stateful Session Bean
 */
public class StatefulObjectID extends EJBObjectID {
	private long m_id ;
	private int m_hash = 0;
   
	public StatefulObjectID(final String applicationName, final String ejbName, final long id){
		super(applicationName, ejbName);
		m_id = id;
	}
	
	public long getId() {
		return m_id;
	}
	

	public boolean equals (final Object other){
		if (!(other instanceof StatefulObjectID)) return false;
		final StatefulObjectID otherID = (StatefulObjectID) other;
		return this.getApplicationName().equals(otherID.getApplicationName()) && 
			   this.getEjbName().equals(otherID.getEjbName()) &&
				m_id == otherID.m_id;
	}

	public int hashCode () {
		if (m_hash == 0) {
			int result = 17;
			result = 37 * result + this.getApplicationName().hashCode();
			result = 37 * result + this.getEjbName().hashCode();
			// The cast keeps only the low 32 bits: ids 1 and 4294967297 add the same value, so
			// they share a hash but are not equal.
			result = 37 * result + (int) m_id;
			m_hash = result;
		}
		return m_hash;
	}
}
