/*
 * Represents an EJB module as a model MBean named by module, application and server. getEjbs
 * queries the MBean server for four bean types within this module and concatenates the matches.
 * getejbs turns that result into strings. Both forms are registered as read-only attributes in
 * init.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.management.callbackinterfaces.EJBModuleCallBackIf;

public class EJBModule
  extends J2EEWSModuleBase
  implements EJBModuleMBean
{
  EJBModuleCallBackIf callBackIf_ = null;

  public EJBModule(EJBModuleCallBackIf callBackIf, String j2eeAppName, String j2eeServerName, String moduleName, String domain)
  {
    super(callBackIf, moduleName, j2eeAppName, j2eeServerName, domain);

    this.callBackIf_ = callBackIf;

    // Key properties come from getters on the base class, which the superclass constructor has
    // already populated.
    setBaseObjectName(":j2eeType=EJBModule,name=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName());

    init();
  }

  public EJBModule(EJBModuleCallBackIf callBackIf, String j2eeAppName, String moduleName)
  {
    super(callBackIf, moduleName, j2eeAppName);

    this.callBackIf_ = callBackIf;
    setBaseObjectName(":j2eeType=EJBModule,name=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName());

    init();
  }

  public EJBModule(Locale loc)
  {
    super(loc);

    init();
  }

  private void init()
  {
    // Two attributes are registered, "ejbs" as strings and "Ejbs" as ObjectNames. Both share the
    // same localized description.
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("ejbs", "[Ljava.lang.String;", 
      getLocalizedMessage("ejbmodule_ejbs"), true, false, false));

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("Ejbs", "[Ljavax.management.ObjectName;", 
      getLocalizedMessage("ejbmodule_ejbs"), true, false, false));
  }

  public String getDescription()
  {
    return getLocalizedMessage("ejbmodule_description");
  }

  public ObjectName[] getEjbs()
    throws JMXException
  {
    // Each slot holds the matches for one bean type: entity, stateful session, stateless session
    // and message-driven.
    ObjectName[][] res = new ObjectName[4][];

    // The leading "*:" matches any domain, and the trailing ",*" allows extra key properties
    // beyond those listed.
    String pattern = "*:j2eeType=EntityBean,EJBModule=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName() + ",*";

    res[0] = getObjectNameForPattern(pattern);

    pattern = "*:j2eeType=StatefulSessionBean,EJBModule=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName() + ",*";

    res[1] = getObjectNameForPattern(pattern);

    pattern = "*:j2eeType=StatelessSessionBean,EJBModule=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName() + ",*";

    res[2] = getObjectNameForPattern(pattern);

    pattern = "*:j2eeType=MessageDrivenBean,EJBModule=" + getModuleName() + ",J2EEApplication=" + getApplicationName() + ",J2EEServer=" + getJ2eeServerName() + ",*";

    res[3] = getObjectNameForPattern(pattern);

    // First the total is counted so the result can be sized exactly. Null slots are skipped. For
    // example, with 2 entity, none stateful (null), 3 stateless and 1 message-driven, resCount is
    // 6.
    int resCount = 0;

    for (int i = 0; i < 4; ++i)
    {
      if (res[i] == null)
        continue;
      resCount += res[i].length;
    }

    ObjectName[] ret = new ObjectName[resCount];

    int cur = 0;

    // Copies the matches in slot order, so entity beans come first and message-driven beans come
    // last.
    for (int i = 0; i < 4; ++i)
    {
      if (res[i] == null)
        continue;

      for (int j = 0; j < res[i].length; ++j)
      {
        ret[(cur++)] = res[i][j];
      }

    }

    return ret;
  }

  public String[] getejbs()
    throws JMXException
  {
    ObjectName[] objs = getEjbs();
    if (objs == null)
    {
      return null;
    }

    // Each string is the canonical ObjectName text of the matching bean MBean, in the same order
    // as getEjbs.
    String[] res = new String[objs.length];

    for (int i = 0; i < objs.length; ++i)
    {
      res[i] = objs[i].toString();
    }

    return res;
  }
}
