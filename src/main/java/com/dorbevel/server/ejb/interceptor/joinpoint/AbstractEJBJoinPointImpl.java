/*
 * Base for join points that sit at the end of an interceptor chain. Setting the interceptors
 * builds an array whose last slot is the join point itself, so walking the call chain ends by
 * invoking it.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.Interceptor;

import java.lang.reflect.Method;
import java.util.List;

public abstract class AbstractEJBJoinPointImpl implements EJBJoinPoint {
    private Interceptor[] interceptors;

    public void setInterceptors(List newInterceptors) {
        // The array is one slot longer than the list, so toArray fills it in place and leaves the
        // last slot for this; two interceptors give [i0, i1, this].
        interceptors = (Interceptor[])newInterceptors.
                       toArray(new Interceptor[newInterceptors.size()+1]);
        interceptors[newInterceptors.size()]=this;
    }

    public Interceptor[] getCallChain() {
        return interceptors;
    }

    public Method getMethod() {
        return null;
    }

}
