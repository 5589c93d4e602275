/*
 * Collects, for one managed resource, the metadata a model MBean is built from: attributes and
 * operations keyed by name, notification infos and extra MBean descriptor fields. This class's
 * private init declares the four common attributes, and subclass constructors add their own
 * declarations after it. Descriptions come from a resource bundle, in the object's own locale if
 * it has one and otherwise in the locale set for the calling thread. The object name is built on
 * demand from the domain and a base name that the subclass sets, and it is used when the MBean
 * registers.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Descriptor;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.PersistentMBean;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanNotificationBroadcaster;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;

/**
 * The base of every JSR-77 management MBean: a managed resource that declares its metadata
 * (attributes, operations, descriptor) for the model MBean of ModelMBeanFactory, names itself
 * from a domain and a base object name, and localizes its descriptions in the locale of the
 * current call.
 */
public abstract class J2EEManagedObjectBase
    implements J2EEManagedObject, ModelMBeanProvider, PersistentMBean
{
    /** The bundle of the MBean descriptions. */
    public static final String BUNDLE_NAME = "oracle.oc4j.admin.management.mbeans.MBeanMessages";

    private static Logger logger_ = TraceLogger.getLogger(J2EEManagedObjectBase.class);

    /** The locale of the current call, set by the admin console around each request. */
    private static final ThreadLocal localeForCall_ = new ThreadLocal();

    /**
     * Replaced only by a non-null domain passed to the String constructor.
     */
    private String domain_ = Constant.OC4JDomainName;
    private String baseObjectName_ = null;
    /** Set only by the Locale constructor, for the localized metadata. */
    private Locale locale_ = null;
    /**
     * Keyed by attribute name, so redeclaring a name replaces the earlier info.
     */
    private Map attributes_ = new LinkedHashMap();
    /**
     * Keyed by operation name plus parameter types, so overloads with different signatures are
     * kept apart.
     */
    private Map operations_ = new LinkedHashMap();
    private Set notifications_ = new HashSet();
    private Map descriptorProperties_ = new HashMap();
    /**
     * Set through registerModelMBeanNotificationBroadcaster; until then fireEvent only logs.
     */
    private ModelMBeanNotificationBroadcaster broadcaster_ = null;

    /**
     * Keeps the default domain.
     */
    protected J2EEManagedObjectBase()
    {
        init();
    }

    /**
     * A null domain keeps the default.
     */
    protected J2EEManagedObjectBase(String domain)
    {
        if (domain != null)
            domain_ = domain;
        init();
    }

    /**
     * Used to build the metadata in the given locale.
     */
    protected J2EEManagedObjectBase(Locale loc)
    {
        // Must be set before init, because init already looks up localized descriptions.
        locale_ = loc;
        init();
    }

    /**
     * Declares the four JSR-77 attributes as read-only; a subclass may redeclare any of them under
     * the same name, replacing the info.
     */
    private void init()
    {
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "objectName", "java.lang.String",
            getLocalizedMessage("j2eemanagedobject_objectName"), true, false, false));
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "stateManageable", "boolean",
            getLocalizedMessage("j2eemanagedobject_stateManageable"), true, false, false));
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "statisticsProvider", "boolean",
            getLocalizedMessage("j2eemanagedobject_statisticsProvider"), true, false, false));
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "eventProvider", "boolean",
            getLocalizedMessage("j2eemanagedobject_eventProvider"), true, false, false));
    }

    //---------------------------------------------------------------------
    //  Per-call locale
    //---------------------------------------------------------------------
    public static void setLocaleForCall(Locale loc)
    {
        // Pair this with unsetLocaleForCall: the value stays on the thread until it is removed, so
        // a pooled thread would carry it into its next call.
        localeForCall_.set(loc);
    }

    public static void unsetLocaleForCall()
    {
        localeForCall_.remove();
    }

    /**
     * The locale set for the current call, or the JVM's default locale.
     */
    public static Locale getLocaleForCall()
    {
        Locale loc = (Locale)localeForCall_.get();
        // Locale.getDefault is read on each call, so a change of the JVM default is seen at once.
        return (loc == null) ? Locale.getDefault() : loc;
    }

    public Locale getLocale()
    {
        // An instance built with a locale keeps it; every other instance follows the calling
        // thread.
        return (locale_ == null) ? getLocaleForCall() : locale_;
    }

    public ResourceBundle getResourceBundle()
    {
        // Looked up on each call, so the same object can answer in different locales on different
        // threads.
        return ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
    }

    /**
     * The text of key in the locale of this object; the key itself when no bundle holds it.
     */
    public String getLocalizedMessage(String key)
    {
        try
        {
            return getResourceBundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            // Also reached when the bundle itself cannot be found, because getBundle throws the
            // same exception; the key then serves as the text.
            return key;
        }
    }

    //---------------------------------------------------------------------
    //  Naming
    //---------------------------------------------------------------------
    /**
     * The object name without its domain, starting with ':'.
     */
    protected void setBaseObjectName(String name)
    {
        baseObjectName_ = name;
    }

    public String getDomain()
    {
        return domain_;
    }

    public ObjectName getObjectName()
        throws MalformedObjectNameException
    {
        // The base name must start with ':'; domain d and base :j2eeType=J2EEServer,name=s give
        // d:j2eeType=J2EEServer,name=s. Without a base name, the text null is appended.
        return new ObjectName(getDomain() + baseObjectName_);
    }

    public String getobjectName()
    {
        try
        {
            return getObjectName().toString();
        }
        catch (MalformedObjectNameException e)
        {
            // A malformed name yields null instead of an exception, since the attribute getter
            // declares none.
            return null;
        }
    }

    public boolean getstateManageable()
    {
        // Returns false unless overridden, as do the two flags below.
        return false;
    }

    public boolean getstatisticsProvider()
    {
        return false;
    }

    public boolean geteventProvider()
    {
        return false;
    }

    public MBeanServer getMBeanServer()
    {
        return Oc4jMBeanServerFactory.getMBeanServer();
    }

    /**
     * The names of the registered MBeans that match the pattern.
     */
    public ObjectName[] getObjectNameForPattern(String pattern)
        throws JMXException
    {
        try
        {
            // A null query returns every name that matches the pattern; the set has no defined
            // order.
            Set names = getMBeanServer().queryNames(new ObjectName(pattern), null);
            return (ObjectName[])names.toArray(new ObjectName[names.size()]);
        }
        catch (MalformedObjectNameException e)
        {
            throw new JMXException(e);
        }
    }

    //---------------------------------------------------------------------
    //  Metadata
    //---------------------------------------------------------------------
    /**
     * Declares an attribute; a later declaration of the same name replaces the earlier one.
     */
    protected void addModelMBeanAttributeInfo(ModelMBeanAttributeInfo info)
    {
        attributes_.put(info.getName(), info);
    }

    /**
     * Declares an attribute whose descriptor also gets the given fields (may be null).
     */
    protected void addModelMBeanAttributeInfo(ModelMBeanAttributeInfo info, Map descriptorFields)
    {
        // The fields are applied to the info's descriptor, and the result is set back on the info
        // before the info is stored.
        info.setDescriptor(withFields(info.getDescriptor(), descriptorFields));
        addModelMBeanAttributeInfo(info);
    }

    protected void addModelMBeanOperationInfo(ModelMBeanOperationInfo info)
    {
        // The key is the name followed by each parameter type, e.g.
        // setPersistentProperty,java.lang.String,java.lang.String. An operation built with a null
        // signature has no parameters and keys as its bare name.
        StringBuffer key = new StringBuffer(info.getName());
        for (int i = 0; i < info.getSignature().length; i++)
            key.append(',').append(info.getSignature()[i].getType());
        operations_.put(key.toString(), info);
    }

    protected void addModelMBeanOperationInfo(ModelMBeanOperationInfo info, Map descriptorFields)
    {
        info.setDescriptor(withFields(info.getDescriptor(), descriptorFields));
        addModelMBeanOperationInfo(info);
    }

    private static Descriptor withFields(Descriptor desc, Map fields)
    {
        if (fields != null)
        {
            for (Iterator it = fields.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry)it.next();
                // A field already present, such as one set by the info's constructor, is
                // overwritten.
                desc.setField((String)e.getKey(), e.getValue());
            }
        }
        return desc;
    }

    /**
     * Adds a field to the MBean descriptor.
     */
    protected void addMBeanDescriptorProperty(String name, String value)
    {
        // A repeated name replaces the earlier value; the fields are applied each time
        // getDescriptor builds a descriptor.
        descriptorProperties_.put(name, value);
    }

    /**
     * The descriptor fields of an attribute persisted on each update.
     */
    protected Map getDescriptorPersistConfigProperty()
    {
        // Returns a new map on each call, so a caller may add fields without affecting other
        // callers.
        Map props = new HashMap();
        props.put("persistPolicy", "OnUpdate");
        return props;
    }

    /**
     * Declares the JSR-77 StateManageable attributes, operations and notifications.
     */
    protected void addStateManageableInfo()
    {
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "state", "int", getLocalizedMessage("statemanageable_state"), true, false, false));
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
            "startTime", "long", getLocalizedMessage("statemanageable_startTime"), true, false, false));
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
            "start", getLocalizedMessage("statemanageable_start"), null, "void",
            ModelMBeanOperationInfo.ACTION));
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
            "startRecursive", getLocalizedMessage("statemanageable_startRecursive"), null, "void",
            ModelMBeanOperationInfo.ACTION));
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
            "stop", getLocalizedMessage("statemanageable_stop"), null, "void",
            ModelMBeanOperationInfo.ACTION));
        // One notification info covers all five JSR-77 state transition types.
        notifications_.add(new ModelMBeanNotificationInfo(
            new String[] {"j2ee.state.starting", "j2ee.state.running", "j2ee.state.stopping",
                          "j2ee.state.stopped", "j2ee.state.failed"},
            "javax.management.Notification",
            getLocalizedMessage("statemanageable_notifications")));
    }

    public Set getModelMBeanAttributeInfos()
    {
        // Returns a new set of the current infos; the declaration order kept by the map is lost.
        return new HashSet(attributes_.values());
    }

    public Set getModelMBeanOperationInfos()
    {
        return new HashSet(operations_.values());
    }

    public Set getModelMBeanNotificationInfos()
    {
        return notifications_;
    }

    public Set getModelMBeanConstructorInfos()
    {
        return null;
    }

    public Descriptor getDescriptor()
    {
        // The name and descriptorType fields are set first, then the added properties, which win
        // if a key clashes.
        Descriptor desc = new DescriptorSupport();
        desc.setField("name", getClass().getName());
        desc.setField("descriptorType", "mbean");
        return withFields(desc, descriptorProperties_);
    }

    public String getDescription()
    {
        // The class name serves as the description unless a subclass overrides this.
        return getClass().getName();
    }

    //---------------------------------------------------------------------
    //  Notifications
    //---------------------------------------------------------------------
    public void registerModelMBeanNotificationBroadcaster(ModelMBeanNotificationBroadcaster broadcaster)
    {
        // Later fireEvent calls send through the broadcaster given last.
        broadcaster_ = broadcaster;
    }

    /**
     * Sends the notification through the model MBean; without one it is only logged.
     */
    protected void fireEvent(Notification notification)
    {
        try
        {
            // Only MBeanException is caught below; a RuntimeOperationsException from
            // sendNotification propagates to the caller.
            if (broadcaster_ != null)
                broadcaster_.sendNotification(notification);
            else
                logger_.fine("no broadcaster for " + notification);
        }
        catch (MBeanException e)
        {
            if (logger_.isLoggable(Level.WARNING))
                logger_.log(Level.WARNING, e.getMessage(), e);
        }
    }

    public void addNotificationListenerCallBack(NotificationListener listener,
                                                NotificationFilter filter,
                                                Object handback,
                                                long listenerCount)
    {
    }

    public void removeNotificationListenerCallBack(NotificationListener listener,
                                                   NotificationFilter filter,
                                                   Object handback,
                                                   long listenerCount)
    {
    }

    //---------------------------------------------------------------------
    //  MBeanRegistration and PersistentMBean
    //---------------------------------------------------------------------
    /**
     * Keeps the given name, or names the MBean itself when none is given.
     */
    public ObjectName preRegister(MBeanServer server, ObjectName name)
        throws Exception
    {
        // Naming itself can throw MalformedObjectNameException, which aborts the registration.
        return (name != null) ? name : getObjectName();
    }

    public void postRegister(Boolean registrationDone)
    {
    }

    public void preDeregister()
        throws Exception
    {
    }

    public void postDeregister()
    {
    }

    public void load()
        throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
    {
    }

    /**
     * Persists the attributes whose descriptors ask for it; nothing to persist here.
     */
    public void store()
        throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
    {
    }
}
