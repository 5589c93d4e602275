// Stand-in for the JAAS security provider (JAZN): the users of one realm.
package oracle.security.jazn.realm;

import java.util.ArrayList;
import java.util.List;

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
  /** The users of the realm. */
  public List<RealmUser> getUsers()
  {
    List<RealmUser> users = new ArrayList<RealmUser>();
    for (Element e : Realm.children(realm_, "user"))
      users.add(new XMLRealmUser(e));
    return users;
  }

  /**
   * Adds a user with that password and description; a user of that name is an error.
   */
  public RealmUser createUser(String name, String password, String description)
  {
    if (!Realm.children(realm_, "user", name).isEmpty())
      throw new IllegalArgumentException("User " + name + " exists");
    Element e = (Element) realm_.appendChild(realm_.getOwnerDocument().createElement("user"));
    e.setAttribute("name", name);
    if (description != null)
      e.setAttribute("description", description);
    XMLRealmUser user = new XMLRealmUser(e);
    user.setCredentialsNoCheck(password);
    return user;
  }

  /** Removes the user, and its membership of every role. */
  public void dropUser(String name)
  {
    Realm.remove(realm_, "user", name);
    for (Element role : Realm.children(realm_, "role"))
      Realm.remove(role, "member", name);
  }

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
