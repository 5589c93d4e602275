package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpSite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

/**
 * Read-only model MBean of one web site: its address, port and the web modules bound to it. Its
 * name is the site's, which is what a binding names the site by.
 */
public class J2EEWebSite
  extends J2EEServerDependentObjectBase
{
  private final HttpSite site_;

  public J2EEWebSite(HttpSite site, String domain, String j2eeServerName)
  {
    super(domain, j2eeServerName);
    site_ = site;
    setBaseObjectName(":j2eeType=J2EEWebSite,name=" + site.getName() + ",J2EEServer=" + j2eeServerName);
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
      "host", "java.lang.String", getLocalizedMessage("j2eewebsite_host"), true, false, false));
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
      "port", "int", getLocalizedMessage("j2eewebsite_port"), true, false, false));
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
      "webApps", "[Ljava.lang.String;", getLocalizedMessage("j2eewebsite_webApps"), true, false, false));
  }

  public String getDescription()
  {
    return getLocalizedMessage("j2eewebsite_description");
  }

  public String gethost()
  {
    return site_.getHost();
  }

  public int getport()
  {
    return site_.getPort();
  }

  /** "context root: module (application)" for each bound web module. */
  public String[] getwebApps()
    throws InstantiationException
  {
    List apps = new ArrayList();
    for (Iterator it = site_.getApplications(null).values().iterator(); it.hasNext(); )
    {
      HttpApplication app = (HttpApplication) it.next();
      apps.add(app.getContextRoot() + ": " + app.getName() + " (" + app.getApplicationName() + ")");
    }
    return (String[]) apps.toArray(new String[apps.size()]);
  }
}
