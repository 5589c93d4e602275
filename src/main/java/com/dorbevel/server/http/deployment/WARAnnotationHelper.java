package com.dorbevel.server.http.deployment;

import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.ejb.deployment.EJBReference;

import java.beans.Introspector;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.annotation.Resources;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.Remote;
import javax.ejb.TimerService;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;

/**
 * Reads the annotations of a servlet, filter or listener class and of its superclasses into the
 * web module's descriptor: each @Resource becomes a reference of the naming environment (an env
 * entry for a simple type, a resource reference otherwise) and each @EJB an EJB reference, with
 * the field or setter as its injection target, and the @PostConstruct and @PreDestroy methods become the component's
 * lifecycle methods. Loaded by name by {@link WARAnnotationParser}.
 */
public class WARAnnotationHelper
  implements WARAnnotations
{
  public void parseAnnotatedClass(HttpApplicationDescriptor desc, Class cls)
    throws InstantiationException
  {
    for (Class c = cls; c != null && c != OBJECT; c = c.getSuperclass())
    {
      Resources resources = (Resources) c.getAnnotation(RESOURCES_ANNOTATION);
      for (int i = 0; resources != null && i < resources.value().length; i++)
        reference(desc, resources.value()[i].name(), resources.value()[i].type());
      Resource resource = (Resource) c.getAnnotation(RESOURCE_ANNOTATION);
      if (resource != null)
        reference(desc, resource.name(), resource.type());

      readMembers(desc, c);
      Method[] methods = c.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++)
      {
        Method m = methods[i];
        if (m.isAnnotationPresent(POST_CONSTRUCT_ANNOTATION))
          WARAnnotationParser.setPostConstructMethod(desc, m, cls);
        if (m.isAnnotationPresent(PRE_DESTROY_ANNOTATION))
          WARAnnotationParser.setPreDestroyMethod(desc, m, cls);
      }
    }
  }

  /**
   * Reads the @Resource and @EJB fields and setters that class c declares (a web component's or
   * an EJB's) into the naming environment, each with its injection target. A bean's context and
   * timer service are no names of the environment: the EJB container injects them itself.
   */
  public static void readMembers(J2EEContextConfigDelegate desc, Class c)
  {
    Field[] fields = c.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
      inject(desc, c, fields[i], fields[i].getName(), fields[i].getType());
    Method[] methods = c.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().startsWith("set") && methods[i].getName().length() > 3 && methods[i].getParameterTypes().length == 1)
        inject(desc, c, methods[i], Introspector.decapitalize(methods[i].getName().substring(3)), methods[i].getParameterTypes()[0]);
  }

  /** Adds the injection target of a field or setter annotated with @Resource or @EJB. */
  private static void inject(J2EEContextConfigDelegate desc, Class declaring, AnnotatedElement member, String property, Class type)
  {
    Resource resource = (Resource) member.getAnnotation(RESOURCE_ANNOTATION);
    EJB ejb = (EJB) member.getAnnotation(EJB_ANNOTATION);
    if (resource != null && (EJBContext.class.isAssignableFrom(type) || type == TimerService.class))
      return;
    InjectableReference ref;
    if (ejb != null)
      ref = ejbReference(desc, ejb.name().isEmpty() ? declaring.getName() + "/" + property : ejb.name(),
                         ejb.beanInterface() == OBJECT ? type : ejb.beanInterface(), ejb.beanName());
    else if (resource != null)
      ref = reference(desc, resource.name().isEmpty() ? declaring.getName() + "/" + property : resource.name(),
                      resource.type() == OBJECT ? type : resource.type());
    else
      return;
    ref.addInjectionTarget(new InjectionTarget(declaring.getName(), property));
  }

  /**
   * The EJB reference of that name that the descriptor declares, else a new one to the bean of
   * that name, or (no name) to the bean of the application with that interface.
   */
  private static InjectableReference ejbReference(J2EEContextConfigDelegate desc, String name, Class type, String beanName)
  {
    for (Iterator it = desc.getEJBReferences().iterator(); it.hasNext(); )
    {
      InjectableReference ref = (InjectableReference) it.next();
      if (name.equals(ref.getName()))
        return ref;
    }
    boolean home = EJBHome.class.isAssignableFrom(type) || EJBLocalHome.class.isAssignableFrom(type);
    boolean remote = EJBHome.class.isAssignableFrom(type) || type.isAnnotationPresent(Remote.class) || java.rmi.Remote.class.isAssignableFrom(type);
    EJBReference ref = new EJBReference(name, !remote, home ? type.getName() : null, home ? null : type.getName(),
                                        beanName.isEmpty() ? null : beanName);
    desc.getEJBReferences().add(ref);
    return ref;
  }

  /**
   * The reference of that name that web.xml declares, else a new one: an env entry for a String,
   * a primitive or its wrapper (injected only when web.xml gives it a value), a resource
   * reference for any other type.
   */
  private static InjectableReference reference(J2EEContextConfigDelegate desc, String name, Class type)
  {
    for (List refs : new List[] { desc.getEnvironmentEntries(), desc.getResourceReferences(),
                                  desc.getResourceEnvironmentReferences(), desc.getDestinationReferences() })
      for (Iterator it = refs.iterator(); it.hasNext(); )
      {
        InjectableReference ref = (InjectableReference) it.next();
        if (name.equals(ref.getName()))
          return ref;
      }
    Class boxed = type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
    InjectableReference ref;
    if (boxed == String.class || boxed == Character.class || boxed == Boolean.class || Number.class.isAssignableFrom(boxed) && boxed.getName().startsWith("java.lang."))
      desc.getEnvironmentEntries().add(ref = new EnvironmentEntry(name, boxed.getName(), null));
    else
      desc.getResourceReferences().add(ref = new ResourceReference(name, type.getName()));
    return ref;
  }
}
