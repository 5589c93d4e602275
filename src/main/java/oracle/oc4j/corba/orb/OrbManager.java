package oracle.oc4j.corba.orb;

import com.sun.corba.ee.impl.transport.DefaultSocketFactoryImpl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import oracle.j2ee.corba.security.CSIV2Messages;

/**
 * Holds the key and trust managers of IIOP over SSL, which the ORB's SSL listener uses.
 */
public class OrbManager
{
  /** The socket type of the SSL listener. */
  public static final String SSL = "SSL";

  private static SSLContext sslContext;

  private OrbManager()
  {
  }

  public static synchronized void setSSLManagers(KeyManager[] keyManagers, TrustManager[] trustManagers)
  {
    try
    {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyManagers, trustManagers, null);
      sslContext = context;
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public static synchronized SSLContext getSSLContext()
  {
    if (sslContext == null)
      throw new IllegalStateException("No SSL key and trust managers set");
    return sslContext;
  }

  /**
   * The ORB's socket factory: sockets of type SSL are made with the managers set here, all
   * others as the ORB makes them.
   */
  public static class SocketFactory extends DefaultSocketFactoryImpl
  {
    public ServerSocket createServerSocket(String type, InetSocketAddress address)
      throws IOException
    {
      if (!SSL.equals(type))
        return super.createServerSocket(type, address);
      ServerSocket socket = getSSLContext().getServerSocketFactory().createServerSocket();
      socket.bind(address);
      CSIV2Messages.fineMsg("IIOP over SSL listens on " + address);
      return socket;
    }

    public Socket createSocket(String type, InetSocketAddress address)
      throws IOException
    {
      if (!SSL.equals(type))
        return super.createSocket(type, address);
      return getSSLContext().getSocketFactory().createSocket(address.getHostString(), address.getPort());
    }
  }
}
