/*
 * Maps literal "J2EE JTA-" message IDs to English texts for the transaction manager's log and
 * trace output. Rows are grouped by the component that reports them, each in its own number range:
 * general messages in the low numbers, then the 100s, 300s, 400s, 600s, 700s, 800s and 900s, with
 * 99999 as a pass-through whose text is only its single argument. {n} marks the position of the
 * nth argument of a message, so a text change must keep each placeholder's number for the
 * arguments its callers pass.
 */
package oracle.j2ee.transaction;

import oracle.j2ee.logging.TransactionMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts of the transaction manager messages, the bundle the locale variants fall back to.
 */
public class TransactionMessageBundle extends LogMessageBundle implements TransactionMessageIDs
{
  /**
   * This is a [key,message] table containing the messages. "J2EE JTA-0060" keeps the four-digit
   * form the locale bundles use.
   */
  private static final Object[][] CONTENTS =
  {
      //
      // General errors and Info Messages
      //
      {"J2EE JTA-00001", "Begin returned transaction: {0} for thread: [{1}]"},
      {"J2EE JTA-00002", "Begin was unable to start a transaction for thread: [{0}]"},
      {"J2EE JTA-00003", "Unable to store configuration changes to transaction-manager.xml: {0}"},
      {"J2EE JTA-00004", "Waiting for the following {0} in-flight transaction {1} to complete: {2}"},
      {"J2EE JTA-00005", "Administratively rolling back transaction: {0}"},
      {"J2EE JTA-00006", "Rolling back transaction: {0} for thread: {1}"},
      {"J2EE JTA-00007", "Committing transaction: {0} for thread: {1}"},
      {"J2EE JTA-00008", "Setting transaction timeout to: {0} for thread: {1}"},
      {"J2EE JTA-00009", "Marking transaction rollback only: {0} for thread: {1}"},
      {"J2EE JTA-00010", "Resuming transaction: {0} for thread: {1}"},
      {"J2EE JTA-00011", "Suspending transaction: {0} for thread: {1}"},
      {"J2EE JTA-00012", "Forget called for Xid: {0} for thread: {1}"},
      {"J2EE JTA-00013", "End called on transaction: {0} with flag: {1} for thread: {2}"},
      {"J2EE JTA-00014", "Preparing transaction: {0} for thread: {1}"},
      {"J2EE JTA-00015", "Before completion notification made for transaction: {0} for thread: {1}"},
      {"J2EE JTA-00016", "Commit inflow for transaction: {0} onePhase: {1} for thread: {2}"},
      {"J2EE JTA-00017", "Rollback inflow for transaction: {0} for thread: {1}"},
      {"J2EE JTA-00018", "Heuristic rollback on transaction: {0}"},
      {"J2EE JTA-00019", "Heuristic commit on transaction: {0}"},

      //
      // TransactionManagerImpl messages
      //
      {"J2EE JTA-00101", "Transaction begin succeeded"},
      {"J2EE JTA-00102", "Attempting to enlist a single phase commit resource"},
      {"J2EE JTA-00103", "Enlisted the single phase commit resource"},
      {"J2EE JTA-00104", "{0} : Resource enlistment failed. {1}"},
      {"J2EE JTA-00106", "Rolling back transaction: {0} due to {1}"},
      {"J2EE JTA-00107", "Error in the resource driver during rollback: {0}"},
      {"J2EE JTA-00108", "The operation requires the transaction to be ACTIVE, but it is {1}. Transaction: {0}"},
      {"J2EE JTA-00109", "The transaction has been marked for rollback: {0}"},
      {"J2EE JTA-00110", "Rolling back due to {0}"},
      {"J2EE JTA-00111", "Error in XAResource during end: {0}"},
      {"J2EE JTA-00112", "Error rolling back transaction {0}"},
      {"J2EE JTA-00113", "Unable to reconstruct the transaction from the store after the protocol error: {0}" +
       " \n xid : {1}"},
      {"J2EE JTA-00114", "{0} Status = {1}"},
      {"J2EE JTA-00115", "An exception occurred while making afterCompletion notifications: {0}"},
      {"J2EE JTA-00116", "mode is {0}"},
      {"J2EE JTA-00117", "Error in Synchronization.beforeCompletion() {0}"},
      {"J2EE JTA-00118", "The rollback due to an exception while creating the coordinator failed " +
       "in one or more resources {0}"},
      {"J2EE JTA-00119", "An invalid Xid was inflowed to the transaction manager: {0}"},
      {"J2EE JTA-00120", "Enlisting resource: {0}, unwrapped resource: {1}, transaction: {2}, " +
       "branch: {3}, factory: {4} for thread: {5}"},
      {"J2EE JTA-00121", "An exception occurred while making ProtocolError notifications: {0}"},

      //
      // TMPropertyManager messages:  301-399
      //
      {"J2EE JTA-00301", "Setting the transaction timeout to {0}"},
      {"J2EE JTA-00302", "No timeout value specified, using the timeout value {0}"},
      {"J2EE JTA-00303", "Invalid timeout value {0} specified, using the transaction timeout value {1}"},
      {"J2EE JTA-00304", "Setting max-concurrent-transactions to {0}"},
      {"J2EE JTA-00305", "No max-concurrent-transactions value specified, using the value {0}"},
      {"J2EE JTA-00306", "Invalid retry count value {0} specified, using the existing retry count value {1}"},

      // ================================================================
      // CoordinatorImpl messages:  401-499
      // ================================================================
      {"J2EE JTA-00401", "The coordinator cannot proceed with transaction {0} because of the xaerr error code."},
      {"J2EE JTA-00402", "The coordinator is attempting to roll back transaction {0} because of an unexpected error code."},
      {"J2EE JTA-00403", "Unable to log the INVALID state for the protocol violation on transaction {0}"},
      {"J2EE JTA-00404", "Unable to find the recovery manager to resolve {0} after the communication failure for branch {1}"},
      {"J2EE JTA-00405", "Unable to forget branch {0} of transaction {1}"},
      {"J2EE JTA-00406", "Sending the transaction to the RecoveryManager because of RMFAIL or RMERR: TX={0} Branch={1}"},

      // ================================================================
      // TransactionLog messages
      // ================================================================
      {"J2EE JTA-00601", "No transaction log path specified, using the file path {0}"},
      {"J2EE JTA-00602", "Unable to close the input for file: {0} for xid: {1}"},
      {"J2EE JTA-00603", "Unable to process the transaction because of IOException: {0}"},
      {"J2EE JTA-00604", "StoreException processing an empty or corrupt file: {0}"},
      {"J2EE JTA-00605", "Ignoring an unexpected file in the transaction log directory: {0}"},
      {"J2EE JTA-00606", "The batch forget thread of the transaction log file store is null, " +
       "attempting to reconstruct: {0}"},
      {"J2EE JTA-00607", "IOException while archiving old transaction logs, " +
       "the file handle may still be open: {0}"},
      {"J2EE JTA-00608", "Error during the batch purge of transaction logs: {0}"},
      {"J2EE JTA-0060", "The max-open-files value {0} has been exceeded. If this message persists, " +
       "increase the value for optimal performance."},

      // ================================================================
      // XAResource wrapper messages
      // ================================================================
      {"J2EE JTA-00701", "{0} is not an instance of OracleXAResource. For other " +
       "XAResources to take part in two-phase commit, the middle-tier coordinator " +
       "must be specified in transaction-manager.xml"},
      {"J2EE JTA-00702", "{0} is not an instance of XAResourceWrapper"},
      {"J2EE JTA-00703", "XAResource is null"},
      {"J2EE JTA-00704", "dblink = {0}"},
      {"J2EE JTA-00705", "Unable to find a data source for OracleTwoPhaseCommitDriver {0}"},
      {"J2EE JTA-00706", "OracleTwoPhaseCommitDriver data source = {0}"},
      {"J2EE JTA-00707", "Attempting to get a connection: {0} {1}"},
      {"J2EE JTA-00708", "Primary error = {0} and secondary error = {1}"},
      {"J2EE JTA-00709", "Added the resource Xid for {0}"},
      {"J2EE JTA-00710", "XAException in OracleTwoPhaseCommitDriver.rollbackResource " +
       "during rollback cleanup {0}"},
      {"J2EE JTA-00711", "SQLException while creating the coordinator connection " +
       "in the database = {0}"},
      {"J2EE JTA-00712", "XAException while cleaning up the XAResource wrapper {0} : {1}"},
      {"J2EE JTA-00713", "dblink in OracleMultiPhaseArgs = {0}"},
      {"J2EE JTA-00714", "{0}"},
      {"J2EE JTA-00715", "Added element {0} to dblinks"},

      // ================================================================
      // RecoveryHandler
      // ================================================================
      {"J2EE JTA-00801", "Unable to fully reconstruct all branches of transaction: {0} - {1}"},
      {"J2EE JTA-00802", "Transaction {0} cannot be resolved because one or more branches cannot " +
       "be reconstructed, so it is added back to the recovery queue: {1}"},
      {"J2EE JTA-00803", "Transaction {0} cannot be resolved because of {1}"},
      {"J2EE JTA-00804", "Protocol error while attempting to recover {0} ProtocolError: {1}"},
      {"J2EE JTA-00805", "The recovery scan failed for {0}. This may be caused by inadequate " +
       "privileges. If so, make sure that the specified xa-recovery-config has adequate " +
       "privileges to make an XAResource.recover call (for example, select privilege " +
       "on DBA_PENDING_TRANSACTIONS) so that future recovery attempts do not fail : {1}"},
      {"J2EE JTA-00806", "There is no suitable protocol handler"},

      // ================================================================
      // ProtocolError messages
      // ================================================================
      {"J2EE JTA-00901", "The coordinator caught an XAException raised by the resource during the action: {0}. "
       + "Exception message: {1} - Error code: {2} - Branch: {3} - Thread: {4}. This XAException "
       + "may be expected during recovery."},

      // ================================================================
      // Misc
      // ================================================================
      {"J2EE JTA-99999", "{0}"},
  };

  /**
   * The lookup key must match a row's first element exactly, including the "J2EE " prefix and the
   * zero padding. For example, "J2EE JTA-00601" and "J2EE JTA-601" are different keys.
   */
  protected Object[][] getContents() {
    // Returns the shared static array itself, not a copy, so a caller that writes into it changes
    // the texts for every later lookup.
    return CONTENTS;
  }
}
