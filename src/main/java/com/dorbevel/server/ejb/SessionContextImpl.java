/*
 * Component and business views come from the session object set as the context's wrapper, and
 * before one is set they throw IllegalStateException. getMessageContext and
 * getInvokedBusinessInterface throw unconditionally in this class.
 */
package com.dorbevel.server.ejb;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;
import javax.xml.rpc.handler.MessageContext;

/**
 * The context of a session bean instance.
 */
public class SessionContextImpl extends AbstractEJBContext implements SessionContext {
    public SessionContextImpl(AbstractEJBHome home) {
        super(home);
    }

    public EJBLocalObject getEJBLocalObject() {
        return (EJBLocalObject) checkWrapper().getComponentView(true);
    }

    public EJBObject getEJBObject() {
        return (EJBObject) checkWrapper().getComponentView(false);
    }

    /**
     * Guards the three view getters against an instance that has no session object yet.
     */
    private AbstractEJBObject checkWrapper() {
        if (getWrapper() == null)
            throw new IllegalStateException("The instance serves no client yet");
        return getWrapper();
    }

    public MessageContext getMessageContext() {
        throw new IllegalStateException(getBeanDescriptor().getName() + " is not called as a web-service endpoint");
    }

    public Object getBusinessObject(Class intf) {
        return checkWrapper().getBusinessView(intf);
    }

    public Class getInvokedBusinessInterface() {
        throw new IllegalStateException("Not known outside a business method call");
    }
}
