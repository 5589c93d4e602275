/*
 * Gives each PolicyClassLoader its own MBean with the attribute loaderName. getObjectNamesFor
 * builds each loader's expected object name. When create is set, it makes an MBean only for names
 * not yet registered, and the base constructor called from the private constructor does the
 * registration.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.ObjectName;

import oracle.classloader.PolicyClassLoader;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

/**
 * The MBean of one of the server's class loaders, made on demand.
 */
public class ClassLoader
    extends ClassLoadingMBeanBase
{
    private PolicyClassLoader loader_ = null;

    private ClassLoader(PolicyClassLoader loader)
    {
        // Quoting keeps commas, colons or equals signs in a loader name from breaking the object
        // name.
        super("ClassLoader", ObjectName.quote(loader.getName()), loader);
        loader_ = loader;
    }

    public ClassLoader(Locale loc)
    {
        super("ClassLoader", loc);
    }

    protected void initMetaData()
    {
        super.initMetaData();
        // Its description key is ClassLoader_loaderName, which is the base's type joined to the
        // attribute name.
        initReadOnlyAttribute("loaderName", "java.lang.String");
    }

    public String getloaderName()
    {
        return loader_.getName();
    }

    /**
     * The names of the loaders' MBeans; with create, the missing ones are registered.
     */
    public static synchronized ObjectName[] getObjectNamesFor(PolicyClassLoader[] loaders,
                                                              boolean create)
    {
        ObjectName[] names = new ObjectName[loaders.length];
        for (int i = 0; i < loaders.length; i++)
        {
            names[i] = ObjectNameFactory.create(Constant.OC4JDomainName +
                ":j2eeType=ClassLoader,name=" + ObjectName.quote(loaders[i].getName()) +
                ",J2EEServer=" + Constant.OC4JJ2eeServerName);
            // The method is synchronized, so two callers can't both see a name as free and
            // register it twice.
            if (create && !oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory.getMBeanServer().isRegistered(names[i]))
                names[i] = new ClassLoader(loaders[i]).objectName();
        }
        return names;
    }
}
