package oracle.j2ee.datasource;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A managed data source in its plainest form: each connection is a new one that the connection
 * pool's JDBC driver (its factory class) opens on the pool's URL, user and password; no pooling.
 */
public class DriverDataSource
  implements DataSource
{
  private final String factoryClass;
  private final ClassLoader loader;
  private final String url;
  private final String user;
  private final String password;
  private PrintWriter logWriter;
  private int loginTimeout;

  public DriverDataSource(String factoryClass, ClassLoader loader, String url, String user, String password)
  {
    this.factoryClass = factoryClass;
    this.loader = loader;
    this.url = url;
    this.user = user;
    this.password = password;
  }

  public Connection getConnection()
    throws SQLException
  {
    return getConnection(user, password);
  }

  public Connection getConnection(String user, String password)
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
