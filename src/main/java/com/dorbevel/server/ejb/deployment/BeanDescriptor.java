/*
 * Holds the values that the descriptor readers set through its setters; resolve then turns class
 * names into classes and fills gaps from the bean class's annotations. For every setting but
 * interceptors, an annotation is used only where the field is still unset or its list is empty, so
 * the descriptors win. At run time the container asks it, per method, for a transaction attribute
 * and for allowed roles, which it works out from module-wide data in EJBPackage and then from
 * annotations on the bean's method or class. Naming-environment references live in the config
 * delegate.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.RoleUser;
import com.dorbevel.server.RuntimeSecurityRole;
import com.dorbevel.server.deployment.DestinationReference;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.deployment.SecurityIdentity;
import com.dorbevel.server.deployment.SecurityRoleReference;
import com.dorbevel.server.ejb.CallManager;
import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.InterceptorManager;
import com.dorbevel.server.http.deployment.WARAnnotationHelper;
import com.dorbevel.server.ejb.logging.EJBAnnotationMessages;
import com.dorbevel.server.ejb.exception.i18n.ValidationExceptionsMessageBundle;
import com.dorbevel.util.AbstractDescribable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.security.DenyAll;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.annotation.security.RunAs;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import oracle.dms.instrument.Noun;
import oracle.j2ee.ejb.StatefulDeployment;
import oracle.j2ee.ejb.StatelessDeployment;
import oracle.dms.instrument.NounIntf;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.oc4j.configuration.J2EEContextConfigDelegate;

/**
 * One bean of an EJB module, as ejb-jar.xml, orion-ejb-jar.xml and the bean class's annotations
 * describe it: its classes, transaction and security settings, pool settings, naming
 * environment and interceptors. After {@link #resolve(ClassLoader)} it also holds the loaded
 * classes and the bean's interceptor manager.
 */
public abstract class BeanDescriptor extends AbstractDescribable {
    /**
     * The module that declares the bean; container transactions, method permissions, role mappings
     * and application exceptions are all read through it.
     */
    private EJBPackage ejbPackage;
    private String ejbClassName;
    private Class ejbClass;
    /**
     * Class names as the descriptors give them; they stay strings until resolve loads them into
     * the Class fields below, and a null name gives a null class.
     */
    private String homeName, remoteName, localHomeName, localName;
    private final List businessLocalNames = new ArrayList();
    private final List businessRemoteNames = new ArrayList();
    private Class homeClass, remoteClass, localHomeClass, localClass;
    /**
     * Loaded business interfaces, filled by resolve in the same order as the name lists.
     */
    private final List businessLocals = new ArrayList();
    private final List businessRemotes = new ArrayList();
    private String location, localLocation;
    private String smallIcon, largeIcon;
    private int transactionType = -1;
    private int maxTxRetries, txRetryWait;
    /**
     * With a max of 0 or less, resolve does not compare min with max. Defaults: a 60-second cache
     * timeout, copying by value, and a 90 000 ms call timeout.
     */
    private int maxInstances, minInstances, cacheTimeout = 60;
    private boolean copyByValue = true;
    private long callTimeout = 90000L;
    private int transactionTimeout;
    private SecurityIdentity securityIdentity;
    private final List securityRoleReferences = new ArrayList();
    private final List iorConfigurations = new ArrayList();
    /**
     * Owns the naming-environment collections; the reference getters read from it, and resolve
     * lets it record annotated members.
     */
    private final J2EEContextConfigDelegate configDelegate = new J2EEContextConfigDelegate(this);
    /** The bean class acting as its own interceptor (around-invoke and callbacks of the bean). */
    private final InterceptorDescriptor beanInterceptor = new InterceptorDescriptor((String) null);
    /** Names of the interceptor classes bound to the bean, in order. */
    private final List interceptorClassNames = new ArrayList();
    private String timeoutMethodName;
    /**
     * Null until resolve builds it.
     */
    private InterceptorManager interceptorManager;
    private final CallManager callManager = new CallManager();
    /**
     * Created on the first call to getBeanNoun.
     */
    private NounIntf beanNoun;
    /**
     * Set by resolve only when a run-as role is known after annotations are read; otherwise null.
     */
    private RoleUser runAsUser;

    protected BeanDescriptor(EJBPackage ejbPackage) {
        this.ejbPackage = ejbPackage;
    }

    /** "Stateless", "Stateful", "Entity" or "MessageDriven". */
    public abstract String getBeanTypeString();

    public abstract BeanDescriptorXMLFactory getXMLFactory();

    public boolean isEntity() {
        return false;
    }

    // --- descriptor --------------------------------------------------------------------------

    public EJBPackage getEJBPackage() {
        return ejbPackage;
    }

    public J2EEContextConfigDelegate getConfigDelegate() {
        return configDelegate;
    }

    public String getSmallIcon() { return smallIcon; }
    public void setSmallIcon(String icon) { smallIcon = icon; }
    public String getLargeIcon() { return largeIcon; }
    public void setLargeIcon(String icon) { largeIcon = icon; }

    public String getEJBClassName() { return ejbClassName; }
    public void setEJBClassName(String name) { ejbClassName = name; }

    public String getHomeName() { return homeName; }
    public void setHomeName(String name) { homeName = name; }
    public String getRemoteName() { return remoteName; }
    public void setRemoteName(String name) { remoteName = name; }
    public String getLocalHomeName() { return localHomeName; }
    public void setLocalHomeName(String name) { localHomeName = name; }
    public String getLocalName() { return localName; }
    public void setLocalName(String name) { localName = name; }
    public List getBusinessLocalNames() { return businessLocalNames; }
    public List getBusinessRemoteNames() { return businessRemoteNames; }

    /** The JNDI name of the bean's remote home (or remote business interface); the bean's name by default. */
    public String getLocation() { return location != null ? location : getName(); }
    public void setLocation(String location) { this.location = location; }
    /** The JNDI name of the local home (or local business interface). */
    public String getLocalLocation() { return localLocation != null ? localLocation : getLocation() + (hasRemoteView() ? "Local" : ""); }
    /**
     * Left unset, getLocalLocation derives the local name from the remote one: a bean named Cart
     * gives Cart for the remote view and CartLocal for the local one, or just Cart when the bean
     * has no remote view, so the two defaults do not clash.
     */
    public void setLocalLocation(String location) { this.localLocation = location; }

    /** -1 unset, 0 container-managed, 1 bean-managed transactions. */
    public int getTransactionType() { return transactionType; }
    public void setTransactionType(int type) { transactionType = type; }
    public int getMaxTxRetries() { return maxTxRetries; }
    public void setMaxTxRetries(int retries) { maxTxRetries = retries; }
    public int getTxRetryWait() { return txRetryWait; }
    public void setTxRetryWait(int wait) { txRetryWait = wait; }
    public int getMaxInstances() { return maxInstances; }
    public void setMaxInstances(int max) { maxInstances = max; }
    public int getMinInstances() { return minInstances; }
    public void setMinInstances(int min) { minInstances = min; }
    /** Seconds an idle instance stays pooled (or an idle stateful session stays active); -1 never expires. */
    public int getCacheTimeout() { return cacheTimeout; }
    public void setCacheTimeout(int timeout) { cacheTimeout = timeout; }
    public boolean isCopyByValue() { return copyByValue; }
    public void setCopyByValue(boolean copy) { copyByValue = copy; }
    /** Milliseconds a call waits for a free instance. */
    public long getCallTimeout() { return callTimeout; }
    public void setCallTimeout(long timeout) { callTimeout = timeout; }

    /** Seconds the container's transactions of the bean may last; 0 for the server's default. */
    public int getTransactionTimeout() { return transactionTimeout; }
    public void setTransactionTimeout(int timeout) { transactionTimeout = timeout; }

    public SecurityIdentity getSecurityIdentity() { return securityIdentity; }
    public void setSecurityIdentity(SecurityIdentity identity) { securityIdentity = identity; }
    public void addSecurityRoleReference(SecurityRoleReference ref) { securityRoleReferences.add(ref); }
    public Collection getSecurityRoleReferences() { return securityRoleReferences; }
    public List getIorConfigurations() { return iorConfigurations; }

    public InterceptorDescriptor getBeanInterceptor() { return beanInterceptor; }
    public List getInterceptorClassNames() { return interceptorClassNames; }
    public String getTimeoutMethodName() { return timeoutMethodName; }
    public void setTimeoutMethodName(String name) { timeoutMethodName = name; }

    // --- references --------------------------------------------------------------------------

    public Collection getEnvironmentEntries() { return configDelegate.getEnvironmentEntries(); }
    public Collection getEJBReferences() { return configDelegate.getEJBReferences(); }
    public Collection getResourceReferences() { return configDelegate.getResourceReferences(); }
    public Collection getResourceEnvironmentReferences() { return configDelegate.getResourceEnvironmentReferences(); }
    public Collection getDestinationReferences() { return configDelegate.getDestinationReferences(); }
    public Collection getServiceReferences() { return configDelegate.getServiceReferences(); }
    public Collection getPersistenceUnitReferences() { return configDelegate.getPersistenceUnitReferences(); }
    public List getPersistenceContextReferences() { return configDelegate.getPersistenceContextReferences(); }

    public EJBReference getEJBReference(String name) { return (EJBReference) find(getEJBReferences(), name); }
    public ServiceReferenceDescriptor getServiceReference(String name) { return (ServiceReferenceDescriptor) find(getServiceReferences(), name); }
    public ResourceReference getResourceReference(String name) { return (ResourceReference) find(getResourceReferences(), name); }
    public ResourceEnvironmentReference getResourceEnvironmentReference(String name) { return (ResourceEnvironmentReference) find(getResourceEnvironmentReferences(), name); }
    public DestinationReference getDestinationReference(String name) { return (DestinationReference) find(getDestinationReferences(), name); }
    public EnvironmentEntry getEnvironmentEntry(String name) { return (EnvironmentEntry) find(getEnvironmentEntries(), name); }

    /**
     * Returns the first reference whose name equals the given one, or null; the name is compared
     * with name.equals, so it must not be null.
     */
    private static AbstractDescribable find(Collection refs, String name) {
        for (Iterator i = refs.iterator(); i.hasNext();) {
            AbstractDescribable ref = (AbstractDescribable) i.next();
            if (name.equals(ref.getName()))
                return ref;
        }
        return null;
    }

    // --- runtime -----------------------------------------------------------------------------

    /**
     * Loads the bean's classes through the module's loader, completes the descriptor from the
     * bean class's annotations and builds its interceptor manager.
     */
    public void resolve(ClassLoader loader) throws InstantiationException {
        // All checks come before any class is loaded. A missing name or class is an assembly
        // error, and so is min above max, tested only when a max is set: min 5 with max 3 fails,
        // while min 5 with max 0 passes.
        if (getName() == null)
            throw new InvalidEJBAssemblyException(this, ValidationExceptionsMessageBundle.MISSING_EJB_NAME, new Object[0], "23.2");
        if (ejbClassName == null)
            throw new InvalidEJBAssemblyException(this, ValidationExceptionsMessageBundle.MISSING_EJB_CLASS, new Object[0], "23.2");
        if (maxInstances > 0 && minInstances > maxInstances)
            throw new InvalidEJBAssemblyException(this, ValidationExceptionsMessageBundle.MIN_EXCEEDS_MAX,
                                                  new Object[] { String.valueOf(minInstances), String.valueOf(maxInstances) }, "22.5");
        try {
            // The bean class is loaded first because readAnnotations reads it.
            ejbClass = loader.loadClass(ejbClassName);
            homeClass = load(loader, homeName);
            remoteClass = load(loader, remoteName);
            localHomeClass = load(loader, localHomeName);
            localClass = load(loader, localName);
            // Annotations are read before the business names are loaded, because @Local and
            // @Remote can add names to those lists.
            readAnnotations(ejbClass);
            for (Object n : businessLocalNames)
                businessLocals.add(loader.loadClass((String) n));
            for (Object n : businessRemoteNames)
                businessRemotes.add(loader.loadClass((String) n));
        } catch (ClassNotFoundException e) {
            throw new InvalidEJBAssemblyException(this, ValidationExceptionsMessageBundle.UNABLE_TO_LOAD_BEAN_CLASS,
                                                  new Object[] { e.getMessage() }, "23.2");
        }
        // The walk covers the bean class and each superclass up to, but not including, Object, so
        // annotated environment members of superclasses are recorded too.
        beanInterceptor.readAnnotations(ejbClass);
        for (Class c = ejbClass; c != null && c != Object.class; c = c.getSuperclass())
            WARAnnotationHelper.readMembers(getConfigDelegate(), c);
        // This must follow readAnnotations, which may have just set the security identity from
        // @RunAs.
        if (securityIdentity != null && securityIdentity.getRunAsRole() != null)
            runAsUser = new RoleUser(securityIdentity.getRunAsRole(), null, this);
        // Built last, once the interceptor names and the timeout method are final.
        interceptorManager = new InterceptorManager(this, loader);
    }

    private static Class load(ClassLoader loader, String name) throws ClassNotFoundException {
        return name == null ? null : loader.loadClass(name);
    }

    /**
     * Fills in, from the bean class's EJB 3 annotations, what the descriptors left unsaid.
     */
    protected void readAnnotations(Class cls) {
        TransactionManagement tm = (TransactionManagement) cls.getAnnotation(TransactionManagement.class);
        if (transactionType == -1 && tm != null)
            transactionType = tm.value() == TransactionManagementType.BEAN ? 1 : 0;
        javax.interceptor.Interceptors interceptors = (javax.interceptor.Interceptors) cls.getAnnotation(javax.interceptor.Interceptors.class);
        // Annotated interceptors are appended after those the descriptors named, skipping any
        // class already listed.
        if (interceptors != null)
            for (Class c : interceptors.value())
                if (!interceptorClassNames.contains(c.getName()))
                    interceptorClassNames.add(c.getName());
        StatelessDeployment stateless = (StatelessDeployment) cls.getAnnotation(StatelessDeployment.class);
        StatefulDeployment stateful = (StatefulDeployment) cls.getAnnotation(StatefulDeployment.class);
        // The location comes from whichever deployment annotation is present, with the stateless
        // one checked first; an empty location leaves the field unset, so getLocation falls back
        // to the bean name.
        String deployedAt = stateless != null ? stateless.location() : stateful != null ? stateful.location() : "";
        if (location == null && deployedAt.length() > 0)
            location = deployedAt;
        RunAs runAs = (RunAs) cls.getAnnotation(RunAs.class);
        if (securityIdentity == null && runAs != null)
            securityIdentity = new SecurityIdentity(runAs.value());
        // When several public methods carry the timeout annotation, the last one that getMethods
        // returns is kept, and getMethods gives no fixed order.
        if (timeoutMethodName == null)
            for (Method m : cls.getMethods())
                if (m.isAnnotationPresent(EJBJarAnnotations.TIMEOUT_ANNOTATION))
                    timeoutMethodName = m.getName();
        // @Local and @Remote are used only when the descriptors named no business interface of
        // that kind.
        if (cls.getAnnotation(javax.ejb.Local.class) != null && businessLocalNames.isEmpty())
            for (Class c : ((javax.ejb.Local) cls.getAnnotation(javax.ejb.Local.class)).value())
                addBusinessInterface(c, false);
        if (cls.getAnnotation(javax.ejb.Remote.class) != null && businessRemoteNames.isEmpty())
            for (Class c : ((javax.ejb.Remote) cls.getAnnotation(javax.ejb.Remote.class)).value())
                addBusinessInterface(c, true);
    }

    /** Takes an interface that an annotation names as a local or remote business interface. */
    protected void addBusinessInterface(Class c, boolean remote) {
        if (remote) {
            EJBAnnotationMessages.finerRemoteInterface(c.getName());
            businessRemoteNames.add(c.getName());
        } else {
            EJBAnnotationMessages.finerLocalInterface(c.getName());
            businessLocalNames.add(c.getName());
        }
    }

    public Class getEJBClass() { return ejbClass; }
    public Class getHomeClass() { return homeClass; }
    public Class getRemoteClass() { return remoteClass; }
    public Class getLocalHomeClass() { return localHomeClass; }
    public Class getLocalClass() { return localClass; }
    public List getBusinessLocals() { return businessLocals; }
    public List getBusinessRemotes() { return businessRemotes; }

    /**
     * Tested on names rather than classes, so it gives its answer before resolve too.
     */
    public boolean hasRemoteView() {
        return remoteName != null || homeName != null || !businessRemoteNames.isEmpty();
    }

    /**
     * Whether calls through this client interface are local ones.
     */
    public boolean isLocalInterface(Class intf) {
        // Also true for the generic EJBLocalObject and EJBLocalHome types, so calls typed by those
        // count as local.
        return intf == localClass || intf == localHomeClass || businessLocals.contains(intf)
               || javax.ejb.EJBLocalObject.class == intf || javax.ejb.EJBLocalHome.class == intf;
    }

    /**
     * The transaction attribute (a ContainerTransaction code) of a client-view method: bean-managed,
     * else the most specific &lt;container-transaction&gt;, else @TransactionAttribute on the bean's
     * method or class, else Required.
     */
    public int getTransactionType(Method method, boolean home, boolean local) {
        // A bean-managed bean skips every lookup below.
        if (transactionType == 1)
            return ContainerTransaction.TX_BEAN_MANAGED;
        // Interface kind codes passed to MethodDescriptor.implies: 1 remote, 2 remote home, 3
        // local, 4 local home.
        int intfKind = local ? (home ? 4 : 3) : (home ? 2 : 1);
        int best = 0;
        int attribute = 0;
        for (Iterator i = ejbPackage.getContainerTransactions().iterator(); i.hasNext();) {
            ContainerTransaction ct = (ContainerTransaction) i.next();
            for (Iterator j = ct.getMethods().iterator(); j.hasNext();) {
                int match = ((MethodDescriptor) j.next()).implies(getName(), method, intfKind);
                // implies scores how specific a match is, with 0 for none; only a strictly higher
                // score replaces the choice, so on a tie the container-transaction met first wins.
                if (match > best) {
                    best = match;
                    attribute = ct.getAttribute();
                }
            }
        }
        // An attribute of 0, as when nothing matched, falls through to the annotations.
        if (attribute != 0)
            return attribute;
        TransactionAttribute ta = null;
        if (method != null && ejbClass != null) {
            try {
                // The client method is looked up on the bean class by name and parameters. Home
                // and component methods often have no counterpart there, and then only the class
                // annotation applies; a method annotation beats the class one.
                ta = ejbClass.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(TransactionAttribute.class);
            } catch (NoSuchMethodException e) {
                // a home or component interface method
            }
            if (ta == null)
                ta = (TransactionAttribute) ejbClass.getAnnotation(TransactionAttribute.class);
        }
        if (ta != null)
            return ContainerTransaction.getTransactionCodeOf(ta.value());
        return ContainerTransaction.TX_REQUIRED;
    }

    /**
     * The roles allowed to call a client-view method: from &lt;method-permission&gt; (the most
     * specific wins; &lt;unchecked/&gt; allows all), else from @RolesAllowed/@PermitAll/@DenyAll.
     * Null when any caller may call it.
     */
    public RuntimeSecurityRole getSecurityRole(Method method, int intfKind) {
        // When the module gives no role set, annotations are consulted; any set it gives, empty or
        // not, is used as is.
        Set roles = ejbPackage.getPermittedRoles(getName(), method, intfKind);
        if (roles == null && method != null && ejbClass != null) {
            Method beanMethod = null;
            try {
                beanMethod = ejbClass.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // not a business method
            }
            // @PermitAll on the method opens it to everyone, while @DenyAll gives an empty set
            // rather than null; a @RolesAllowed on the same method replaces that set.
            if (beanMethod != null && beanMethod.isAnnotationPresent(PermitAll.class))
                return null;
            if (beanMethod != null && beanMethod.isAnnotationPresent(DenyAll.class))
                roles = new HashSet();
            RolesAllowed allowed = beanMethod == null ? null : beanMethod.getAnnotation(RolesAllowed.class);
            // The class-level @RolesAllowed is read only when the method has neither @RolesAllowed
            // nor @DenyAll: @RolesAllowed("a") on the class alone gives the roles {a}.
            if (allowed == null && roles == null)
                allowed = (RolesAllowed) ejbClass.getAnnotation(RolesAllowed.class);
            if (allowed != null)
                roles = new HashSet(java.util.Arrays.asList(allowed.value()));
        }
        // A role set is wrapped together with the module's security-role mappings.
        return roles == null ? null : new RuntimeSecurityRole(roles, ejbPackage.getSecurityRoleMappings());
    }

    /**
     * An application exception of this bean: one its module names in &lt;application-exception&gt;,
     * or one by the rules of EJBUtils.isApplicationException.
     */
    public boolean isApplicationException(Throwable t) {
        // The module's list is matched on the exact class name, so a subclass of a listed
        // exception fails that test; only Exception subtypes reach the EJBUtils rules, so an Error
        // counts only when listed by name.
        return ejbPackage.getApplicationExceptions().contains(t.getClass().getName())
               || (t instanceof Exception && EJBUtils.isApplicationException((Exception) t));
    }

    public InterceptorManager getInterceptorManager() {
        return interceptorManager;
    }

    /** The manager that runs the bean's lifecycle callbacks (its interceptor manager). */
    public InterceptorManager getLifecycleManager() {
        // The same manager as getInterceptorManager; both are null before resolve.
        return interceptorManager;
    }

    public CallManager getCallManager() {
        return callManager;
    }

    /**
     * Synchronized so that concurrent callers share one noun: its parent noun is named after the
     * application and typed J2EEApplication, and the bean's noun is named module/bean, such as
     * orders/Cart, and typed by getBeanTypeString.
     */
    public synchronized NounIntf getBeanNoun() {
        if (beanNoun == null)
            beanNoun = Noun.create(Noun.create(null, String.valueOf(ejbPackage.getApplicationName()), "J2EEApplication"),
                                   ejbPackage.getName() + "/" + getName(), getBeanTypeString());
        return beanNoun;
    }

    public RoleUser getRunAsUser() {
        return runAsUser;
    }

    public boolean isJAASEnabled() {
        return ejbPackage.isJAASEnabled();
    }

    /**
     * Gives, for example, "Stateful bean Cart".
     */
    public String toString() {
        return getBeanTypeString() + " bean " + getName();
    }
}
