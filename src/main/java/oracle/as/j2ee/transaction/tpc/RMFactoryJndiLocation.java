/*
 * Supplies the JNDI location string of a resource manager factory.
 */
package oracle.as.j2ee.transaction.tpc;

public interface RMFactoryJndiLocation
    {
        public String getJndiLocation();
    }
