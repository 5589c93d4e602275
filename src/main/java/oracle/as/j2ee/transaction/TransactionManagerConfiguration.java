package oracle.as.j2ee.transaction;

/**
 * Settings of the transaction manager, read from transaction-manager.xml.
 */
public interface TransactionManagerConfiguration
{
}
