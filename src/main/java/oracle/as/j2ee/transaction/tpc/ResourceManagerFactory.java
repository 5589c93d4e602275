package oracle.as.j2ee.transaction.tpc;

import javax.transaction.xa.XAResource;

/**
 * Transaction interface
 *
 * A ResourceManagerFactory creates a XAResource to a storage entity such as a
 * database or queue.
 *
 */
public interface ResourceManagerFactory
{

    /**
     * Connects to the specified resource manager.
     *
     * @param name     the JNDI location of the factory
     * @return The resource manager connection
     * @throws TPCException    if the RM cannot be found or does not support the
     *                         XAResource interface
     */
    public XAResource connect(String name) throws TPCException;
}
