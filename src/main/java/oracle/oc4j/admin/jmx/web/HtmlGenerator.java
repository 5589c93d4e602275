/*
 * Builds HTML pages as text in one buffer that getContent returns. Each public add or generate
 * method appends a whole page, from begin() to the closing body and html tags, so a second call
 * puts a second page after the first. Labels come localized from loc_, and every value passes
 * through escape before it is written. The console pages link and post back to the console URL
 * with the parameters mbean, pattern, action, attribute, value, operation and p0, p1, ..., which
 * JMXConsoleServlet reads on the next request.
 */
package oracle.oc4j.admin.jmx.web;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.j2ee.statistics.BoundaryStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;
import javax.management.j2ee.statistics.TimeStatistic;

/**
 * Writes the HTML documentation pages of MBeans: one complete description page per MBean
 * (general information, attributes, operations, notifications, statistics) and the index of
 * the j2eeTypes; and the JMX console's pages: a domain's MBeans, one MBean's attribute values
 * and operations with their forms, and an operation's result.
 */
public class HtmlGenerator
{
  /**
   * The server's default domain: it heads the index and list pages and fills the list page's
   * hidden domain field.
   */
  private final String domain_;
  private final ServletLocalizationHelper loc_;
  /**
   * Grows with each page added and is never cleared.
   */
  private final StringBuffer content_ = new StringBuffer();

  public HtmlGenerator(String domain, ServletLocalizationHelper locHelper)
  {
    domain_ = domain;
    loc_ = locHelper;
  }

  public String getContent()
  {
    return content_.toString();
  }

  /**
   * Localizes and escapes a label for direct use in markup; table() localizes header keys without
   * escaping because row() escapes every cell itself.
   */
  private String text(String key)
  {
    return escape(loc_.getLocalizedMessage(key));
  }

  /** The text of a value with the HTML special characters escaped. */
  public static String escape(Object value)
  {
    // String.valueOf turns null into the text "null" instead of failing.
    String s = String.valueOf(value);
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        // Only these four characters are replaced, e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  private void begin(String title)
  {
    // The title is escaped for both the head title and the h1 heading.
    content_.append("<html><head><meta charset=\"UTF-8\"><title>").append(escape(title))
      .append("</title></head><body>\n<h1>").append(escape(title)).append("</h1>\n");
  }

  private void row(Object[] cells, boolean header)
  {
    String tag = header ? "th" : "td";
    content_.append("<tr>");
    for (int i = 0; i < cells.length; i++)
      content_.append('<').append(tag).append('>').append(escape(cells[i])).append("</").append(tag).append('>');
    content_.append("</tr>\n");
  }

  /**
   * Opens a table and writes its header row; the caller adds rows and must close it with </table>.
   */
  private void table(String titleKey, Object[] header)
  {
    content_.append("<h2>").append(text(titleKey)).append("</h2>\n<table border=\"1\">\n");
    // Replaces the keys in the caller's array with their localized texts, so each call site passes
    // a fresh array literal.
    for (int i = 0; i < header.length; i++)
      header[i] = loc_.getLocalizedMessage((String)header[i]);
    row(header, true);
  }

  /**
   * Adds the complete description page of one MBean; stats may be null.
   */
  public void addCompleteMBeanDescriptionPage(MBeanInfo info, String name, Stats stats)
  {
    begin(name);
    table("MBeanGeneralInfo", new Object[] {"Name", "Class", "Description"});
    row(new Object[] {name, info.getClassName(), info.getDescription()}, false);
    content_.append("</table>\n");

    table("MBeanAttributes", new Object[] {"Name", "Type", "Access", "Description"});
    MBeanAttributeInfo[] attributes = info.getAttributes();
    for (int i = 0; i < attributes.length; i++)
      row(new Object[] {attributes[i].getName(), attributes[i].getType(),
                        (attributes[i].isReadable() ? "R" : "") + (attributes[i].isWritable() ? "W" : ""),
                        attributes[i].getDescription()}, false);
    content_.append("</table>\n");

    table("MBeanOperations", new Object[] {"OperationSignature", "ReturnType", "Impact", "Description"});
    MBeanOperationInfo[] operations = info.getOperations();
    for (int i = 0; i < operations.length; i++)
    {
      // Builds a signature such as start(java.lang.String name, int count).
      StringBuffer sig = new StringBuffer(operations[i].getName()).append('(');
      MBeanParameterInfo[] params = operations[i].getSignature();
      for (int j = 0; j < params.length; j++)
        sig.append(j > 0 ? ", " : "").append(params[j].getType()).append(' ').append(params[j].getName());
      // Impact appears as its raw MBeanOperationInfo number (INFO 0, ACTION 1, ACTION_INFO 2,
      // UNKNOWN 3).
      row(new Object[] {sig.append(')'), operations[i].getReturnType(),
                        Integer.valueOf(operations[i].getImpact()), operations[i].getDescription()}, false);
    }
    content_.append("</table>\n");

    table("MBeanNotifications", new Object[] {"SupportedNotificationType", "Description"});
    MBeanNotificationInfo[] notifications = info.getNotifications();
    for (int i = 0; i < notifications.length; i++)
      row(new Object[] {String.join(", ", notifications[i].getNotifTypes()),
                        notifications[i].getDescription()}, false);
    content_.append("</table>\n");

    // The statistics table is written only when stats is given.
    if (stats != null)
    {
      table("MBeanStatistics", new Object[] {"StatName", "Unit", "Description",
                                             "MeasurementStartTime", "MeasurementLastSamplingTime"});
      Statistic[] statistics = stats.getStatistics();
      for (int i = 0; i < statistics.length; i++)
        row(new Object[] {statistics[i].getName(), statistics[i].getUnit(), statistics[i].getDescription(),
                          new Date(statistics[i].getStartTime()), new Date(statistics[i].getLastSampleTime())}, false);
      content_.append("</table>\n");
    }
    content_.append("</body></html>\n");
  }

  /**
   * Adds the index page linking the page of each j2eeType (file {@code <type>.html}).
   */
  public void generateCompleteMBeanDescriptionPageIndex(Set j2eeTypes)
  {
    begin(domain_ + ": " + loc_.getLocalizedMessage("MBeansForJ2eeType"));
    content_.append("<ul>\n");
    // TreeSet sorts the types, so its elements must be non-null and comparable with each other.
    for (Iterator it = new TreeSet(j2eeTypes).iterator(); it.hasNext(); )
    {
      // The escaped type serves as both the link text and the file name, e.g. J2EEServer links to
      // J2EEServer.html.
      String type = escape(it.next());
      content_.append("<li><a href=\"").append(type).append(".html\">").append(type).append("</a></li>\n");
    }
    content_.append("</ul>\n</body></html>\n");
  }

  // The JMX console's pages. "console" is the console's relative URL with its query (such as
  // "oc4j?" or "generic?domain=d&"), to which a page's links and forms add their parameters.

  private void consoleLink(String console, String name, String textKey)
  {
    // The name is URL-encoded and the whole href then escaped, e.g. console generic?domain=d& and
    // name d:type=A give generic?domain=d&amp;mbean=d%3Atype%3DA; with no textKey the escaped name
    // is the link text.
    content_.append("<p><a href=\"").append(escape(console + "mbean=" + URLEncoder.encode(name, StandardCharsets.UTF_8)))
      .append("\">").append(textKey == null ? escape(name) : text(textKey)).append("</a></p>\n");
  }

  private void consoleForm(String console, String name, String action)
  {
    // Opens a form without closing it, so the caller adds its inputs and </form>; action is
    // written unescaped and callers pass only literals.
    content_.append("<form method=\"post\" action=\"").append(escape(console)).append("\">")
      .append("<input type=\"hidden\" name=\"mbean\" value=\"").append(escape(name)).append("\">")
      .append("<input type=\"hidden\" name=\"action\" value=\"").append(action).append("\">");
  }

  private void backLinks(String console)
  {
    // Also closes body and html, so every console page ends with this call.
    content_.append("<p><a href=\"").append(escape(console)).append("\">").append(text("BackToJMXMainPage"))
      .append("</a> <a href=\"./\">").append(text("BackToAdministrationMainPage")).append("</a></p>\n</body></html>\n");
  }

  /**
   * Adds the page listing the MBeans of a query (pattern) with a link to each one's page.
   */
  public void addMBeanListPage(String console, String pattern, Set names)
  {
    begin(domain_ + ": " + loc_.getLocalizedMessage("MBeansForPattern") + " " + pattern);
    content_.append("<form method=\"get\" action=\"").append(escape(console)).append("\">");
    // A GET form replaces the action's query with its own fields, so the domain must travel as a
    // hidden field or the next request loses it.
    if (console.indexOf("domain=") != -1)
      content_.append("<input type=\"hidden\" name=\"domain\" value=\"").append(escape(domain_)).append("\">");
    content_.append("<input type=\"text\" name=\"pattern\" value=\"").append(escape(pattern))
      .append("\"><input type=\"submit\" value=\"").append(text("ApplyPattern")).append("\"></form>\n");
    // ObjectName is Comparable, so the names sort before each gets a link to its MBean page.
    for (Iterator it = new TreeSet(names).iterator(); it.hasNext(); )
      consoleLink(console, it.next().toString(), null);
    backLinks(console);
  }

  /**
   * Adds an MBean's page: its attributes with their values (a form for each writable one) and its
   * operations, each with a form for its parameters.
   *
   * @param values the readable attributes' values by name (an exception where reading failed)
   * @param message a line shown above the tables (the outcome of a set), or null
   */
  public void addMBeanPage(String console, String name, MBeanInfo info, Map values, String message)
  {
    begin(loc_.getLocalizedMessage("MBean") + " " + name);
    if (message != null)
      content_.append("<h3>").append(escape(message)).append("</h3>\n");
    content_.append("<p>").append(escape(info.getDescription())).append("</p>\n");
    table("MBeanAttributes", new Object[] {"Name", "Type", "Access", "Value", "SetTo"});
    MBeanAttributeInfo[] attributes = info.getAttributes();
    for (int i = 0; i < attributes.length; i++)
    {
      content_.append("<tr><td>").append(escape(attributes[i].getName())).append("</td><td>")
        .append(escape(attributes[i].getType())).append("</td><td>")
        .append(attributes[i].isReadable() ? "R" : "").append(attributes[i].isWritable() ? "W" : "").append("</td><td>")
        .append(attributes[i].isReadable() ? escape(valueText(values.get(attributes[i].getName()))) : "").append("</td><td>");
      if (attributes[i].isWritable())
      {
        // Each writable attribute gets a form of its own that posts mbean, action=set, the
        // attribute name and the typed value.
        consoleForm(console, name, "set");
        content_.append("<input type=\"hidden\" name=\"attribute\" value=\"").append(escape(attributes[i].getName()))
          .append("\"><input type=\"text\" name=\"value\"><input type=\"submit\" value=\"").append(text("SetValue"))
          .append("\"></form>");
      }
      content_.append("</td></tr>\n");
    }
    content_.append("</table>\n");

    table("MBeanOperations", new Object[] {"OperationSignature", "ReturnType", "Description"});
    MBeanOperationInfo[] operations = info.getOperations();
    for (int i = 0; i < operations.length; i++)
    {
      content_.append("<tr><td>");
      consoleForm(console, name, "invoke");
      // The operation travels as its index in info.getOperations(), so the servlet's lookup on the
      // next request relies on the MBeanInfo listing operations in the same order; the parameter
      // fields are named p0, p1 and so on.
      content_.append("<input type=\"hidden\" name=\"operation\" value=\"").append(i).append("\">")
        .append(escape(operations[i].getName())).append('(');
      MBeanParameterInfo[] params = operations[i].getSignature();
      for (int j = 0; j < params.length; j++)
        content_.append(j > 0 ? ", " : "").append(escape(params[j].getType())).append(' ').append(escape(params[j].getName()))
          .append(" <input type=\"text\" name=\"p").append(j).append("\">");
      content_.append(")<input type=\"submit\" value=\"").append(text("InvokeMethod")).append("\"></form></td><td>")
        .append(escape(operations[i].getReturnType())).append("</td><td>").append(escape(operations[i].getDescription()))
        .append("</td></tr>\n");
    }
    content_.append("</table>\n");
    backLinks(console);
  }

  /**
   * Adds the page with the result of an operation, or with the error it gave.
   */
  public void addOperationResultPage(String console, String name, String operation, Object result, Throwable error)
  {
    begin(loc_.getLocalizedMessage("MBean") + " " + name);
    // The heading shows the success label, or on error the error's text from valueText.
    content_.append("<h3>").append(escape(operation)).append(": ")
      .append(error == null ? text("OperationExecutedSuccessfully") : escape(valueText(error))).append("</h3>\n");
    if (error == null)
      content_.append("<p>").append(text("Result")).append(": ").append(escape(valueText(result))).append("</p>\n");
    // Links back to the MBean's own page, in addition to the general back links.
    consoleLink(console, name, "BackToMBeanPage");
    backLinks(console);
  }

  /** An attribute's or a result's text; arrays element by element, statistics each by name. */
  private static String valueText(Object value)
  {
    // Stats give "name: details" per statistic joined by "; ", using statisticText.
    if (value instanceof Stats)
    {
      StringBuilder text = new StringBuilder();
      for (Statistic s : ((Stats) value).getStatistics())
        text.append(text.length() > 0 ? "; " : "").append(s.getName()).append(": ").append(statisticText(s));
      return text.toString();
    }
    // Object arrays are formatted recursively, e.g. "[a, [b, c]]".
    if (value instanceof Object[])
      return java.util.Arrays.deepToString((Object[]) value);
    // A primitive array is wrapped so deepToString can format it, and the outer brackets are then
    // stripped: int[]{1, 2} gives "[[1, 2]]" and then "[1, 2]".
    if (value != null && value.getClass().isArray())
      return java.util.Arrays.deepToString(new Object[] { value }).replaceAll("^\\[|\\]$", "");
    return String.valueOf(value);
  }

  /** A statistic's count, times (in its unit), range or bounds. */
  private static String statisticText(Statistic s)
  {
    // Count and time statistics return at once; range and boundary texts are combined, so a
    // statistic implementing both gives e.g. "current 5, low 1, high 9, lower bound 0, upper bound
    // 10".
    if (s instanceof CountStatistic)
      return "count " + ((CountStatistic) s).getCount();
    if (s instanceof TimeStatistic)
    {
      TimeStatistic t = (TimeStatistic) s;
      // The unit follows each time, e.g. with unit ms: "count 3, total 120 ms, min 10 ms, max 80
      // ms"; a null unit adds nothing.
      String unit = s.getUnit() == null ? "" : " " + s.getUnit();
      return "count " + t.getCount() + ", total " + t.getTotalTime() + unit + ", min " + t.getMinTime() + unit + ", max " + t.getMaxTime() + unit;
    }
    String text = "";
    if (s instanceof RangeStatistic)
    {
      RangeStatistic r = (RangeStatistic) s;
      text = "current " + r.getCurrent() + ", low " + r.getLowWaterMark() + ", high " + r.getHighWaterMark();
    }
    if (s instanceof BoundaryStatistic)
    {
      BoundaryStatistic b = (BoundaryStatistic) s;
      text += (text.isEmpty() ? "" : ", ") + "lower bound " + b.getLowerBound() + ", upper bound " + b.getUpperBound();
    }
    // A statistic of none of these kinds falls back to its toString.
    return text.isEmpty() ? String.valueOf(s) : text;
  }
}
