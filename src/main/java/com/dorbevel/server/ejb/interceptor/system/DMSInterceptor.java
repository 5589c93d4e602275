/*
 * Times bean method calls with DMS phase events and sets up the DMS nouns, states and phase events
 * those timings use. getInstance yields an interceptor only when the server's DMS gate is on, and
 * each interceptor times one phase event from the method state, either the client one or the
 * wrapper one. The static helpers build a per-method noun named from the method signature, attach
 * a phase event and a transaction-attribute state to it, and create count states under a bean
 * noun.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.logging.EJBTraceLogger;
import com.dorbevel.util.ClassUtils;

import java.lang.reflect.Method;
import java.util.logging.Level;

import oracle.dms.instrument.NounIntf;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.dms.instrument.StateIntf;

public class DMSInterceptor implements Interceptor {
    /**
     * Chosen once at construction and shared by every call through this interceptor.
     */
    PhaseEventIntf phaseEvent;
    
    private DMSInterceptor(MethodState methodState, boolean isClientPhaseEvent) {
        if (isClientPhaseEvent) {
            this.phaseEvent = methodState.getClientPhaseEvent();
        }else {
            this.phaseEvent = methodState.getWrapperPhaseEvent();
        }
    }
    
    public static Interceptor getInstance(MethodState methodState, boolean isClientPhaseEvent) {
        // With the gate closed the result is null, so the caller must cope with no interceptor.
        if (!ApplicationServer.DMS_GATE) {
            return null;
        }
        
        if (isClientPhaseEvent) {
            return new DMSInterceptor(methodState, true);
        }else {
            return new DMSInterceptor(methodState, false);
        }
    }
    
    public Object invoke(InvocationContext ctx) throws Exception {
        long dmsToken = 0;
        // The token from start is handed to stop2 in the finally block, so the phase ends whether
        // proceed returns or throws.
        try {
            dmsToken = phaseEvent.start();
            return ctx.proceed();
        }finally {
            phaseEvent.stop2(dmsToken);
        }
    }

    public static PhaseEventIntf createDMSBeanMethodPE(NounIntf beanTypeNoun, 
                                                       String transType, 
                                                       String dmsMethodName, 
                                                       String nounCategory, 
                                                       String phaseCategory) {
        // A null attribute is recorded as "unspecified" rather than left empty.
        if (transType == null) {
            transType = "unspecified";
        }

        // The method noun is created under the bean type noun, and both the phase event and the
        // state are attached to that method noun.
        NounIntf methodNoun = 
            ApplicationServer.nounFactory().create((NounIntf)beanTypeNoun, 
                                                   dmsMethodName, 
                                                   nounCategory);
        PhaseEventIntf pe = 
            ApplicationServer.phaseEventFactory().create((NounIntf)methodNoun, 
                                                         phaseCategory, 
                                                         phaseCategory);
        ApplicationServer.stateFactory().create((NounIntf)methodNoun, 
                                                "trans-attribute", 
                                                "", 
                                                "trans attribute", 
                                                transType);
        pe.deriveMetric(511);

        return pe;
    }

    public static String getDMSMethodName(Method method) {
        StringBuffer sbDms = new StringBuffer();
        
        // The name is the method name followed by each parameter type in ClassUtils source
        // notation, comma-separated inside parentheses; a method with no parameters gives for
        // example "save()".
        sbDms.append(method.getName() + "(");
        Class[] args = method.getParameterTypes();
        for (int i=0; i<args.length; i++) {
            if (i != 0) {
                sbDms.append(",");
            }
            sbDms.append(ClassUtils.getSourceNotation(args[i], 0));
        }
        sbDms.append(")");
        
        return sbDms.toString();
    }

    public static StateIntf createCountState(NounIntf beanNoun, String name, 
                                             String description) {
        StateIntf state = null;
        // Any failure is logged and swallowed: the result is null if creation itself failed, or
        // the created state if a later step failed.
        try {
            state = 
                    ApplicationServer.stateFactory().create((NounIntf)beanNoun, 
                                                            name, 
                                                            (byte)3, 
                                                            "count", 
                                                            description);
            state.deriveMetric(511);
            // only update the value if it has not been initialized 
            if (!state.isInitialized()) { 
                state.update(0);
            }
        } catch (Exception e) {
            EJBTraceLogger.getLogger(DMSInterceptor.class).log(Level.SEVERE, 
                                      "Unable to create " + name + " DMS noun");
        }
        
        return state;
    }
}
