package com.dorbevel.server.ejb;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;

import java.io.InvalidObjectException;
import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.NoSuchEJBException;
import javax.ejb.NoSuchObjectLocalException;

/**
 * The client's view of a home or a bean object: a proxy of its interfaces whose calls go to
 * the container, local or remote. An exception the interface method does not declare reaches a
 * remote client as RemoteException (when the method declares it) and a local one as EJBException;
 * a removed session reaches a client of an EJB 3 business view as NoSuchEJBException.
 */
public class EJBView implements InvocationHandler, Serializable {
    private final AbstractEJBHome home;
    private final AbstractEJBObject wrapper;
    private final boolean local;

    private EJBView(AbstractEJBHome home, AbstractEJBObject wrapper, boolean local) {
        this.home = home;
        this.wrapper = wrapper;
        this.local = local;
    }

    /**
     * A view of the home (wrapper null) or of the bean object, implementing the interfaces.
     */
    public static Object create(AbstractEJBHome home, AbstractEJBObject wrapper, boolean local, Class[] interfaces) {
        return Proxy.newProxyInstance(home.getDescriptor().getEJBClass().getClassLoader(), interfaces,
                                      new EJBView(home, wrapper, local));
    }

    /**
     * A view travels as the reference that its bean object gives, a home's or a stateless bean's
     * as its bean (so a stateful instance that holds one is passivated); one that has none can't
     * be written.
     */
    private Object writeReplace() throws ObjectStreamException {
        Object reference = wrapper == null || wrapper instanceof StatelessSessionEJBObject
                           ? new SharedReference(home.getApplicationName(), home.getDescriptor().getName(), local, wrapper == null)
                           : wrapper.reference(local, true);
        if (reference == null)
            throw new NotSerializableException("A view of " + home.getDescriptor().getName() + " can't be serialized");
        return reference;
    }

    /** The view of a home or of a stateless bean, read back as the handler of that bean's view. */
    private static class SharedReference implements Serializable {
        private final String application;
        private final String bean;
        private final boolean local;
        private final boolean home;

        SharedReference(String application, String bean, boolean local, boolean home) {
            this.application = application;
            this.bean = bean;
            this.local = local;
            this.home = home;
        }

        private Object readResolve() throws ObjectStreamException {
            Application app = ApplicationServer.getInstance() == null ? null : ApplicationServer.getInstance().getApplication(application);
            AbstractEJBHome target = app == null ? null : app.getEJBHome(bean);
            if (target == null || !(home || target instanceof StatelessSessionEJBHome))
                throw new InvalidObjectException("No bean " + bean + " in " + application);
            return new EJBView(target, home ? null : (AbstractEJBObject) ((StatelessSessionEJBHome) target).getSingletonInstance(), local);
        }
    }

    /**
     * The bean object behind a view, or null when it is not a view of this container.
     */
    public static AbstractEJBObject getWrapper(Object view) {
        if (view == null || !Proxy.isProxyClass(view.getClass()) || !(Proxy.getInvocationHandler(view) instanceof EJBView))
            return null;
        return ((EJBView) Proxy.getInvocationHandler(view)).wrapper;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals"))
                return Boolean.valueOf(args[0] == proxy || (wrapper != null && getWrapper(args[0]) == wrapper));
            if (method.getName().equals("hashCode"))
                return Integer.valueOf(wrapper != null ? wrapper.hashCode() : home.hashCode());
            return (local ? "local " : "remote ") + (wrapper != null ? wrapper.toString() : "home of " + home.getDescriptor().getName());
        }
        try {
            return wrapper == null ? home.invokeHomeView(method, args, local) : wrapper.invokeView(method, args, local);
        } catch (Throwable t) {
            throw clientException(proxy, method, t);
        }
    }

    private Throwable clientException(Object proxy, Method method, Throwable t) {
        if (t instanceof Error)
            return t;
        boolean remoteDeclared = false;
        for (Class declared : method.getExceptionTypes()) {
            if (!(t instanceof RuntimeException) && declared.isInstance(t))
                return t;
            remoteDeclared |= declared.isAssignableFrom(RemoteException.class);
        }
        if (!local && remoteDeclared)
            return t instanceof NoSuchObjectLocalException ? new NoSuchObjectException(t.getMessage())
                                                             : new RemoteException(String.valueOf(t.getMessage()), t);
        if (t instanceof NoSuchObjectLocalException && !(proxy instanceof EJBLocalObject))
            return new NoSuchEJBException(t.getMessage());
        if (t instanceof RuntimeException)
            return t;
        return new EJBException(String.valueOf(t.getMessage()), (Exception) t);
    }
}
