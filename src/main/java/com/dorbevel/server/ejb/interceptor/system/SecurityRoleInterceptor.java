package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.security.User;
import com.dorbevel.server.RuntimeSecurityRole;
import com.dorbevel.server.ejb.EJBPrivileged;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.MethodState;

import javax.ejb.AccessLocalException;

import oracle.oc4j.rmi.OracleRemoteException;

/**
 * Checks, without JACC, that the caller is in one of the roles that &lt;method-permission&gt; or
 * the security annotations allow for the method.
 */
public class SecurityRoleInterceptor implements Interceptor {
    private final RuntimeSecurityRole role;

    private SecurityRoleInterceptor(RuntimeSecurityRole role) {
        this.role = role;
    }

    /**
     * The roles allowed for the method's interface and method, or null when anyone may call it.
     */
    public static RuntimeSecurityRole getSecurityRole(MethodState state) {
        int intfKind = state.isLocal() ? (state.isHome() ? 4 : 3) : (state.isHome() ? 2 : 1);
        return state.getBeanDescriptor().getSecurityRole(state.getInterfaceMethod(), intfKind);
    }

    /**
     * The check for the method, or null when anyone may call it.
     */
    public static Interceptor getInstance(MethodState state) {
        return state.getSecurityRole() == null ? null : new SecurityRoleInterceptor(state.getSecurityRole());
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        User user = EJBPrivileged.getUser(ctx.getCurrentThreadState());
        if (!role.permits(user)) {
            String error = user.getName() + " is not allowed to call this EJB method, check your security settings "
                           + "(method-permission in ejb-jar.xml and security-role-mapping in orion-ejb-jar.xml).";
            if (ctx.getMethodState().isLocal())
                throw new AccessLocalException(error);
            throw new OracleRemoteException(error);
        }
        return ctx.proceed();
    }
}
