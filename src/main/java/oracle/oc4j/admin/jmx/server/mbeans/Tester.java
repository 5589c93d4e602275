/*
 * Implements a test MBean that is exposed as a model MBean. The ModelMBeanProvider methods
 * describe its attributes, operations and notification types under names that line up with the
 * getters, setters and operations below. Notifications go out through the broadcaster handed in by
 * registerModelMBeanNotificationBroadcaster, so fireEvent, increment, decrement and the
 * attribute-change pair rely on that call having happened first. Count and Threshold form a
 * counter clamped between zero and the threshold, and reaching either limit sends a notification.
 * Other operations attach listeners to other MBeans, register fake application and web-module
 * MBeans, and write one HTML page per registered j2eeType. The rest check parameter passing,
 * exceptions, overloaded setters and persistence descriptors.
 */
package oracle.oc4j.admin.jmx.server.mbeans;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.management.AttributeChangeNotification;
import javax.management.Descriptor;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.PersistentMBean;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanNotificationBroadcaster;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.jmx.web.HtmlGenerator;
import oracle.oc4j.admin.jmx.web.ServletLocalizationHelper;
import oracle.oc4j.admin.management.mbeans.J2EEApplication;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;
import oracle.oc4j.admin.management.mbeans.WebModule;

/**
 * TesterMBean implementation.
 */
public class Tester implements TesterMBean,
ModelMBeanProvider, PersistentMBean
{
    /**
     * Source of the notifications sent by fireEvent, increment and decrement; it stays null if
     * building it in the static block below throws.
     */
    public static ObjectName MBeanTesterName;

    /**
     * Same key properties as MBeanTesterName but in the oc4j domain; only the attribute-change
     * notification built in beginAttributeChangeNotification uses it.
     */
    public static ObjectName OC4JMBeanTesterName;

    static {
        MBeanTesterName = null;
        OC4JMBeanTesterName = null;
        try {
            // Both names are built in one try, so a failure on the first leaves the second null as
            // well.
            MBeanTesterName = new ObjectName(":" + "Test" + "=" +
                                             "TesterMBean" + "," +
                                             "J2EEServer" + "=" + "standalone");
            OC4JMBeanTesterName = new ObjectName("oc4j:" + "Test" + "=" +
                                             "TesterMBean" + "," +
                                             "J2EEServer" + "=" + "standalone");
        } catch ( Exception e) {}
    }

    /**
     * The listeners we registered with the registerListener method
     */
    private Map listeners_ = new Hashtable();

    /**
     * The broadcaster
     */
    ModelMBeanNotificationBroadcaster broadcaster_ = null;

    /**
     * The Count attribute
     */
    private int count_ = 0;

    /**
     * The Threshold attribute
     */
    private int threshold_ = 0;

    /**
     * Created by beginAttributeChangeNotification and read back by endAttributeChangeNotification;
     * only one is held at a time, so a second begin replaces the reference to the first.
     */
    TestListener listener_ = null;

    /**
     * Another random attribute for testing purpose
     */
    String randomAttribute_ = "random value";

    /**
     * For java.util.Properties testing purpose
     */
    private Properties properties_ = null;

    /**
     * For java.util.Vector testing purpose
     */
    private Vector vector_ = null;

    /**
     * For java.util.TreeSet testing purpose
     */
    private TreeSet treeSet_ = null;

    /**
     * An overloaded attribute
     */
    List list_ = null;

    /**
     * Getter method for randomAttribute attribute
     */
    public String getrandomAttribute()
    {
        return randomAttribute_;
    }

    /**
     * Setter method for randomAttribute attribute
     */
    public void setrandomAttribute(String val)
    {
        randomAttribute_ = val;
    }

    /**
     * Register the DumpEventListener as a listener for the event emitted
     * by the specified MBean
     * @see TesterMBean
     */
    public void registerListener(String name)
    {
        try
        {
            // The string is parsed first, so a malformed name fails here; like any failure from
            // the server call, it is printed and then rethrown wrapped in JMXRuntimeException.
            ObjectName obj = new ObjectName(name);
            DumpEventListener listener = new DumpEventListener();
            MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
            // With a null filter and handback, the listener receives every notification the target
            // emits. Registering the same name twice adds a second listener on the server, while
            // the map keeps only the newer one.
            mbeanServ.addNotificationListener(obj, listener, null, null);
            // The listener is stored only after the server accepts it, so a failed registration
            // leaves no entry for unregisterListener to find.
            listeners_.put(obj, listener);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new JMXRuntimeException(e);
        }
    }

    /**
     * Unregister the DumpEventListener as a listener for the event emitted
     * by the specified MBean
     * @see TesterMBean
     */
    public void unregisterListener(String name)
    {
        try
        {
            ObjectName obj = new ObjectName(name);
            // ObjectName equality uses the canonical name, so a string with the same keys in a
            // different order still finds the stored listener.
            DumpEventListener listener = (DumpEventListener)listeners_.get(obj);
            MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
            // Without a stored listener the call does nothing, so unregistering a name that was
            // never registered never reaches the server.
            if (listener != null)
            {
                mbeanServ.removeNotificationListener(obj, listener);
                // The entry is removed only after the server call succeeds; if that call throws,
                // the entry stays and the call can be repeated.
                listeners_.remove(obj);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new JMXRuntimeException(e);
        }
    }

    /**
     * List all the MBeans for which we registered an instance
     * of DumpEventListener
     * @see TesterMBean
     */
    public String[] listMBeansWithListener()
    {
        // The array is sized from the current map size, with one string per stored ObjectName key;
        // the order follows Hashtable iteration, and an empty map gives an empty array.
        String[] ret = new String[listeners_.size()];
        Iterator iter = listeners_.keySet().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            ret[i++] = iter.next().toString();
        }
        return ret;
    }

    /**
     * Fire an event that can be catched by any listener registered with the
     * MBeanTester MBean
     */
    public void fireEvent()
    {
        // The sequence number is fixed at 0. The type fireEvent.called is one of the three
        // declared in getModelMBeanNotificationInfos.
        Notification event = new Notification("fireEvent.called", MBeanTesterName,
                                              0, "Method fireEvent called");
        try
        {
            // broadcaster_ is null until registerModelMBeanNotificationBroadcaster runs. Any
            // failure here, that case included, is rethrown wrapped in JMXRuntimeException.
            broadcaster_.sendNotification(event);
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    /**
     * Starts collecting attribute-change notifications for attName on a fresh TestListener.
     * endAttributeChangeNotification must later be called with the same name to detach it and get
     * the count. Failures while attaching are printed and not rethrown, so the caller is not told
     * whether monitoring started.
     */
    public void beginAttributeChangeNotification(String attName) throws Exception {
        System.out.println("attName: " + attName);
        Notification n = null;
        try {
            n = new Notification(AttributeChangeNotification.ATTRIBUTE_CHANGE,
                                 OC4JMBeanTesterName, 0, "AttributeChangeDetected");

            // A new listener per call means the event count of one run never carries over into the
            // next.
            listener_ = new TestListener();
            // The attribute name limits the listener to changes of that attribute; for this
            // broadcaster interface, a null name means changes to every attribute are sent.
            broadcaster_.addAttributeChangeNotificationListener(listener_, attName, null);
	} catch (Throwable t) {
	    t.printStackTrace();
	}
    }

    /**
     * Requires an earlier beginAttributeChangeNotification, because listener_ is used without a
     * null check. The listener is detached before its events are printed, so no new ones arrive
     * while they are listed. The returned int is the listener's own event count.
     */
    public int endAttributeChangeNotification(String attName) throws Exception {
        broadcaster_.removeAttributeChangeNotificationListener(listener_, attName);
        Iterator events = listener_.getEvents().iterator();
	while (events.hasNext()) System.out.println(events.next());
        return listener_.getEventCount();
    }

    /**
     * Sets the Count attribute of the Tester MBean
     */
    public void setCount(final Integer count)
    {
        // Unboxes without a check, so a null argument throws NullPointerException. No comparison
        // with threshold_ happens on set, so Count can be set above Threshold directly.
        count_ = count.intValue();
    }

    /**
     * Gets the Count attribute of the Tester MBean
     */
    public Integer getCount()
    {
        return new Integer(count_);
    }

    /**
     * Sets the Threshold attribute of the Tester MBean
     */
    public void setThreshold(final Integer threshold)
    {
        // Changing the threshold leaves count_ as it is; the next increment compares against the
        // new value.
        threshold_ = threshold.intValue();
    }

    /**
     * Gets the Threshold attribute of the Tester MBean
     */
    public Integer getThreshold()
    {
        return new Integer(threshold_);
    }

    /**
     * Method of the Tester MBean used to increment the value of the
     * count_ attribute. If the count_ reaches or exceeds the threshold_
     * a threshold notification is emitted and the result of the increment
     * is set to the value of the threshold_ then returned from the increment
     * method
     *
     * @see TesterMBean
     */
    public Integer increment(Integer howMuch)
    {
        // A null howMuch throws NullPointerException before any state changes.
        int incr = howMuch.intValue();
        int newCount = count_ + incr;

        // The upper limit includes equality. With count 3 and threshold 5, increment(2) gives 5 >=
        // 5, sends threshold.upper.reached and leaves Count at 5, while increment(1) gives 4 and
        // just stores it. With both fields at their initial 0, even increment(0) reaches the
        // limit.
        if (newCount >= threshold_)
        {
            Notification event = new Notification("threshold.upper.reached",
                                                  MBeanTesterName,
                                                  0,
                                                  "Count threshold upper limit reached");
            try
            {
                // If sending throws, the exception is wrapped and count_ keeps its old value,
                // because the clamp below is never reached.
                broadcaster_.sendNotification(event);
            }
            catch (Exception e)
            {
                throw new JMXRuntimeException(e);
            }
            // The count is clamped to the threshold rather than set to newCount. With count 3,
            // threshold 5 and increment(4), newCount 7 is discarded and Count becomes 5.
            count_ = threshold_;
        } else {
	    // A negative howMuch lands here while the result stays under the threshold; for example,
	    // count 5, threshold 10 and increment(-3) gives 2.
	    count_ = newCount;
	}
        return new Integer(count_);
    }

    /**
     * Method of the Tester MBean used to increment the value of the
     * count_ attribute, incrementing by one.
     *
     * @see TesterMBean
     */
    public Integer increment()
    {
        // Delegates so the one-step form goes through the same threshold check and notification.
        return increment(new Integer(1));
    }

    /**
     * Method of the Tester MBean used to decrement the value of the
     * count_ attribute. If the count_ is less then or equal to 0
     * a threshold notification is emitted and the result of the decrement
     * is set to 0 then returned from the decrement method
     *
     * @see TesterMBean
     */
    public Integer decrement(Integer howMuch)
    {
        // As in increment, a null howMuch throws NullPointerException before count_ is touched.
        int dcr = howMuch.intValue();
        int newCount = count_ - dcr;
        // The lower limit includes zero. From count 3, decrement(3) gives 0, sends
        // threshold.lower.reached and stores 0. decrement(5) gives -2, also notifies and clamps to
        // 0. decrement(1) just stores 2.
        if (newCount <= 0)
        {
            Notification event = new Notification("threshold.lower.reached",
                                                  MBeanTesterName,
                                                  0,
                                                  "Count threshold lower limit reached");
            try
            {
                // A failed send is wrapped and thrown before the clamp, so count_ keeps its
                // previous value.
                broadcaster_.sendNotification(event);
            }
            catch (Exception e)
            {
                throw new JMXRuntimeException(e);
            }
            count_ = 0;
        } else {
		count_ = newCount;
	}
        return new Integer(count_);
    }

    /**
     * Method of the Tester MBean used to decrement the value of the
     * count_ attribute, decrementing by one.
     *
     * @see TesterMBean
     */
    public Integer decrement()
    {
        // Delegates so the one-step form shares the lower-limit check and notification.
        return decrement(new Integer(1));
    }

    /**
     * Method used to test the passing of complex parameters (Hashtable)
     * and the return of complex results.
     * The test consist simply in adding the parameters to a Vector
     * and returning the Vector
     *
     * @see TesterMBean
     */
    public Vector checkSerialization(Hashtable hashtable, String s, Integer i)
    {
        // The result holds exactly three elements in parameter order: the Hashtable, then the
        // String, then the Integer, each as passed in, nulls included.
        Vector v = new Vector();
        v.add(hashtable);
        v.add(s);
        v.add(i);
        return v;
    }

    /**
     * Throw an exception to test the throwing of an application exception
     * from an MBean method.
     *
     * @see TesterMBean
     */
    public void throwException() throws ParseException {

        // The 10 is the error offset carried by the ParseException; callers receive a checked
        // application exception rather than a runtime one.
        throw new ParseException("TEST EXCEPTION" , 10);
    }

    /**
     * Throw a RuntimeException to test the management of RuntimeException thrown
     * from an MBean.
     *
     * @see TesterMBean
     */
    public void throwRuntimeException() {
        // Unchecked, so it needs no throws clause; it is the runtime counterpart of
        // throwException.
        throw new RuntimeException("TEST EXCEPTION");
    }

    // The following methods register and unregister MBeans for fake
    // applications and web modules, for testing purpose
    public void registerApplication(String appName) throws Exception {
        // The J2EEApplication gets a null first argument. It is wrapped in a model MBean by
        // ModelMBeanFactory and registered under the name the application object reports.
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        J2EEApplication app = new J2EEApplication(null, appName);
        mbeanServ.registerMBean(ModelMBeanFactory.getModelMBean(app), app.getObjectName());
    }

    public void unregisterApplication(String appName) throws Exception {
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        // The name is rebuilt from the j2eeType, name and J2EEServer keys. unregisterMBean
        // succeeds only if an MBean is registered under an equal name; otherwise
        // InstanceNotFoundException reaches the caller.
        ObjectName app = ObjectNameFactory.create("oc4j:" +
                                   "j2eeType" + "=" + "J2EEApplication" + "," +
                                   "name" + "=" + appName + "," +
                                   "J2EEServer" + "=" + "standalone");
        mbeanServ.unregisterMBean(app);
    }

    public void registerWebModule(String moduleName, String appName) throws Exception {
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        // Unlike registerApplication, the WebModule object itself is registered, with no model
        // MBean wrapper.
        WebModule module = new WebModule(null, appName, moduleName);
        mbeanServ.registerMBean(module, module.getObjectName());
    }

    public void unregisterWebModule(String moduleName, String appName) throws Exception {
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        // The J2EEApplication key lets modules with the same name in different applications have
        // distinct names; key order does not affect ObjectName equality.
        ObjectName mod = ObjectNameFactory.create("oc4j:" +
                                   "j2eeType" + "=" + "WebModule" + "," +
                                   "name" + "=" + moduleName + "," +
                                   "J2EEApplication" + "=" + appName + "," +
                                   "J2EEServer" + "=" + "standalone");
        mbeanServ.unregisterMBean(mod);
    }

    /**
     * @see ModelMBeanProvider
     */
    public final Set getModelMBeanAttributeInfos()
    {
        // Each info is built as (name, type, description, readable, writable, isIs). The names
        // match the accessors on this class, for example Count with getCount and setCount, and the
        // state attribute with getstate and setstate.
        Set attributes = new HashSet();

        attributes.add(new ModelMBeanAttributeInfo("Count",
                                                   "java.lang.Integer",
                                                   "A counter value that is bound by the Threshold value",
                                                   true,
                                                   true,
                                                   false));

        attributes.add(new ModelMBeanAttributeInfo("state",
                                                   "int",
                                                   "JSR-77 State Management state attribute",
                                                   true,
                                                   true,
                                                   false));

        // Readable only: it reports how many times store() has run, through getstore.
        attributes.add(new ModelMBeanAttributeInfo("store",
                                                   "int",
                                                   "Track how many time store method is called",
                                                   true,
                                                   false,
                                                   false));

       // ATTRIBUTES for persistence testing

       ModelMBeanAttributeInfo mmpersistentAttribute = new ModelMBeanAttributeInfo("persistentAttribute",
                                                   "java.lang.String",
                                                   "attribute that trigger persistence",
                                                   false,
                                                   true,
                                                   false);
       // getDescriptor hands back a copy, so each edited descriptor is written back with
       // setDescriptor before the info is added; without that step the persistPolicy field would
       // be lost.
       Descriptor persDesc = mmpersistentAttribute.getDescriptor();
       // A write-only attribute (readable false, writable true) carrying persistPolicy OnUpdate;
       // its setter setpersistentAttribute discards the value.
       persDesc.setField("persistPolicy", "OnUpdate");
       mmpersistentAttribute.setDescriptor(persDesc);
       attributes.add(mmpersistentAttribute);

       ModelMBeanAttributeInfo mmpersistentAttribute1 = new ModelMBeanAttributeInfo("persistentAttributeNoMoreOftenThan",
                                                   "java.lang.String",
                                                   "attribute that trigger persistence (NoMoreOftenThan)",
                                                   false,
                                                   true,
                                                   false);
       Descriptor persDesc1 = mmpersistentAttribute1.getDescriptor();
       persDesc1.setField("persistPolicy", "NoMoreOftenThan");
       // persistPeriod is in seconds for model MBean descriptors. This attribute therefore allows
       // at most one store per second, while the next one uses 3600, at most one per hour.
       persDesc1.setField("persistPeriod", "1");
       mmpersistentAttribute1.setDescriptor(persDesc1);
       attributes.add(mmpersistentAttribute1);

       ModelMBeanAttributeInfo mmpersistentAttribute2 = new ModelMBeanAttributeInfo("persistentAttributeNoMoreOftenThanLong",
                                                   "java.lang.String",
                                                   "attribute that trigger persistence (NoMoreOftenThan)",
                                                   false,
                                                   true,
                                                   false);
       Descriptor persDesc2 = mmpersistentAttribute2.getDescriptor();
       persDesc2.setField("persistPolicy", "NoMoreOftenThan");
       persDesc2.setField("persistPeriod", "3600");
       mmpersistentAttribute2.setDescriptor(persDesc2);
       attributes.add(mmpersistentAttribute2);

       ModelMBeanAttributeInfo mmpersistentAttribute3 = new ModelMBeanAttributeInfo("persistentAttributeOnTimer",
                                                   "java.lang.String",
                                                   "attribute that trigger persistence (OnTimer)",
                                                   false,
                                                   true,
                                                   false);
       Descriptor persDesc3 = mmpersistentAttribute3.getDescriptor();
       persDesc3.setField("persistPolicy", "OnTimer");
       // With OnTimer, the same persistPeriod field sets the store interval, here one second.
       persDesc3.setField("persistPeriod", "1");
       mmpersistentAttribute3.setDescriptor(persDesc3);
       attributes.add(mmpersistentAttribute3);

       ModelMBeanAttributeInfo mmpersistentAttribute4 = new ModelMBeanAttributeInfo("persistentAttributeOnUnregister",
                                                   "java.lang.String",
                                                   "attribute that trigger persistence (OnUnregister)",
                                                   false,
                                                   true,
                                                   false);
       Descriptor persDesc4 = mmpersistentAttribute4.getDescriptor();
       // This one sets the field extendedPersistPolicy rather than persistPolicy, so a consumer
       // has to read that field name to see OnUnregister.
       persDesc4.setField("extendedPersistPolicy", "OnUnregister");
       mmpersistentAttribute4.setDescriptor(persDesc4);
       attributes.add(mmpersistentAttribute4);

        ModelMBeanAttributeInfo mmainf = new ModelMBeanAttributeInfo( "attributeWithMbeanReStart",
                                                                "java.lang.String",
                                                                "requires MBEAN_RESTART",
                                                                true,
                                                                true,
                                                                false );
        Descriptor desc = mmainf.getDescriptor();
        // The same requireRestart field and value are set on operationWithMbeanReStart in
        // getModelMBeanOperationInfos; the attribute is backed by getattributeWithMbeanReStart and
        // setattributeWithMbeanReStart.
        desc.setField( "requireRestart", "mbeanRestart" );
        mmainf.setDescriptor( desc );
        attributes.add(mmainf);

        attributes.add(new ModelMBeanAttributeInfo("randomAttribute",
                                                   "java.lang.String",
                                                   "A random String attribute",
                                                   true,
                                                   true,
                                                   false));

        attributes.add(new ModelMBeanAttributeInfo("Threshold",
                                                   "java.lang.Integer",
                                                   "The upper bound for the Count attribute",
                                                   true,
                                                   true,
                                                   false));
        // A read-only attribute backed by getLocale, which returns the locale of the current call
        // rather than any stored field.
        attributes.add(new ModelMBeanAttributeInfo(
                                                   "Locale",
                                                   "java.util.Locale",
                                                   "The active locale for this request",
                                                   true,
                                                   false,
                                                   false));
        // isIs is true here, so the boolean is read through isWorking rather than a get-prefixed
        // method.
        attributes.add(new ModelMBeanAttributeInfo(
                                                   "Working",
                                                   boolean.class.getName(),
                                                   "Working attribute implemented as isWorking method",
                                                   true,
                                                   false,
                                                   true));

        // Properties, Vector and TreeSet are declared with their concrete collection classes,
        // matching the getter and setter types further down.
        attributes.add(new ModelMBeanAttributeInfo("Properties",
                                                   "java.util.Properties",
                                                   "Properties attribute is type of java.util.Properties",
                                                   true,
                                                   true,
                                                   false));
        attributes.add(new ModelMBeanAttributeInfo("Vector",
                                                   "java.util.Vector",
                                                   "Vector attribute is type of java.util.Vector",
                                                   true,
                                                   true,
                                                   false));
        attributes.add(new ModelMBeanAttributeInfo("TreeSet",
                                                   "java.util.TreeSet",
                                                   "TreeSet attribute is type of java.util.TreeSet",
                                                   true,
                                                   true,
                                                   false));

        // The declared type java.util.List matches getoverloaded and setoverloaded(List).
        // setoverloaded(ArrayList) throws JMXRuntimeException if it is the one invoked.
        attributes.add(new ModelMBeanAttributeInfo("overloaded",
                                                   "java.util.List",
                                                   "An overloaded attribute",
                                                   true,
                                                   true,
                                                   false));

        // A new set is built on every call; nothing is kept between calls.
        return attributes;
    }

    /**
     * @see ModelMBeanProvider
     */
    public final Set getModelMBeanOperationInfos()
    {
        // Each info is (name, description, signature, return type, impact), and a null signature
        // means no parameters. The literal impact 1 used below equals
        // ModelMBeanOperationInfo.ACTION.
        Set operations = new HashSet();

        operations.add(new ModelMBeanOperationInfo("fireEvent",
                                                   "Fires an event whose type is fireEvent.called",
                                                   null,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION_INFO));

      ModelMBeanOperationInfo operInfoPers = new ModelMBeanOperationInfo("persistentOperation",
                                                                         "This operation triggers persitence",
                                                                          null, "void", 1);
      Descriptor descPers = operInfoPers.getDescriptor();
      // As with the attributes, the descriptor copy is edited and then set back.
      descPers.setField("persistPolicy", "OnUpdate");
      operInfoPers.setDescriptor(descPers);
      operations.add(operInfoPers);


      ModelMBeanOperationInfo operInfoPers1 = new ModelMBeanOperationInfo("persistentOperationNoMoreOftenThan",
                                                                          "This operation triggers persitence (NoMoreOftenThan)",
                                                                          null, "void", 1);
      Descriptor descPers1 = operInfoPers1.getDescriptor();
      descPers1.setField("persistPolicy", "NoMoreOftenThan");
      descPers1.setField("persistPeriod", "1");
      operInfoPers1.setDescriptor(descPers1);
      operations.add(operInfoPers1);

      ModelMBeanOperationInfo operInfoPers2 = new ModelMBeanOperationInfo("persistentOperationNoMoreOftenThanLong",
                                                                          "This operation triggers persitence (NoMoreOftenThan)",
                                                                          null, "void", 1);
      Descriptor descPers2 = operInfoPers2.getDescriptor();
      descPers2.setField("persistPolicy", "NoMoreOftenThan");
      // Same policy as the operation above but with a 3600-second period.
      descPers2.setField("persistPeriod", "3600");
      operInfoPers2.setDescriptor(descPers2);
      operations.add(operInfoPers2);

      ModelMBeanOperationInfo operInfoPers3 = new ModelMBeanOperationInfo("persistentOperationOnTimer",
                                                                          "This operation triggers persitence (OnTimer)",
                                                                          null, "void", 1);
      Descriptor descPers3 = operInfoPers3.getDescriptor();
      descPers3.setField("persistPolicy", "OnTimer");
      descPers3.setField("persistPeriod", "1");
      operInfoPers3.setDescriptor(descPers3);
      operations.add(operInfoPers3);


      ModelMBeanOperationInfo operInfoPers4 = new ModelMBeanOperationInfo("persistentOperationOnUnregister",
                                                                          "This operation triggers persitence (OnUnregister)",
                                                                          null, "void", 1);
      Descriptor descPers4 = operInfoPers4.getDescriptor();
      // Like the matching attribute, OnUnregister is carried in extendedPersistPolicy rather than
      // persistPolicy.
      descPers4.setField("extendedPersistPolicy", "OnUnregister");
      operInfoPers4.setDescriptor(descPers4);
      operations.add(operInfoPers4);

      // The return type java.lang.String matches operationWithMbeanReStart, which returns OK.
      ModelMBeanOperationInfo operInfo = new ModelMBeanOperationInfo( "operationWithMbeanReStart",
                                                                      "requires MBEAN_RESTART", null,
                                                                      "java.lang.String", 1 );
      Descriptor desc = operInfo.getDescriptor();
      desc.setField( "requireRestart", "mbeanRestart" );
      operInfo.setDescriptor( desc );
      operations.add( operInfo );

        // One-element signature array used for most of the single-parameter operations below; its
        // entry is replaced just before each operation that needs a different parameter.
        MBeanParameterInfo[] params = new MBeanParameterInfo[1];
        params[0] = new MBeanParameterInfo("properties", "java.util.Properties", "The object used to test how to dealing with complex types");
        operations.add(new ModelMBeanOperationInfo(
                                                   "testProperties",
                                                   "The function that takes java.util.Properties as a parameter",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo(
                                                   "getTheLocale",
                                                   "The active locale for this request",
                                                   null,
                                                   "java.util.Locale",
                                                   ModelMBeanOperationInfo.ACTION_INFO));

        // The two increment infos differ only in their signature, one Integer parameter or none,
        // matching the two increment methods.
        params[0] = new MBeanParameterInfo("howMuch", "java.lang.Integer", "The value by which the Count attribute is to be incremented");
        operations.add(new ModelMBeanOperationInfo("increment",
                                                   "Increment the Count attribute by the value passed as parameter",
                                                   params,
                                                   "java.lang.Integer",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo("increment",
                                                   "Increment the Count attribute by one",
                                                   null,
                                                   "java.lang.Integer",
                                                   ModelMBeanOperationInfo.ACTION));

        // The return type is written as the JVM binary name of String[], the same text
        // String[].class.getName() produces.
        operations.add(new ModelMBeanOperationInfo("listMBeansWithListener",
                                                   "List the name of the MBeans for which an instance of DumpEventListener has been created",
                                                   null,
                                                   "[Ljava.lang.String;",
                                                   ModelMBeanOperationInfo.INFO));

        params[0] = new MBeanParameterInfo("howMuch", "java.lang.Integer", "The value by which the Count attribute is to be decremented");
        operations.add(new ModelMBeanOperationInfo("decrement",
                                                   "Decrement the Count attribute by the value passed as parameter",
                                                   params,
                                                   "java.lang.Integer",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo("decrement",
                                                   "Decrement the Count attribute by one",
                                                   null,
                                                   "java.lang.Integer",
                                                   ModelMBeanOperationInfo.ACTION));

        // begin and end share this attName parameter; end is declared to return int, the number of
        // events the listener collected.
        params[0] = new MBeanParameterInfo("attName", "java.lang.String", "The attribute for which we are monitoring changes");
        operations.add(new ModelMBeanOperationInfo("beginAttributeChangeNotification",
	                                                           "Begin monitoring attribute change", params, "void", 1));
        operations.add(new ModelMBeanOperationInfo("endAttributeChangeNotification",
	                                                           "End monitoring attribute change. Return number of events.", params, "int", 1));

        // registerListener and unregisterListener both take the target name as a String and parse
        // it themselves.
        params[0] = new MBeanParameterInfo("objectName","java.lang.String", "The target MBean name");
        operations.add(new ModelMBeanOperationInfo("registerListener",
                                                   "Register an instance of DumpEventListener with the MBean identified in the method parameter",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo("unregisterListener",
                                                   "Unregister an instance of DumpEventListener with the MBean identified in the method parameter",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        // Three-parameter signature in the same order as checkSerialization(Hashtable, String,
        // Integer).
        MBeanParameterInfo[] params1 = new MBeanParameterInfo[3];
        params1[0] = new MBeanParameterInfo("hashtable", "java.util.Hashtable", "A complex parameter of type java.util.Hashtable");
        params1[1] = new MBeanParameterInfo("s", "java.lang.String", "A String parameter");
        params1[2] = new MBeanParameterInfo("i", "java.lang.Integer", "An Integer parameter");
        operations.add(new ModelMBeanOperationInfo("checkSerialization",
                                                   "Take and return complex parameters",
                                                   params1,
                                                   "java.util.Vector",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo("throwException",
                                                   "Throws a ParseException",
                                                   null,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        operations.add(new ModelMBeanOperationInfo("throwRuntimeException",
                                                   "Throws a RuntimeException",
                                                   null,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        params[0] = new MBeanParameterInfo("appName", "java.lang.String", "The name of the application for which to register an MBean");
        operations.add(new ModelMBeanOperationInfo("registerApplication",
                                                   "Register an application MBean for a fake application",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        // The directory passed to generateDocumentation must already exist and be writable, or the
        // method throws before querying any MBean.
        params[0] = new MBeanParameterInfo("directory", "java.lang.String", "The path to the directory in which the documentation will be generated");
        operations.add(new ModelMBeanOperationInfo("generateDocumentation",
                                                   "Generate documentation for all the MBeans registered with the MBeanServer",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        params[0] = new MBeanParameterInfo("appName", "java.lang.String", "The name of the application for which to unregister an MBean");
        operations.add(new ModelMBeanOperationInfo("unregisterApplication",
                                                   "Unregister an application MBean for a fake application",
                                                   params,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        // Two-parameter signature for registerWebModule, moduleName first and appName second, as
        // in the Java method.
        MBeanParameterInfo[] params2 = new MBeanParameterInfo[2];
        params2[0] = new MBeanParameterInfo("moduleName", "java.lang.String", "The web module name for which to register an MBean");
        params2[1] = new MBeanParameterInfo("appName", "java.lang.String", "The application to which the web module belongs");
        operations.add(new ModelMBeanOperationInfo("registerWebModule",
                                                   "Register an MBean for a fake web-module",
                                                   params2,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        params[0] = new MBeanParameterInfo("moduleName", "java.lang.String", "The web module name for which to unregister an MBean");
        operations.add(new ModelMBeanOperationInfo("unregisterWebModule",
                                                   "Unregister an MBean for a fake web-module",
                                                   params2,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));


        // params2 is refilled for install with a DataSink and the byte count that install checks
        // against it.
        params2[0] = new MBeanParameterInfo("input", "oracle.oc4j.admin.jmx.shared.util.DataSink", "DataSink for uploaded data");
        params2[1] = new MBeanParameterInfo("size", "java.lang.Integer", "Size of the uploaded data");
        operations.add(new ModelMBeanOperationInfo("install",
                                                   "Test for JSR-88 install",
                                                   params2,
                                                   "void",
                                                   ModelMBeanOperationInfo.ACTION));

        // A new set is returned on each call, as for the attributes.
        return operations;
    }

    /**
     * @see ModelMBeanProvider
     */
    public final Set getModelMBeanNotificationInfos()
    {
        // Declares the three notification types this class sends: fireEvent.called from fireEvent,
        // threshold.upper.reached from increment and threshold.lower.reached from decrement. All
        // three share one info whose class is javax.management.Notification, and attribute-change
        // notifications are not listed.
        Set notifications = new HashSet();

        String [] notifTypeb = new String [3];
        notifTypeb[0] = "fireEvent.called";
        notifTypeb[1] = "threshold.upper.reached";
        notifTypeb[2] = "threshold.lower.reached";

        notifications.add(new ModelMBeanNotificationInfo(
                                                         notifTypeb,
                                                         "javax.management.Notification",
                                                         "events triggered by the MBeanTester"));
        return notifications;
    }

    /**
     * @see ModelMBeanProvider
     */
    public final Set getModelMBeanConstructorInfos()
    {
        // No constructor infos are supplied, and getDescriptor below likewise supplies none; only
        // attributes, operations and notifications are described.
        return null;
    }

    /**
     * @see ModelMBeanProvider
     */
    public final Descriptor getDescriptor()
    {
        return null;
    }

    /**
     * @see ModelMBeanProvider
     */
    public final String getDescription()
    {
        return "A Model MBean used for testing purpose";
    }

    /**
     * @see ModelMBeanProvider
     */
    public final void registerModelMBeanNotificationBroadcaster(ModelMBeanNotificationBroadcaster broadcaster)
    {
        // Must run before fireEvent, increment, decrement or the attribute-change pair use
        // broadcaster_; a later call replaces the broadcaster for all of them.
        broadcaster_ = broadcaster;
    }

    public Locale getLocale() {
        // Backs the read-only Locale attribute; it returns the same value as getTheLocale, which
        // is exposed as an operation instead.
        return J2EEManagedObjectBase.getLocaleForCall();
    }

    public Locale getTheLocale() {
        return J2EEManagedObjectBase.getLocaleForCall();
    }

    /**
     * The registration callbacks are empty; no setup or cleanup happens around registering or
     * unregistering.
     */
    public final void postDeregister()
    {
    }

    public final void postRegister(Boolean registrationDone)
    {
    }

    public final void preDeregister()
    {
    }

    public final ObjectName preRegister(MBeanServer server, ObjectName name)
    {
        // Returns the proposed name unchanged, so the MBean is registered under whatever name the
        // caller supplied.
        return name;
    }

    public boolean isWorking() {
        // Always true; backs the Working attribute declared with isIs.
        return true;
    }

    public List getoverloaded() {
        return list_;
    }

    public void setoverloaded(List l) {
        // Keeps the caller's list as given; getoverloaded returns the same reference.
        list_ = l;
    }

    /**
     * This method with 'ArrayList' argument is used to make sure the SMA is dealing
     * correctly with overloaded accessors. Said differently it is used to make sure
     * that the proper overloaded accessor is called when getting/setting the corresponding
     * attribute
     */
    public void setoverloaded(ArrayList u) {
        // Throwing here makes a wrong overload choice fail the call visibly instead of storing the
        // value unnoticed.
        throw new JMXRuntimeException("We called the wrong setter method!!!");
    }

    /**
     * Empty hooks: additions and removals of notification listeners, together with the listener
     * count, are accepted and ignored.
     */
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

    /**
     * @see TesterMBean
     */
    public void generateDocumentation(String directory) throws IOException
    {
        // The checks run in order: a missing path gives FileNotFoundException, and a plain file or
        // an unwritable directory gives IOException, all before the MBean server is queried.
        File dir = new File(directory);
        if (!dir.exists())
            throw new FileNotFoundException("Directory: " + dir + " does not exist");
        if (!dir.isDirectory())
            throw new IOException(dir.toString() + " is not a directory");
        if (!dir.canWrite())
            throw new IOException("Cannot write to: " + dir);

        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();

        try
        {
             // A null name and a null query select every registered MBean.
             Set mbeans = mbeanServ.queryNames(null, null);
             Iterator iter = mbeans.iterator();
             Set j2eeTypes = new HashSet();
             while (iter.hasNext()) {
                 ObjectName mbean = (ObjectName)iter.next();
                 String j2eeType = mbean.getKeyProperty("j2eeType");
                 // Only the first MBean seen for each j2eeType produces a page; later MBeans of
                 // that type, and names without a j2eeType key, are skipped. For example, two
                 // WebModule MBeans and one J2EEApplication MBean yield WebModule.html and
                 // J2EEApplication.html.
                 if ((j2eeType != null) && !(j2eeTypes.contains(j2eeType))) {
                     try {
                         // The type is recorded before its page is built, so a type whose page
                         // fails with a non-IO error still appears in the index.
                         j2eeTypes.add(j2eeType);
                         MBeanInfo mbeanInfo = getMBeanInfo(mbean);
                         // getStats fetches the MBeanInfo again on its own. stats is null for
                         // MBeans that lack a statisticsProvider attribute or report it as false.
                         Stats stats = getStats(mbean);
                         ServletLocalizationHelper locHelper =
                                                     new ServletLocalizationHelper("oracle.oc4j.admin.Messages",
                                                                                   J2EEManagedObjectBase.getLocaleForCall());
                         HtmlGenerator gen = new HtmlGenerator(mbean.getDomain(), locHelper);
                         gen.addCompleteMBeanDescriptionPage(mbeanInfo, mbean.toString(), stats);
                         // The j2eeType value becomes the file name directly, and an existing file
                         // of that name is overwritten.
                         File f = new File(dir, j2eeType + ".html");
                         FileWriter fout = new FileWriter(f);
                         // The try with finally closes the writer even when the write fails.
                         try {
                             fout.write(gen.getContent());
                         } finally {
                             fout.close();
                         }
                      } catch (IOException ioe) {
                          // An IOException on any page stops the whole run; fillInStackTrace
                          // resets the trace to this point and returns the same exception, which
                          // is rethrown.
                          throw (IOException)ioe.fillInStackTrace();
                      } catch (Throwable t) {
                          // Any other failure for one MBean is printed, and the loop goes on to
                          // the next name.
                          t.printStackTrace();
                      }
                 }
            }
            ServletLocalizationHelper locHelper =
            new ServletLocalizationHelper("oracle.oc4j.admin.Messages", J2EEManagedObjectBase.getLocaleForCall());
            HtmlGenerator gen = new HtmlGenerator("oc4j", locHelper);
            // The index covers every type collected above, including types whose page failed.
            gen.generateCompleteMBeanDescriptionPageIndex(j2eeTypes);
            File f = new File(dir, "index.html");
            FileWriter fout = new FileWriter(f);
            try {
                fout.write(gen.getContent());
            } finally {
                fout.close();
            }
        }
        catch (IOException oe)
        {
            // An IOException from the loop or the index is rethrown here as the same object with
            // its trace refilled.
            throw (IOException)oe.fillInStackTrace();
        }
        catch (Exception e)
        {
            // Other checked exceptions, such as those from queryNames, reach the caller as an
            // IOException whose cause is the original.
            IOException ioe = new IOException();
            ioe.initCause(e);
            throw ioe;
        }
    }

    private MBeanInfo getMBeanInfo(ObjectName objName)
                throws Exception {
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        // For domains other than ias, compared ignoring case, the code first invokes a
        // getMBeanInfo operation that takes the call's Locale.
        if (!"ias".equalsIgnoreCase(objName.getDomain())) {
            String[] paramTypes = {"java.util.Locale"};
            Object[] params = new Object[1];
            params[0] = J2EEManagedObjectBase.getLocaleForCall();
            MBeanInfo info = null;
            try {
                info = (MBeanInfo)(mbeanServ.invoke(objName,
                                                    "getMBeanInfo", params,
                                                    paramTypes));
            } catch (Throwable t) {
                // Fall back to the plain MBeanInfo below
            }
            // Any failure of that invocation, or a null result, falls back to the server's
            // standard getMBeanInfo.
            return (info == null) ? mbeanServ.getMBeanInfo(objName) : info;
        }
        // The ias domain always gets the standard info without trying the locale-taking operation.
        return mbeanServ.getMBeanInfo(objName);
    }

    private Stats getStats(ObjectName mbean) throws Exception {
        Boolean hasStats = null;
        MBeanServer mbeanServ = Oc4jMBeanServerFactory.getMBeanServer();
        MBeanInfo info = getMBeanInfo(mbean);
        MBeanAttributeInfo[] attrsInf = info.getAttributes();
        // statisticsProvider is read only when the info lists it, so MBeans without it never get a
        // getAttribute call for it.
        for (int i=0; i<attrsInf.length; i++)
            if ("statisticsProvider".equals(attrsInf[i].getName()))
                hasStats = (Boolean)mbeanServ.getAttribute(mbean, "statisticsProvider");
        // There are three outcomes: no such attribute gives null, false gives null, and true reads
        // the stats attribute and casts it to Stats.
        if (hasStats == null) return null;
        if (hasStats.booleanValue()) {
            return (Stats)mbeanServ.getAttribute(mbean, "stats");
        } else {
            return null;
        }
    }

    public void setProperties(Properties properties) {
        // The Properties, Vector and TreeSet setters keep the reference as given, and the getters
        // return that same object, null until first set.
        properties_ = properties;
    }

    public Properties getProperties() {
        return properties_;
    }

    public void setVector(Vector vector) {
        vector_ = vector;
    }

    public Vector getVector() {
        return vector_;
    }

    public void setTreeSet(TreeSet treeSet) {
        treeSet_ = treeSet;
    }

    public TreeSet getTreeSet() {
        return treeSet_;
    }

    public void testProperties(Properties properties) {
    }

    /**
     * Backing field for attributeWithMbeanReStart, whose descriptor carries requireRestart with
     * the value mbeanRestart.
     */
    private String attributeWithMbeanReStart_ = "Init value";
    // JSR-77 RUNNING state
    private int state_ = 1;
    /**
     * Static, so the count is shared by every Tester instance loaded by the same class loader and
     * is not reset when a new instance is created; it is exposed as the read-only store attribute.
     */
    private static int			store_ = 0;

    public String getattributeWithMbeanReStart()
    {
	return attributeWithMbeanReStart_;
    }

    public void setattributeWithMbeanReStart(String val)
    {
	attributeWithMbeanReStart_ = val;
    }

    public String operationWithMbeanReStart()
    {
	// Fixed reply OK, matching the String return type declared for this operation.
	return "OK";
    }

    public int getstate()
    {
        return state_;
    }

    public void setstate( int state )
    {
        // No check on the value: any int replaces the JSR-77 state reported by getstate.
        state_ = state;
    }

    /**
     * load does nothing; of the two PersistentMBean methods, only store has an effect.
     */
    public void load() throws MBeanException, RuntimeOperationsException, InstanceNotFoundException {

    }

    public void store() throws MBeanException, RuntimeOperationsException, InstanceNotFoundException {
      // Each call adds one to the shared counter and prints the total together with this instance,
      // so every store shows up in standard output.
      store_++;
      System.out.println("Storing Tester MBean state count: " + store_ + " instance: " + this);
    }

    public int getstore()
    {
	// Reads the static counter, so it reflects store calls made on any Tester instance.
	return store_;
    }

    /**
     * The body is empty; the OnUpdate policy for this operation is carried by its descriptor, not
     * its code.
     */
    public void persistentOperation()
    {
    }

 /**
  * The value is discarded, and no getter exists because the attribute is declared write-only; the
  * same holds for the other persistentAttribute setters below.
  */
 public void setpersistentAttribute(String param)
    {
    }

    public void persistentOperationNoMoreOftenThan()
    {
    }

 public void setpersistentAttributeNoMoreOftenThan(String param)
    {
    }

    public void persistentOperationNoMoreOftenThanLong()
    {
    }

 public void setpersistentAttributeNoMoreOftenThanLong(String param)
    {
    }

    /**
     * Empty like the other persistent operations; its descriptor sets OnTimer with a one-second
     * period.
     */
    public void persistentOperationOnTimer()
    {
    }

 public void setpersistentAttributeOnTimer(String param)
    {
    }

    /**
     * Empty; its descriptor carries OnUnregister in extendedPersistPolicy.
     */
    public void persistentOperationOnUnregister()
    {
    }

 public void setpersistentAttributeOnUnregister(String param)
    {
    }

    public void install(DataSink input, Integer size) throws IOException {
        System.out.println("JSR-88 INSTALL:");
        // A null size or a null input throws NullPointerException before any comparison.
        int sz = size.intValue();
        // All the uploaded bytes are held in memory at once; only their count is used.
        byte[] content  =  input.getContent();
        System.out.println("CONTENT: " + content.length);
        System.out.println("EXPECTED: " + sz);
        // The check compares lengths only. A size of 1024 with 1000 bytes received throws
        // IOException with the message Content is: 1000 but we expected: 1024, while equal lengths
        // return without reading the bytes.
        if (sz != content.length)
            throw new IOException("Content is: " + content.length + " but we expected: " + sz);
    }
}
