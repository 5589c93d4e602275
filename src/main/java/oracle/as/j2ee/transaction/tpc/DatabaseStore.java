/*
 * Keeps transaction records in a JDBC database over one connection with auto-commit off, so each
 * public write is one database transaction that is committed before it returns and rolled back
 * when it fails. noteTransaction replaces a transaction's whole record, noteState rewrites only
 * its STATE column, and noteForget deletes it. recover() rebuilds every record, or only those of
 * the current server id, and then loads each one's branches in BRANCH_NO order. Each part of an
 * Xid is stored as its format id and two lowercase hex strings, and all methods are synchronized
 * on the store so callers never interleave statements on the shared connection.
 */
package oracle.as.j2ee.transaction.tpc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction.XidImpl;

/**
 * The database log: the tables TX_LOG (one row per logged transaction, with the id of the server
 * instance that logged it) and TX_BRANCH (one row per branch), made when missing. Several server
 * instances may share the tables; each recovers its own rows. Each write is on disk when it returns.
 */
public class DatabaseStore extends Store
{
  /**
   * The JDBC URL, used in error messages and returned by getLogLocation.
   */
  private final String m_url;
  /**
   * Shared by every call; with auto-commit off each statement waits for the explicit commit or
   * rollback that ends its method.
   */
  private final Connection m_connection;
  /**
   * Null means recover() returns every row in TX_LOG; setServerId or recover(Xid) set it.
   */
  private String m_serverId;

  public DatabaseStore(String location, String user, String password) throws StoreException
  {
    super(null);
    m_url = location;
    // A local copy, because the catch block can't read the final field, which may not be assigned
    // there, but must still close a connection that was opened.
    Connection connection = null;
    try
    {
      connection = DriverManager.getConnection(location, user, password);
      m_connection = connection;
      if (location.startsWith("jdbc:h2:"))
        execute("SET WRITE_DELAY 0");   // H2 otherwise writes a commit out up to half a second later
      // From here on, statements take effect only when the connection commits, so the two CREATE
      // TABLE statements below are committed together.
      m_connection.setAutoCommit(false);
      // Only TX_LOG is probed; TX_BRANCH is assumed present whenever it is, since both are created
      // in the same commit.
      if (!tableExists("TX_LOG"))
      {
        // An Xid part is at most 64 bytes, which is 128 hex characters; the primary key allows one
        // row per Xid, which is why noteTransaction deletes before inserting.
        execute("CREATE TABLE TX_LOG (FORMAT_ID INT NOT NULL, GTRID VARCHAR(128) NOT NULL, BQUAL VARCHAR(128) NOT NULL, "
                + "SERVER_ID VARCHAR(512), STATE INT NOT NULL, LOG_TIME BIGINT NOT NULL, PRIMARY KEY (FORMAT_ID, GTRID, BQUAL))");
        // No key here: branch rows are tied to their transaction by the three Xid columns, and
        // BRANCH_NO keeps their order; ARG may be null.
        execute("CREATE TABLE TX_BRANCH (FORMAT_ID INT NOT NULL, GTRID VARCHAR(128) NOT NULL, BQUAL VARCHAR(128) NOT NULL, "
                + "BRANCH_NO INT NOT NULL, BRANCH_BQUAL VARCHAR(128) NOT NULL, LOCATION VARCHAR(512) NOT NULL, ARG VARCHAR(512))");
        m_connection.commit();
      }
    }
    catch (SQLException e)
    {
      // Still null when getConnection itself failed.
      if (connection != null)
      {
        try
        {
          connection.close();
        }
        catch (SQLException closeFailure)
        {
          // the failure that led here is the one reported
        }
      }
      // The wrapped exception carries the SQLException as its cause and in its message.
      throw MultiFileStore.storeException("Unable to open the transaction log at " + location, e);
    }
  }

  /**
   * Looks the name up as given, then in lower case, because databases fold unquoted identifiers to
   * one case or the other; null catalog and schema mean a table of that name in any schema counts.
   */
  private boolean tableExists(String name) throws SQLException
  {
    try (ResultSet rs = m_connection.getMetaData().getTables(null, null, name, null))
    {
      if (rs.next())
        return true;
    }
    try (ResultSet rs = m_connection.getMetaData().getTables(null, null, name.toLowerCase(), null))
    {
      return rs.next();
    }
  }

  private void execute(String sql) throws SQLException
  {
    try (PreparedStatement ps = m_connection.prepareStatement(sql))
    {
      ps.execute();
    }
  }

  /** Runs an update whose parameters are the xid's three parts followed by the given values. */
  private int update(String sql, Xid xid, Object[] values) throws SQLException
  {
    try (PreparedStatement ps = m_connection.prepareStatement(sql))
    {
      // Parameters run values first and then the three Xid parts, so the SQL must end with its
      // three Xid placeholders; with values null, i stays 0 and the Xid fills parameters 1 to 3,
      // while noteState's one value puts the state at 1 and the Xid at 2 to 4.
      int i = 0;
      for (; values != null && i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      ps.setInt(i + 1, xid.getFormatId());
      ps.setString(i + 2, XidImpl.toHex(xid.getGlobalTransactionId()));
      ps.setString(i + 3, XidImpl.toHex(xid.getBranchQualifier()));
      return ps.executeUpdate();
    }
  }

  /** The instance id written with new records and, when set, the one whose records recover() returns. */
  String serverId()
  {
    return m_serverId;
  }

  public void setServerId(String serverId)
  {
    m_serverId = serverId;
  }

  synchronized void noteTransaction(GlobalTransaction tx, int newState) throws StoreException
  {
    Xid xid = tx.getXid();
    try
    {
      // Clears any earlier rows first, so the insert doesn't break the primary key and no stale
      // branch rows remain; it is part of the same database transaction, so a failure before the
      // commit leaves the old record.
      delete(xid);
      update("INSERT INTO TX_LOG (SERVER_ID, STATE, LOG_TIME, FORMAT_ID, GTRID, BQUAL) VALUES (?, ?, ?, ?, ?, ?)", xid,
             new Object[] { m_serverId, Integer.valueOf(newState), Long.valueOf(tx.getTime()) });
      // Counts logged branches only, so BRANCH_NO has no gaps: branches two-phase, one-phase,
      // two-phase are numbered 0 and 1.
      int n = 0;
      for (int i = 0; i < tx.numberOfBranches(); i++)
      {
        Branch branch = tx.getBranch(i);
        // A one-phase branch has no RMId and is not logged.
        if (branch.isOnePhase())
          continue;
        validateRMId(branch.getRmId(), branch);
        update("INSERT INTO TX_BRANCH (BRANCH_NO, BRANCH_BQUAL, LOCATION, ARG, FORMAT_ID, GTRID, BQUAL) VALUES (?, ?, ?, ?, ?, ?, ?)", xid,
               new Object[] { Integer.valueOf(n++), XidImpl.toHex(branch.getXid().getBranchQualifier()),
                              branch.getRmId().getRMFactoryJndiLocation().getJndiLocation(), branch.getRmId().getRMFactoryArg() });
      }
      // Makes the delete and all inserts visible at once.
      m_connection.commit();
    }
    catch (SQLException | StoreException e)
    {
      // Undoes any part of the delete and inserts, so the previous record stays as it was.
      rollback();
      // A StoreException from validateRMId passes through as it is; only SQL failures are wrapped.
      if (e instanceof StoreException)
        throw (StoreException) e;
      throw MultiFileStore.storeException("Unable to log " + tx, (SQLException) e);
    }
  }

  private void delete(Xid xid) throws SQLException
  {
    update("DELETE FROM TX_BRANCH WHERE FORMAT_ID = ? AND GTRID = ? AND BQUAL = ?", xid, null);
    update("DELETE FROM TX_LOG WHERE FORMAT_ID = ? AND GTRID = ? AND BQUAL = ?", xid, null);
  }

  /**
   * Ends a failed database transaction so the shared connection is ready for the next call.
   */
  private void rollback()
  {
    try
    {
      m_connection.rollback();
    }
    catch (SQLException e)
    {
      // the failure that led here is the one reported
    }
  }

  /**
   * An UPDATE that matches no row changes nothing and raises nothing, so a transaction that was
   * never noted still has no record afterwards.
   */
  public synchronized void noteState(GlobalTransaction tx, int newState) throws StoreException
  {
    try
    {
      update("UPDATE TX_LOG SET STATE = ? WHERE FORMAT_ID = ? AND GTRID = ? AND BQUAL = ?", tx.getXid(), new Object[] { Integer.valueOf(newState) });
      m_connection.commit();
    }
    catch (SQLException e)
    {
      rollback();
      throw MultiFileStore.storeException("Unable to log the state of " + tx, e);
    }
  }

  /**
   * Deleting rows that don't exist is not an error.
   */
  public synchronized void noteForget(GlobalTransaction tx) throws StoreException
  {
    try
    {
      delete(tx.getXid());
      m_connection.commit();
    }
    catch (SQLException e)
    {
      rollback();
      throw MultiFileStore.storeException("Unable to forget " + tx, e);
    }
  }

  public synchronized List recover() throws StoreException
  {
    List list = new ArrayList();
    // With a server id, only rows logged under that id are read.
    String sql = "SELECT FORMAT_ID, GTRID, BQUAL, STATE, LOG_TIME FROM TX_LOG" + (m_serverId == null ? "" : " WHERE SERVER_ID = ?");
    try (PreparedStatement ps = m_connection.prepareStatement(sql))
    {
      if (m_serverId != null)
        ps.setString(1, m_serverId);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          list.add(new GlobalTransaction(new XidImpl(rs.getInt(1), XidImpl.fromHex(rs.getString(2)), XidImpl.fromHex(rs.getString(3))),
                                         rs.getInt(4), rs.getLong(5)));
      }
      // Branches are read after the TX_LOG result set is closed, with one query per transaction.
      for (int i = 0; i < list.size(); i++)
        readBranches((GlobalTransaction) list.get(i));
      // Ends the read-only database transaction so the connection is not left inside it.
      m_connection.commit();
      return list;
    }
    catch (SQLException e)
    {
      rollback();
      throw MultiFileStore.storeException("Unable to read the transaction log at " + m_url, e);
    }
  }

  /**
   * Each branch Xid takes the parent's format id and global id with the stored branch qualifier,
   * and addRecoveredBranch adds it as a prepared branch with no XAResource.
   */
  private void readBranches(GlobalTransaction tx) throws SQLException
  {
    Xid xid = tx.getXid();
    try (PreparedStatement ps = m_connection.prepareStatement("SELECT BRANCH_BQUAL, LOCATION, ARG FROM TX_BRANCH WHERE FORMAT_ID = ? AND GTRID = ? AND BQUAL = ? ORDER BY BRANCH_NO"))
    {
      ps.setInt(1, xid.getFormatId());
      ps.setString(2, XidImpl.toHex(xid.getGlobalTransactionId()));
      ps.setString(3, XidImpl.toHex(xid.getBranchQualifier()));
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          tx.addRecoveredBranch(new XidImpl(xid.getFormatId(), xid.getGlobalTransactionId(), XidImpl.fromHex(rs.getString(1))),
                                new RecoveredRMId(rs.getString(2), rs.getString(3)));
      }
    }
  }

  /**
   * Reads one record back; the store takes on the instance id it was logged under, so that a
   * rewrite keeps it.
   */
  public synchronized GlobalTransaction recover(Xid xid) throws StoreException
  {
    try (PreparedStatement ps = m_connection.prepareStatement("SELECT SERVER_ID, STATE, LOG_TIME FROM TX_LOG WHERE FORMAT_ID = ? AND GTRID = ? AND BQUAL = ?"))
    {
      ps.setInt(1, xid.getFormatId());
      ps.setString(2, XidImpl.toHex(xid.getGlobalTransactionId()));
      ps.setString(3, XidImpl.toHex(xid.getBranchQualifier()));
      GlobalTransaction tx;
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next())
          throw new StoreException("No record of transaction " + xid + " in " + m_url);
        // Besides keeping the id on a rewrite, this changes which rows later calls to recover()
        // return.
        m_serverId = rs.getString(1);
        tx = new GlobalTransaction(xid, rs.getInt(2), rs.getLong(3));
      }
      readBranches(tx);
      m_connection.commit();
      return tx;
    }
    catch (SQLException e)
    {
      rollback();
      throw MultiFileStore.storeException("Unable to read the transaction log at " + m_url, e);
    }
  }

  public String getLogLocation()
  {
    return m_url;
  }

  /**
   * Every write has been committed by the time it returns.
   */
  boolean providesDurability()
  {
    return true;
  }

  /**
   * Returns false when closing throws; the store can't be used afterwards in either case.
   */
  public boolean shutdown()
  {
    try
    {
      m_connection.close();
      return true;
    }
    catch (SQLException e)
    {
      return false;
    }
  }
}
