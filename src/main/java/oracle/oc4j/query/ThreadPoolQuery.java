/*
 * Base for report queries about application server thread pools. The accessor methods fetch the
 * server singleton and its system, request and connection pools. rootThreadGroup climbs to the top
 * thread group. The reflection helpers call no-argument methods by class and method name, loading
 * classes through the current thread's context class loader. Reflection failures are written to
 * the report through appendln and leave the result null; only ClassNotFoundException from loading
 * the class reaches the caller.
 */
package oracle.oc4j.query;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.util.ThreadPool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.classloader.query.ReportQuery;

public abstract class ThreadPoolQuery extends ReportQuery {
	public ApplicationServer as() {return ApplicationServer.getInstance(); }
	public ThreadPool sys() {
		return as().getThreadPool();
	}

	public ThreadPool req() {
		return as().getRequestThreadPool();
	}

	public ThreadPool cx() {
		return as().getConnectionThreadPool();
	}

	/**
	 * Follows parent links from the current thread's group until getParent returns null; the last
	 * non-null group seen is the root.
	 */
	public ThreadGroup rootThreadGroup() {
		ThreadGroup parent = Thread.currentThread().getThreadGroup();
		ThreadGroup rootGroup;
		do {
		    rootGroup = parent;
		    parent = parent.getParent();
		} while (parent != null);
		return rootGroup;
	}

  /**
   * The text is the call followed by a dump of the returned value; when the call failed and
   * returned null, QueryUtils.dump catches the resulting exception and the text holds its stack
   * trace instead.
   */
  public String dumpCallMethodOnObject(Object obj, String className, String methodName)
    throws ClassNotFoundException {
    String ret = "";
    Object retObj = callMethodOnObject(obj, className, methodName);
    ret = ret + className + "." + methodName + "() = ";
    ret = ret + " " + QueryUtils.dump(retObj);
    return ret;
  }



  // TODO: Allow arbitrary method Parameters.
  public Object callMethodOnObject(Object obj, String className, String methodName)
    throws ClassNotFoundException {
		Object aObject = null;
		try {
				final ClassLoader loader = Thread.currentThread().
						getContextClassLoader();
				Class cls = loader.loadClass(className);

				// getMethod finds only public methods, inherited ones included; the null
				// parameter-type list selects the overload with no parameters.
				Method aMethod = cls.getMethod(methodName, null );

				aObject = aMethod.invoke(obj, null );
		} catch (IllegalAccessException e) {
          appendln(obj+" "+className+" "+methodName);
			appendln(QueryUtils.getStackTrace(e));
		} catch (NoSuchMethodException e) {
          appendln(obj+" "+className+" "+methodName);
			appendln(QueryUtils.getStackTrace(e));
		} catch (InvocationTargetException e) {
          appendln(obj+" "+className+" "+methodName);
			appendln(QueryUtils.getStackTrace(e));
		}
		return aObject;
	}

    public Object callStaticMethodOnClass(String className, String instanceMethodName)
      throws ClassNotFoundException {
		Object aObject = null;
		try {
      final ClassLoader loader = Thread.currentThread().
					getContextClassLoader();
			Class aClass = loader.loadClass(className);
      Method aMethod = aClass.getMethod(instanceMethodName, null );
      // With a null receiver the call works only when the found method is static.
      aObject = aMethod.invoke( null, null );
		} catch (IllegalAccessException e) {
			appendln(QueryUtils.getStackTrace(e));
		} catch (NoSuchMethodException e) {
			appendln(QueryUtils.getStackTrace(e));
		} catch (InvocationTargetException e) {
			appendln(QueryUtils.getStackTrace(e));
		}
		return aObject;
	}
}
