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
    element_.setAttribute("credentials", digest(password));
  }

  /**
   * Whether the password is the user's (a user with no credentials has none).
   */
  public boolean checkCredentials(String password)
  {
    return element_.hasAttribute("credentials") && element_.getAttribute("credentials").equals(digest(password));
  }

  private static String digest(String password)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256")
        .digest(password.getBytes(StandardCharsets.UTF_8));
      return "{SHA-256}" + Base64.getEncoder().encodeToString(digest);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
