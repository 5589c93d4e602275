/*
 * Prints a throwable's trace and the traces of its chained CreationException root causes, then
 * flushes the writer once.
 */
package oracle.oc4j.admin.config;

import java.io.PrintWriter;

public class ExceptionHelper {

  public static void printStackTrace(PrintWriter pw, Throwable t) {
    t.printStackTrace(pw);
    printNestedStackTrace(pw, t);
    pw.flush();
  }

  public static void printNestedStackTrace(PrintWriter pw, Throwable t) {
    if (t instanceof CreationException) {
      CreationException ce = (CreationException)t;
      if (ce.getRootCause()!=null) {
        pw.println("---- Embeded exception");
        ce.getRootCause().printStackTrace(pw);
        // Recursion ends at a cause that is not a CreationException or has no root cause.
        printNestedStackTrace(pw, ce.getRootCause());
      }
    } 
  }
}
