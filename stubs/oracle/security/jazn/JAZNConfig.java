// Stand-in for the JAAS security provider's configuration (JAZN): an instance's realm file,
// config/jazn.xml, read into memory and written back by getJAZNProvider().persist().
// Layout: <jazn default-realm="R"><realm name="R"><user name="N" admin="true"
// deactivated="true" credentials="..."/>...</realm></jazn>
package oracle.security.jazn;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jazn.realm.RealmManager;

import org.w3c.dom.Document;

/**
 * The security provider's configuration read from a realm file.
 */
public class JAZNConfig
{
  private final File file_;
  private final Document document_;
  private final RealmManager realmManager_;
  private final JAZNProvider provider_;

  public JAZNConfig(String path) throws IOException
  {
    file_ = new File(path);
    try
    {
      document_ = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file_);
    }
    catch (Exception e)
    {
      throw new IOException("Cannot read " + path + ": " + e.getMessage(), e);
    }
    realmManager_ = new RealmManager(document_.getDocumentElement());
    provider_ = new JAZNProvider(document_, file_);
  }

  public RealmManager getRealmManager()
  {
    return realmManager_;
  }

  public String getDefaultRealm()
  {
    return document_.getDocumentElement().getAttribute("default-realm");
  }

  public JAZNProvider getJAZNProvider()
  {
    return provider_;
  }
}
