package oracle.as.j2ee.transaction.tpc;

import java.util.List;

import javax.transaction.xa.Xid;

/**
 * Transaction log
 *
 * Provides a little awareness of the protocol for call on store
 */
public abstract class Store
{
    /**
     * Can only be changed by a subclass such as DatabaseStore.
     */
    private String m_serverId;
    /**
     * Applies to both the JNDI location and the factory argument. A length of 512 is accepted and
     * 513 is rejected.
     */
    protected static final int MAX_RMID_LENGTH = 512;

    /**
     * Package-private, so only classes in this package can extend Store.
     */
    Store(String serverId)
    {
        m_serverId = serverId;
    }

    String serverId()
    {
        return m_serverId;
    }

    /**
     * The RMId, its location and the location string must all be non-null. The location must also
     * be non-blank after trimming, so "  " is rejected. The factory argument may be null.
     */
    static void validateRMId(RMId rmId, Branch branch) throws StoreException
    {
      if (rmId == null || rmId.getRMFactoryJndiLocation() == null ||
        rmId.getRMFactoryJndiLocation().getJndiLocation() == null ||
        rmId.getRMFactoryJndiLocation().getJndiLocation().trim().equals(""))

      {
        // Every missing piece other than a null RMId is reported as a missing
        // RMFactoryJNDILocation.
        throw new StoreException("No " +(rmId == null ? "RMId" : "RMFactoryJNDILocation")+
                                 " provided for " +branch +")\n");
      }
      else if (rmId.getRMFactoryJndiLocation().getJndiLocation().length() > MAX_RMID_LENGTH)
      {
        throw new StoreException("RMFactoryJNDILocation must be less than 512 char in length but is "
          +rmId.getRMFactoryJndiLocation().getJndiLocation().length()
          + " : " + rmId.getRMFactoryJndiLocation());
      }
      else if (rmId.getRMFactoryArg() != null && rmId.getRMFactoryArg().length() > MAX_RMID_LENGTH)
      {
        throw new StoreException("RMFactoryArg must be less than 512 char in length but is "
          +rmId.getRMFactoryArg().length());
      }
    }

    //
    // Methods to be implemented by store classes
    //

    abstract void noteTransaction(GlobalTransaction tx,
                                  int newState) throws StoreException;

    /**
     * Records a state change for a transaction already noted.
     */
    public abstract void noteState(GlobalTransaction tx,
                                   int newState) throws StoreException;

    /*
     * Can throw an exception to discard this transaction
     */
    public abstract void noteForget(GlobalTransaction tx) throws StoreException;

    /**
     * Returns every transaction recorded in the log.
     */
    public abstract List recover() throws StoreException;

    /*
     * Used to recover transactions for JTS recovery.
     */
    public abstract GlobalTransaction recover(Xid xid) throws StoreException;

    /**
     * Get the location this store ie EM_HOME or the JDBC DB url
     */
    public abstract String getLogLocation();

    /*
     * This method indicates if the store is already providing the durability
     * for the server ie durable recovery.
     * For example if the server is using a local database then NullStore
     * indicates it does not provide durability.
     * If the server is using a clustered database or
     * if we the server uses a local database and the store is also local,
     * then FileStore or DatabaseStore return true as they provide durability as well.
     */
    abstract boolean providesDurability();

    //
    // Optional methods that may be overriden
    //

    /*
     * Close the store correctly, for example remove lock files to denote a
     * clean shutdown or close db connections.
     */
    public boolean shutdown() { return true; }

    /**
     * Checked exception for all store failures, so callers can catch TPCException.
     */
    public static class StoreException extends TPCException
    {
        public StoreException(String msg)
        {
            super(msg);
        }
    }
}
