/*
 * Finds where a component class takes injected values and later fills them on each instance.
 * bindReferences first records each @Resource field or one-argument setter whose type is an
 * EJBContext or TimerService, walking the class and its superclasses. It then keeps the references
 * whose injection targets name one of those classes and registers them as dependencies.
 * injectContext fills the recorded context targets on an instance, so it finds none until
 * bindReferences has run.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.DependencyManager;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;

import java.beans.Introspector;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.TimerService;

import oracle.oc4j.configuration.J2EEContextDescriptor;

/**
 * The injection of a bean class or an interceptor class: the references whose injection
 * targets name the class or one of its supertypes, and the instance's own context and timer
 * service.
 */
public class EJBDependencyManager extends DependencyManager {
    public EJBDependencyManager(J2EEContextDescriptor context, Class componentClass) {
        super(context, componentClass);
    }

    /** the @Resource fields and setters that take the instance's own context or timer service */
    private final List contextTargets = new ArrayList();

    protected void bindReferences(List availableResources, List dependantTargets) throws InstantiationException {
        for (Class c = componentClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields())
                addContextTarget(c, f, f.getName(), f.getType());
            // Only a method named set... with one parameter counts as a setter; setSessionContext
            // gives the property sessionContext.
            for (Method m : c.getDeclaredMethods())
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1)
                    addContextTarget(c, m, Introspector.decapitalize(m.getName().substring(3)), m.getParameterTypes()[0]);
        }
        for (Iterator i = availableResources.iterator(); i.hasNext();) {
            InjectableReference ref = (InjectableReference) i.next();
            // An environment entry with no value has nothing to inject, and a reference with no
            // target has nowhere to put it, so both are skipped.
            if ((ref instanceof EnvironmentEntry && ((EnvironmentEntry) ref).internalGetValue() == null) || !ref.hasInjectionTarget())
                continue;
            List targets = new ArrayList();
            for (Iterator t = ref.getInjectionTargets().iterator(); t.hasNext();) {
                InjectionTarget target = (InjectionTarget) t.next();
                // This walk includes Object, and a target naming none of these classes is dropped,
                // so a reference aimed only at other classes registers no dependency.
                for (Class c = componentClass; c != null; c = c.getSuperclass())
                    if (c.getName().equals(target.getTargetClass())) {
                        target.initialize(c);
                        targets.add(target);
                    }
            }
            if (!targets.isEmpty()) {
                dependantTargets.addAll(targets);
                addDependency(ref, targets, getLocation(ref));
            }
        }
    }

    private void addContextTarget(Class c, AnnotatedElement member, String property, Class type) throws InstantiationException {
        // Any EJBContext subtype qualifies, but only exactly TimerService, not a subtype of it.
        if (!member.isAnnotationPresent(Resource.class) || !(EJBContext.class.isAssignableFrom(type) || type == TimerService.class))
            return;
        InjectionTarget target = new InjectionTarget(c.getName(), property);
        target.initialize(c);
        target.setResourceType(type.getName());
        contextTargets.add(target);
    }

    /**
     * Injects the instance's context into its @Resource EJBContext (SessionContext, ...) fields
     * and setters, and the bean's timer service into its @Resource TimerService ones.
     */
    public void injectContext(Object instance, AbstractEJBContext ctx) throws InstantiationException {
        for (Iterator i = contextTargets.iterator(); i.hasNext();) {
            InjectionTarget target = (InjectionTarget) i.next();
            // The resource type recorded by addContextTarget picks the value: a TimerService
            // target gets the context's timer service, every other target the context itself.
            target.inject(instance, target.getResourceType().equals(TimerService.class.getName()) ? ctx.getTimerService() : ctx);
        }
    }
}
