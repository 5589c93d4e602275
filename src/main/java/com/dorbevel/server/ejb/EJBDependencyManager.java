package com.dorbevel.server.ejb;

import com.dorbevel.server.DependencyManager;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.oc4j.configuration.J2EEContextDescriptor;

/**
 * The injection of a bean class or an interceptor class: the references whose injection
 * targets name the class or one of its supertypes.
 */
public class EJBDependencyManager extends DependencyManager {
    public EJBDependencyManager(J2EEContextDescriptor context, Class componentClass) {
        super(context, componentClass);
    }

    protected void bindReferences(List availableResources, List dependantTargets) throws InstantiationException {
        for (Iterator i = availableResources.iterator(); i.hasNext();) {
            InjectableReference ref = (InjectableReference) i.next();
            if ((ref instanceof EnvironmentEntry && ((EnvironmentEntry) ref).internalGetValue() == null) || !ref.hasInjectionTarget())
                continue;
            List targets = new ArrayList();
            for (Iterator t = ref.getInjectionTargets().iterator(); t.hasNext();) {
                InjectionTarget target = (InjectionTarget) t.next();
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
}
