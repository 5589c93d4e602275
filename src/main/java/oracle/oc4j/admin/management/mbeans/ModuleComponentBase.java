/*
 * Builds the object name of a module component from its application, module and component names
 * and two type codes, and keeps the three names for the getters. Both naming constructors go
 * through setNames, so the name and the getters are set together. The Locale constructor skips
 * setNames and leaves all three names null.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

/**
 * The base of the MBeans of a module's components (EJBs, JSPs). The name is
 * {@code :j2eeType=<type>,name=<comp>,<WebModule|EJBModule>=<module>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public abstract class ModuleComponentBase
    extends J2EEServerDependentObjectBase
{
    /** Module types: 0 web, 1 EJB. */
    private static final String[] MODULE_TYPES = {"WebModule", "EJBModule"};

    /** Component types: 1 entity, 2 message-driven, 3 stateless, 4 stateful, 5 JSP. */
    private static final String[] COMPONENT_TYPES = {null, "EntityBean", "MessageDrivenBean",
        "StatelessSessionBean", "StatefulSessionBean", "JSP"};

    private String applicationName_ = null;
    private String moduleName_ = null;
    private String componentName_ = null;

    protected ModuleComponentBase(String domain, String j2eeServerName, String applicationName,
                                  String moduleName, int moduleType, String componentName,
                                  int componentType)
    {
        super(domain, j2eeServerName);
        setNames(applicationName, moduleName, moduleType, componentName, componentType);
    }

    protected ModuleComponentBase(String j2eeServerName, String applicationName,
                                  String moduleName, int moduleType, String componentName,
                                  int componentType)
    {
        super(null, j2eeServerName);
        setNames(applicationName, moduleName, moduleType, componentName, componentType);
    }

    protected ModuleComponentBase(Locale loc)
    {
        super(loc);
    }

    private void setNames(String applicationName, String moduleName, int moduleType,
                          String componentName, int componentType)
    {
        applicationName_ = applicationName;
        moduleName_ = moduleName;
        componentName_ = componentName;
        // The type codes index the two arrays directly, so a moduleType outside 0..1 or a
        // componentType outside 0..5 throws ArrayIndexOutOfBoundsException, and the names are
        // inserted unquoted. E.g. moduleType 1 and componentType 3 for bean Cart in module
        // shop-ejb of application shop yield
        // :j2eeType=StatelessSessionBean,name=Cart,EJBModule=shop-ejb,J2EEApplication=shop,J2EEServer=<server>.
        setBaseObjectName(":j2eeType=" + COMPONENT_TYPES[componentType] +
                          ",name=" + componentName +
                          "," + MODULE_TYPES[moduleType] + "=" + moduleName +
                          ",J2EEApplication=" + applicationName +
                          ",J2EEServer=" + getJ2eeServerName());
    }

    public String getApplicationName()
    {
        return applicationName_;
    }

    public String getModuleName()
    {
        return moduleName_;
    }

    public String getComponentName()
    {
        return componentName_;
    }
}
