// Stand-in for the JAAS security provider (JAZN): the users of one realm.
package oracle.security.jazn.realm;

import oracle.security.jazn.spi.xml.XMLRealmUser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The users of a realm.
 */
public class UserManager
{
  private final Element realm_;

  UserManager(Element realm)
  {
    realm_ = realm;
  }

  /**
   * The realm's administrator (the user marked admin="true"), or null.
   */
  public RealmUser getAdminUser()
  {
    return find("admin", "true");
  }

  /**
   * The user of that name, or null.
   */
  public RealmUser getUser(String name)
  {
    return find("name", name);
  }

  private RealmUser find(String attribute, String value)
  {
    for (Node n = realm_.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "user".equals(n.getNodeName())
          && value.equals(((Element) n).getAttribute(attribute)))
        return new XMLRealmUser((Element) n);
    return null;
  }
}
