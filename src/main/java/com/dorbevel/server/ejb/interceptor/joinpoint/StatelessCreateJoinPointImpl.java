/*
 * Join point for create calls on a stateless session home: it returns the home's singleton
 * instance instead of creating a bean per call.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.StatelessSessionEJBHome;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

public class StatelessCreateJoinPointImpl extends AbstractEJBJoinPointImpl {
    private StatelessSessionEJBHome home;

    public StatelessCreateJoinPointImpl() {
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        // The home is taken from the first context seen and cached, so later calls through this
        // join point reuse it whatever their context.
        if (home==null) {
            home = (StatelessSessionEJBHome)ctx.getHome();
        }
        return home.getSingletonInstance();
    }
}
