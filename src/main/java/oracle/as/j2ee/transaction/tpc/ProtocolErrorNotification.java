package oracle.as.j2ee.transaction.tpc;

// Externally notify that a protocol error has occurred
public interface ProtocolErrorNotification
{
  /**
   * Called when a protocol error has been detected.
   */
  public void protocolErrorOccurred();
}
