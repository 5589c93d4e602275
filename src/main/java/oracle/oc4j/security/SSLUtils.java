package oracle.oc4j.security;

import com.dorbevel.server.ApplicationServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Properties;

/**
 * The key and trust store settings of an SSL listener. Each setting is read from a properties
 * file as {@code <prefix>.<category>.keyStoreLoc}, {@code keyStorePass}, {@code trustStoreLoc}
 * and {@code trustStorePass}; a subclass gives the defaults of the settings the file leaves out.
 */
public class SSLUtils
{
  private Values overrides = new Values(null, null, null, null);

  /**
   * The settings of the file, which override those of the defaults.
   */
  public Values getOverrides()
  {
    return overrides;
  }

  public String getKeyStoreLocation() { return overrides.getKeyStoreLocation(); }
  public String getKeyStorePassword() { return overrides.getKeyStorePassword(); }
  public String getTrustStoreLocation() { return overrides.getTrustStoreLocation(); }
  public String getTrustStorePassword() { return overrides.getTrustStorePassword(); }

  /**
   * Returns the settings: those of overrides where set, else the defaults' getters, which see the
   * file's settings as their overrides. A missing file sets nothing.
   */
  public static Values getValues(Values overrides, String propsFile, String prefix, String category, SSLUtils defaults)
    throws IOException
  {
    Properties props = new Properties();
    if (propsFile != null && new File(propsFile).exists())
      try (InputStream in = new FileInputStream(propsFile))
      {
        props.load(in);
      }
    String p = prefix + "." + category + ".";
    defaults.overrides = new Values(props.getProperty(p + "keyStoreLoc"), props.getProperty(p + "keyStorePass"),
                                    props.getProperty(p + "trustStoreLoc"), props.getProperty(p + "trustStorePass"));
    if (overrides == null)
      overrides = new Values(null, null, null, null);
    return new Values(first(overrides.getKeyStoreLocation(), defaults.getKeyStoreLocation()),
                      first(overrides.getKeyStorePassword(), defaults.getKeyStorePassword()),
                      first(overrides.getTrustStoreLocation(), defaults.getTrustStoreLocation()),
                      first(overrides.getTrustStorePassword(), defaults.getTrustStorePassword()));
  }

  private static String first(String value, String fallback)
  {
    return value != null ? value : fallback;
  }

  /**
   * ejb_sec.properties in the running server's configuration folder, else in ./config.
   */
  public static String getDefaultPropertiesFileLocation()
  {
    File folder = new File("config");
    ApplicationServer server = ApplicationServer.getInstance();
    if (server != null)
      try
      {
        folder = new File(server.getConfig().getURL().toURI()).getParentFile();
      }
      catch (URISyntaxException e)
      {
        throw new IllegalStateException(e);
      }
    return new File(folder, "ejb_sec.properties").getPath();
  }

  /**
   * Store locations and passwords.
   */
  public static class Values
  {
    private final String keyStoreLocation;
    private final String keyStorePassword;
    private final String trustStoreLocation;
    private final String trustStorePassword;

    public Values(String keyStoreLocation, String keyStorePassword, String trustStoreLocation, String trustStorePassword)
    {
      this.keyStoreLocation = keyStoreLocation;
      this.keyStorePassword = keyStorePassword;
      this.trustStoreLocation = trustStoreLocation;
      this.trustStorePassword = trustStorePassword;
    }

    public String getKeyStoreLocation() { return keyStoreLocation; }
    public String getKeyStorePassword() { return keyStorePassword; }
    public String getTrustStoreLocation() { return trustStoreLocation; }
    public String getTrustStorePassword() { return trustStorePassword; }
  }
}
