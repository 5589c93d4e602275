/*
 * Exposes the JMS server as a read-only model MBean. init declares six attributes: numConnections
 * is read live from the callback, and stats is one JMSStatsImpl held for the MBean's lifetime.
 * Start time, expiry interval, address and port are plain fields that are pushed in through the
 * setters. The Locale constructor only declares the attributes, with no callback or object name.
 */
package oracle.oc4j.admin.management.mbeans;

import java.net.InetAddress;
import java.util.Locale;

import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameUtil;
import oracle.oc4j.admin.management.callbackinterfaces.JMSCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.JMSStatsImpl;

/**
 * The JMS server as a JSR-77 JMS resource ({@code :j2eeType=JMSResource,name="JMS"}): its
 * statistics, start time, address, port, expiry interval and connections.
 */
public class JMS extends J2EEResourceBase
{
  private JMSCallBackIf callback_;
  private final JMSStatsImpl stats_ = new JMSStatsImpl();
  private long startTime_, taskManagerInterval_;
  private InetAddress address_;
  private int port_;

  public JMS(JMSCallBackIf callback)
  {
    super("JMS");
    callback_ = callback;
    setBaseObjectName(":j2eeType=JMSResource,name=" + ObjectNameUtil.quote("JMS") + ",J2EEServer=" + getJ2eeServerName());
    init();
  }

  public JMS(Locale loc)
  {
    super(loc);
    init();
  }

  private void init()
  {
    String[][] attributes = {
      { "stats", Stats.class.getName() }, { "startTime", "long" }, { "taskManagerInterval", "long" },
      { "address", "java.lang.String" }, { "port", "int" }, { "numConnections", "int" },
    };
    // Each pair is a name and a JMX type, and the description key is "jms_" plus the name, e.g.
    // "jms_port"; every attribute is declared readable and not writable, so the setters are not
    // offered as JMX writes.
    for (int i = 0; i < attributes.length; i++)
      addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(attributes[i][0], attributes[i][1],
        getLocalizedMessage("jms_" + attributes[i][0]), true, false, false));
  }

  public final boolean getstatisticsProvider() { return true; }

  public Stats getstats() { return stats_; }

  public long getstartTime() { return startTime_; }
  public void setstartTime(long t) { startTime_ = t; }
  public long gettaskManagerInterval() { return taskManagerInterval_; }
  public void settaskManagerInterval(long t) { taskManagerInterval_ = t; }
  public String getaddress() { return address_ == null ? null : address_.getHostAddress(); }
  public void setaddress(InetAddress a) { address_ = a; }
  public int getport() { return port_; }
  public void setport(int p) { port_ = p; }
  public int getnumConnections() { return callback_.getNumConnections(); }
}
