/*
 * Holds the fixed descriptive values of a JMS destination: its name, description, location and
 * whether it is temporary. Its object name is built from a separate id, a kind and, for a
 * temporary destination, its connection id. The values are set once in the constructor and only
 * read afterwards. init, which concrete subclasses run themselves, declares the four values as
 * read-only attributes.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameUtil;
import oracle.oc4j.admin.management.callbackinterfaces.JMSUtilsCallBackIf;

/**
 * The base of the JMS destination MBeans, named
 * {@code :j2eeType=JMSDestinationResource,name="id",JMSResource="JMS",J2EEServer=standalone}
 * (a temporary destination also names its connection). Subclasses call {@link #init()}
 * after construction; the constructors here don't.
 */
public abstract class JMSDestination
    extends J2EEServerDependentObjectBase
    implements JMSDestinationMBean
{
    /**
     * Protected so subclasses can reach the utility callback; nothing in this class calls it.
     */
    protected JMSUtilsCallBackIf m_callback = null;
    private boolean temporary_ = false;
    private String name_ = null;
    private String description_ = null;
    private String location_ = null;

    protected JMSDestination(JMSUtilsCallBackIf callback, boolean isTemp, String id, String kind,
                             String name, String desc, String loc, String connectionID)
    {
        m_callback = callback;
        temporary_ = isTemp;
        name_ = name;
        description_ = desc;
        location_ = loc;
        // The name key is the quoted id, not name_, and kind is inserted unquoted. E.g. a
        // temporary destination with id "q1", kind Queue and connection "c7" gets
        // name="q1",kind=Queue,JMSConnectionResource="c7",JMSResource="JMS". A non-temporary one
        // omits the connection key, and its connectionID is ignored.
        setBaseObjectName(":j2eeType=JMSDestinationResource" +
                          ",name=" + ObjectNameUtil.quote(id) +
                          ",kind=" + kind +
                          (isTemp ? ",JMSConnectionResource=" + ObjectNameUtil.quote(connectionID) : "") +
                          ",JMSResource=" + ObjectNameUtil.quote("JMS") +
                          ",J2EEServer=" + getJ2eeServerName());
    }

    protected JMSDestination(Locale loc)
    {
        super(loc);
    }

    /**
     * Declares the destination attributes.
     */
    protected void init()
    {
        String[] names = {"name", "description", "location"};
        for (int i = 0; i < names.length; i++)
            addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
                names[i], "java.lang.String",
                getLocalizedMessage("jmsdestination_" + names[i]), true, false, false));
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "temporary", "boolean", getLocalizedMessage("jmsdestination_temporary"), true, false, false));
    }

    public String getname()
    {
        return name_;
    }

    public String getdescription()
    {
        return description_;
    }

    public String getlocation()
    {
        return location_;
    }

    public boolean gettemporary()
    {
        return temporary_;
    }
}
