/*
 * Unchecked exception this package uses to report ORB and naming setup failures without declaring
 * them.
 */
package oracle.oc4j.corba.transport;

public class ORBSystemException extends RuntimeException {

    public ORBSystemException () {
    }

    public ORBSystemException (String message) {
        super (message);
    }

    public ORBSystemException(String message,
                             Throwable cause) {
        super(message, cause);
    }

    public ORBSystemException(Throwable cause) {
        super(cause);
    }
}
