// Stand-in for the JAAS security provider (JAZN): one realm of a realm file.
package oracle.security.jazn.realm;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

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

  public RoleManager getRoleManager()
  {
    return new RoleManager(element_);
  }

  /** The child elements of that tag. */
  static List<Element> children(Element parent, String tag)
  {
    List<Element> found = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && tag.equals(n.getNodeName()))
        found.add((Element) n);
    return found;
  }

  /** The child elements of that tag and name. */
  static List<Element> children(Element parent, String tag, String name)
  {
    List<Element> found = children(parent, tag);
    found.removeIf(e -> !e.getAttribute("name").equals(name));
    return found;
  }

  /** Removes the child elements of that tag and name. */
  static void remove(Element parent, String tag, String name)
  {
    for (Element e : children(parent, tag, name))
      parent.removeChild(e);
  }
}
