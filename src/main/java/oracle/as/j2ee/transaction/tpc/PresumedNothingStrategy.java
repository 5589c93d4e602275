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
        if (tx.is(3))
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
            // State 3 is logged only when tx.is(9) holds, by falling through to default.
            case 3:
                if (!tx.is(9))
                    break;
            default:
                if (m_wasPreparing)
                    m_store.noteState(tx, newState);
                break;
            // States 16 and 17 are never logged.
            case 16:
            case 17:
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
