/*
 * An unchecked Error that carries only a message describing a protocol failure.
 */
package oracle.as.j2ee.transaction.tpc;

public class ProtocolError extends Error
{

    public ProtocolError(String msg)
    {
        super(msg);
    }
}
