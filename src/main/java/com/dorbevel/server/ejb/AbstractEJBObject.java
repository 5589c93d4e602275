/*
 * Gives a bean object the client-facing views it is reached through, and answers calls made on
 * those views. getComponentView and getBusinessView choose an interface and hand it to getView,
 * which builds at most one EJBView per interface and caches it. invokeView answers the
 * EJBObject/EJBLocalObject methods itself and passes every other method, with its MethodState, to
 * the subclass's invokeBusiness or remove. The IIOP methods at the end delegate to the remote
 * view, so ORB calls take that same path.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.oracle.server.ejb.persistence.container.WrapperObject;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import oracle.oc4j.corba.transport.CorbaEJBHome;
import oracle.oc4j.corba.transport.CorbaEJBObject;

/**
 * The container's bean object: what a client's component or business view calls. The
 * EJBObject/EJBLocalObject methods are answered here, business methods go to the bean through
 * their call chain.
 */
public abstract class AbstractEJBObject implements WrapperObject, EJBObject, CorbaEJBObject {
    protected final AbstractEJBHome home;
    /**
     * Cached views keyed by interface Class; only touched inside the synchronized getView.
     */
    private final Map views = new HashMap();

    protected AbstractEJBObject(AbstractEJBHome home) {
        this.home = home;
    }

    public AbstractEJBHome getHome() {
        return home;
    }

    /**
     * The view through the component interface (local or remote), else through the first
     * business interface of that side.
     */
    public Object getComponentView(boolean local) {
        // With local true, no local component interface and business locals [A, B], the view is
        // built for A; with no business locals either, the call fails with IllegalStateException.
        BeanDescriptor bd = home.getDescriptor();
        Class intf = local ? bd.getLocalClass() : bd.getRemoteClass();
        if (intf == null) {
            List business = local ? bd.getBusinessLocals() : bd.getBusinessRemotes();
            if (business.isEmpty())
                throw new IllegalStateException(bd.getName() + " has no " + (local ? "local" : "remote") + " view");
            intf = (Class) business.get(0);
        }
        return getView(intf, local);
    }

    public Object getBusinessView(Class intf) {
        BeanDescriptor bd = home.getDescriptor();
        if (!bd.getBusinessLocals().contains(intf) && !bd.getBusinessRemotes().contains(intf))
            throw new IllegalStateException(intf.getName() + " is not a business interface of " + bd.getName());
        // The local flag comes from the descriptor, so an interface listed on both sides gets
        // whichever side isLocalInterface reports.
        return getView(intf, bd.isLocalInterface(intf));
    }

    /**
     * Synchronized so that two threads asking for the same interface cannot each create and store
     * a different view.
     */
    private synchronized Object getView(Class intf, boolean local) {
        Object view = views.get(intf);
        if (view == null)
            views.put(intf, view = EJBView.create(home, this, local, new Class[] { intf }));
        return view;
    }

    /**
     * A call through one of the views.
     */
    public Object invokeView(Method method, Object[] args, boolean local) throws Exception {
        Class declaring = method.getDeclaringClass();
        if (declaring == EJBLocalObject.class || declaring == EJBObject.class) {
            String name = method.getName();
            if (name.equals("getEJBLocalHome") || name.equals("getEJBHome"))
                return home.getHomeView(local);
            if (name.equals("getPrimaryKey"))
                return getPrimaryKey();
            // When reference returns null, getHandle falls through to the EJBException below.
            if (name.equals("getHandle") && reference(false, false) != null)
                return reference(false, false);
            if (name.equals("remove")) {
                remove(home.getMethodState(MethodState.WRAPPER_REMOVE, method, null, local, false));
                return null;
            }
            // A CORBA stub is compared through the reference generator when one exists; otherwise
            // the argument's wrapper must be this very object.
            if (name.equals("isIdentical"))
                return Boolean.valueOf(args[0] instanceof org.omg.CORBA.Object && home.getCorbaReferenceGenerator() != null
                                       ? home.getCorbaReferenceGenerator().isIdentical((EJBObject) args[0], this)
                                       : EJBView.getWrapper(args[0]) == this);
            throw new EJBException(name + " is not supported");
        }
        // The bean method is looked up on the home by the interface method's name and parameter
        // types.
        MethodState state = home.getMethodState(MethodState.BUSINESS_METHOD, method, home.getBeanMethod(method.getName(), method.getParameterTypes()), local, false);
        return invokeBusiness(state, args);
    }

    /**
     * What this bean object travels as when a view of it (view true) or its handle is serialized;
     * null when its kind has nothing that finds it again.
     */
    protected Serializable reference(boolean local, boolean view) {
        // This default has no reference, so getHandle on a view is unsupported unless a subclass
        // overrides it.
        return null;
    }

    public Object getPrimaryKey() {
        // Kinds that keep this default raise EJBException from getPrimaryKey on any view.
        throw new EJBException("A session bean has no primary key");
    }

    protected abstract Object invokeBusiness(MethodState state, Object[] args) throws Exception;

    protected abstract void remove(MethodState state) throws Exception;

    // --- IIOP: the bean object as the ORB serves it, through its remote view -----------------

    private EJBObject corbaReference;

    /**
     * Throws IllegalStateException when the bean has neither a remote component interface nor a
     * remote business interface.
     */
    private EJBObject remoteView() {
        return (EJBObject) getComponentView(false);
    }

    public EJBHome getEJBHome() throws RemoteException { return remoteView().getEJBHome(); }
    public void remove() throws RemoteException, RemoveException { remoteView().remove(); }
    public Handle getHandle() throws RemoteException { return remoteView().getHandle(); }
    public boolean isIdentical(EJBObject other) throws RemoteException { return remoteView().isIdentical(other); }
    public EJBObject getCorbaReference() { return corbaReference; }
    public void setCorbaReference(EJBObject reference) { corbaReference = reference; }
    public String getAppName() { return home.getApplicationName(); }
    public CorbaEJBHome getCorbaHome() { return home; }
}
