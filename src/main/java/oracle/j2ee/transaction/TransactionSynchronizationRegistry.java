package oracle.j2ee.transaction;

/**
 * The server's TransactionSynchronizationRegistry: the standard registry, so that one object
 * serves java:comp/TransactionSynchronizationRegistry.
 */
public interface TransactionSynchronizationRegistry
  extends javax.transaction.TransactionSynchronizationRegistry
{
}
