/*
 * Declares the administrative operations of transaction recovery: listing transactions under
 * recovery, reading and changing the retry interval, abandoning recovery by transaction id or
 * exception type, and setting abandonment limits by time or count. RecoveryManager hands out its
 * implementation through getRecoveryManagerAdmin.
 */
package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.InvalidConfigurationException;

import java.io.IOException;

import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.j2ee.transaction.recovery.RecoveryAbandonmentDetail;

public interface RecoveryManagerAdmin
{
  public GlobalTransaction[] getCopyOfTransactions();

  /**
   * The RecoveryManager constructor takes an interval of this name in seconds, multiplying it by
   * 1000 for the sleep between processAll passes.
   */
  public void setrecoveryRetryInterval(int recoveryRetryInterval)
      throws InvalidConfigurationException;

  public int getrecoveryRetryInterval() throws InvalidConfigurationException;

  public void abandonRecovery(Xid xid);

  public void abandonRecoveryForType(String exceptionType);

  /**
   * Returns abandonment details, the type RecoveryManager supplies to its admin object at
   * construction; every processAll pass starts by calling processAbandonments on that object.
   */
  public RecoveryAbandonmentDetail[] setAbandonRecoveryTimeForType(
      String exceptionType, int timeInDays)
      throws InvalidConfigurationException, IOException;

  public RecoveryAbandonmentDetail[] setAbandonRecoveryTimeForResourceManager(
      String exceptionType, String resourceManager, int timeInDays)
      throws InvalidConfigurationException, IOException;

  public RecoveryAbandonmentDetail[] setAbandonRecoveryCountForType(
      String exceptionType, int count)
      throws InvalidConfigurationException, IOException;

  public RecoveryAbandonmentDetail[] setAbandonRecoveryCountForResourceManager(
      String exceptionType, String resourceManager, int count)
      throws InvalidConfigurationException, IOException;
}
