/*
 * Runs a finder that returns one object. The persistence manager returns a single result, which is
 * cast to the entity EJB object type and turned into the protocol response by the entity home.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.DBEntityEJBHome;
import com.dorbevel.server.ejb.DBEntityEJBObject;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;

import java.util.Arrays;

public class ToplinkSingleFinderJoinPointImpl 
        extends AbstractEJBJoinPointImpl {
   
    public Object invoke(InvocationContext ctx) throws Exception {
        InvocationContextImpl tlCtx = (InvocationContextImpl) ctx;
        
        Object response = tlCtx.getPm().findSingleValuedBean(
                tlCtx, tlCtx.getMethodState().getInterfaceMethod(), Arrays.asList(tlCtx.getParameters()));
        
        // A result of any other type fails here with ClassCastException; a null result passes the
        // cast unchanged.
        return ((DBEntityEJBHome) tlCtx.getHome()).getProtocolResponseObject((DBEntityEJBObject) response);
    }
}
