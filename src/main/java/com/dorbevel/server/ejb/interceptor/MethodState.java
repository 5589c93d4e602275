/*
 * Describes one invocable EJB method for the container: its type code, bean and interface methods,
 * local and home flags, transaction type, and data built lazily on first use. initialize runs once
 * under the object's lock. It creates the DMS phase events, resolves either a JACC permission or a
 * security role, and obtains the interceptor join point from the bean's interceptor manager.
 * destroy drops those references and allows initialization to run again. InvocationContextImpl
 * reads the join point's call chain and the method shown to interceptors from here, so initialize
 * must have run before a context is built on it.
 */
package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.RuntimeSecurityRole;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.ContainerTransaction;
import com.dorbevel.server.ejb.interceptor.joinpoint.EJBJoinPoint;
import com.dorbevel.server.ejb.interceptor.system.DMSInterceptor;
import com.dorbevel.server.ejb.interceptor.system.JACCInterceptor;
import com.dorbevel.server.ejb.interceptor.system.SecurityRoleInterceptor;

import java.lang.reflect.Method;

import javax.security.jacc.EJBMethodPermission;

import oracle.dms.instrument.PhaseEventIntf;
import oracle.oc4j.security.acc.JaccWrapper;

public class MethodState
 {
   /**
    * Type codes stored in methodType. They select the DMS names, the method shown to interceptors,
    * and the special create and remove naming.
    */
   public static final byte BUSINESS_METHOD = 1;
   public static final byte EJB_HOME = 2;
   public static final byte EJB_FINDER = 3;
   public static final byte SET_CONTEXT = 4;
   public static final byte UNSET_CONTEXT = 5;
   public static final byte EJB_CREATE = 6;
   public static final byte EJB_POST_CREATE = 7;
   public static final byte EJB_REMOVE = 8;
   public static final byte EJB_ACTIVATE = 9;
   public static final byte EJB_PASSIVATE = 10;
   public static final byte EJB_LOAD = 11;
   public static final byte EJB_STORE = 12;
   public static final byte ON_MESSAGE = 13;
   public static final byte EJB_TIMEOUT = 14;

   public static final byte AFTER_BEGIN = 15;
   public static final byte BEFORE_COMPLETION = 16;
   public static final byte AFTER_COMPLETION = 17;

   public final static byte WRAPPER_REMOVE = 18;
   public final static byte WRAPPER_CREATE = 19;

   public final static byte UNSPECIFIED = 20;

   /**
    * Read and written only inside the synchronized initialize and destroy, so doInitialize and
    * doDestroy never run concurrently on one instance.
    */
   private boolean initialized;

   private BeanDescriptor beanDescriptor;
   private byte methodType;
   private Method beanMethod;
   private EJBJoinPoint joinPoint;
   private PhaseEventIntf clientPhaseEvent;
   private Method interfaceMethod;
   private boolean local;
   private boolean home;
   private int transactionType;
   private PhaseEventIntf wrapperPhaseEvent;

   private RuntimeSecurityRole securityRole;

   private EJBMethodPermission  methodPermission;

   /**
    * Leaves interfaceMethod null unless setInterfaceMethod is called later. In that case no
    * security data or wrapper phase event is built, and transactionType, local and home keep their
    * defaults of 0 and false.
    */
   public MethodState(byte methodType, BeanDescriptor bd, Method beanMethod)
   {
      setMethodType(methodType);
      setBeanMethod(beanMethod);
      setBeanDescriptor(bd);
   }


   public MethodState(BeanDescriptor bd,
                   byte type,
                   Method interfaceMethod,
                   Method beanMethod,
                   boolean local,
                   boolean home)
   {
      setMethodType(type);
      setInterfaceMethod(interfaceMethod);
      setBeanMethod(beanMethod);
      setBeanDescriptor(bd);
      setLocal(local);
      setHome(home);
      // The transaction type is looked up from the descriptor for the interface method, so bd must
      // be non-null here.
      setTransactionType(bd.getTransactionType(interfaceMethod, home, local));
   }

   public final synchronized MethodState initialize()
   {
      if (!initialized)
      {
         doInitialize();
         initialized = true;
      }
      return this;
   }

   protected void doInitialize()
   {
      initializeDMS();
      // Security data is tied to the interface method. Exactly one of methodPermission and
      // securityRole is resolved, depending on whether JACC is enabled, and both stay null when
      // there is no interface method.
      if (getInterfaceMethod() != null)
      {

         //Check for security roles
         if (JaccWrapper.isJaccEnabled())
         {
            methodPermission = JACCInterceptor.getMethodPermission(this);
         }
         else
         {
            securityRole = SecurityRoleInterceptor.getSecurityRole(this);
         }
      }

      // Runs last, after the DMS and security fields are set, so anything createJoinPoint reads
      // from this object already sees them.
      setJoinPoint(getBeanDescriptor().getInterceptorManager().createJoinPoint(this));


   }

   public final synchronized void destroy()
   {
      if (initialized)
      {
         doDestroy();
         initialized = false;
      }
   }

   /**
    * Primitive fields such as methodType, local, home and transactionType are kept.
    */
   protected void doDestroy()
   {
      beanDescriptor = null;
      beanMethod = null;
      clientPhaseEvent = null;
      interfaceMethod = null;
      joinPoint = null;
      methodPermission = null;
      securityRole = null;
      wrapperPhaseEvent = null;
   }

   protected void initializeDMS()
   {
      // With the DMS gate off, both phase events stay null.
      if (!ApplicationServer.DMS_GATE)
      {
         return;
      }

      if (getInterfaceMethod() != null)
      {
         String methodName = getDmsMethodName();
         wrapperPhaseEvent = DMSInterceptor.createDMSBeanMethodPE(getBeanDescriptor().getBeanNoun(),
                                                           ContainerTransaction.getTransactionName(getTransactionType()),
                                                           methodName,
                                                           "oc4j_ejb_method",
                                                           "wrapper");

      }



      String methodName = null;
      String nounCategory = "oc4j_ejb_method";
      String phaseCategory = "client";


      // Client phase event naming works as follows. A post-create bean method gets its own
      // categories, and any other bean method uses its derived name. With no bean method, only
      // create, remove, activate and passivate get a lifecycle name, such as preDestroy for
      // EJB_REMOVE. Every other type leaves methodName null, so no client event is created.
      if (getBeanMethod() != null)
      {
         if (getMethodType() == EJB_POST_CREATE)
         {
            methodName    = "ejbPostCreate";
            nounCategory  = "oc4j_ejb_method_postCreate";
            phaseCategory = "ejbPostCreate";
         }
         else
         {
            methodName = DMSInterceptor.getDMSMethodName(getBeanMethod());
         }

      }
      else
      {
         if (getMethodType() == EJB_CREATE)
         {
            methodName = "postConstruct";
         }
         else if (getMethodType() == EJB_REMOVE)
         {
            methodName = "preDestroy";
         }
         else if (getMethodType() == EJB_ACTIVATE)
         {
            methodName = "postActivate";
         }
         else if (getMethodType() == EJB_PASSIVATE)
         {
            methodName = "prePassivate";
         }

      }

      if (methodName != null)
      {
         clientPhaseEvent = DMSInterceptor.createDMSBeanMethodPE(getBeanDescriptor().getBeanNoun(),
                                                           null,
                                                           methodName,
                                                           nounCategory,
                                                           phaseCategory);
      }

   }
   private String getDmsMethodName()
   {
      // Example: EJB_CREATE with a bean method that takes no arguments gives create(), while one
      // with arguments falls through to the interface method's name. WRAPPER_REMOVE and EJB_REMOVE
      // always give remove().
      if (getMethodType() == EJB_CREATE && getBeanMethod() != null && getBeanMethod().getParameterTypes().length == 0)
      {
         return "create()";
      }
      else if (getMethodType() == WRAPPER_REMOVE || getMethodType() == EJB_REMOVE)
      {
         return "remove()";
      }
      else
      {
        return DMSInterceptor.getDMSMethodName(getInterfaceMethod());
      }
   }


   public final boolean isLocal()
   {
      return local;
   }

   public final boolean isHome()
   {
      return home;
   }

   /**
    * Zero when the object was built by the three-argument constructor.
    */
   public final int getTransactionType()
   {
      return transactionType;
   }

   public final PhaseEventIntf getClientPhaseEvent()
   {
      return clientPhaseEvent;
   }

   public final PhaseEventIntf getWrapperPhaseEvent()
   {
      return wrapperPhaseEvent;
   }

   /**
    * Null before initialize, when JACC is enabled, or when there is no interface method.
    */
   public final RuntimeSecurityRole getSecurityRole()
   {
      return securityRole;
   }

   /**
    * Non-null only after initialize has run with JACC enabled and an interface method present.
    */
   public final EJBMethodPermission getMethodPermission()
   {
      return methodPermission;
   }
   public final Method getBeanMethod()
   {
      return beanMethod;
   }

   private void setBeanMethod(Method beanMethod)
   {
      this.beanMethod = beanMethod;
   }

   /**
    * Returns the interfaceMethod.
    * @return Method
    */
   public final Method getInterfaceMethod()
   {
      return interfaceMethod;
   }
   /**
    * Sets the interfaceMethod.
    * @param interfaceMethod The interfaceMethod to set
    */
   public void setInterfaceMethod(Method interfaceMethod)
   {
      this.interfaceMethod = interfaceMethod;
   }

   public final EJBJoinPoint getJoinPoint()
   {
      return joinPoint;
   }



   public final byte getMethodType()
   {
      return methodType;
   }

   /**
    * Public, so the join point set by doInitialize can be replaced from outside.
    */
   public void setJoinPoint(EJBJoinPoint joinPoint)
   {
      this.joinPoint = joinPoint;
   }

   private void setHome(boolean home)
   {
      this.home = home;
   }

   public void setLocal(boolean local)
   {
      this.local = local;
   }

   protected void setMethodType(byte methodType)
   {
      this.methodType = methodType;
   }

   private void setTransactionType(int transactionType)
   {
      this.transactionType = transactionType;
   }

   public final BeanDescriptor getBeanDescriptor()
   {
      return beanDescriptor;
   }

   private void setBeanDescriptor(BeanDescriptor beanDescriptor)
   {
      this.beanDescriptor = beanDescriptor;
   }

   /* Returns null for create, remove, activate and passivate callbacks;
    * otherwise the method of the join point.
    */
   public Method getInvocationContextMethod()
   {
      byte type = getMethodType();
      if (type == EJB_CREATE || type == EJB_REMOVE ||
          type == EJB_ACTIVATE || type == EJB_PASSIVATE)
      {
         return null;
      }

      // Needs initialize to have run first. Before that, or after destroy, joinPoint is null and
      // this throws NullPointerException.
      return getJoinPoint().getMethod();


   }
 }
