package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.AbstractEJBHome;
import com.dorbevel.server.ejb.AbstractEJBObject;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;

import java.lang.reflect.Method;
import java.util.Map;

import javax.ejb.EJBContext;

/**
 * The container's view of one bean invocation, handed along the interceptor chain. It carries the
 * standard interceptor calls plus container state such as the wrappers, the transaction flag and
 * the thread state.
 */
public interface InvocationContext 
{

    public Object getTarget();
    
    public Method getMethod();
    
    public Object[] getParameters();
    
    public void setParameters(Object[] params);
    
    public EJBContext getEJBContext();
    
    public Map      getContextData(); 
   
   /**
    *  proceed to the next interceptor or to the actual bean method (if this is the last in chain).
    * 
    * @return Object
    * @throws Exception
    */ 
   public Object proceed() throws Exception;
   
   
   /**
    * internal information about the invoked method (used to invoke the last actual method)
    * 
    * @return MethodState
    */   
   public MethodState getMethodState(); 
   
   /**
    * to avoid the additional ThreadState.getCurrentState() call.
    *  
    * @return ThreadState
    */
   public ThreadState getCurrentThreadState();
   
   
   /**
    * Changes the target field in the InvocationContext, e.g. to
    * replace the bean instance after a new one was created.
    * 
    * @param bean
    */
   public void setTarget(Object bean) ;
   
   
   /**
     * Replaces the EJB context held by the InvocationContext.
     * 
     * @param context
   */
   public void setEJBContext(EJBContext context) ;
   
   
   
   /**
    * @return AbstractEJBObject
    */
   public AbstractEJBObject getBeanWrapper();
   
   
   public AbstractEJBHome getHome();
   
   /**
    * True when a new transaction was started during this invocation.
    */
   public boolean wasNewTransactionStarted();
   
   /**
    * 
    * @param wasNewTxStarted boolean
    */
   public void setNewTransactionStarted(boolean wasNewTxStarted);
   
   /**
    * Unlike getParameters, this may return null when the invocation has no argument array.
    */
   public Object[] getParametersOrNull();
   
   public TxLifecycleCallback getTxLifecycleCallback();
   
}
