package oracle.oc4j.admin.jmx.web;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

/**
 * Writes the HTML documentation pages of MBeans: one complete description page per MBean
 * (general information, attributes, operations, notifications, statistics) and the index of
 * the j2eeTypes.
 */
public class HtmlGenerator
{
  private final String domain_;
  private final ServletLocalizationHelper loc_;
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

  private String text(String key)
  {
    return escape(loc_.getLocalizedMessage(key));
  }

  static String escape(Object value)
  {
    String s = String.valueOf(value);
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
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

  private void table(String titleKey, Object[] header)
  {
    content_.append("<h2>").append(text(titleKey)).append("</h2>\n<table border=\"1\">\n");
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
      StringBuffer sig = new StringBuffer(operations[i].getName()).append('(');
      MBeanParameterInfo[] params = operations[i].getSignature();
      for (int j = 0; j < params.length; j++)
        sig.append(j > 0 ? ", " : "").append(params[j].getType()).append(' ').append(params[j].getName());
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
    for (Iterator it = new TreeSet(j2eeTypes).iterator(); it.hasNext(); )
    {
      String type = escape(it.next());
      content_.append("<li><a href=\"").append(type).append(".html\">").append(type).append("</a></li>\n");
    }
    content_.append("</ul>\n</body></html>\n");
  }
}
