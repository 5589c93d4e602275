package oracle.as.j2ee.transaction.tpc;

/**
 * Decides when a transaction's record is written to, updated in and removed from the log. A new
 * presumption is made for each transaction.
 */
public interface LogPresumption
{
  public void creationEvent(GlobalTransaction tx) throws Store.StoreException;

  public void stateEvent(GlobalTransaction tx, int newState) throws Store.StoreException;

  public void forgetEvent(GlobalTransaction tx) throws Store.StoreException;

  public Store getStore();
}
