package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ejb.deployment.InterceptorDescriptor;

/**
 * An interceptor class bound to a bean: its descriptor, its loaded class and its index among
 * the bean's interceptor instances (AbstractEJBContext.getUserInterceptorInstances()).
 */
public class UserInterceptor {
    private final InterceptorDescriptor descriptor;
    private final Class interceptorClass;
    private final int index;

    public UserInterceptor(InterceptorDescriptor descriptor, Class interceptorClass, int index) {
        this.descriptor = descriptor;
        this.interceptorClass = interceptorClass;
        this.index = index;
    }

    public InterceptorDescriptor getInterceptorDescriptor() {
        return descriptor;
    }

    public Class getInterceptorClass() {
        return interceptorClass;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A new instance of the interceptor class, one per bean instance.
     */
    public Object newInstance() throws Exception {
        java.lang.reflect.Constructor c = interceptorClass.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
