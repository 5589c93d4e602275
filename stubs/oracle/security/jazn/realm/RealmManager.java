// Stand-in for the JAAS security provider (JAZN): the realms of a realm file.
package oracle.security.jazn.realm;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Finds the realms of a realm file by name.
 */
public class RealmManager
{
  private final Element root_;

  public RealmManager(Element root)
  {
    root_ = root;
  }

  /**
   * The realm of that name, or null.
   */
  public Realm getRealm(String name)
  {
    for (Node n = root_.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "realm".equals(n.getNodeName())
          && ((Element) n).getAttribute("name").equals(name))
        return new Realm((Element) n);
    return null;
  }
}
