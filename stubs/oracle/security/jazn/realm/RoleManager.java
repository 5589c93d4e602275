// Stand-in for the JAAS security provider (JAZN): the roles (groups) of one realm, each a
// <role name="R" description="D"> element of the realm with one <member name="user"/> per member.
package oracle.security.jazn.realm;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The roles of a realm and their members.
 */
public class RoleManager
{
  private final Element realm_;

  RoleManager(Element realm)
  {
    realm_ = realm;
  }

  /** The names of the roles. */
  public List<String> getRoles()
  {
    List<String> roles = new ArrayList<String>();
    for (Element e : Realm.children(realm_, "role"))
      roles.add(e.getAttribute("name"));
    return roles;
  }

  /** Adds a role with that description; a role of that name is an error. */
  public void createRole(String name, String description)
  {
    if (!Realm.children(realm_, "role", name).isEmpty())
      throw new IllegalArgumentException("Role " + name + " exists");
    Element e = (Element) realm_.appendChild(realm_.getOwnerDocument().createElement("role"));
    e.setAttribute("name", name);
    if (description != null)
      e.setAttribute("description", description);
  }

  public void dropRole(String name)
  {
    Realm.remove(realm_, "role", name);
  }

  /** Makes the user a member of the role; both must exist. */
  public void grantRole(String role, String user)
  {
    if (Realm.children(realm_, "user", user).isEmpty())
      throw new IllegalArgumentException("No user " + user);
    Element e = existing(role);
    if (Realm.children(e, "member", user).isEmpty())
      ((Element) e.appendChild(realm_.getOwnerDocument().createElement("member"))).setAttribute("name", user);
  }

  public void revokeRole(String role, String user)
  {
    Realm.remove(existing(role), "member", user);
  }

  private Element existing(String role)
  {
    List<Element> found = Realm.children(realm_, "role", role);
    if (found.isEmpty())
      throw new IllegalArgumentException("No role " + role);
    return found.get(0);
  }
}
