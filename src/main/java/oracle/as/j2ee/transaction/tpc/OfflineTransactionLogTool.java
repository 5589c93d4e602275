/*
 * Reads a transaction log store, either a database store or a multi-file store, from a
 * command-line style argument list, and either prints every recovered transaction or rewrites
 * selected ones. All the work happens in the constructor: parsing fills the m_ fields, then
 * analyze or update opens a store, iterates its recover() list and shuts the store down in a
 * finally block. Updating can switch the store's instance id (database store only) and can replace
 * a branch's RM factory JNDI location or argument when it equals a given old value. A changed
 * record is rewritten by forgetting it and noting it again with its current state.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.client.orion.AdminCommandException;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

/**
 * Utility for analysing or updating logs
 */
public class OfflineTransactionLogTool
{
  String m_logType;
  String m_location;
  String m_username;
  String m_password;
  /**
   * Old/new pairs are filled together from the two values after their flag; the old value selects
   * what to match and the new value replaces it.
   */
  String m_instanceIdOld;
  String m_instanceIdNew;
  String m_rmidLocationOld;
  String m_rmidLocationNew;
  String m_rmidArgOld;
  String m_rmidArgNew;
  boolean m_isUpdate;
  /**
   * Stays System.out unless the two-argument constructor replaces it.
   */
  PrintStream m_printStream = System.out;

  /**
   * Parsing and the whole analyze or update run finish before the constructor returns.
   */
  public OfflineTransactionLogTool(List arguments,
                                   PrintStream printStream) throws AdminCommandException
  {
    m_printStream = printStream;
    parseArgsAndAnalyzeOrUpdate(arguments);
  }

  public OfflineTransactionLogTool(List arguments) throws AdminCommandException
  {
    parseArgsAndAnalyzeOrUpdate(arguments);
  }

  /**
   * Consumes arguments from the front of the list: the first must be the command, then flags
   * follow, each taking one value, or two for the old/new pairs. Example: [-updateTransactionLogs,
   * -logType, db, -location, L, -username, u, -password, p, -instanceId, A, B] sets m_isUpdate to
   * true, m_instanceIdOld to A and m_instanceIdNew to B.
   */
  private void parseArgsAndAnalyzeOrUpdate(List arguments) throws AdminCommandException
  {
    // get -analyzeTransactionLogs / -updateTransactionLogs
    String nextArg = getNextArgument(arguments, "command");
    if (nextArg.equals("-analyzeTransactionLogs"))
    {
      m_isUpdate = false;
    }
    else if (nextArg.equals("-updateTransactionLogs"))
    {
      m_isUpdate = true;
    }
    else
    {
      throw new AdminCommandException("Unknown command :" +nextArg);
    }
    // A null description makes getNextArgument return null at the end of the list, which ends the
    // loop; a flag without its value throws instead.
    while ((nextArg = getNextArgument(arguments, null)) != null)
    {
      if (nextArg.equals("-logType"))
        m_logType = getNextArgument(arguments, "-logType");
      else if (nextArg.equals("-location"))
        m_location = getNextArgument(arguments, "-location");
      else if (nextArg.equals("-username"))
        m_username = getNextArgument(arguments, "-username");
      else if (nextArg.equals("-password"))
        m_password = getNextArgument(arguments, "-password");
      else if (nextArg.equals("-instanceId"))
      {
        m_instanceIdOld = getNextArgument(arguments, "-instanceId");
        m_instanceIdNew = getNextArgument(arguments, "-instanceId");
      }
      else if (nextArg.equals("-branchLocation"))
      {
        m_rmidLocationOld = getNextArgument(arguments, "-branchLocation");
        m_rmidLocationNew = getNextArgument(arguments, "-branchLocation");
      }
      else if (nextArg.equals("-branchArg"))
      {
        m_rmidArgOld = getNextArgument(arguments, "-branchArg");
        m_rmidArgNew = getNextArgument(arguments, "-branchArg");
      }
      else
        throw new AdminCommandException("Unknown argument : " + nextArg);
    }
    if (m_isUpdate)
      updateTransactionLogs();
    else
      analyzeTransactionLogs();
  }

  /**
   * Removes and returns the first element, so the caller's list is emptied as parsing proceeds. A
   * null or empty list yields null when description is null, and otherwise an
   * AdminCommandException with code 11 naming the missing item.
   */
  private String getNextArgument(List args, String description) throws AdminCommandException
  {
    if (args != null && !args.isEmpty())
      return (String) args.remove(0);
    else if (description != null)
      throw new AdminCommandException("Missing argument for : " +description, 11);
    else
      return null;
  }

  PrintStream getPrintStream()
  {
    return m_printStream;
  }

  public void  analyzeTransactionLogs() throws AdminCommandException
  {
    boolean isDBLog = isDBLog();
    getPrintStream().println("Summary list for " + (isDBLog ? "database store, location = " : "file store, location = " ) + m_location );
    GlobalTransaction tx;
    Store store = getStore(isDBLog);
    try
    {
      Iterator transactions = getTransactionsFromStore(store);

      // print out transactions
      while (transactions.hasNext())
      {
        tx = (GlobalTransaction)transactions.next();
        getPrintStream().println("\n\t " + tx.toString());
      }
    }
    finally
    {
      // Runs even when listing or printing fails, so a store that was created is shut down.
      store.shutdown();
    }
  }

  // @return  true if dbLog
  private boolean isDBLog() throws AdminCommandException
  {
    // Only one missing item is reported: -logType if it is absent, else -location if that is
    // absent; an empty string means both were given. The database check below works the same way
    // for -username and -password.
    String missingInfo = m_logType == null ? "-logType" : "" + (m_location == null ? "-location" : "");
    if (!missingInfo.equals(""))
      throw new AdminCommandException("Missing arguments for -analyzeTransactionLogs : " + missingInfo);
    // Only the first letter decides: "database" or "DB" selects the database store, while "file"
    // or any other value selects the file store.
    boolean isDBLog = m_logType.startsWith("d") || m_logType.startsWith("D");
    if (isDBLog)
    {
      missingInfo = m_username == null ? "-username" : "" + (m_password == null ? "-password" : "");
      if (!missingInfo.equals(""))
        throw new AdminCommandException("Missing arguments for -analyzeTransactionLogs database store : " + missingInfo);
    }
    return isDBLog;
  }

  public void updateTransactionLogs() throws AdminCommandException
  {
    boolean isDBLog = isDBLog();
    getPrintStream().println("Updating transactions for " + (isDBLog ? "database store, location = " : "file store, location = ") + m_location);
    // Checked before the store is opened, so a file-store instanceId update fails without touching
    // any log.
    if (m_instanceIdOld != null && !isDBLog)
      throw new AdminCommandException("Update of instanceId does not apply to file store, only database store");
    Branch branch;
    Store store = getStore(isDBLog);
    try
    {
      Iterator transactions = getTransactionsFromStore(store);
      GlobalTransaction tx;
      while (transactions.hasNext())
      {
        tx = (GlobalTransaction)transactions.next();
        // This may switch the store's server id; the flag starts true when the instance matched
        // and is also set below whenever a branch's RMId changes.
        boolean txRequiresUpdate = isTxInstanceToBeUpdated(isDBLog, store, tx, m_instanceIdOld, m_instanceIdNew);
        RMId rmid;
        for (int i = 0; i <  tx.numberOfBranches(); i++)
        {
          boolean rmidLocationRequiresUpdate = false;
          boolean rmidArgRequiresUpdate = false;
          branch = tx.getBranch(i);
          RMFactoryJndiLocation rmFactoryJndiLocation = branch.getRmId().getRMFactoryJndiLocation();
          // A branch whose RMId has no factory location stops the whole update.
          if (rmFactoryJndiLocation == null)
            throw new AdminCommandException("RM location is null for branch : " +branch);
          // With no -branchLocation given, m_rmidLocationOld is null and equals returns false, so
          // the location is left alone. Example: a branch at jdbc/A with -branchLocation jdbc/A
          // jdbc/B is marked for update.
          if (rmFactoryJndiLocation.getJndiLocation().equals(m_rmidLocationOld))
            rmidLocationRequiresUpdate = true;

          String rmFactoryArg = branch.getRmId().getRMFactoryArg();
          // A branch with no factory argument never matches, whether or not -branchArg was given.
          if (rmFactoryArg != null && rmFactoryArg.equals(m_rmidArgOld))
            rmidArgRequiresUpdate = true;

          if (rmidLocationRequiresUpdate || rmidArgRequiresUpdate)
          {
            txRequiresUpdate = true;
            // need to change rmid now
            try
            {
              // Each part that matched gets its new value, and every other part keeps the branch's
              // current value.
              rmid = new UpdateRMId(rmidLocationRequiresUpdate, rmFactoryJndiLocation.getJndiLocation(), m_rmidLocationNew,
                                    rmidArgRequiresUpdate, rmFactoryArg, m_rmidArgNew);
              branch.setRMId(rmid);
            }
            catch(Exception e)
            {
              AdminCommandException ace =
                new AdminCommandException("Error updating rmid for transaction " + tx);
              ace.initCause(e);
              throw ace;
            }
          }
        }
        // Only transactions with a changed RMId or instance id are rewritten; the rest stay as
        // they are in the store.
        if (txRequiresUpdate)
        {
          int state = tx.getTransactionState();
          try
          {
            // Taken before the store calls, so the printed text does not depend on the transaction
            // after they run.
            String txString = tx.toString();
            // The existing record is forgotten and then written again in full with the same state,
            // so the store holds the replaced RMIds.
            store.noteForget(tx);
            store.noteTransaction(tx, state);
            getPrintStream().println("\t updated : " + txString);
          }
          catch(Store.StoreException se)
          {
            AdminCommandException ace =
              new AdminCommandException("Exception while updating log for transaction : " + tx);
            ace.initCause(se);
            throw ace;
          }
        }
      }
    }
    finally
    {
      store.shutdown();
    }
  }

  // true if the store's instance id was switched to the new one
  private boolean isTxInstanceToBeUpdated(boolean DBLog, Store store, GlobalTransaction tx,
                                          String instanceIdOld, String instanceIdNew)
    throws AdminCommandException
  {
    // Instance ids apply only to the database store, so a file store never reports an instance
    // update.
    if (!DBLog)
      return false;

    // load the stored record for this transaction's xid
    try
    {
      store.recover(tx.getXid());
    }
    catch(Store.StoreException te)
    {
      AdminCommandException ace =
        new AdminCommandException("Exception while retrieving record from database store for transaction : " + tx);
      ace.initCause(te);
      throw ace;
    }
    // check if the instanceid needs updating
    if (instanceIdOld != null && store.serverId().equals(instanceIdOld))
    {
      ((DatabaseStore)store).setServerId(instanceIdNew);
      // The new id is set on the shared store object, which serves every later transaction in the
      // same run.
      return true;
    }
    return false;
  }

  /**
   * Any construction failure, checked or unchecked, is wrapped in an AdminCommandException with
   * the original as its cause.
   */
  private Store getStore(boolean DBLog) throws AdminCommandException
  {
    Store store;
    try
    {
      if (DBLog)
        store = new DatabaseStore(m_location, m_username, m_password);
      else
        store = new MultiFileStore(m_location);
    }
    catch(Exception e)
    {
      AdminCommandException ace = new AdminCommandException("Error creating store");
      ace.initCause(e);
      throw ace;
    }
    return store;
  }

  private Iterator getTransactionsFromStore(Store store) throws AdminCommandException
  {
    try
    {
      // This list is what both analyze and update iterate.
      return store.recover().iterator();
    }
    catch(Store.StoreException se)
    {
      AdminCommandException ace = new AdminCommandException("Error getting transaction list from store");
      ace.initCause(se);
      throw ace;
    }
  }


  /**
   * A fixed location value handed out by UpdateRMId; toString prints only the location.
   */
  private class UpdateRMFactoryJndiLocation implements RMFactoryJndiLocation
  {
    String m_jndiLocation;

    UpdateRMFactoryJndiLocation(String jndiLocation)
    {
      m_jndiLocation = jndiLocation;
    }

    public String getJndiLocation()
    {
        return m_jndiLocation;
    }

    public String toString()
    {
        return m_jndiLocation;
    }
  }

  /**
   * Stands in for a branch's RMId: each getter returns the new value where its flag is set, and
   * otherwise the old value captured from the branch.
   */
  private class UpdateRMId implements RMId
  {
    private boolean m_rmidLocationRequiresUpdate;
    private String m_rmidLocationOld;
    private String m_rmidLocationNew;
    private boolean m_rmidArgRequiresUpdate;
    private String m_rmidArgOld;
    private String m_rmidArgNew;

    public UpdateRMId(boolean rmidLocationRequiresUpdate,
                                String rmidLocationOld, String rmidLocationNew,
                                boolean rmidArgRequiresUpdate, String rmidArgOld, String rmidArgNew)
    {
      m_rmidLocationRequiresUpdate = rmidLocationRequiresUpdate;
      m_rmidLocationOld = rmidLocationOld;
      m_rmidLocationNew = rmidLocationNew;
      m_rmidArgRequiresUpdate = rmidArgRequiresUpdate;
      m_rmidArgOld = rmidArgOld;
      m_rmidArgNew = rmidArgNew;
    }

    public RMFactoryJndiLocation getRMFactoryJndiLocation()
    {
      return m_rmidLocationRequiresUpdate ? new UpdateRMFactoryJndiLocation(m_rmidLocationNew)
        : new UpdateRMFactoryJndiLocation(m_rmidLocationOld);
    }

    public String getRMFactoryArg()
    {
      return  m_rmidArgRequiresUpdate ? m_rmidArgNew : m_rmidArgOld;
    }

    public String toString()
    {
        String rmArg = "";
        if (getRMFactoryArg() != null)
          rmArg = "," +getRMFactoryArg();
        // Example: location jdbc/B with argument x prints as "RMId(jdbc/B ,x)", and with no
        // argument as "RMId(jdbc/B )".
        return "RMId(" + getRMFactoryJndiLocation().toString() + " " +rmArg + ")";
    }
  }
}
