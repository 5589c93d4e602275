// Stand-in for the JAAS security provider's XML realm user (JAZN): a <user> element of the
// realm file. The password is kept as its SHA-256 digest, "{SHA-256}" + Base64.
package oracle.security.jazn.spi.xml;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import oracle.security.jazn.realm.RealmUser;

import org.w3c.dom.Element;

/**
 * A user of an XML realm.
 */
public class XMLRealmUser implements RealmUser
{
  private final Element element_;

  public XMLRealmUser(Element element)
  {
    element_ = element;
  }

  public String getName()
  {
    return element_.getAttribute("name");
  }

  public boolean isDeactivated()
  {
    return "true".equals(element_.getAttribute("deactivated"));
  }

  public void setDeactivated(boolean deactivated)
  {
    element_.setAttribute("deactivated", String.valueOf(deactivated));
  }

  /**
   * Sets the password without checking it against any password rule.
   */
  public void setCredentialsNoCheck(String password)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256")
        .digest(password.getBytes(StandardCharsets.UTF_8));
      element_.setAttribute("credentials", "{SHA-256}" + Base64.getEncoder().encodeToString(digest));
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
