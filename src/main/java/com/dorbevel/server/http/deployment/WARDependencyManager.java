package com.dorbevel.server.http.deployment;

import com.dorbevel.server.DependencyManager;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.oc4j.configuration.J2EEContextDescriptor;

/**
 * Dependency manager for a web component. Injection target class names are resolved through the
 * loader given to the constructor.
 */
public class WARDependencyManager extends DependencyManager
{
  ClassLoader loader = null;
  
  public WARDependencyManager(J2EEContextDescriptor context, Class componentClass, ClassLoader loader)
  {
    super(context, componentClass);
    this.loader = loader;
  }

  /**
   * This method determines which resources are necessary to perform injection
   * for this component. A dependency is registered for every resource that has
   * injection targets applying to this component, and all such
   * InjectionTargets are added to the list of InjectionTargets passed in.
   *
   * @param availableResources This is the List of resources
   * that are available for injection
   * @param dependantTargets This is the List of InjectionTargets
   * that we will add the filtered targets to
   * @throws InstantiationException - thrown whenever a target class can't be loaded
   * from this component's classloader
   */
  protected void bindReferences(List availableResources, List dependantTargets) throws InstantiationException
  {
    Iterator itr = availableResources.iterator();
    InjectableReference ref;
    
    while (itr.hasNext())
    {
      ref = (InjectableReference)itr.next();
      
      // check to make sure it is initialized to a value that we care about
      if ((ref instanceof EnvironmentEntry && ((EnvironmentEntry)ref).internalGetValue() == null) || !ref.hasInjectionTarget())
        continue;
      
      List targets = new ArrayList();
      Iterator refItr;
      
      InjectionTarget target = null;
      
      refItr = ref.getInjectionTargets().iterator();
      
      while (refItr.hasNext())
      {
        target = (InjectionTarget)refItr.next();
        
        Class targetClass = null;
        
        // load through the component's classloader
        try
        {
          // A single unloadable target class aborts binding for all resources, even if that target
          // belongs to another component.
          targetClass = loader.loadClass(target.getTargetClass());
        }
        catch (ClassNotFoundException e)
        {
          throw (InstantiationException)new InstantiationException("Error loading target class").initCause(e);
        }
        
        // A target declared on the component class or on any supertype or interface of it applies.
        // For example, a target on Base applies to Sub extends Base.
        if (targetClass.isAssignableFrom(componentClass))
        {
          // This only fills in a missing type, and it changes the target object held by the
          // reference.
          if (target.getResourceType() == null)
            target.setResourceType(ref.getReferenceClass());
          
          target.initialize(targetClass);           
          targets.add(target);
        }
      }
      
      if (!targets.isEmpty())
      {
        // We only want to add this particular resource if it has InjectionTargets we care about
        // otherwise we will get times where we add dependencies for resources for which we don't have targets
        dependantTargets.addAll(targets);
        // A dependency is registered only for resources that have at least one matching target.
        addDependency(ref, targets, getLocation(ref));
      }
    }
    
  }
}
