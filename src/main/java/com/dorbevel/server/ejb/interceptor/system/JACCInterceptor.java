/*
 * Authorizes each bean call through JACC before letting it proceed. getInstance returns the shared
 * instance only when JACC is enabled, and null otherwise. invoke clears the thread's shielded-user
 * flag and then picks the local or remote check from the method state. It passes the method
 * state's permission, the parameters and the target, when that target is an EnterpriseBean. Both
 * checks use authorize, which returns null on success or an error message on denial. They differ
 * only in the exception they throw: AccessLocalException or OracleRemoteException.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.EJBPrivileged;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.MethodState;

import javax.ejb.AccessLocalException;
import javax.ejb.EnterpriseBean;
import javax.naming.NamingException;
import javax.security.jacc.EJBMethodPermission;
import javax.xml.soap.SOAPMessage;

import oracle.oc4j.rmi.OracleRemoteException;
import oracle.oc4j.security.acc.JaccWrapper;

/**
 * JACC Interceptor.
 * 
 */
public class JACCInterceptor implements Interceptor {

    /**
     * Created eagerly, and handed out only while JACC is enabled.
     */
    private static Interceptor instance = new JACCInterceptor();
    
    private JACCInterceptor() {
    }
    
    public static Interceptor getInstance() {
        if (JaccWrapper.isJaccEnabled()) {
            return instance;
        }
        return null;
    }

    public Object invoke(InvocationContext ctx) 
            throws Exception {
        
        ThreadState threadState = ctx.getCurrentThreadState();
        // Set to false before the check, and not restored after the call.
        threadState.shieldedUser = false;

        EnterpriseBean target = null;

        // A target that is not an EnterpriseBean is passed to the check as null.
        if ((ctx.getTarget() != null) && (ctx.getTarget() instanceof EnterpriseBean)) {
            target = (EnterpriseBean) ctx.getTarget();
        }

        if (ctx.getMethodState().isLocal()) {        
            // Plain bean calls carry no SOAP message, so null is passed for it.
            JACCInterceptor.authorizeLocal(ctx.getMethodState().getMethodPermission(), target, ctx.getParametersOrNull(),
                null, threadState);
        } else {
            JACCInterceptor.authorizeRemote(ctx.getMethodState().getMethodPermission(), target, ctx.getParametersOrNull(),
                null, threadState);
        }
            
        
        return ctx.proceed();
    }

    public static void authorizeLocal(EJBMethodPermission permission, EnterpriseBean target, Object[] params,
            SOAPMessage soapMsg, ThreadState threadState) {
        
        String error = authorize(permission, target, params, soapMsg, threadState);

        if (error != null) {
            throw new AccessLocalException(error);
        }
    }

    public static void authorizeRemote(EJBMethodPermission permission, EnterpriseBean target, Object[] params,
            SOAPMessage soapMsg, ThreadState threadState) throws OracleRemoteException {
        
        String error = authorize(permission, target, params, soapMsg, threadState);

        if (error != null) {
            throw new OracleRemoteException(error);
        }
    }

    /**
     * Looks up the JACC wrapper by the thread's application name and asks it to authorize the
     * current user.
     */
    private static String authorize(EJBMethodPermission permission, EnterpriseBean target, Object[] params,
            SOAPMessage soapMsg, ThreadState threadState) {
        
        JaccWrapper jaccWrapper = null;

        try {
            // A NamingException leaves the wrapper null, and a null wrapper denies the call
            // instead of allowing it.
            jaccWrapper = threadState.getJaccWrapper(threadState.contextContainer.getApplication().getName());
        } catch (NamingException ne) {
        }

        if ((jaccWrapper != null) && jaccWrapper.authorizeEJB(permission, EJBPrivileged.getUser(threadState),
                params, target, soapMsg)) {
            return null;
        } 

        // The message names the denied user and points to the method permissions and role mappings
        // in the deployment descriptors.
        return EJBPrivileged.getUser(threadState).getName()
                    + " is not allowed to call this EJB method, " + "check your security settings "
                    + "(method-permission in ejb-jar.xml and " + "security-role-mapping in orion-application.xml).";
    }     
    
    /**
     * Builds the permission from the bean name, interface kind and interface method. For example,
     * a local home method gives "LocalHome", while a remote business method gives "Remote".
     */
    public static EJBMethodPermission getMethodPermission(MethodState methodState) {
        String methodIntf = null;
        
        // Local is tested before home, so the four results are LocalHome, Local, Home and Remote.
        if (methodState.isLocal()) {
            methodIntf = methodState.isHome() ? "LocalHome" : "Local";
        } else {
            methodIntf = methodState.isHome() ? "Home" : "Remote";
        }
        
        return new EJBMethodPermission(methodState.getBeanDescriptor().getName(), methodIntf,
                methodState.getInterfaceMethod());
    }    
}
