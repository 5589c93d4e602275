/*
 * Carries the state of one EJB call through a chain of interceptors: the target bean, its EJB
 * context, the arguments, the wrappers, transaction flags and a lazily built context map. The call
 * chain comes from the MethodState's join point, and proceed walks that chain with a shared index
 * so that each interceptor hands control to the next. An instance is either built fully in one
 * step, or built with only a thread state, filled by init and reset by clear for reuse. It also
 * serves the persistence container's InvocationContext by forwarding those methods to the EJB-side
 * accessors.
 */
package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.AbstractEJBContext;
import com.dorbevel.server.ejb.AbstractEJBHome;
import com.dorbevel.server.ejb.AbstractEJBObject;
import com.dorbevel.server.ejb.interceptor.joinpoint.EJBJoinPoint;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;
import com.oracle.server.ejb.persistence.container.WrapperObject;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBContext;

public class InvocationContextImpl implements InvocationContext, com.oracle.server.ejb.persistence.container.InvocationContext
{
   /**
    * Position of the interceptor that proceed runs next. It rises by one for each nested proceed
    * and is restored when that call returns.
    */
   private int interceptorIndex = 0;
   private Object bean; 
   private EJBContext context;   
   private MethodState methodState;
   private boolean newTxStarted = false;
   private AbstractEJBObject beanWrapper;
   private AbstractEJBHome   homeWrapper;
   private TxLifecycleCallback txCallback;
   private Object[] parameters;
   private Map contextData;
   private Object primaryKey;
   private ThreadState currentState;
   
   /**
    * Taken from the join point when the context is constructed or when init runs. proceed fails
    * while neither has set it.
    */
   private Interceptor[] callChain;
   
   public InvocationContextImpl next;   

  
   public InvocationContextImpl(MethodState methodState,
                          Object bean,
                          EJBContext context,
                          Object[] parameters,
                          ThreadState currentState,
                          AbstractEJBObject beanWrapper,
                          AbstractEJBHome   homeWrapper)
   {
      this.methodState = methodState;
      this.bean = bean;
      this.context = context;
      this.parameters = parameters;
      this.beanWrapper = beanWrapper;
      this.homeWrapper = homeWrapper;
      this.currentState = currentState;
      this.callChain = methodState.getJoinPoint().getCallChain();
   }
   
   /**
    * Builds an empty context bound to a thread state. init must run before proceed, because
    * callChain and methodState are still null at this point.
    */
   public InvocationContextImpl(ThreadState currentState)
   {
      this.currentState = currentState;
   }

   public void init(MethodState methodState,
                      Object bean,
                      EJBContext context,
                      Object[] parameters,
                      AbstractEJBObject beanWrapper,
                      AbstractEJBHome   homeWrapper)
   {
      this.methodState = methodState;
      this.bean = bean;
      this.context = context;
      this.parameters = parameters;
      this.beanWrapper = beanWrapper;
      this.homeWrapper = homeWrapper;
      this.callChain = methodState.getJoinPoint().getCallChain();
   }
   
   /**
    * Resets the per-call state for reuse but keeps currentState, so the instance stays bound to
    * the thread state it was given.
    */
   public void clear()
   {
      this.methodState = null;
      this.bean = null;
      this.context= null;
      this.parameters = null;
      this.beanWrapper = null;
      this.homeWrapper = null;
      this.callChain= null;
      this.primaryKey = null;
      this.contextData = null;
      this.txCallback = null;
      this.newTxStarted = false;
      this.interceptorIndex = 0;
   }
   
   
   
   
    
   /**
    * Invokes the next interceptor in the call chain.
    * @return Object
    * @throws Exception
    */
   public Object proceed() throws Exception
   {
      try
      {
         // Before the last chain entry runs, a context that is an AbstractEJBContext is marked as
         // having reached the bean. Example: with three entries, the nested calls run indexes 0, 1
         // and 2, and the flag is set at index 2.
         if (interceptorIndex == callChain.length - 1 && context instanceof AbstractEJBContext)
            ((AbstractEJBContext) context).setBeanCalled(true);
         return this.callChain[interceptorIndex++].invoke(this);   
      }
      finally
      {
         // Runs even when invoke throws, so the index is back where it was after each proceed
         // returns. With three entries it unwinds from 3 back to 0, and an interceptor that calls
         // proceed again reaches the same next entry.
         interceptorIndex--;
      }
      
   }
   
   /** @see javax.interceptor.InvocationContext#getTarget() */
   public final Object getTarget()
   {
      return bean;
   }
   
   
   /** @see javax.interceptor.InvocationContext#getMethod() */
   public final Method getMethod()
   {
      //This only works for the methods where no constructor is involved!
      return getMethodState().getInvocationContextMethod();
      
   }
   
   /** @see javax.interceptor.InvocationContext#getParameters() */
   public final Object[] getParameters()
   {
      // A null array is replaced once by an empty one and kept, so later calls return that same
      // array. After this, getParametersOrNull also sees an empty array instead of null.
      if (parameters == null)
      {
         parameters = new Object[0];
      }
      return parameters;
      
   }
   
   public Object[] getParametersOrNull()
   {
      return parameters;
   }
   
   /** @see javax.interceptor.InvocationContext#setParameters(Object[]) */
   public void setParameters(Object[] params)
   {
      this.parameters = params;
   }
      
   /** @see javax.interceptor.InvocationContext#getEJBContext() */
   public final EJBContext getEJBContext()
   {
      return context;
   }
   
   /** @see javax.interceptor.InvocationContext#getContextData() */
   public Map getContextData()
   {
      // Created on first use, so a context that never stores data allocates no map. getProperties
      // returns this same map.
      if (contextData == null)
      {
         contextData = new HashMap();
      }
      return contextData;
   }
   
   
   public final MethodState getMethodState()
   {
      return methodState;
   }
   
   private final EJBJoinPoint getJoinPoint()
   {
      return getMethodState().getJoinPoint();
   }
   
   
   /* Replaces the bean instance, e.g. after a new instance was created. */
   
   public void setTarget(Object bean)
   {
      this.bean = bean;
   }
   
   public void setEJBContext(EJBContext context)
   {
      this.context = context;
   }
   
   /* Cached to avoid repeated ThreadState.getCurrentState() calls. */
   public ThreadState getCurrentThreadState()
   {
      // Filled lazily only when the constructor was given null.
      if (currentState == null)
      {
         currentState = ThreadState.getCurrentState();
      }
      return currentState;
   }
   
   /* Gets wether a new Transaction was started in the course of this invocation. 
    * @return boolean
    */
   public boolean wasNewTransactionStarted()
   {
      return newTxStarted;
   }
   
   public void setNewTransactionStarted(boolean wasNewTxStarted)
   {
      this.newTxStarted = wasNewTxStarted;
   }
   
   public void setBeanWrapper(AbstractEJBObject beanWrapper)
   {
      this.beanWrapper = beanWrapper;
   }
   
   
   public AbstractEJBObject getBeanWrapper()
   {
      return beanWrapper;
   }
   
   public AbstractEJBHome getHome()
   {
      return homeWrapper;
   }
   
   
   
   public void setTxLifecycleCallback(TxLifecycleCallback callback)
   {
      this.txCallback = callback;
   }
   
   public TxLifecycleCallback getTxLifecycleCallback()
   {
      return txCallback;
   }

   /**
    * @see com.oracle.server.ejb.persistence.container.InvocationContext#setPrimaryKey(Object)
    */
   public void setPrimaryKey(Object pk)
   {
      this.primaryKey = pk;
   }

   /**
    * @see com.oracle.server.ejb.persistence.container.InvocationContext#getPrimaryKey()
    */
   public Object getPrimaryKey()
   {
      return primaryKey;
   }
   
   public Map getProperties()
   {
      return getContextData();
   }
   
   public boolean isLocal()
   {
      return getMethodState().isLocal();
   }
   
   public WrapperObject getWrapperObject()
   {
      // The bean wrapper must also be a WrapperObject, or this cast throws ClassCastException.
      return (WrapperObject)getBeanWrapper();
   }
   
   public boolean isNewContainerTransaction()
   {
      return wasNewTransactionStarted();
   }
   
   public PersistenceManager getPm()
   {
      // Needs a home wrapper; for a context built without one, this throws NullPointerException.
      return getHome().getPM();
   }
   
   public void setBean(Object bean)
   {
      this.setTarget(bean);
   }
   
   public Object getBean()
   {
      return getTarget();
   }
}
