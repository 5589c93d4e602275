/*
 * Removes an entity bean as a single persistence-manager call. The call is opened, timers are
 * cancelled for timed beans, the bean's pre-destroy callback runs, and then the manager deletes
 * the bean. The finally block marks the bean's context deleted and closes the call with any
 * captured exception, so endCall runs on every path. The exception is rethrown only after that.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.OracleEntityContext;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;
import com.oracle.server.ejb.persistence.pm.CmpEntityBean;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import javax.ejb.TimedObject;

public class TopLinkRemoveJoinPoint extends AbstractEJBJoinPointImpl {

    public Object invoke(InvocationContext ctx) throws Exception {
        Exception methodException = null;
        // Requires the concrete context, since the persistence manager is read from it.
        InvocationContextImpl tlCtx = (InvocationContextImpl) ctx;
        PersistenceManager pm = tlCtx.getPm();

        CmpEntityBean tmpBean = null;

        try {
            // 4 is the persistence manager's call type for a remove
            pm.startCall(4, tlCtx);

            // Perform the work
            tmpBean = (CmpEntityBean) tlCtx.getTarget();
            // Binds the bean's own EJB context to the invocation before any callback runs.
            tlCtx.setEJBContext(tmpBean.__getEJBContext());

            if (tmpBean instanceof TimedObject) {
                // Failures while removing timers are swallowed, so they cannot stop the remove.
                try {
                    ((OracleEntityContext) tmpBean.__getEJBContext())
                            .removeTimers();
                } catch (Exception timerE) {
                }
            }

            ctx.getMethodState().getBeanDescriptor().getLifecycleManager()
                    .preDestroy(tmpBean, tmpBean.__getEJBContext());
            pm.removeBean(tlCtx);
        } catch (Exception t) {
            methodException = t;
        } finally {
            // Still null when startCall failed or the target was not read, and then there is no
            // context to mark.
            if (tmpBean != null) {
                ((OracleEntityContext) tmpBean.__getEJBContext())
                        .setDeleted(true);
            }

            pm.endCall(4, tlCtx, methodException);
        }

        if (methodException != null) {
            throw methodException;
        }

        return null;
    }
}
