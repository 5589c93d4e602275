package com.dorbevel.server.http.deployment;

import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;
import com.dorbevel.server.deployment.ResourceReference;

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

/**
 * Reads the annotations of a servlet, filter or listener class and of its superclasses into the
 * web module's descriptor: each @Resource becomes a reference of the naming environment (an env
 * entry for a simple type, a resource reference otherwise) with the field or setter as its
 * injection target, and the @PostConstruct and @PreDestroy methods become the component's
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

      Field[] fields = c.getDeclaredFields();
      for (int i = 0; i < fields.length; i++)
        inject(desc, c, fields[i], fields[i].getName(), fields[i].getType());
      Method[] methods = c.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++)
      {
        Method m = methods[i];
        if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterTypes().length == 1)
          inject(desc, c, m, Introspector.decapitalize(m.getName().substring(3)), m.getParameterTypes()[0]);
        if (m.isAnnotationPresent(POST_CONSTRUCT_ANNOTATION))
          WARAnnotationParser.setPostConstructMethod(desc, m, cls);
        if (m.isAnnotationPresent(PRE_DESTROY_ANNOTATION))
          WARAnnotationParser.setPreDestroyMethod(desc, m, cls);
      }
    }
  }

  /** Adds the injection target of a field or setter annotated with @Resource. */
  private static void inject(HttpApplicationDescriptor desc, Class declaring, AnnotatedElement member, String property, Class type)
  {
    Resource resource = (Resource) member.getAnnotation(RESOURCE_ANNOTATION);
    if (resource == null)
      return;
    String name = resource.name().isEmpty() ? declaring.getName() + "/" + property : resource.name();
    reference(desc, name, resource.type() == OBJECT ? type : resource.type())
      .addInjectionTarget(new InjectionTarget(declaring.getName(), property));
  }

  /**
   * The reference of that name that web.xml declares, else a new one: an env entry for a String,
   * a primitive or its wrapper (injected only when web.xml gives it a value), a resource
   * reference for any other type.
   */
  private static InjectableReference reference(HttpApplicationDescriptor desc, String name, Class type)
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
