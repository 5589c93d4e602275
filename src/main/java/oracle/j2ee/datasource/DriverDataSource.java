package oracle.j2ee.datasource;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerTransaction;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.j2ee.logging.DataSourceMessageIDs;

/**
 * A managed data source in its plainest form: each connection is a new one that the connection
 * pool's JDBC driver (its factory class) opens on the pool's URL, user and password; no pooling.
 * One of tx-level global takes part in the calling thread's transaction: there its connections
 * are handles on the transaction's one connection to it, whose work commits or rolls back with
 * the transaction.
 */
public class DriverDataSource
  implements DataSource
{
  private final String factoryClass;
  private final ClassLoader loader;
  private final String url;
  private final String user;
  private final String password;
  private final boolean global;
  private PrintWriter logWriter;
  private int loginTimeout;

  public DriverDataSource(String factoryClass, ClassLoader loader, String url, String user, String password, boolean global)
  {
    this.factoryClass = factoryClass;
    this.loader = loader;
    this.url = url;
    this.user = user;
    this.password = password;
    this.global = global;
  }

  public Connection getConnection()
    throws SQLException
  {
    return getConnection(user, password);
  }

  public Connection getConnection(String user, String password)
    throws SQLException
  {
    Transaction tx = global ? activeTransaction() : null;
    if (tx == null)
      return connect(user, password);
    try
    {
      return handle(TransactionConnections.of((ApplicationServerTransaction) tx).get(this, () -> connect(user, password)), tx);
    }
    catch (SQLException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new SQLException("Unable to take part in " + tx + ": " + e, e);
    }
  }

  /** A new connection of the pool's driver. */
  private Connection connect(String user, String password)
    throws SQLException
  {
    Driver driver;
    try
    {
      driver = (Driver) Class.forName(factoryClass, true, loader).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      throw new SQLException("Unable to make the JDBC driver " + factoryClass + ": " + e, e);
    }
    Properties info = new Properties();
    if (user != null)
      info.setProperty("user", user);
    if (password != null)
      info.setProperty("password", password);
    Connection c = driver.connect(url, info);
    if (c == null)
      throw new SQLException("The driver " + factoryClass + " does not take the URL " + url);
    return c;
  }

  /** The calling thread's transaction while it is active (or marked for rollback), else null. */
  private static Transaction activeTransaction()
    throws SQLException
  {
    ApplicationServer server = ApplicationServer.getInstance();
    TransactionManager tm = server == null ? null : server.getTransactionManager();
    try
    {
      Transaction tx = tm == null ? null : tm.getTransaction();
      return tx != null && isActive(tx) ? tx : null;
    }
    catch (SystemException e)
    {
      throw new SQLException(e);
    }
  }

  private static boolean isActive(Transaction tx)
    throws SystemException
  {
    return tx.getStatus() == Status.STATUS_ACTIVE || tx.getStatus() == Status.STATUS_MARKED_ROLLBACK;
  }

  /**
   * A handle on the transaction's connection: commit, rollback and setAutoCommit(true) are refused
   * while the transaction is active and do nothing once it has settled the connection's work;
   * close leaves the connection to the transaction, which closes it at its end.
   */
  private static Connection handle(Connection c, Transaction tx)
  {
    return (Connection) Proxy.newProxyInstance(DriverDataSource.class.getClassLoader(), new Class[] { Connection.class }, (proxy, method, args) -> {
      String name = method.getName();
      if (name.equals("commit") || name.equals("rollback") || name.equals("setAutoCommit") && Boolean.TRUE.equals(args[0]))
      {
        if (isActive(tx))
          throw new SQLException(DataSourceMessageIDs.KEY_GLOBALTXACTIVE + " " + MessageFormat.format(
            ResourceBundle.getBundle(DataSourceMessageBundle.class.getName()).getString(DataSourceMessageIDs.KEY_GLOBALTXACTIVE), name));
        return null;
      }
      if (name.equals("close"))
        return null;
      if (name.equals("equals"))
        return proxy == args[0];
      if (name.equals("hashCode"))
        return System.identityHashCode(proxy);
      try
      {
        return method.invoke(c, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    });
  }

  public PrintWriter getLogWriter() { return logWriter; }
  public void setLogWriter(PrintWriter out) { logWriter = out; }
  public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
  public int getLoginTimeout() { return loginTimeout; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }

  public <T> T unwrap(Class<T> iface)
    throws SQLException
  {
    if (!iface.isInstance(this))
      throw new SQLException("Not a " + iface.getName());
    return iface.cast(this);
  }

  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
