/*
 * Finds the classes of a web application's servlets, filters and listeners and passes each one, by
 * reflection, to a helper that reads its annotations into the application descriptor.
 * parseAnnotations loads all three groups through the given class loader before handling any of
 * them, then calls parseAnnotatedClass once per class. That helper's class and method are looked
 * up by name, and only when java.lang.Class has getDeclaredAnnotations; otherwise annotation
 * parsing is skipped. The static setPreDestroyMethod and setPostConstructMethod check a lifecycle
 * method with verifyLifecycleMethodTypes and record it on the matching servlet, filter or listener
 * descriptor. They keep at most one method name per component, preferring the declaration in the
 * most derived class.
 */
package com.dorbevel.server.http.deployment;

import com.dorbevel.server.deployment.ClassUtils;
import com.dorbevel.server.http.HttpApplication;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.classloader.PolicyClassLoader;

public class WARAnnotationParser
{
  /**
   * Loaded by name in parseAnnotatedClass, and only after isJDK50 passes, so this class has no
   * compile-time link to it.
   */
  private static final String ANNOTATION_PARSER_CLASS = "com.dorbevel.server.http.deployment.WARAnnotationHelper";

  private static final String PARSE_ANNOTATIONS_METHOD = "parseAnnotatedClass";
  
  /**
   * Static cache shared by every instance; it is resolved on the first parseAnnotatedClass call
   * and reused after that.
   */
  private static Method parseAnnotationsMethod;
  
  private HttpApplication m_httpApp;
  private HttpApplicationDescriptor m_httpAppDesc;
  /**
   * Helper instance for this parser, created on first use and reused for every class it parses.
   */
  private Object m_parser;
  /**
   * Filled by the get*Classes methods, which append on each call rather than replacing the
   * contents.
   */
  private List servletClasses = new ArrayList();
  private List filterClasses = new ArrayList();
  private List listenerClasses = new ArrayList();

  private static final String JDK50_MARKER_METHOD = "getDeclaredAnnotations";

  // cached class literals
  static Class classJavaLangClass;
  static Class httpApplicationDescriptorClass;
  
  /**
   * Returns true only if java.lang.Class declares a public no-argument getDeclaredAnnotations; a
   * null parameter array in getMethod means no parameters, and any failure counts as false.
   */
  private static boolean isJDK50()
  {
    try
    {
      (classJavaLangClass == null ? (classJavaLangClass = classForName("java.lang.Class")) : classJavaLangClass).getMethod(JDK50_MARKER_METHOD, null);
      
      return true;
    }
    catch (Exception e1)
    {
      return false;
    }
  }

  public WARAnnotationParser( HttpApplication httpApp)
  {
    m_httpApp = httpApp;
    m_httpAppDesc = (HttpApplicationDescriptor)httpApp.getConfig();
  }
  
  /**
   * The array initializer runs all three get*Classes calls before the loop starts, so a missing
   * class stops the whole run before any annotation is parsed.
   */
  public void parseAnnotations(PolicyClassLoader clsLdr) throws InstantiationException
  {
    Class cls = null;
    Iterator[] iterators = new Iterator[] { getServletClasses(clsLdr).iterator(), getFilterClasses(clsLdr).iterator(), getListenerClasses(clsLdr).iterator() };
    
    Iterator iter = null;
    
    for (int i = 0; i < iterators.length; i++)
    {
      iter = iterators[i];
      
      while (iter.hasNext())
      {
        cls = (Class)iter.next();
        parseAnnotatedClass(cls);
      }
    }
  }
  
  /**
   * Returns without doing anything when annotations are unsupported, and wraps any failure in an
   * InstantiationException naming the class, including an exception thrown inside the helper.
   */
  private void parseAnnotatedClass(Class cls) throws InstantiationException
  {
    if (!isJDK50())
      return;
    
    Class annotationParserClass = null;
    
    try
    {
      if (parseAnnotationsMethod == null)
      {
        annotationParserClass = Class.forName(ANNOTATION_PARSER_CLASS);
        
        // The helper's method is looked up with the signature (HttpApplicationDescriptor, Class),
        // matching the two arguments passed in the invoke call below.
        parseAnnotationsMethod = annotationParserClass.getMethod(PARSE_ANNOTATIONS_METHOD, new Class[] { httpApplicationDescriptorClass == null ? (httpApplicationDescriptorClass = classForName("com.dorbevel.server.http.deployment.HttpApplicationDescriptor")) : httpApplicationDescriptorClass, classJavaLangClass == null ? (classJavaLangClass = classForName("java.lang.Class")) : classJavaLangClass } );
      }
      
      if (m_parser == null)
      {
        // The local class is still null whenever the static method came from an earlier call or
        // instance, so it must be loaded again here before instantiating.
        if (annotationParserClass == null)
          annotationParserClass = Class.forName(ANNOTATION_PARSER_CLASS);
        
        m_parser = annotationParserClass.newInstance();
      }
      
      parseAnnotationsMethod.invoke(m_parser, new Object[] { m_httpAppDesc, cls });
    }
    catch (Exception e)
    {
      throw (InstantiationException)new InstantiationException("Error parsing annotation for "+cls).initCause(e);
    }
  }
  
  /**
   * Class.forName with initialize set to true runs each servlet class's static initializers
   * through the application's class loader.
   */
  private Collection getServletClasses(PolicyClassLoader clsLdr) throws InstantiationException
  {
    try
    {
      Iterator servlets = m_httpAppDesc.getServlets().iterator();
      while (servlets.hasNext())
        servletClasses.add( Class.forName(((ServletDescriptor)servlets.next()).getClassName(), true, clsLdr));
    }
    catch (ClassNotFoundException e)
    {
      throw (InstantiationException)new InstantiationException("Error instantiate servlet classes").initCause(e);
    }
    
    return servletClasses;
  }
  
  private Collection getFilterClasses(PolicyClassLoader clsLdr) throws InstantiationException
  {
    try
    {
      Iterator filters = m_httpAppDesc.getFilters().iterator();
      while (filters.hasNext())
        filterClasses.add( Class.forName(((FilterDescriptor)filters.next()).getClassName(), true, clsLdr));
    }
    catch (ClassNotFoundException e)
    {
      throw (InstantiationException)new InstantiationException("Error instantiate filter classes").initCause(e);
    }
    
    return filterClasses;
  }
  
  private Collection getListenerClasses(PolicyClassLoader clsLdr) throws InstantiationException
  {
    try
    {
      Iterator listeners = m_httpAppDesc.getListeners().iterator();
      
      while (listeners.hasNext())
        listenerClasses.add( Class.forName(((ListenerDescriptor)listeners.next()).getClassName(), true, clsLdr));
      
      // Listeners from JSP tag libraries are appended after the declared listeners; a null
      // collection means there are none.
      if (m_httpApp.getJspTldListenerDescriptors() != null)
      {
        listeners = m_httpApp.getJspTldListenerDescriptors().iterator();
        while (listeners.hasNext())
          listenerClasses.add( Class.forName(((ListenerDescriptor)listeners.next()).getClassName(), true, clsLdr));
      }

    }
    catch (ClassNotFoundException e)
    {
      throw (InstantiationException)new InstantiationException("Error instantiate listener classes").initCause(e);
    }
    
    return listenerClasses;
  }
  
  /**
   * Records method as the pre-destroy method of the servlet, filter or listener whose class is
   * baseCls, throwing if it fails the lifecycle checks or no such component exists.
   */
  public static void setPreDestroyMethod(HttpApplicationDescriptor desc, Method method, Class baseCls) throws InstantiationException
  {  
    verifyLifecycleMethodTypes(baseCls, method);
    Method previous = null;
    
    // verify method is not overridden
    if (ClassUtils.isMethodOverridden(baseCls, method))
      return;
    
    // Lookup order is servlet, then filter, then listener, and the first descriptor found is the
    // only one updated.
    ServletDescriptor servletDesc = desc.getServletDescriptor(baseCls);
    
    if (servletDesc != null)
    {
      // verify multiple preDestroy methods are not declared for same component
      previous = servletDesc.getPreDestroyMethod();
      // A second method with a different name on the same component is rejected; the same name may
      // arrive again from another class in the hierarchy.
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one pre-destory method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        // Example: previous is declared in Base and method in Derived extends Base, so
        // isSubclass(Derived, Base) is true and the Derived one replaces it; in the reverse order
        // the Derived one stays.
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          servletDesc.setPreDestroyMethod(method);
        
        return;
      }
      
      servletDesc.setPreDestroyMethod(method);
      
      return;
    }
    
    FilterDescriptor filterDesc = desc.getFilterDescriptor(baseCls);

    if (filterDesc != null)
    {
      // verify multiple preDestroy methods are not declared for same component
      previous = filterDesc.getPreDestroyMethod();
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one pre-destroy method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          filterDesc.setPreDestroyMethod(method);
        
        return;
      }
      
      filterDesc.setPreDestroyMethod(method);
      
      return;
    }
    
    ListenerDescriptor listenerDesc = desc.getListenerDescriptor(baseCls);
    
    if (listenerDesc != null)
    {
      // verify multiple preDestroy methods are not declared for same component
      previous = listenerDesc.getPreDestroyMethod();
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one pre-destroy method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          listenerDesc.setPreDestroyMethod(method);
        
        return;
      }
      
      listenerDesc.setPreDestroyMethod(method);
      
      return;
    }
    
    // Otherwise we didn't find a matching container management class, 
    // so throw an InstantiationException
    throw new InstantiationException("pre-destroy method must be defined in container management class :"+ baseCls+ " "+method);  
  }

  /**
   * Same rules as setPreDestroyMethod, applied to the post-construct slot of the matching
   * descriptor.
   */
  public static void setPostConstructMethod(HttpApplicationDescriptor desc, Method method, Class baseCls) throws InstantiationException
  {  
    verifyLifecycleMethodTypes(baseCls, method);
    Method previous = null;
    
    // verify method is not overridden
    if (ClassUtils.isMethodOverridden(baseCls, method))
      return;
    
    // Same servlet, filter, listener lookup order as for pre-destroy.
    ServletDescriptor servletDesc = desc.getServletDescriptor(baseCls);
    
    if (servletDesc != null)
    {
      // verify multiple postConstruct methods are not declared for same component
      previous = servletDesc.getPostConstructMethod();
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one post-construct method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        // Only a declaration from a subclass of the earlier method's declaring class replaces it.
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          servletDesc.setPostConstructMethod(method);
        
        return;
      }
      
      servletDesc.setPostConstructMethod(method);
      
      return;
    }
    
    FilterDescriptor filterDesc = desc.getFilterDescriptor(baseCls);

    if (filterDesc != null)
    {
      // verify multiple postConstruct methods are not declared for same component
      previous = filterDesc.getPostConstructMethod();
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one post-construct method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          filterDesc.setPostConstructMethod(method);
        
        return;
      }
      
      filterDesc.setPostConstructMethod(method);
      
      return;
    }
    
    ListenerDescriptor listenerDesc = desc.getListenerDescriptor(baseCls);
    
    if (listenerDesc != null)
    {
      // verify multiple postConstruct methods are not declared for same component
      previous = listenerDesc.getPostConstructMethod();
      if (previous != null && !previous.getName().equals(method.getName()))
        throw new InstantiationException("Only one post-construct method is allowed in "+baseCls);
      
      // if a method was registered before, keep the one declared in the more derived class
      if (previous != null)
      {
        if ( WARAnnotationParser.isSubclass(method.getDeclaringClass(), previous.getDeclaringClass()))
          listenerDesc.setPostConstructMethod(method);
        
        return;
      }
      
      listenerDesc.setPostConstructMethod(method);
      
      return;
    }
    
    // Otherwise we didn't find a matching container management class, 
    // so throw an InstantiationException
    throw new InstantiationException("post-construct method must be defined in container management class :"+ baseCls+ " "+method);  
  }
  
  /**
   * Throws if the method returns a value, takes parameters, is static, or declares a checked
   * exception.
   */
  static void verifyLifecycleMethodTypes(Class baseCls, Method method) throws InstantiationException
  {
    // Verify return type
    Class returnType = method.getReturnType();
    
    if (returnType != Void.TYPE)
      throw new InstantiationException("Return type of life cycle method must be void: "+ baseCls+ " "+method);
    
    // Verify parameters
    Class[] parms = method.getParameterTypes();
    
    if (parms.length != 0)
      throw new InstantiationException("Lifecycle method must not have parameters: "+ baseCls+ " "+method);
    
    // Verify modifiers
    
    int modifiers = method.getModifiers();
    
    if (Modifier.isStatic(modifiers))
      throw new InstantiationException("Lifecycle method must not be static: "+ baseCls+ " "+method);
    
    Class[] exceptions = method.getExceptionTypes();
    Class runtimeExceptionCls = null;
    Class exceptionCls = null;
    
    // Both exception classes are resolved through baseCls's own class loader, and only when the
    // method declares any exceptions.
    if (exceptions.length > 0)
    {
      try
      {
        runtimeExceptionCls = baseCls.getClassLoader().loadClass("java.lang.RuntimeException");
        exceptionCls = baseCls.getClassLoader().loadClass("java.lang.Exception");
      }
      catch (ClassNotFoundException e)
      {
        throw (InstantiationException)new InstantiationException("Unable to load excetpion class").initCause(e);
      }
    }
    
    // Example: a declared IOException is not under RuntimeException but is under Exception, so it
    // is rejected; IllegalStateException passes, and so does an Error, which is not under
    // Exception.
    for (int i=0; i < exceptions.length; i++)
      if (!WARAnnotationParser.isSubclass(exceptions[i], runtimeExceptionCls)
          && WARAnnotationParser.isSubclass(exceptions[i], exceptionCls))
            throw new InstantiationException("Lifecycle method must not throw checked exception: "+ baseCls+ " "+method);
  }
  
  /**
   * True if subclass is superclass, extends it, or implements it through any class up its
   * superclass chain; a null on either side gives false unless both are null.
   */
  static boolean isSubclass(Class subclass, Class superclass)
  {
    if (subclass == superclass)
      return true;
    
    if (subclass == null || superclass == null)
      return false;
    
    Class cls = subclass;
    
    while (cls != null)
    {  
      if (cls == superclass)
        return true;
      
      // check interfaces
      if (superclass.isInterface())
      {
        Class[] interfaces = cls.getInterfaces();
        for (int i=0; i < interfaces.length; i++)
          if (WARAnnotationParser.isSubclass(interfaces[i], superclass))
            return true;
      }
      cls = cls.getSuperclass();
    }
    return false;
  }

  // resolves a class literal by name

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an error, so the inline class-literal caches
      // above need no try block.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
