package oracle.as.j2ee.transaction.tpc;

public class PresumedNothingStrategy implements LogPresumption
{
    private Store m_store;
    /**
     * Starts true. It is cleared once, at creation, and after that no state or forget is ever
     * logged.
     */
    private boolean m_wasPreparing = true;

    public PresumedNothingStrategy(Store store)
    {
        m_store = store;
    }

    /**
     * Unlike presumed abort, the record is written at creation with the current state.
     */
    public void creationEvent(GlobalTransaction tx) throws Store.StoreException
    {
        if (tx.is(GlobalTransaction.ONE_PHASE))
            m_wasPreparing = false;
        else
            m_store.noteTransaction(tx, tx.getTransactionState());
    }

    public void stateEvent(GlobalTransaction tx, int newState) throws Store.StoreException
    {
        /*
         * With Presumed Nothing we just need to update the log as we go along
         */
        switch (newState)
        {
            // ROLLING_BACK is logged only when tx.is(COMPLETED) holds, by falling to default.
            case GlobalTransaction.ROLLING_BACK:
                if (!tx.is(GlobalTransaction.COMPLETED))
                    break;
            default:
                if (m_wasPreparing)
                    m_store.noteState(tx, newState);
                break;
            // COMMITTED and ROLLED_BACK are never logged.
            case GlobalTransaction.COMMITTED:
            case GlobalTransaction.ROLLED_BACK:
                break;
        }
    }

    public void forgetEvent(GlobalTransaction tx) throws Store.StoreException
    {
        if (m_wasPreparing)
            m_store.noteForget(tx);
    }

    public Store getStore()
    { return m_store; }
}
