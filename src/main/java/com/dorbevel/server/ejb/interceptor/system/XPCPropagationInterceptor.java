package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.StatefulSessionContext;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.PersistenceContextReference;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.persistence.XPCManager;

import java.util.Iterator;

/**
 * The interceptor used for EXTENDED Persistence Contexts.
 * Delegates to the XPCManager to associate the transaction with the
 * persistence contexts for business methods running in a transaction.
 */
public class XPCPropagationInterceptor implements Interceptor {

    /**
     * Creates an XPC Interceptor *if* there are *extended* persistence contexts
     * declared for the given bean descriptor. Returns null otherwise.
     *
     * @param desc
     *            the bean descriptor
     * @return an XPC interceptor or null
     */
    public static Interceptor getInstance(final BeanDescriptor desc) {
        // Returns a new interceptor on each call rather than a shared one. It returns null when no
        // reference is EXTENDED, including when the list is empty, so callers must handle null.
        final Iterator i = desc.getPersistenceContextReferences().iterator();

        //All we need to know here is whether there are any EXTENDED PCs
        //declared. If that's so, there will be an XPC interceptor
        while (i.hasNext()) {
            final PersistenceContextReference ref = (PersistenceContextReference) i
                    .next();

            // The constant is compared first, so a null unit type simply fails to match.
            if ("EXTENDED".equals(ref.getUnitType()))
                return new XPCPropagationInterceptor();
        }

        return null;
    }

    public Object invoke(final InvocationContext ctx) throws Exception {
        // The cast assumes a stateful session context. Any other context type would throw
        // ClassCastException.
        final XPCManager xm = ((StatefulSessionContext) ctx.getEJBContext())
                .getXPCManager();
        //Associate the Transaction - XPC(s) (CMT Scope)
        //Note: Never checking the EJB type here, since this interceptor
        //would not be configured if there are no EXTENDED PCs involved
        //with the bean being processed.
        if (xm != null && EJBTransactionManager.getTransaction() != null)
            xm.associatePersistenceContexts();

        // The chain proceeds either way. Association is skipped when no transaction is active or
        // no manager exists.
        return ctx.proceed();
    }

}
