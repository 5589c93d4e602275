/*
 * Builds the key and trust managers for IIOP over SSL and passes them to the ORB manager.
 * initStores drives the work in order: getValues reads the store locations and passwords from the
 * properties file chosen by getPropertiesFileLocation; DefaultOc4jIIOPSSLUtilValues supplies the
 * IIOP property values wherever an override is null; validate checks them; the create methods then
 * open each store. A store whose name ends in ".p12" is loaded as PKCS12 through the PKI provider,
 * and any other store is loaded as JKS with SunX509 factories. The class keeps no mutable state,
 * and getInstance returns one shared instance.
 */
package oracle.oc4j.corba.security;

import com.dorbevel.util.IIOPProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import oracle.j2ee.corba.iiop.IIOPMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.corba.orb.OrbManager;
import oracle.oc4j.security.OC4JSSLSocketFactory;
import oracle.oc4j.security.SSLUtils;

/**
 * This class provides utility methods for utilizing the Oracle SSL implementation.
 */

public class IIOPSSLUtils
{

    /**
     * Passed as the category argument of SSLUtils.getValues, next to the "oc4j" prefix.
     */
    private static final String CATEGORY_NAME_IIOP     = "iiop";

    /** Default algorithm name for JKS stores */
    private static final String JKS_ALGORITM_NAME      = "SunX509";


    /**
     * Created when the class loads. The constructor is package-private, so callers outside this
     * package can reach the instance only through getInstance.
     */
    private static final IIOPSSLUtils   IIOP_SSL_Utils =new IIOPSSLUtils();

    static final Logger m_traceLogger = TraceLogger.getLogger(IIOPSSLUtils.class);

    IIOPSSLUtils()
    {
    }

    public static IIOPSSLUtils getInstance()
    {
        return IIOP_SSL_Utils;
    }

    /**
     * Each step must finish before the next one starts: read the values, validate them, build the
     * key managers, then build the trust managers. If any step throws, setKeyAndTrustManagers is
     * not reached and the ORB manager receives nothing.
     */
    public void initStores() throws Exception
    {
        TrustManager[]      trustManagers   = null;
        KeyManager[]        keyManagers     = null;

        SSLUtils.Values         values  = getValues();

        if (values == null)
        {
            throw new IllegalArgumentException("Passed in values can not be null.");
        }

        String keyFile      = values.getKeyStoreLocation();
        String keyPass      = values.getKeyStorePassword();
        String trustFile    = values.getTrustStoreLocation();
        String trustPass    = values.getTrustStorePassword();

        // Runs before any stream is opened, so a blank or unreadable path fails here with a
        // descriptive IllegalArgumentException rather than later with a FileNotFoundException.
        validate(keyFile, trustFile, keyPass);

        m_traceLogger.log(Level.FINER,"Loading keyFile = {0}", keyFile);
        m_traceLogger.log(Level.FINER,"Loading trustFile = {0}", trustFile);

        keyManagers   = createKeyManagers(keyFile, keyPass);
        trustManagers = createTrustManagers(trustFile, trustPass);


        setKeyAndTrustManagers(keyManagers, trustManagers);
    }

    /**
     * Rules: both paths must be non-blank and name readable files, and the key password must be
     * non-blank. For example, a key password of "   " trims to length 0 and is rejected.
     */
    private static void validate(String keyFile, String trustFile, String keyPass)
    {
        if (isEmpty(keyFile) || isUnreadable(keyFile))
        {
            throw new IllegalArgumentException("IIOPSSL: Check keyStore value, it can not be null and must point to a readable file.");
        }

        if (isEmpty(trustFile) || isUnreadable(trustFile))
        {
            throw new IllegalArgumentException("IIOPSSL: Check trustStore value, it can not be null and must point to a readable file.");
        }

        if (isEmpty(keyPass))
        {
            throw new IllegalArgumentException("IIOPSSL: Check KeyPass value, it can not be null");
        }
    }

    /**
     * File.canRead is also false for a file that does not exist, so this one check covers a
     * missing store too.
     */
    private static boolean isUnreadable(String keyFile)
    {
        return !(new File(keyFile)).canRead();
    }

    private static boolean isEmpty(String keyFile)
    {
        // Null, "" and whitespace-only strings all count as empty, because the length is measured
        // after trim.
        return ((keyFile == null) || keyFile.trim().length() == 0);
    }

    /**
     * A null path returns null without touching the file system. Otherwise the store is opened
     * with the trust password, and the factory is initialised from it, so certificates in that
     * store become the trusted ones.
     */
    public TrustManager[] createTrustManagers(String trustfile, String trustpass) throws Exception
    {
        TrustManagerFactory     tmf         = null;
        KeyStore                ks          = null;

        if (trustfile != null)
        {
            if (isWalletStore(trustfile))
            {
                // getOracleSSLProvider throws IOException when the PKI provider cannot be created,
                // so a ".p12" store fails here rather than falling back to JKS.
                ks = KeyStore.getInstance("PKCS12", getOracleSSLProvider());
                m_traceLogger.log(Level.FINEST, "Got an instance of PKCS12 Trust Manager for IIOP");
                FileInputStream     istream = new FileInputStream(trustfile);
                m_traceLogger.log(Level.FINER,"Loading Trust store {0}", trustfile);

                try
                {
                    char[] passphrase = trustpass.toCharArray();
                    ks.load(istream, passphrase);
                }
                finally
                {
                    // The stream is closed in finally, so it is released even when load throws,
                    // for example on a wrong password.
                    istream.close();
                }
                // The factory algorithm comes from the same provider family as the PKCS12 store it
                // reads.
                tmf = TrustManagerFactory.getInstance("OracleX509");
            }
            else
            {
                ks = KeyStore.getInstance("JKS");
                m_traceLogger.log(Level.FINEST, "Got an instance of JKS Trust Manager for IIOP");
                FileInputStream istream = new FileInputStream(trustfile);
                m_traceLogger.log(Level.FINER,"Loading Trust store {0}", trustfile);

                try
                {
                    char[] passphrase = trustpass.toCharArray();
                    ks.load(istream, passphrase);
                }
                finally
                {
                    istream.close();
                }
                // JKS stores use the standard SunX509 factory algorithm.
                tmf = TrustManagerFactory.getInstance(JKS_ALGORITM_NAME);
            }

            tmf.init(ks);

            return tmf.getTrustManagers();
        }

        return null;
    }

    /**
     * Works like createTrustManagers, except that the key password is used twice: once to open the
     * store and again at kmf.init to unlock its private keys.
     */
    public KeyManager[] createKeyManagers(String keyFile, String keyPass) throws Exception
    {
        KeyManagerFactory   kmf         = null;
        KeyStore            ks          = null;

        if (keyFile != null)
        {
            if (isWalletStore(keyFile))
            {
                ks = KeyStore.getInstance("PKCS12", getOracleSSLProvider());
                m_traceLogger.log(Level.FINEST,"Got an instance of PKCS12 Key Manager for IIOP");
                FileInputStream istream = new FileInputStream(keyFile);
                m_traceLogger.log(Level.FINER,"Loading key store {0}", keyFile);

                try
                {
                    char[] passphrase = keyPass.toCharArray();
                    ks.load(istream, passphrase);
                }
                finally
                {
                    istream.close();
                }
                kmf = KeyManagerFactory.getInstance("OracleX509");
            }
            else
            {
                ks = KeyStore.getInstance("JKS");
                m_traceLogger.log(Level.FINEST,"Got an instance of JKS Key Manager for IIOP");
                FileInputStream istream = new FileInputStream(keyFile);
                m_traceLogger.log(Level.FINER,"Loading key store {0}", keyFile);

                try
                {
                    char[] passphrase = keyPass.toCharArray();
                    ks.load(istream, passphrase);
                }
                finally
                {
                    istream.close();
                }
                kmf = KeyManagerFactory.getInstance(JKS_ALGORITM_NAME);
            }

            // KeyManagerFactory.init recovers every private key with this one password, so a key
            // entry protected by a different password fails here rather than at load.
            kmf.init(ks, keyPass.toCharArray());

            return kmf.getKeyManagers();
        }

        return null;
    }

    /**
     * True only when the trimmed name is non-empty and the untrimmed name ends with lowercase
     * ".p12". For example, "keys.P12" or "keys.p12 " with a trailing space is loaded as JKS.
     */
    private static boolean isWalletStore(String file)
    {
        if ((file.trim().length() > 0) && file.endsWith(".p12"))
        {
            return true;
        }

        return false;
    }

    /**
     * Hands the key and trust managers to the ORB manager.
     */
    void setKeyAndTrustManagers(KeyManager[] keyManagers, TrustManager[] trustManagers)
    {
        OrbManager.setSSLManagers(keyManagers, trustManagers);
    }


    SSLUtils.Values getValues() throws IOException
    {
        try
        {
            // The first argument is null. The "oc4j" prefix and the "iiop" category select the
            // entries, and the defaults object fills in whatever the file leaves unset.
            return SSLUtils.getValues(null,
                                      getPropertiesFileLocation(),
                                      "oc4j",  // prefix
                                      CATEGORY_NAME_IIOP,
                                      new DefaultOc4jIIOPSSLUtilValues());
        } catch (IOException e)
        {
            // The failure is traced at FINE with its stack trace, then rethrown unchanged so
            // initStores reports the original IOException.
            m_traceLogger.log(Level.FINE, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Returns the location of the properties file. The EJB security properties
     * location is used if it points to an existing, readable file; otherwise
     * the default location is returned.
     */
    static String getPropertiesFileLocation()
    {
        // okay, so maybe ejb security properties stores the location
        String spf = IIOPProperties.getEjbSecPropertiesLocation();

        if (null != spf)
        {
            // discard it unless it exists and is readable
            File file = new File(spf);

            // A configured path is kept only when it exists and is readable. Otherwise it is
            // cleared, so that the default lookup below takes over.
            if ((!file.exists()) || (!file.canRead()))
            {
                spf = null;
            }
        }

        // ultimately check the default location of OC4J
        if (null == spf)
        {
            // Reached both when no EJB security location is configured and when the configured one
            // was discarded.
            spf = SSLUtils.getDefaultPropertiesFileLocation();
        }

        return spf;
    }

    private static Provider getOracleSSLProvider() throws IOException
    {
        try
        {
            return OC4JSSLSocketFactory.createSecurityProvider("oracle.security.pki.OraclePKIProvider");
        }
        catch (IOException e)
        {
            // A warning naming the missing provider class is issued before the IOException is
            // rethrown, so the caller still sees the original cause.
            IIOPMessages.warningOracleSecurityProviderMissing("oracle.security.pki.OraclePKIProvider", e);
            throw e;
        }
    }

    /**
     * Each getter returns the override value when it is non-null, and otherwise the matching IIOP
     * property. For example, a null override key store location yields
     * IIOPProperties.getOc4jIIOPKeyStoreLoc().
     */
    static final class DefaultOc4jIIOPSSLUtilValues extends SSLUtils
    {
        public String getKeyStoreLocation()
        {
            if (null != getOverrides().getKeyStoreLocation())
            {
                return getOverrides().getKeyStoreLocation();
            }
            else
            {
                return IIOPProperties.getOc4jIIOPKeyStoreLoc();
            }
        }
        public String getKeyStorePassword()
        {
            if (null != getOverrides().getKeyStorePassword())
            {
                return getOverrides().getKeyStorePassword();
            }
            else
            {
                return IIOPProperties.getOc4jIIOPKeyStorePass();
            }
        }
        public String getTrustStoreLocation()
        {
            if (null != getOverrides().getTrustStoreLocation())
            {
                return getOverrides().getTrustStoreLocation();
            }
            else
            {
                return IIOPProperties.getOc4jIIOPTrustStoreLoc();
            }
        }
        public String getTrustStorePassword()
        {
            if (null != getOverrides().getTrustStorePassword())
            {
                return getOverrides().getTrustStorePassword();
            }
            else
            {
                return IIOPProperties.getOc4jIIOPTrustStorePass();
            }
        }
    }
}
