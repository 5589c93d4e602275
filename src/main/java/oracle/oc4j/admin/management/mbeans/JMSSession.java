/*
 * Exposes one JMS session as a model MBean. The constructor fixes the session's object name and
 * its static traits, and init registers eight read-only attributes that are served by the
 * lowercase-suffixed getters below. Domain, acknowledge mode, XA flag and transacted flag are
 * captured once at construction. Stats, transaction ids and the session listener are fetched from
 * the callback on every read. The Locale constructor builds a metadata-only instance with the same
 * attribute set but no callback or session values.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameUtil;
import oracle.oc4j.admin.management.callbackinterfaces.JMSSessionCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.JMSSessionStatsImpl;

/**
 * The implementation of <code>JMSSession</code>
 *
 */
public class JMSSession extends J2EEServerDependentObjectBase implements JMSSessionMBean
{
  /**
   * Source of the live values; only the session constructor sets it, so the callback-backed
   * getters need an instance built that way.
   */
  private JMSSessionCallBackIf m_callback;
  private String m_domain;
  private boolean m_isXA, m_isTransacted;
  private String m_ackMode;

  /**
  CONSTRUCTOR
  */
  public JMSSession (
    JMSSessionCallBackIf   callback,
    String id,
    String connId,
    String domain,
    boolean isXA,
    boolean isTransacted,
    String ackMode)
  {
    m_callback = callback;
    m_domain = domain;
    m_isXA = isXA;
    m_isTransacted = isTransacted;
    m_ackMode = ackMode;

    // Ids are passed through ObjectNameUtil.quote before going into the key list; the JMSResource
    // key is the fixed quoted value JMS and the server key is always standalone.
    setBaseObjectName(
      ":j2eeType=JMSSessionResource," +
      "name=" + ObjectNameUtil.quote(id) + "," +
      "JMSConnectionResource=" + ObjectNameUtil.quote(connId) + "," +
      "JMSResource=" + ObjectNameUtil.quote("JMS") + "," +
      "J2EEServer=standalone");

    init();
  }

  /**
  CONSTRUCTOR - called during Meta Data construction
  @param loc user locale
  */
  public JMSSession (Locale loc) { super(loc); init(); }

  /**
  @see StatisticsProvider
  */
  private void init()
  {
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "stats",
        Stats.class.getName(),
        getLocalizedMessage("jms_stats"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "domain",
        "java.lang.String",
        getLocalizedMessage("jmssession_domain"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "acknowledgeMode",
        "java.lang.String",
        getLocalizedMessage("jmssession_acknowledgemode"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "txid",
        "java.lang.String",
        getLocalizedMessage("jmssession_txid"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "xid",
        "java.lang.String",
        getLocalizedMessage("jmssession_xid"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "sessionListener",
        "java.lang.String",
        getLocalizedMessage("jmssession_sessionlistener"),
        true,
        false,
        false));
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "isXA",
        "boolean",
        getLocalizedMessage("jmssession_isxa"),
        true,
        false,
        false));
    // Only this attribute is flagged as an is-style boolean, matching istransacted below; isXA
    // keeps the flag false and is served by getisXA.
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo(
        "transacted",
        "boolean",
        getLocalizedMessage("jmssession_transacted"),
        true,
        false,
        true));
  }

  /**
  @see StatisticsProvider
  */
  public final boolean getstatisticsProvider() { return true; }

  /**
  @see StatisticsProvider
  */
  public Stats getstats()
  {
    // A new stats object is built on each call from the caller's locale, the callback's metric
    // path and the callback's JSR-77 stats, which must be a JMSSessionStatsImpl or the cast throws
    // ClassCastException.
    return
     new JMSSessionStatsImpl(
       getLocaleForCall(),
       m_callback.getMetricPath(),
       (JMSSessionStatsImpl)m_callback.getJSR77Stats());
  }

  public String getdomain() { return m_domain; }
  
  public String getacknowledgeMode() { return m_ackMode; }
  
  public boolean getisXA() { return m_isXA; }
  
  public boolean istransacted() { return m_isTransacted; }
  
  /**
   * Read through the callback at call time, so the value follows the session's current transaction
   * rather than its state at construction.
   */
  public String gettxid() { return m_callback.getTXID(); }
  
  public String getxid() { return m_callback.getXID(); }
  
  public String getsessionListener() { return m_callback.getSessionListener(); }
}
