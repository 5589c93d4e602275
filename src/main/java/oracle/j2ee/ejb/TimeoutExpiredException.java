package oracle.j2ee.ejb;

import javax.ejb.EJBException;

/**
 * Thrown when the timeout expires for an operation
 *
 */
public class TimeoutExpiredException extends EJBException {
  /**
   * EJBException is a RuntimeException, so callers need not declare this exception.
   */
  public TimeoutExpiredException(String msg) {
    super(msg);
  }
}
