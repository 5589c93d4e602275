package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameUtil;
import oracle.oc4j.admin.management.callbackinterfaces.JMSStatisticsProviderCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.JMSStoreStatsImpl;

/**
 * Provide statistics on a JMS QueueStore.
 *
 */
public class JMSStore extends J2EEServerDependentObjectBase implements JMSStoreMBean
{
  /**
   * Null when built with the locale constructor, so getstats() needs an instance made with the
   * full constructor.
   */
  private JMSStatisticsProviderCallBackIf m_callback;
  private String m_dest;

  /**
  CONSTRUCTOR
  @param id the ID related to this JMSStore
  @param destId the id of the destination that owns this store
  @param dest name of the queueStore
  */
  public JMSStore (
    JMSStatisticsProviderCallBackIf   callback,
    String id,
    String destId,
    String dest)
  {
    m_callback = callback;
    m_dest = dest;

    // The store is keyed by its id under its owning destination, so an id must be unique within
    // one destination.
    setBaseObjectName(
      ":j2eeType=JMSStoreResource," +
      "name=" + ObjectNameUtil.quote(id) + "," +
      "JMSDestinationResource=" + ObjectNameUtil.quote(destId) + "," +
      "JMSResource=" + ObjectNameUtil.quote("JMS") + "," +
      "J2EEServer=standalone");

    init();
  }

  /**
  CONSTRUCTOR - called during Meta Data construction
  @param loc user locale
  */
  public JMSStore (Locale loc) { super(loc); init(); }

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
        "destination",
        "java.lang.String",
        getLocalizedMessage("jmsstore_destination"),
        true,
        false,
        false));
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
    // Only the metric path is passed; unlike JMSSession, no stats object is fetched from the
    // callback.
    return new JMSStoreStatsImpl(getLocaleForCall(), m_callback.getMetricPath());
  }

  /** Name of the enclosing destination */
  public String getdestination() { return m_dest; }
}
