/*
 * Hooks an invocation context may supply so the transaction interceptors can report each phase of
 * a call. The start hook returns a reentrant flag that interceptors pass back to the end hook, and
 * the retry hook can veto retrying a system exception.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.interceptor.InvocationContext;

public interface TxLifecycleCallback {

    public boolean OC4J_transactionStartCall(InvocationContext ctx) throws Exception ;

    public void OC4J_transactionPreExecute(InvocationContext ctx) throws Exception ;

    public void OC4J_transactionEndCall(InvocationContext ctx, boolean reentrant) throws Exception ;

    public void OC4J_transactionPostSuspend(InvocationContext ctx) throws Exception ;

    public void OC4J_transactionPreResume(InvocationContext ctx) throws Exception ;
    
    public void OC4J_transactionSystemException(InvocationContext ctx, Throwable exception) ;
    
    public boolean OC4J_transactionRetry(InvocationContext ctx, Throwable exception) ;

}
