/*
 * Same flow as the collection finder, but for finders that return an Enumeration. The persistence
 * manager produces the enumeration and the entity home converts it into the protocol response.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.DBEntityEJBHome;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;

import java.util.Arrays;
import java.util.Enumeration;

public class ToplinkEnumerationFinderJoinPointImpl 
        extends AbstractEJBJoinPointImpl {

    public Object invoke(InvocationContext ctx) throws Exception {
        InvocationContextImpl tlCtx = (InvocationContextImpl) ctx;
        
        // ctx and tlCtx are the same object, so these parameters match what the other finders read
        // through the cast.
        Enumeration response = tlCtx.getPm().findEnumeration(tlCtx, tlCtx.getMethodState().getInterfaceMethod(), Arrays.asList(ctx.getParameters()));
        
        // Convert to protocol object.
        return ((DBEntityEJBHome) tlCtx.getHome()).getProtocolResponseObject(response);
    }
}
