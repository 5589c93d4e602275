// Stand-in for the PKI security provider: serves .p12 wallets through the JDK's own PKCS12 key
// store and its SunX509 and PKIX key and trust manager factories.
package oracle.security.pki;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

/**
 * Serves KeyStore PKCS12, KeyManagerFactory OracleX509 and TrustManagerFactory OracleX509 by the
 * JDK's services.
 */
public class OraclePKIProvider extends Provider
{
  public OraclePKIProvider()
  {
    super("OraclePKI", "1.0", "PKCS12 wallets and OracleX509 key and trust managers");
    delegate("KeyStore", "PKCS12", "PKCS12");
    delegate("KeyManagerFactory", "OracleX509", "SunX509");
    delegate("TrustManagerFactory", "OracleX509", "PKIX");
  }

  private void delegate(String type, String algorithm, String jdkAlgorithm)
  {
    for (Provider p : Security.getProviders(type + "." + jdkAlgorithm))
      if (!(p instanceof OraclePKIProvider))
      {
        Service jdk = p.getService(type, jdkAlgorithm);
        putService(new Service(this, type, algorithm, jdk.getClassName(), null, null)
        {
          public Object newInstance(Object parameter) throws NoSuchAlgorithmException
          {
            return jdk.newInstance(parameter);
          }
        });
        return;
      }
  }
}
