package oracle.as.j2ee.transaction.tpc;

public class PresumedAbortStrategy implements LogPresumption
{
    private Store m_store;

    public PresumedAbortStrategy(Store store)
    {
        m_store = store;
    }

    /**
     * Nothing is logged at creation, so a crash before a later state change leaves no record.
     */
    public void creationEvent(GlobalTransaction tx) throws Store.StoreException
    {
        /*
         * Nothing is logged on creation
         */
    }

    /**
     * The branches are exclusive and checked in order. The full record is written only on the
     * first match, and a transaction for which tx.is(ONE_PHASE) holds is never written by the
     * last branch.
     */
    public void stateEvent(GlobalTransaction tx, int newState) throws Store.StoreException
    {
        /*
         * Log the full transaction record
         */
        if (tx.is(GlobalTransaction.DECIDING) && newState != GlobalTransaction.ROLLING_BACK)
            m_store.noteTransaction(tx, newState);

        /*
         * Delete from log - no longer needed
         */
        else if (tx.is(GlobalTransaction.COMPLETED))
            m_store.noteForget(tx);

        /*
         * Update state
         */
        else if (!tx.is(GlobalTransaction.ONE_PHASE))
            m_store.noteState(tx, newState);
    }

    public void forgetEvent(GlobalTransaction tx) throws Store.StoreException
    {
        // Mirrors stateEvent, which writes no state record when tx.is(ONE_PHASE) holds.
        if (!tx.is(GlobalTransaction.ONE_PHASE))
            m_store.noteForget(tx);
    }

    public Store getStore()
    { return m_store; }
}
