package oracle.as.j2ee.transaction;

import java.io.IOException;

import oracle.j2ee.transaction.recovery.RecoveryAbandonmentDetail;

/**
 * Settings of the transaction manager, read from transaction-manager.xml.
 */
public interface TransactionManagerConfiguration
{
  /** "none", "file" or "db". */
  public String getLogType();

  /** The log directory, or the JDBC URL of the log database. */
  public String getLogLocation();

  public String getLogUsername();

  public String getLogPassword();

  /** "abort" or "nothing". */
  public String getLogPresumption();

  /** The id under which this server instance logs its transactions. */
  public String getInstanceId();

  /** Seconds. */
  public int getTransactionTimeout();

  /** Seconds between recovery passes. */
  public int getRecoveryRetryInterval();

  public void setRecoveryRetryInterval(int seconds);

  public RecoveryAbandonmentDetail[] getRecoveryAbandonmentDetails();

  public void setRecoveryAbandonmentDetails(RecoveryAbandonmentDetail[] details);

  /** Writes the settings back to transaction-manager.xml. */
  public void store() throws IOException;
}
