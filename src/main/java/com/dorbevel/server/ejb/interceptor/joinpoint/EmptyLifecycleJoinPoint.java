/*
 * A lifecycle step that does nothing: invoke ignores the context, calls no bean method, does not
 * proceed and returns null.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.InvocationContext;

public class EmptyLifecycleJoinPoint 
        extends AbstractEJBJoinPointImpl {
    
    
    public EmptyLifecycleJoinPoint() {
    }

    public Object invoke(InvocationContext ctx) 
            throws Exception {
        
        return null;
    }    
}
