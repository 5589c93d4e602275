/*
 * Implements a Store that keeps no log: the noting and logging methods do nothing, recover()
 * returns a new empty list, recover(xid) always throws a StoreException, getLogLocation returns
 * null and providesDurability reports false.
 */
package oracle.as.j2ee.transaction.tpc;

import java.util.LinkedList;
import java.util.List;

import javax.transaction.xa.Xid;

/**
 * The null log store
 */
public class NullStore extends Store
{
    public NullStore(String serverId)
    {
        super(serverId);
    }

    protected void noteTransaction(GlobalTransaction tx,
                                   int newState) throws StoreException
    {
    }

    public void noteState(GlobalTransaction tx,
                          int newState) throws StoreException
    {
    }

    public void noteForget(GlobalTransaction tx) throws StoreException
    {
    }

    public void startLogging() throws StoreException
    {
    }

    public void stopLogging() throws StoreException
    {
    }

    public List recover() throws StoreException
    {
        // A fresh empty list on each call, so a caller iterating it finds no transactions to
        // recover.
        return new LinkedList();
    }

    public GlobalTransaction recover(Xid xid) throws StoreException
    {
        // Any lookup by xid fails, since nothing is ever stored.
        throw new StoreException("Can not recover transaction "+
                "as logging is not enabled in transaction-manager.xml"+
                " xid : " +xid);
    }

    public String getLogLocation()
    {
        return null;
    }

    public boolean providesDurability()
    {
        return false;
    }
}
