package oracle.as.j2ee.transaction.tpc;

/**
 * Top level Transaction exception
 */
public class TPCException extends Exception
{
    /**
     * Checked base exception for this package.
     */
    public TPCException(String msg)
    {
        super(msg);
    }
}
