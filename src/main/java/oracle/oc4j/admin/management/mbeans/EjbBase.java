/*
 * Base for EJB component MBeans. It registers a read-only stats attribute and forwards instance
 * counts to an EjbCallBackIf. It builds a fresh statistics object on each request from the
 * application name, a separately set DMS module id, and the component name.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.EjbCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.EJBStatsImpl;

public class EjbBase extends ModuleComponentBase
  implements Ejb
{
  private EjbCallBackIf callBackIf_ = null;
  private String dmsModulePath_ = null;

  protected EjbBase(EjbCallBackIf callBackIf, String domain, String j2eeServerName, String j2eeAppName, String moduleName, String compName, int compType)
  {
    // The constructors differ only in which naming values they pass on. The one without a server
    // name uses "standalone".
    super(domain, j2eeServerName, j2eeAppName, moduleName, 1, compName, compType);

    this.callBackIf_ = callBackIf;

    init();
  }

  protected EjbBase(Locale loc)
  {
    super(loc);

    init();
  }

  protected EjbBase(EjbCallBackIf callBackIf, String j2eeServerName, String j2eeAppName, String moduleName, String compName, int compType)
  {
    super(j2eeServerName, j2eeAppName, moduleName, 1, compName, compType);

    this.callBackIf_ = callBackIf;

    init();
  }

  protected EjbBase(EjbCallBackIf callBackIf, String j2eeAppName, String moduleName, String compName, int compType)
  {
    super("standalone", j2eeAppName, moduleName, 1, compName, compType);

    this.callBackIf_ = callBackIf;

    init();
  }

  private void init()
  {
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("stats", "javax.management.j2ee.statistics.Stats", 
      getLocalizedMessage("ejbbase_stats"), true, false, false));
  }

  protected final EjbCallBackIf getCallBackIf()
  {
    return this.callBackIf_;
  }

  /**
   * This must be called before getstats is used; otherwise the statistics are built with a null
   * module id.
   */
  public final void setDmsModuleId(String dmsModuleId)
  {
    this.dmsModulePath_ = dmsModuleId;
  }

  public final String getDmsModuleId()
  {
    return this.dmsModulePath_;
  }

  public final int getactiveInstancesHighWaterMark()
  {
    return getCallBackIf().getActiveInstancesHighWaterMark();
  }

  public final int getactiveInstances()
  {
    return getCallBackIf().getActiveInstances();
  }

  public boolean getstatisticsProvider()
  {
    return true;
  }

  /**
   * A new EJBStatsImpl is built per call, using the caller's locale, so no statistics object is
   * cached.
   */
  public Stats getstats()
  {
    return new EJBStatsImpl(getApplicationName(), getDmsModuleId(), getComponentName(), getLocaleForCall());
  }
}
