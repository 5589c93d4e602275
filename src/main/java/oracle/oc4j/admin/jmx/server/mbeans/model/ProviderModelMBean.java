/*
 * Adapts a ModelMBeanProvider to the JMX model MBean contract on top of RequiredModelMBean. The
 * constructor builds the MBeanInfo with buildInfo, hands the provider in as ObjectReference and
 * registers itself as the provider's broadcaster. getAttribute, setAttribute and invoke check the
 * info kept in info_, choose a public method with findMethod and run it through call, which maps
 * what it throws to JMX exceptions. Writes and operations then go on to persist, which keeps
 * per-instance bookkeeping in lastStores_ and pendingStores_ and uses one static daemon Timer
 * shared by all instances. The registration hooks wrap the provider's own and keep the static
 * registered_ map used by the static sendNotification; listener changes are mirrored in listeners_
 * so counts can be reported back.
 */
package oracle.oc4j.admin.jmx.server.mbeans.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeChangeNotification;
import javax.management.AttributeNotFoundException;
import javax.management.Descriptor;
import javax.management.InstanceNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.PersistentMBean;
import javax.management.ReflectionException;
import javax.management.RuntimeErrorException;
import javax.management.RuntimeMBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;

/**
 * The model MBean over a {@link ModelMBeanProvider}. Its MBeanInfo is built from the provider's
 * infos. Attribute X is read by the method {@code get}X ({@code is}X when the info says isIs) and
 * written by {@code set}X, X spelled as the attribute name is written; among overloaded setters
 * the one whose parameter is the declared type wins. Operations call the provider's method of the
 * same name and signature; the operation {@code getMBeanInfo(java.util.Locale)} answers the
 * MBeanInfo of a new {@code X(Locale)} instance. After a write or an operation the provider's
 * {@code store()} is called as the persistPolicy descriptor field says (OnUpdate,
 * NoMoreOftenThan with persistPeriod in seconds, OnTimer: once persistPeriod seconds after an
 * update, OnUnregister: when the MBean is unregistered; the attribute's own field, else the MBean
 * descriptor's). Notifications and listener changes are passed on.
 */
public class ProviderModelMBean extends RequiredModelMBean
{
  /**
   * Used only to log store failures that have no caller to throw to.
   */
  private static final Logger logger_ = TraceLogger.getLogger(ProviderModelMBean.class);

  /** Runs the OnTimer stores of every model MBean. */
  private static Timer timer_;

  /** The model MBeans registered, by name. */
  private static final Map<ObjectName, ProviderModelMBean> registered_ = new ConcurrentHashMap<ObjectName, ProviderModelMBean>();

  private final ModelMBeanProvider resource_;
  /**
   * The same info given to the superclass; attribute and operation lookups read this field, not
   * the superclass's current info.
   */
  private final ModelMBeanInfo info_;
  /** When each NoMoreOftenThan feature last caused a store. */
  private final Map lastStores_ = new HashMap();
  /** The pending OnTimer store of each feature. */
  private final Map pendingStores_ = new HashMap();
  /** The listeners added, each as {listener, filter, handback}. */
  private final List listeners_ = new ArrayList();
  /**
   * Null until preRegister; while null, source() uses this object instead.
   */
  private ObjectName name_ = null;
  private long sequence_ = 0;

  public ProviderModelMBean(ModelMBeanProvider resource)
    throws Exception
  {
    // The info has to be built inside the argument list because super(info) must come first in the
    // other constructor.
    this(resource, buildInfo(resource));
  }

  private ProviderModelMBean(ModelMBeanProvider resource, ModelMBeanInfo info)
    throws Exception
  {
    super(info);
    resource_ = resource;
    info_ = info;
    setManagedResource(resource, "ObjectReference");
    // The provider gets its broadcaster here, before any name exists.
    resource.registerModelMBeanNotificationBroadcaster(this);
  }

  /**
   * The MBeanInfo made of the provider's infos; an attribute declared twice counts once.
   */
  static ModelMBeanInfoSupport buildInfo(ModelMBeanProvider provider)
  {
    // Keyed by name in first-seen order; a later info with the same name replaces the earlier
    // value but keeps its position, e.g. A, B, A2 gives A2, B.
    Map attributes = new LinkedHashMap();
    for (Iterator it = values(provider.getModelMBeanAttributeInfos()).iterator(); it.hasNext(); )
    {
      ModelMBeanAttributeInfo info = (ModelMBeanAttributeInfo)it.next();
      attributes.put(info.getName(), info);
    }
    // Only attributes are deduplicated; null constructor, operation or notification sets become
    // empty arrays through values, and a null descriptor is passed on as given.
    return new ModelMBeanInfoSupport(
      provider.getClass().getName(), provider.getDescription(),
      (ModelMBeanAttributeInfo[])attributes.values().toArray(new ModelMBeanAttributeInfo[0]),
      (ModelMBeanConstructorInfo[])values(provider.getModelMBeanConstructorInfos()).toArray(new ModelMBeanConstructorInfo[0]),
      (ModelMBeanOperationInfo[])values(provider.getModelMBeanOperationInfos()).toArray(new ModelMBeanOperationInfo[0]),
      (ModelMBeanNotificationInfo[])values(provider.getModelMBeanNotificationInfos()).toArray(new ModelMBeanNotificationInfo[0]),
      provider.getDescriptor());
  }

  private static Collection values(Collection c)
  {
    return (c == null) ? new ArrayList() : c;
  }

  //---------------------------------------------------------------------
  //  Attributes
  //---------------------------------------------------------------------
  private ModelMBeanAttributeInfo attributeInfo(String name)
    throws AttributeNotFoundException
  {
    try
    {
      ModelMBeanAttributeInfo info = (name == null) ? null : info_.getAttribute(name);
      if (info != null)
        return info;
    }
    catch (MBeanException e)
    {
    }
    // A null name, a missing info and an MBeanException from the lookup all end here as not found.
    throw new AttributeNotFoundException("No attribute " + name);
  }

  public Object getAttribute(String name)
    throws AttributeNotFoundException, MBeanException, ReflectionException
  {
    ModelMBeanAttributeInfo info = attributeInfo(name);
    if (!info.isReadable())
      throw new AttributeNotFoundException("Attribute " + name + " is not readable");
    // The getter name joins the prefix to the name exactly as written: "Count" gives getCount,
    // with isIs "Enabled" gives isEnabled, but "count" gives getcount.
    return call(findMethod((info.isIs() ? "is" : "get") + name, new String[0], null), new Object[0]);
  }

  public void setAttribute(Attribute attribute)
    throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
  {
    String name = attribute.getName();
    ModelMBeanAttributeInfo info = attributeInfo(name);
    if (!info.isWritable())
      throw new AttributeNotFoundException("Attribute " + name + " is not writable");
    Object oldValue = null;
    // The old value is read only for readable attributes, and any failure leaves it null in the
    // notification.
    if (info.isReadable())
    {
      try
      {
        oldValue = getAttribute(name);
      }
      catch (Exception e)
      {
      }
    }
    // The value is passed to findMethod so that its runtime class picks a setter when there are
    // several one-argument setters and none declares the info's type.
    Object[] args = {attribute.getValue()};
    // With info type "java.lang.Integer", setCount(Integer) matches exactly; a lone setCount(int)
    // is still taken by the single-candidate rule, and reflection unboxes the value.
    call(findMethod("set" + name, new String[] {info.getType()}, args), args);
    // Reached only after the setter returns, so a failing setter sends no notification and stores
    // nothing.
    sendAttributeChangeNotification(new AttributeChangeNotification(
      source(), nextSequence(), System.currentTimeMillis(), name + " changed",
      name, info.getType(), oldValue, attribute.getValue()));
    String policy = field(info.getDescriptor(), "persistPolicy");
    String period = field(info.getDescriptor(), "persistPeriod");
    Descriptor mbean = info_.getMBeanDescriptor();
    // Policy and period fall back to the MBean descriptor separately: an attribute with
    // NoMoreOftenThan but no persistPeriod uses the MBean's period. The feature key is e.g.
    // "attribute Count".
    persistUpdate("attribute " + name,
            (policy != null) ? policy : field(mbean, "persistPolicy"),
            (period != null) ? period : field(mbean, "persistPeriod"));
  }

  //---------------------------------------------------------------------
  //  Operations
  //---------------------------------------------------------------------
  public Object invoke(String operation, Object[] params, String[] signature)
    throws MBeanException, ReflectionException
  {
    // Null params and signature mean a call without arguments.
    if (params == null)
      params = new Object[0];
    if (signature == null)
      signature = new String[0];
    // Handled before the info lookup, so this operation needs no entry among the provider's
    // operation infos.
    if ("getMBeanInfo".equals(operation) && signature.length == 1 &&
        Locale.class.getName().equals(signature[0]))
      return getMBeanInfo((Locale)params[0]);
    ModelMBeanOperationInfo info = operationInfo(operation, signature);
    if (info == null)
      throw new ReflectionException(new NoSuchMethodException(operation),
                                    "No operation " + operation + " with " + signature.length + " parameters");
    Object result = call(findMethod(operation, signature, params), params);
    // Unlike attributes, operations read only their own descriptor. The key joins name and arity,
    // e.g. "operation increment1", so overloads of one arity share throttling and timer entries.
    persistUpdate("operation " + operation + signature.length,
            field(info.getDescriptor(), "persistPolicy"), field(info.getDescriptor(), "persistPeriod"));
    return result;
  }

  private ModelMBeanOperationInfo operationInfo(String name, String[] signature)
  {
    // The label lets a parameter mismatch in the inner loop move straight to the next operation.
    MBeanOperationLoop:
    for (int i = 0; i < info_.getOperations().length; i++)
    {
      ModelMBeanOperationInfo info = (ModelMBeanOperationInfo)info_.getOperations()[i];
      MBeanParameterInfo[] params = info.getSignature();
      if (!info.getName().equals(name) || params.length != signature.length)
        continue;
      for (int j = 0; j < params.length; j++)
        if (!sameType(params[j].getType(), signature[j]))
          continue MBeanOperationLoop;
      return info;
    }
    return null;
  }

  /**
   * The localized MBeanInfo, from a new instance of the resource's class made with the
   * locale; the plain MBeanInfo when that class has no such constructor.
   */
  private MBeanInfo getMBeanInfo(Locale locale)
    throws ReflectionException
  {
    try
    {
      Constructor ctor = resource_.getClass().getConstructor(new Class[] {Locale.class});
      // The new instance only supplies infos; it is neither wrapped nor registered.
      return buildInfo((ModelMBeanProvider)ctor.newInstance(new Object[] {locale}));
    }
    catch (NoSuchMethodException e)
    {
      return getMBeanInfo();
    }
    catch (Exception e)
    {
      // Any other failure, including the constructor throwing, becomes a ReflectionException.
      throw new ReflectionException(e, e.toString());
    }
  }

  //---------------------------------------------------------------------
  //  Reflection
  //---------------------------------------------------------------------
  /**
   * The public method of the resource with this name whose parameters are the given types; with
   * none such, the only one of this name and number of parameters, else the first that takes
   * the arguments.
   */
  private Method findMethod(String name, String[] types, Object[] args)
    throws ReflectionException
  {
    Method[] methods = resource_.getClass().getMethods();
    List candidates = new ArrayList();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == types.length)
        candidates.add(methods[i]);
    for (Iterator it = candidates.iterator(); it.hasNext(); )
    {
      Method m = (Method)it.next();
      Class[] params = m.getParameterTypes();
      boolean same = true;
      for (int i = 0; i < params.length && same; i++)
        same = sameType(params[i].getName(), types[i]);
      if (same)
        return accessible(m);
    }
    // A single candidate of the right name and arity is used even when its parameter types do not
    // match.
    if (candidates.size() == 1)
      return accessible((Method)candidates.get(0));
    for (Iterator it = candidates.iterator(); args != null && it.hasNext(); )
    {
      Method m = (Method)it.next();
      Class[] params = m.getParameterTypes();
      boolean takes = true;
      for (int i = 0; i < params.length && takes; i++)
        takes = (args[i] == null) ? !params[i].isPrimitive() : wrapper(params[i]).isInstance(args[i]);
      if (takes)
        return accessible(m);
    }
    throw new ReflectionException(new NoSuchMethodException(name),
                                  "No method " + name + " in " + resource_.getClass().getName());
  }

  private static Method accessible(Method m)
  {
    // Lets public methods of a non-public class be invoked; if this fails, invoke's
    // IllegalAccessException comes back from call as a ReflectionException.
    m.trySetAccessible();
    return m;
  }

  /**
   * Whether two type names denote one type; a name without a package (as "String") matches the
   * same simple name in any package.
   */
  static boolean sameType(String a, String b)
  {
    if (a == null || b == null)
      return false;
    // The && binds before the ||: "String" matches "java.lang.String", but "a.Foo" and "b.Foo" do
    // not match because both are qualified.
    return a.equals(b) || simpleName(a).equals(simpleName(b)) && (a.indexOf('.') < 0 || b.indexOf('.') < 0);
  }

  private static String simpleName(String type)
  {
    // With no dot, lastIndexOf gives -1, so the whole name is kept.
    return type.substring(type.lastIndexOf('.') + 1);
  }

  private static Class wrapper(Class c)
  {
    // Class.isInstance is false for every primitive class, so findMethod needs the wrapper.
    if (!c.isPrimitive())
      return c;
    if (c == int.class) return Integer.class;
    if (c == long.class) return Long.class;
    if (c == boolean.class) return Boolean.class;
    if (c == double.class) return Double.class;
    if (c == float.class) return Float.class;
    if (c == short.class) return Short.class;
    if (c == byte.class) return Byte.class;
    // Only char is left here, since void is never a parameter type.
    return Character.class;
  }

  private Object call(Method method, Object[] args)
    throws MBeanException, ReflectionException
  {
    try
    {
      return method.invoke(resource_, args);
    }
    catch (InvocationTargetException e)
    {
      // The provider's own exception is unwrapped: MBeanException passes through, and
      // RuntimeException and Error are wrapped in their runtime JMX forms. A checked exception
      // such as ParseException becomes the target of an MBeanException.
      Throwable t = e.getCause();
      if (t instanceof MBeanException)
        throw (MBeanException)t;
      if (t instanceof RuntimeException)
        throw new RuntimeMBeanException((RuntimeException)t, t.toString());
      if (t instanceof Error)
        throw new RuntimeErrorException((Error)t, t.toString());
      throw new MBeanException((Exception)t, t.toString());
    }
    catch (IllegalAccessException | IllegalArgumentException e)
    {
      // IllegalArgumentException covers arguments of the wrong type or count, e.g. when the
      // single-candidate rule picked a method the value does not fit.
      throw new ReflectionException(e, method.getName() + ": " + e);
    }
  }

  //---------------------------------------------------------------------
  //  Persistence
  //---------------------------------------------------------------------
  private static String field(Descriptor desc, String name)
  {
    // Non-string values are turned into text, e.g. Integer 60 gives "60".
    Object value = (desc == null) ? null : desc.getFieldValue(name);
    return (value == null) ? null : value.toString();
  }

  private static long seconds(String period)
  {
    try
    {
      // A missing or malformed period counts as 0 seconds: NoMoreOftenThan then lets each update
      // store, and OnTimer fires at once.
      return (period == null) ? 0 : Long.parseLong(period.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Wraps InstanceNotFoundException so setAttribute and invoke only raise MBeanException.
   */
  private void persistUpdate(String feature, String policy, String period)
    throws MBeanException
  {
    try
    {
      persist(feature, policy, period);
    }
    catch (InstanceNotFoundException e)
    {
      throw new MBeanException(e, e.toString());
    }
  }

  /**
   * Stores the resource after an update of the feature as its policy says.
   */
  private void persist(String feature, String policy, String period)
    throws MBeanException, InstanceNotFoundException
  {
    // Matched ignoring case; a null policy or any other policy stores nothing here.
    if ("OnUpdate".equalsIgnoreCase(policy))
      store();
    else if ("NoMoreOftenThan".equalsIgnoreCase(policy))
    {
      long now = System.currentTimeMillis();
      synchronized (lastStores_)
      {
        Long last = (Long)lastStores_.get(feature);
        // With period "60", a store at t means an update at t+30s is skipped (30000 < 60000); an
        // update at t+61s stores and records the new time.
        if (last != null && now - last.longValue() < seconds(period) * 1000)
          return;
        // The time is recorded before the store, and the store runs outside the lock, so a failed
        // store still counts and a slow one does not block other updates.
        lastStores_.put(feature, Long.valueOf(now));
      }
      store();
    }
    else if ("OnTimer".equalsIgnoreCase(policy))
    {
      synchronized (pendingStores_)
      {
        // At most one pending store per feature: with period 10, updates at 0s and 4s give a
        // single store at 10s.
        if (pendingStores_.containsKey(feature))
          return;
        TimerTask task = new TimerTask()
          {
            public void run()
            {
              synchronized (pendingStores_)
              {
                // Removed before storing, so an update made while the store runs schedules a new
                // one.
                pendingStores_.remove(feature);
              }
              storeLogged();
            }
          };
        pendingStores_.put(feature, task);
        timer().schedule(task, seconds(period) * 1000);
      }
    }
  }

  /**
   * Created lazily under the class lock as a daemon, so it does not keep the JVM alive; its one
   * thread serves all instances, so a slow store delays the others.
   */
  private static synchronized Timer timer()
  {
    if (timer_ == null)
      timer_ = new Timer("ModelMBean persistence", true);
    return timer_;
  }

  private void storeLogged()
  {
    try
    {
      store();
    }
    catch (Exception e)
    {
      logger_.log(Level.WARNING, "store failed for " + name_, e);
    }
  }

  /**
   * Whether a feature or the MBean itself asks to be stored when unregistered.
   */
  private boolean storesOnUnregister()
    throws MBeanException
  {
    // Only the MBean, attribute and operation descriptors are checked, not those of notifications
    // or constructors.
    List descriptors = new ArrayList();
    descriptors.add(info_.getMBeanDescriptor());
    for (int i = 0; i < info_.getAttributes().length; i++)
      descriptors.add(((ModelMBeanAttributeInfo)info_.getAttributes()[i]).getDescriptor());
    for (int i = 0; i < info_.getOperations().length; i++)
      descriptors.add(((ModelMBeanOperationInfo)info_.getOperations()[i]).getDescriptor());
    for (Iterator it = descriptors.iterator(); it.hasNext(); )
    {
      Descriptor desc = (Descriptor)it.next();
      if ("OnUnregister".equalsIgnoreCase(field(desc, "persistPolicy")) ||
          "OnUnregister".equalsIgnoreCase(field(desc, "extendedPersistPolicy")))
        return true;
    }
    return false;
  }

  public void load()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
  {
    // A provider that is not a PersistentMBean is neither loaded here nor stored in store below,
    // so no policy ever stores it.
    if (resource_ instanceof PersistentMBean)
      ((PersistentMBean)resource_).load();
  }

  /**
   * Calls the resource's store(); a runtime failure comes back as MBeanException.
   */
  public void store()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
  {
    if (!(resource_ instanceof PersistentMBean))
      return;
    try
    {
      ((PersistentMBean)resource_).store();
    }
    catch (RuntimeException e)
    {
      throw new MBeanException(e, e.toString());
    }
  }

  //---------------------------------------------------------------------
  //  Registration
  //---------------------------------------------------------------------
  public ObjectName preRegister(MBeanServer server, ObjectName name)
    throws Exception
  {
    // The provider may choose the name, and null keeps the requested one. The superclass's result
    // is kept as notification source and registry key.
    ObjectName given = resource_.preRegister(server, name);
    name_ = super.preRegister(server, (given != null) ? given : name);
    return name_;
  }

  public void postRegister(Boolean registrationDone)
  {
    super.postRegister(registrationDone);
    // Only a completed registration enters the map used by the static sendNotification.
    if (Boolean.TRUE.equals(registrationDone))
      registered_.put(name_, this);
    resource_.postRegister(registrationDone);
  }

  public void preDeregister()
    throws Exception
  {
    // The provider goes first, so if it throws, super.preDeregister is skipped.
    resource_.preDeregister();
    super.preDeregister();
  }

  /**
   * Runs the pending OnTimer stores and the OnUnregister store, once.
   */
  public void postDeregister()
  {
    super.postDeregister();
    // The two-argument remove drops the entry only if it still maps to this instance.
    registered_.remove(name_, this);
    boolean pending;
    synchronized (pendingStores_)
    {
      // Pending timer stores are cancelled and replaced by one immediate store, so their updates
      // are not lost; at most one store runs here even if OnUnregister also applies.
      pending = !pendingStores_.isEmpty();
      for (Iterator it = pendingStores_.values().iterator(); it.hasNext(); )
        ((TimerTask)it.next()).cancel();
      pendingStores_.clear();
    }
    try
    {
      if (pending || storesOnUnregister())
        storeLogged();
    }
    catch (MBeanException e)
    {
      logger_.log(Level.WARNING, e.getMessage(), e);
    }
    // The provider's hook runs last, after any final store.
    resource_.postDeregister();
  }

  //---------------------------------------------------------------------
  //  Notifications
  //---------------------------------------------------------------------
  private Object source()
  {
    // Attribute change notifications carry the registered name, or this object before
    // registration.
    return (name_ != null) ? (Object)name_ : this;
  }

  /**
   * Sends a notification from the model MBean registered under the name, for a sender that is
   * not its resource.
   *
   * @return false when no model MBean is registered under that name
   */
  public static boolean sendNotification(ObjectName name, Notification notification)
    throws MBeanException
  {
    ProviderModelMBean mbean = registered_.get(name);
    if (mbean == null)
      return false;
    mbean.sendNotification(notification);
    return true;
  }

  private synchronized long nextSequence()
  {
    // Counts per instance from 1; synchronized for concurrent writes.
    return ++sequence_;
  }

  public void addNotificationListener(NotificationListener listener, NotificationFilter filter,
                                      Object handback)
  {
    // Superclass first: if it rejects the listener, nothing is recorded or reported.
    super.addNotificationListener(listener, filter, handback);
    long count;
    synchronized (listeners_)
    {
      // Each add is a separate entry, duplicates included, so the count grows by one per add.
      listeners_.add(new Object[] {listener, filter, handback});
      count = listeners_.size();
    }
    resource_.addNotificationListenerCallBack(listener, filter, handback, count);
  }

  public void removeNotificationListener(NotificationListener listener)
    throws ListenerNotFoundException
  {
    super.removeNotificationListener(listener);
    // Without a filter and handback, every entry of this listener is removed, and the provider
    // then gets null for both.
    removed(listener, null, null, false);
  }

  public void removeNotificationListener(NotificationListener listener, NotificationFilter filter,
                                         Object handback)
    throws ListenerNotFoundException
  {
    super.removeNotificationListener(listener, filter, handback);
    removed(listener, filter, handback, true);
  }

  private void removed(NotificationListener listener, NotificationFilter filter, Object handback,
                       boolean exact)
  {
    long count;
    synchronized (listeners_)
    {
      for (Iterator it = listeners_.iterator(); it.hasNext(); )
      {
        Object[] l = (Object[])it.next();
        // Compared by identity: a listener added with two filters loses both entries on the
        // one-argument remove, so the count drops by 2.
        if (l[0] == listener && (!exact || l[1] == filter && l[2] == handback))
          it.remove();
      }
      count = listeners_.size();
    }
    // Called outside the lock, and only after the superclass found the listener.
    resource_.removeNotificationListenerCallBack(listener, filter, handback, count);
  }
}
