/*
 * Runs each call under the run-as role configured for a bean. getInstance builds an interceptor
 * only when the descriptor names a run-as user, and returns null otherwise. invoke makes a new
 * RunAsHelper for each call. The helper saves the thread's user and shielded flag, installs the
 * run-as identity with the flag set, and restores both in finally after proceed returns or throws.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.security.User;
import com.dorbevel.server.RoleUser;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.EJBPrivileged;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

/**
 * Run as interceptor implementation.
 * 
 */
public class RunAsInterceptor implements Interceptor {
    /**
     * Fixed for each interceptor and shared across its calls; state for a single call lives in the
     * helper.
     */
    private RoleUser runAsUser;
    
    private RunAsInterceptor(RoleUser runAsUser){
        this.runAsUser = runAsUser;
    }
    
    public static Interceptor getInstance(BeanDescriptor descriptor) {
        RoleUser user = descriptor.getRunAsUser();
        
        if(user != null){
            return new RunAsInterceptor(user);
        } else {
            return null;
        }
    }
    
    public Object invoke(InvocationContext ctx) 
            throws Exception {
    
        // A new helper for each call keeps the saved user separate between concurrent invocations.
        RunAsInterceptor.RunAsHelper helper = new RunAsInterceptor.RunAsHelper(
            ctx.getCurrentThreadState(), runAsUser, ctx.getTarget());
            
        helper.setRunAsUser();

        try {   
            return ctx.proceed();
        } finally {
            helper.resetRunAsUser();
        }
    }

    /**
     * Sets the run-as user on a thread and restores the previous user.
     */
    public static class RunAsHelper {
        private User previousUser;
        private boolean previousShieldedUser;
        private ThreadState thread;
        private RoleUser runAsUser;
        private Object target;

        public RunAsHelper(ThreadState thread, RoleUser runAsUser, Object target) {
            this.thread = thread;
            this.runAsUser = runAsUser;
            this.target = target;
        }

        /**
         * Must run before resetRunAsUser. Calling reset first would set the thread user to null
         * and the flag to false. The previous values are saved before thread.user is overwritten.
         */
        public void setRunAsUser() {
            this.previousUser = EJBPrivileged.getUser(thread);
            this.previousShieldedUser = thread.shieldedUser;
            thread.user = this.getRunAsUser(previousUser, target);
            thread.shieldedUser = true;
        }

        public void resetRunAsUser() {
            thread.user = previousUser;
            thread.shieldedUser = previousShieldedUser;
        }

        /**
         * If the current user is already the run-as user's shielded user, the configured RoleUser
         * is reused. Otherwise a new RoleUser wraps the caller with the same role and uses the
         * target as the wrap context. For example, caller A under role R gives new RoleUser(R, A,
         * target).
         */
        protected User getRunAsUser(User user, Object wrapContext) {
            if (this.runAsUser.getShieldedUser() == user) {
                return this.runAsUser;
            } else {
                return new RoleUser(this.runAsUser.getRole(), user, wrapContext);
            }
        }
    }
}
