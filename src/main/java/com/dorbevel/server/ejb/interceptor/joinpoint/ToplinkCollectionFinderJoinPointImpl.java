/*
 * Runs a finder that returns many objects through the persistence manager, passing the interface
 * method and the parameters as a list. The entity home then converts the returned Collection into
 * its protocol response object.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.DBEntityEJBHome;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;

import java.util.Arrays;
import java.util.Collection;

public class ToplinkCollectionFinderJoinPointImpl 
        extends AbstractEJBJoinPointImpl {


    public Object invoke(InvocationContext ctx) throws Exception {
        
        InvocationContextImpl tlCtx = (InvocationContextImpl) ctx;
        
        // Arrays.asList wraps the parameter array without copying it and throws on a null array,
        // so parameters must be present here.
        Collection response = tlCtx.getPm().findMultiValuedBean(tlCtx,
                tlCtx.getMethodState().getInterfaceMethod(), Arrays.asList(tlCtx.getParameters()));
        
        // Convert to protocol object.
        return ((DBEntityEJBHome) tlCtx.getHome()).getProtocolResponseObject(response);
        
    }
}
