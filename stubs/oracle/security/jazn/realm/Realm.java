// Stand-in for the JAAS security provider (JAZN): one realm of a realm file.
package oracle.security.jazn.realm;

import org.w3c.dom.Element;

/**
 * A realm and its users.
 */
public class Realm
{
  private final Element element_;

  Realm(Element element)
  {
    element_ = element;
  }

  public UserManager getUserManager()
  {
    return new UserManager(element_);
  }
}
