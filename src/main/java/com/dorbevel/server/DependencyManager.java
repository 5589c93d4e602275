package com.dorbevel.server;

import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.oc4j.configuration.J2EEContextDescriptor;

/**
 * Finds which references of a component's naming environment are injected into a component
 * class, and injects their values into its instances. Subclasses decide which targets apply.
 */
public abstract class DependencyManager
{
  protected J2EEContextDescriptor context;
  protected Class componentClass;
  /** reference → its targets in the component class, in declaration order */
  private final Map dependencies = new LinkedHashMap();
  private final Map locations = new LinkedHashMap();

  public DependencyManager(J2EEContextDescriptor context, Class componentClass)
  {
    this.context = context;
    this.componentClass = componentClass;
  }

  /**
   * Binds every injectable reference of the context to the component class and returns the
   * injection targets that apply to it.
   */
  public List resolveDependencies() throws InstantiationException
  {
    List available = new ArrayList();
    for (List refs : new List[] { context.getEnvironmentEntries(), context.getEJBReferences(), context.getResourceReferences(),
                                  context.getResourceEnvironmentReferences(), context.getDestinationReferences(),
                                  context.getServiceReferences(), context.getPersistenceUnitReferences(),
                                  context.getPersistenceContextReferences() })
      for (Object ref : refs)
        if (ref instanceof InjectableReference)
          available.add(ref);
    List targets = new ArrayList();
    bindReferences(available, targets);
    return targets;
  }

  protected abstract void bindReferences(List availableResources, List dependantTargets) throws InstantiationException;

  protected void addDependency(InjectableReference ref, List targets, String location)
  {
    dependencies.put(ref, targets);
    locations.put(ref, location);
  }

  /**
   * The name, relative to java:comp/env, that the reference's value is looked up under.
   */
  protected String getLocation(InjectableReference ref)
  {
    return ref.getName();
  }

  /**
   * Injects each resolved reference into the instance: an env entry's own value, any other
   * reference's value looked up in the component's java:comp/env context.
   */
  public void inject(Object instance, Context env) throws InstantiationException, NamingException
  {
    for (Object o : dependencies.entrySet())
    {
      Map.Entry entry = (Map.Entry) o;
      InjectableReference ref = (InjectableReference) entry.getKey();
      Object value = ref instanceof EnvironmentEntry ? ((EnvironmentEntry) ref).internalGetValue()
                                                     : env.lookup((String) locations.get(ref));
      for (Object target : (List) entry.getValue())
        ((InjectionTarget) target).inject(instance, value);
    }
  }
}
