/*
 * Session bean versions of the entity lifecycle join points. Each nested class casts the target to
 * SessionBean, calls one callback and returns null without calling proceed. Set-context takes the
 * SessionContext from the first parameter; destroy, passivate and activate take none. There is no
 * load or store step for sessions.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.InvocationContext;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SessionLifecycle {
    /**
     * Expects a non-null parameter array with the SessionContext at index zero.
     */
    public static class SetSessionContextJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public SetSessionContextJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((SessionBean) ctx.getTarget()).setSessionContext(
                            (SessionContext) ctx.getParametersOrNull()[0]);
            
            return null;
        }    
    }

    /**
     * Pre-destroy is delivered through ejbRemove, as it is for entities.
     */
    public static class PreDestroyJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PreDestroyJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((SessionBean) ctx.getTarget()).ejbRemove();
            
            return null;
        }    
    }
    
    public static class PrePassivateJoinPointImpl 
            extends AbstractEJBJoinPointImpl {
        
        public PrePassivateJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((SessionBean) ctx.getTarget()).ejbPassivate();
            
            return null;
        }    
    }
    
    public static class PostActivateJoinPointImpl 
            extends AbstractEJBJoinPointImpl {
        
        public PostActivateJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((SessionBean) ctx.getTarget()).ejbActivate();
            
            return null;
        }    
    }
}
