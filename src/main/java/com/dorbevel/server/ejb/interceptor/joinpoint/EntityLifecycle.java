/*
 * Holds one join point per entity bean lifecycle callback, each a static nested class. Each invoke
 * casts the context's target to EntityBean, calls the matching javax.ejb method and returns null.
 * Only the set-context step reads parameters; it takes the EntityContext from the first element.
 * None of them call proceed, so each one ends the chain it sits in. A target that is not an
 * EntityBean fails with ClassCastException.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.InvocationContext;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public class EntityLifecycle {
    
    /**
     * Needs a non-null parameter array whose first element is the EntityContext handed to the
     * bean.
     */
    public static class SetEntityContextJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public SetEntityContextJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).setEntityContext(
                            (EntityContext) ctx.getParametersOrNull()[0]);
            
            return null;
        }    
    }
    
    /**
     * Takes no parameters; the bean drops its context through unsetEntityContext.
     */
    public static class UnSetEntityContextJoinPointImpl 
            extends AbstractEJBJoinPointImpl {
        
        public UnSetEntityContextJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).unsetEntityContext();
            
            return null;
        }    
    }
    
    /**
     * Pre-destroy is delivered as ejbRemove, so the bean's own remove logic runs as its
     * destruction callback.
     */
    public static class PreDestroyJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PreDestroyJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).ejbRemove();
            
            return null;
        }    
    }
    
    /**
     * Passivation maps to ejbPassivate, and activation below maps to ejbActivate; neither reads
     * the parameters.
     */
    public static class PrePassivateJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PrePassivateJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).ejbPassivate();
            
            return null;
        }    
    }
    
    public static class PostActivateJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PostActivateJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).ejbActivate();
            
            return null;
        }    
    }
    
    /**
     * Post-load maps to ejbLoad and pre-store below maps to ejbStore, the callbacks the EJB model
     * runs after bean state is read and before it is written.
     */
    public static class PostLoadJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PostLoadJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).ejbLoad();
            
            return null;
        }    
    }
    
    public static class PreStoreJoinPointImpl
            extends AbstractEJBJoinPointImpl {
        
        public PreStoreJoinPointImpl() {
        }
    
        public Object invoke(InvocationContext ctx) 
                throws Exception {
            
            ((EntityBean) ctx.getTarget()).ejbStore();
            
            return null;
        }    
    }
}
