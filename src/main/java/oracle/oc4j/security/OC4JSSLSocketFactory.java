package oracle.oc4j.security;

import java.io.IOException;
import java.security.Provider;
import java.security.Security;

/**
 * Helpers of the server's SSL sockets.
 */
public class OC4JSSLSocketFactory
{
  private OC4JSSLSocketFactory()
  {
  }

  /**
   * Returns the registered security provider of the given class, creating and registering it
   * first when there is none.
   */
  public static synchronized Provider createSecurityProvider(String className)
    throws IOException
  {
    for (Provider p : Security.getProviders())
      if (p.getClass().getName().equals(className))
        return p;
    try
    {
      Provider provider = (Provider) Class.forName(className).getConstructor().newInstance();
      Security.addProvider(provider);
      return provider;
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      throw new IOException("Unable to create the security provider " + className + ": " + e, e);
    }
  }
}
