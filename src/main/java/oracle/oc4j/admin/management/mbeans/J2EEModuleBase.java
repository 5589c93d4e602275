/*
 * Base for module MBeans that records a module's name and owning application, registers six
 * read-only model-MBean attributes, and resolves related MBeans by building JMX object names from
 * the domain and J2EE server name inherited from the superclasses. Every constructor calls init
 * after the superclass constructor, and the two name-taking constructors store the names before
 * that call. The JVM lookup queries by pattern across all domains. Start time and state are not
 * kept locally; each read fetches them through the MBean server from the owning application's
 * MBean.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.callbackinterfaces.J2EEModuleCallBackIf;

/**
 * The abstract base class for all the module mbeans
*/
public abstract class J2EEModuleBase 
    extends J2EEDeployedObjectBase 
    implements J2EEModule
{    
    /**
     * Both names stay null when the object is built through the Locale constructor, which sets
     * neither.
     */
    private String moduleName_ = null;
    private String applicationName_ = null;
           
    protected J2EEModuleBase(J2EEModuleCallBackIf callBackIf,
                             String moduleName,
                             String applicationName,
                             String j2eeServerName,
                             String domain)
    {
        super(callBackIf, domain, j2eeServerName);
        moduleName_ = moduleName;
        applicationName_ = applicationName;
        // init only registers attribute metadata, so it does not read the names just stored.
        init();
    }
        
    protected J2EEModuleBase(J2EEModuleCallBackIf callBackIf, 
                             String moduleName,
                             String applicationName)
    {
        super(callBackIf);
        moduleName_ = moduleName;
        applicationName_ = applicationName;
        init();
    }
            
    protected J2EEModuleBase(Locale loc)
    {
        super(loc);
        init();
    }
    
    private void init()
    {
        // Each attribute is registered twice: a lower-case name typed String or String[], and a
        // capitalized name typed ObjectName or ObjectName[]. These match the getjavaVMs/getJavaVMs
        // and getserver/getServer method pairs, and all six attributes are readable and not
        // writable. The type strings use JVM array descriptors, so "[Ljava.lang.String;" means
        // String[].
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo              
              ( "javaVMs",
               "[Ljava.lang.String;",
               getLocalizedMessage("j2eemodule_javaVMs"),
               true,  // isReadable
               false, // isWritable
               false  // is Is 
               ));    
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo              
              ( "JavaVMs",
               "[Ljavax.management.ObjectName;",
               getLocalizedMessage("j2eemodule_javaVMs"),
               true,  // isReadable
               false, // isWritable
               false  // is Is 
               ));
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "server",
               "java.lang.String",
               getLocalizedMessage("j2eestatemanageableobjectbase_server"), 
               true, // isReadable
               false, // isWritable
               false   // is Is 
               ));
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "Server",
               "javax.management.ObjectName",
               getLocalizedMessage("j2eestatemanageableobjectbase_server"), 
               true, // isReadable
               false, // isWritable
               false   // is Is 
               ));
        // startTime and state are registered here, but their values come from the application
        // MBean; see getstartTime and getstate.
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "startTime",
               "long",
               getLocalizedMessage("statemanageable_startTime"),
               true, // get
               false, // set
               false  // is
               ));
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "state",
               "int",
               getLocalizedMessage("statemanageable_state"),
               true,  // get
               false, // set
               false  // is
               ));
    }
    
    protected final String getModuleName()
    {
        return moduleName_;
    }

    protected final String getApplicationName()
    {
        return applicationName_;
    }

    public ObjectName[] getJavaVMs()
        throws JMXException
    {
        // search for all vm mbeans in the given j2ee server
        String searchPattern = new StringBuffer()
                .append("*:j2eeType=JVM,J2EEServer=")
                .append(getJ2eeServerName())
                .append(",*")
                .toString();
        // The domain wildcard matches JVM MBeans in any domain, and the trailing ",*" lets them
        // carry further keys. For server "s" the pattern is "*:j2eeType=JVM,J2EEServer=s,*".
        return getObjectNameForPattern(searchPattern);        
    }

    public String[] getjavaVMs()
        throws JMXException
    {
        ObjectName[] objs = getJavaVMs();
        // A null lookup result is passed through as null, and an empty array yields an empty
        // array.
        if(objs == null)
          return null;
        String res[] = new String[objs.length];
        for(int i=0; i<objs.length; i++)
          res[i]=objs[i].toString();
        return res;
    }


    public final ObjectName getServer()
        throws MalformedObjectNameException
    {
        // For domain "d" and server "s" this yields "d:j2eeType=J2EEServer,name=s".
        return ObjectNameFactory.
            create
            (new StringBuffer().append(getDomain())
             .append(":j2eeType=J2EEServer,name=")
             .append(getJ2eeServerName())
             .toString());
            
    }

    public final String getserver()
        throws MalformedObjectNameException
    {
        return getServer().toString();
    }    
    
    // Start time and state are read from the owning application's mbean.
    public long getstartTime()
    {
        try
        {
            // Any exception is wrapped in the unchecked JMXRuntimeException, so callers see no
            // checked exception. This covers a missing application MBean, a non-Long value failing
            // the cast, and a null value failing on unboxing.
            return (Long)getMBeanServer().getAttribute
                (getApplication(), "startTime");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }       
    }
    
    public int getstate()
    {
        try
        {
            // Same lookup and wrapping as getstartTime, with the value cast to Integer.
            return ((Integer)getMBeanServer().getAttribute
                (getApplication(), "state")).intValue();
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }
    
    private ObjectName getApplication()
    {
        // For domain "d", server "s" and application "a" this builds
        // "d:j2eeType=J2EEApplication,J2EEServer=s,name=a". The application name is appended
        // without ObjectName.quote.
        String appName =
            new StringBuffer().append(getDomain())
                .append(":j2eeType=J2EEApplication,J2EEServer=")
                .append(getJ2eeServerName())
                .append(",name=")
                .append(applicationName_)
                .toString();
        return ObjectNameFactory.create(appName);
    }
}
