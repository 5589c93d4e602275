/*
 * Blocks calls to methods that the bean package puts on its exclude list. getInstance checks the
 * method state against the list once and returns an interceptor only on a match; that interceptor
 * never proceeds and always throws, an EJB exception for local calls and a remote exception for
 * remote ones.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.MethodDescriptor;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.MethodState;

import oracle.oc4j.rmi.OracleRemoteException;

public class ExcludeInterceptor implements Interceptor {
    private static String EXCLUDE_EXCEPTION_MESSAGE=
            "Method in exclude-list";

    public ExcludeInterceptor() {
    }

    public static Interceptor getInstance(MethodState state ) {
        // A null result means the method is not excluded and no interceptor is added to the chain.
        if(isInExcludeList(state) ) 
            return new ExcludeInterceptor();
        
        return null;     
    }
    
    public Object invoke(InvocationContext ctx) throws Exception{
        if (!ctx.getMethodState().isLocal())
            throw remoteExclude();
        throw localExclude();
    }

    public static boolean isInExcludeList(MethodState state) {
        // Each exclude-list entry is asked whether it implies this bean name, interface method and
        // interface kind, and the first positive result counts as a match.
        BeanDescriptor descriptor = state.getBeanDescriptor();
        // interface kinds: 4 local home, 3 local, 2 remote home, 1 remote
        for(int i=0; i < descriptor.getEJBPackage().getExcludeListMethods().size(); i++) 
            if ( ((MethodDescriptor)(descriptor.getEJBPackage()).getExcludeListMethods().get(i)).
                implies(descriptor.getName(), state.getInterfaceMethod(),
                        state.isLocal() ?
                        (state.isHome() ? 4 :
                         3) :
                        (state.isHome() ? 2 :
                         1) ) > 0 )
                return true;
        return false;
    }

    /**
     * Both factories return the exception rather than throwing it, so callers decide where it is
     * thrown.
     */
    public static Exception localExclude() {
        return EJBUtils.createEJBException(EXCLUDE_EXCEPTION_MESSAGE);
    }

    public static Exception remoteExclude() {
        return (new OracleRemoteException(EXCLUDE_EXCEPTION_MESSAGE));
    }

}
