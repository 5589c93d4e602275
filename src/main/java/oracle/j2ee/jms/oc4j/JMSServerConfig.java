/*
 * Holds jms.xml as a DOM tree and answers the server's questions by walking the root's direct
 * children on each call, so factory and destination objects are built anew every time. Edits
 * change only the tree and set the dirty flag. Nothing reaches the disk until sync, which merges
 * the knob properties set at run time into config-property elements, stores the document and
 * records the file's timestamp. Config properties flow the other way, into the KnobsController,
 * when the file is read and again on refresh. Public methods that touch the tree are synchronized
 * on the instance, so reads and edits do not interleave.
 */
package oracle.j2ee.jms.oc4j;

import com.dorbevel.server.ServerConfig;
import com.dorbevel.server.jms.DorbevelQueue;
import com.dorbevel.server.jms.DorbevelTopic;
import com.dorbevel.server.jms.KnobsController;
import com.dorbevel.server.jms.ServerConnectionFactory;
import com.dorbevel.server.jms.ServerQueueConnectionFactory;
import com.dorbevel.server.jms.ServerTopicConnectionFactory;
import com.dorbevel.xml.XMLConfig;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Configuration of the JMS server, read from jms.xml:
 * {@code <jms-server host port [enabled] [taskmanager-interval]>} with {@code <queue>} and
 * {@code <topic>} elements (attributes name, location, persistence-file and a
 * {@code <description>}), the connection factories ({@code [xa-][queue-|topic-]connection-factory},
 * attributes location, host, port, username, password, clientID, ...) and
 * {@code <config-property name value>}. The config properties are given to the server's knobs
 * when the file is read; {@link #sync()} writes the file back with the knobs set since.
 */
public class JMSServerConfig extends XMLConfig implements ServerConfig
{
  /**
   * Rows are indexed by domain (0 generic, 1 queue, 2 topic) and columns by kind (0 plain, 1 XA).
   * factories and factory use the same row numbers; addFactory maps its own domain numbers onto
   * these rows.
   */
  private static final String[][] FACTORIES = {
    { "connection-factory", "xa-connection-factory" },
    { "queue-connection-factory", "xa-queue-connection-factory" },
    { "topic-connection-factory", "xa-topic-connection-factory" },
  };

  /**
   * The document element. refresh swaps in a new one, so methods always go through this field and
   * never keep their own copy.
   */
  private Element root;
  /**
   * Set by every edit and cleared only by sync. refresh leaves it unchanged.
   */
  private boolean dirty;
  /**
   * The file's lastModified at the last read, refresh or sync. isUpdated compares against it.
   */
  private long loaded;

  public JMSServerConfig(File file) throws IOException
  {
    // document and file are inherited from XMLConfig. The document must be ready once super
    // returns, because root is taken from it on the next line.
    super(file);
    root = document.getDocumentElement();
    loaded = file.lastModified();
    // Pushes the file's properties to the knobs before the server asks for anything else.
    applyConfigProperties();
  }

  /**
   * Passes each config-property's name and value to the knobs in document order. A missing
   * attribute arrives as the empty string, which is what DOM getAttribute returns.
   */
  private void applyConfigProperties()
  {
    for (Element e : children("config-property"))
      KnobsController.getKnobsController().setConfigProperty(e.getAttribute("name"), e.getAttribute("value"));
  }

  /**
   * Only direct children of root are matched, by exact node name. Because the result is a fresh
   * list rather than a live NodeList, callers such as sync can remove the returned elements from
   * root while iterating.
   */
  private List<Element> children(String name)
  {
    List<Element> found = new ArrayList<Element>();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getNodeName()))
        found.add((Element) n);
    return found;
  }

  /**
   * Every attribute, plus the trimmed text of a description child under the key "description",
   * which overrides an attribute of that name. For example, <queue name="q"
   * location="jms/q"><description> Orders </description></queue> gives {name=q, location=jms/q,
   * description=Orders}.
   */
  private static Map<String, String> attributes(Element e)
  {
    Map<String, String> info = new HashMap<String, String>();
    for (int i = 0; i < e.getAttributes().getLength(); i++)
      info.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
    Element desc = XMLUtils.getChild(e, "description");
    if (desc != null)
      info.put("description", desc.getTextContent().trim());
    return info;
  }

  private String attribute(String name, String defaultValue)
  {
    // The default is used only when the attribute is absent. A present but blank attribute yields
    // "" instead.
    return root.hasAttribute(name) ? root.getAttribute(name).trim() : defaultValue;
  }

  public synchronized boolean getEnabled()
  {
    // parseBoolean is true only for "true" in any case, so a value like "yes" disables the server.
    return Boolean.parseBoolean(attribute("enabled", "true"));
  }

  /** null enables. */
  public synchronized void setEnabled(Boolean enabled)
  {
    // Both null and TRUE are written as "true".
    root.setAttribute("enabled", String.valueOf(enabled == null || enabled.booleanValue()));
    dirty = true;
  }

  /**
   * Checks that names and locations are given once each.
   */
  public synchronized void validate() throws InstantiationException
  {
    // One location set is shared by destinations and factories, so a factory may not reuse a
    // queue's or topic's location.
    Set<String> names = new HashSet<String>(), locations = new HashSet<String>();
    for (String kind : new String[] { "queue", "topic" })
      for (Element e : children(kind))
      {
        // Names are checked for blankness after trimming but compared untrimmed, so "q" and "q "
        // count as different names.
        if (e.getAttribute("name").trim().isEmpty() || !names.add(e.getAttribute("name")))
          throw new InstantiationException(file + ": a " + kind + " needs a name of its own: \"" + e.getAttribute("name") + "\"");
        // A destination's location is checked only when the attribute is present. A factory's
        // location is always checked, so two factories without one both add "" and the second
        // throws.
        if (e.hasAttribute("location") && !locations.add(e.getAttribute("location")))
          throw new InstantiationException(file + ": location " + e.getAttribute("location") + " is given twice");
      }
    for (String[] kinds : FACTORIES)
      for (String kind : kinds)
        for (Element e : children(kind))
          if (!locations.add(e.getAttribute("location")))
            throw new InstantiationException(file + ": location " + e.getAttribute("location") + " is given twice");
  }

  /** The factories and destinations, one a line. */
  public synchronized String list()
  {
    // For example, with no host, port or enabled attributes, the header reads "JMS server
    // [ALL]:9127". Factory lines follow in FACTORIES order, then queues, then topics.
    StringBuilder s = new StringBuilder("JMS server " + attribute("host", "[ALL]") + ":" + getPort() + (getEnabled() ? "" : " (disabled)") + "\n");
    for (String[] kinds : FACTORIES)
      for (String kind : kinds)
        for (Element e : children(kind))
          s.append(kind).append(' ').append(e.getAttribute("location")).append('\n');
    for (String kind : new String[] { "queue", "topic" })
      for (Element e : children(kind))
        s.append(kind).append(' ').append(e.getAttribute("name")).append(' ').append(e.getAttribute("location"))
         .append(e.hasAttribute("persistence-file") ? " " + e.getAttribute("persistence-file") : "").append('\n');
    return s.toString();
  }

  /** Writes jms.xml, with the config properties set while the server ran. */
  public synchronized void sync() throws IOException
  {
    // A raw map. Its keys and values are cast to String below.
    Map props = KnobsController.getKnobsController().getSetProperties();
    // Drops each stored property the knobs have set, so it appears exactly once after the appends
    // below. Properties the knobs never set keep their place.
    for (Element e : children("config-property"))
      if (props.containsKey(e.getAttribute("name")))
        root.removeChild(e);
    for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry p = (Map.Entry) it.next();
      // Re-added properties go to the end of root, after every other element.
      Element e = (Element) root.appendChild(document.createElement("config-property"));
      e.setAttribute("name", (String) p.getKey());
      e.setAttribute("value", (String) p.getValue());
    }
    store();
    // The timestamp is taken after the write, so this object's own write does not make isUpdated
    // true.
    loaded = file.lastModified();
    dirty = false;
  }

  /** Whether the configuration changed since it was written. */
  public synchronized boolean isDirty()
  {
    return dirty;
  }

  /** Whether jms.xml changed on disk since it was read or written. */
  public synchronized boolean isUpdated()
  {
    // Uses inequality rather than "newer", so a file put back with an older timestamp also counts
    // as updated.
    return file.lastModified() != loaded;
  }

  /** Takes the contents of jms.xml as they are on disk now. */
  public synchronized void refresh() throws IOException
  {
    Document fresh;
    try
    {
      fresh = XMLUtils.getDocument(file);
    }
    catch (org.xml.sax.SAXException e)
    {
      // A parse error is wrapped so that callers deal with IOException alone.
      throw new IOException("Unable to parse " + file + ": " + e.getMessage(), e);
    }
    // A DOM node cannot move between documents, so the new root is imported and swapped into the
    // existing document. Edits not yet synced are lost, while dirty keeps its value.
    Element imported = (Element) document.importNode(fresh.getDocumentElement(), true);
    document.replaceChild(imported, root);
    root = imported;
    loaded = file.lastModified();
    // Re-applies the properties as they are on disk now.
    applyConfigProperties();
  }

  /** Sets the host (null: every address) and port (null: the default) to listen to. */
  public synchronized void server(String host, String port)
  {
    if (host == null)
      root.removeAttribute("host");
    else
      root.setAttribute("host", host);
    // A missing or empty port falls back to 9127. Otherwise it is parsed and rewritten, so "080"
    // is stored as "80" and a non-number throws NumberFormatException.
    if (port == null || port.isEmpty())
      root.removeAttribute("port");
    else
      root.setAttribute("port", String.valueOf(Integer.parseInt(port)));
    dirty = true;
  }

  public synchronized int getPort()
  {
    // A port that is not a number throws NumberFormatException here.
    return Integer.parseInt(attribute("port", "9127"));
  }

  /** The address to listen to; every address when the host is not given or "[ALL]". */
  public synchronized InetAddress getAddress()
  {
    String host = attribute("host", "[ALL]");
    try
    {
      // The address of InetSocketAddress(0) is the wildcard address. A named host may need a DNS
      // lookup, which blocks while it runs.
      return host.equals("[ALL]") ? new java.net.InetSocketAddress(0).getAddress() : InetAddress.getByName(host);
    }
    catch (UnknownHostException e)
    {
      // Turns the lookup failure into an unchecked exception that names the file.
      throw new IllegalArgumentException(file + ": unknown host " + host, e);
    }
  }

  /** How often (ms) the task manager runs the server's expiry task. */
  public synchronized long getTaskManagerInterval()
  {
    // Defaults to 1000 ms.
    return Long.parseLong(attribute("taskmanager-interval", "1000"));
  }

  //
  // Connection factories
  //

  private Collection factories(int domain)
  {
    // Within one domain, plain factories come first and XA factories after them.
    List list = new ArrayList();
    for (int xa = 0; xa < 2; xa++)
      for (Element e : children(FACTORIES[domain][xa]))
        list.add(factory(domain, attributes(e), xa == 1));
    return list;
  }

  private static ServerConnectionFactory factory(int domain, Map info, boolean xa)
  {
    // Row 1 is queue and row 2 is topic. Any other value builds the generic factory.
    if (domain == 1)
      return new ServerQueueConnectionFactory(info, xa);
    return domain == 2 ? new ServerTopicConnectionFactory(info, xa) : new ServerConnectionFactory(info, xa);
  }

  public synchronized Collection getConnectionFactories() { return factories(0); }
  public synchronized Collection getQueueConnectionFactories() { return factories(1); }
  public synchronized Collection getTopicConnectionFactories() { return factories(2); }

  /**
   * Adds a factory of a domain (0 queue, 1 topic, 2 both) from its attributes; "xa" in them makes
   * it an XA factory.
   */
  public synchronized ServerConnectionFactory addFactory(int domain, Map info) throws InstantiationException
  {
    // addFactory's numbering differs from the FACTORIES rows: 0 maps to row 1 (queue), 1 to row 2
    // (topic), and anything else to row 0. For example, addFactory(1, {location=jms/TCF, xa=...})
    // creates an xa-topic-connection-factory element.
    int kind = domain == 0 ? 1 : domain == 1 ? 2 : 0;
    String location = (String) info.get("location");
    // The location must be given and must not match any factory. Destination locations are not
    // checked here, unlike in validate.
    if (location == null || findFactory(location) != null)
      throw new InstantiationException(file + ": a factory needs a location of its own: " + location);
    // Only the presence of the xa key matters, so even "false" makes an XA factory.
    boolean xa = info.containsKey("xa");
    // The copy leaves the caller's map untouched and keeps its iteration order for the attributes.
    // Keys and values must be Strings, or the loop below throws ClassCastException.
    Map<String, String> attrs = new LinkedHashMap<String, String>(info);
    attrs.remove("xa");
    Element e = (Element) root.appendChild(document.createElement(FACTORIES[kind][xa ? 1 : 0]));
    for (Map.Entry<String, String> a : attrs.entrySet())
      e.setAttribute(a.getKey(), a.getValue());
    dirty = true;
    return factory(kind, attrs, xa);
  }

  /**
   * Returns the first exact, untrimmed match, searching in FACTORIES order.
   */
  private Element findFactory(String location)
  {
    for (String[] kinds : FACTORIES)
      for (String kind : kinds)
        for (Element e : children(kind))
          if (e.getAttribute("location").equals(location))
            return e;
    return null;
  }

  public synchronized void removeFactory(String location) throws InstantiationException
  {
    Element e = findFactory(location);
    if (e == null)
      throw new InstantiationException(file + ": no factory at " + location);
    // Only the first element with that location is removed.
    root.removeChild(e);
    dirty = true;
  }

  //
  // Destinations
  //

  /** The queues by name. */
  public synchronized Map getQueueMappings()
  {
    // Built in document order. If two queues share a name, the later one's value replaces the
    // earlier one's, but the entry keeps the first one's position.
    Map map = new LinkedHashMap();
    for (Element e : children("queue"))
      map.put(e.getAttribute("name"), new DorbevelQueue(attributes(e), null));
    return map;
  }

  /** The topics by name. */
  public synchronized Map getTopicMappings()
  {
    Map map = new LinkedHashMap();
    for (Element e : children("topic"))
      map.put(e.getAttribute("name"), new DorbevelTopic(attributes(e), null));
    return map;
  }

  /** Adds a queue or topic from its attributes: name, location, persistence-file, description. */
  public synchronized void addDestination(boolean isQueue, Map info) throws InstantiationException
  {
    // Queues and topics share one name space, so a topic cannot take a queue's name.
    String name = (String) info.get("name");
    if (name == null || findDestination(name) != null)
      throw new InstantiationException(file + ": a destination needs a name of its own: " + name);
    Element e = (Element) root.appendChild(document.createElement(isQueue ? "queue" : "topic"));
    // Only these three keys become attributes, and null values are skipped. Any other key except
    // description is ignored.
    for (String a : new String[] { "name", "location", "persistence-file" })
      if (info.get(a) != null)
        e.setAttribute(a, (String) info.get(a));
    if (info.get("description") != null)
      e.appendChild(document.createElement("description")).setTextContent((String) info.get("description"));
    dirty = true;
  }

  private Element findDestination(String name)
  {
    // Queues are searched before topics, and the first match is returned.
    for (String kind : new String[] { "queue", "topic" })
      for (Element e : children(kind))
        if (e.getAttribute("name").equals(name))
          return e;
    return null;
  }

  public synchronized void removeDestination(String name) throws InstantiationException
  {
    Element e = findDestination(name);
    if (e == null)
      throw new InstantiationException(file + ": no destination " + name);
    root.removeChild(e);
    dirty = true;
  }

  //
  // HTTP tunnel and TCP relay
  //

  public synchronized boolean getHttpTunnelEnabled() { return Boolean.parseBoolean(attribute("http-tunnel-enabled", "true")); }
  /**
   * Returns null when the attribute is absent, as do the tcp-relay-filter and
   * http-tunnel-authorization getters. The http tunnel defaults to enabled and the tcp relay to
   * disabled.
   */
  public synchronized String getHttpTunnelAuthentication() { return attribute("http-tunnel-authentication", null); }
  public synchronized String getHttpTunnelAuthorization() { return attribute("http-tunnel-authorization", null); }
  public synchronized boolean getTcpRelayEnabled() { return Boolean.parseBoolean(attribute("tcp-relay-enabled", "false")); }
  public synchronized String getTcpRelayFilter() { return attribute("tcp-relay-filter", null); }
  public synchronized int getTcpRelayTimeout() { return Integer.parseInt(attribute("tcp-relay-timeout", "0")); }
  /**
   * Returns the shared immutable empty list, whatever the file says, so adding to it throws
   * UnsupportedOperationException.
   */
  public synchronized List getTcpRelayList() { return Collections.EMPTY_LIST; }

  public String toString()
  {
    // Reads only the file field, so it needs no lock.
    return "JMSServerConfig[" + file + "]";
  }
}
