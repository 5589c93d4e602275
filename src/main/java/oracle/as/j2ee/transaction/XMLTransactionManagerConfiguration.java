/*
 * Reads and edits the transaction manager's settings in the DOM of transaction-manager.xml, giving
 * a default for each missing attribute. Getters reach child elements through child, so a missing
 * element reads as empty and the document is left unchanged. Setters go through addedChild, which
 * attaches that element to the root before writing, and are synchronized while getters are not.
 * Unset numbers in abandonment rules are -1, which the setter leaves out of the file.
 */
package oracle.as.j2ee.transaction;

import com.dorbevel.xml.XMLConfig;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.transaction.recovery.RecoveryAbandonmentDetail;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * transaction-manager.xml: {@code <transaction-manager transaction-timeout instance-id>} with
 * {@code <log type location username password presumption/>} and
 * {@code <recovery retry-interval>} holding {@code <abandonment exception-type resource-manager
 * time-in-days count/>} rules. A relative log location is taken from the file's folder.
 */
public class XMLTransactionManagerConfiguration extends XMLConfig
  implements TransactionManagerConfiguration
{
  private final Element m_root;

  public XMLTransactionManagerConfiguration(File file) throws IOException
  {
    super(file);
    m_root = document.getDocumentElement();
  }

  /** The child element of that name; when missing, an empty one that setters add to the file. */
  private Element child(String name)
  {
    Element e = XMLUtils.getChild(m_root, name);
    // The created element has no parent and is not added here; addedChild relies on that to tell
    // it is new, and each read of a missing child makes a fresh empty one.
    return e != null ? e : document.createElement(name);
  }

  private Element addedChild(String name)
  {
    Element e = child(name);
    if (e.getParentNode() == null)
      m_root.appendChild(e);
    return e;
  }

  private String attribute(Element e, String name, String defaultValue)
  {
    // getAttribute alone cannot tell an absent attribute from a present one, so the default
    // applies only when the attribute is absent.
    return e.hasAttribute(name) ? e.getAttribute(name) : defaultValue;
  }

  private static int number(String value, int defaultValue)
  {
    // Blank or missing text gives the default, and " 45 " gives 45; text that is not a number
    // throws NumberFormatException.
    return value == null || value.trim().length() == 0 ? defaultValue : Integer.parseInt(value.trim());
  }

  public String getLogType()
  {
    return attribute(child("log"), "type", "none");
  }

  public String getLogLocation()
  {
    String location = attribute(child("log"), "location", null);
    // Only a relative file location is resolved: location "logs" in /conf/transaction-manager.xml
    // becomes /conf/logs, while a db location, a JDBC URL, is returned as it stands.
    if (location == null || !"file".equals(getLogType()) || new File(location).isAbsolute())
      return location;
    return new File(file.getParentFile(), location).getPath();
  }

  public String getLogUsername()
  {
    return attribute(child("log"), "username", null);
  }

  public String getLogPassword()
  {
    return attribute(child("log"), "password", null);
  }

  public String getLogPresumption()
  {
    return attribute(child("log"), "presumption", "abort");
  }

  public String getInstanceId()
  {
    return attribute(m_root, "instance-id", "home");
  }

  public int getTransactionTimeout()
  {
    return number(attribute(m_root, "transaction-timeout", null), 30);
  }

  public int getRecoveryRetryInterval()
  {
    return number(attribute(child("recovery"), "retry-interval", null), 300);
  }

  public synchronized void setRecoveryRetryInterval(int seconds)
  {
    addedChild("recovery").setAttribute("retry-interval", String.valueOf(seconds));
  }

  public RecoveryAbandonmentDetail[] getRecoveryAbandonmentDetails()
  {
    List list = new ArrayList();
    // Without a recovery element the detached empty one has no children, so the result is an empty
    // array.
    for (Node n = child("recovery").getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "abandonment".equals(n.getNodeName()))
      {
        Element e = (Element) n;
        // A missing time-in-days or count becomes -1, which the setter skips when writing, so it
        // stays absent.
        list.add(new RecoveryAbandonmentDetail(e.getAttribute("exception-type"), attribute(e, "resource-manager", null),
                                               number(attribute(e, "time-in-days", null), -1), number(attribute(e, "count", null), -1)));
      }
    }
    return (RecoveryAbandonmentDetail[]) list.toArray(new RecoveryAbandonmentDetail[list.size()]);
  }

  public synchronized void setRecoveryAbandonmentDetails(RecoveryAbandonmentDetail[] details)
  {
    Element recovery = addedChild("recovery");
    for (Node n = recovery.getFirstChild(); n != null;)
    {
      // The next sibling is taken before removeChild, because a removed node is detached from its
      // siblings and the loop would stop early.
      Node next = n.getNextSibling();
      if (n instanceof Element && "abandonment".equals(n.getNodeName()))
        recovery.removeChild(n);
      n = next;
    }
    for (int i = 0; i < details.length; i++)
    {
      Element e = (Element) recovery.appendChild(document.createElement("abandonment"));
      e.setAttribute("exception-type", details[i].getExceptionType());
      if (details[i].getResourceManager() != null)
        e.setAttribute("resource-manager", details[i].getResourceManager());
      if (details[i].getTimeInDays() >= 0)
        e.setAttribute("time-in-days", String.valueOf(details[i].getTimeInDays()));
      if (details[i].getCount() >= 0)
        e.setAttribute("count", String.valueOf(details[i].getCount()));
    }
  }
}
