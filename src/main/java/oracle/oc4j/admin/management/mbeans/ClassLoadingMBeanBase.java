package oracle.oc4j.admin.management.mbeans;

import java.io.File;
import java.util.Locale;

import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.classloader.MBean;
import oracle.classloader.SharedCodeSource;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * The base of the class-loading MBeans (code sources, class loaders), named
 * {@code :j2eeType=<type>,name=<quoted name>,J2EEServer=<server>}. Made for a runtime object,
 * it registers itself in the server's MBeanServer and, for a code source, becomes its MBean.
 */
public abstract class ClassLoadingMBeanBase
    extends J2EEServerDependentObjectBase
    implements MBean
{
    protected static final String[] EMPTY_STRING_ARRAY = new String[0];
    protected static final File[] EMPTY_FILE_ARRAY = new File[0];

    private String type_ = null;

    protected ClassLoadingMBeanBase(String type, String quotedName, Object source)
    {
        type_ = type;
        setBaseObjectName(":j2eeType=" + type + ",name=" + quotedName +
                          ",J2EEServer=" + getJ2eeServerName());
        initMetaData();
        try
        {
            getMBeanServer().registerMBean(ModelMBeanFactory.getModelMBean(this), objectName());
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
        if (source instanceof SharedCodeSource)
            ((SharedCodeSource)source).setMBean(this);
    }

    protected ClassLoadingMBeanBase(String type, Locale loc)
    {
        super(loc);
        type_ = type;
        initMetaData();
    }

    /**
     * Declares the attributes; subclasses add theirs after calling this.
     */
    protected void initMetaData()
    {
    }

    protected void initReadOnlyAttribute(String name, String type)
    {
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            name, type, getLocalizedMessage(type_ + "_" + name), true, false, false));
    }

    public ObjectName objectName()
    {
        try
        {
            return getObjectName();
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public Object getName()
    {
        return objectName();
    }
}
