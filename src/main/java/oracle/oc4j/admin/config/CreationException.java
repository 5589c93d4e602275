package oracle.oc4j.admin.config;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * The root cause is kept in its own field and also passed to initCause, so getRootCause and
 * getCause return the same throwable.
 */
public class CreationException extends Exception {
  private Throwable rootCause_ = null;

  public CreationException() {
    super();
  }

   public CreationException(String msg) {
    super(msg);
  }

  public CreationException(Throwable root) {
    super();
    rootCause_ = root;
    initCause(root);
  }

  public CreationException(Throwable root, String msg) {
    super(msg);
    rootCause_=root;
    initCause(root);
  }

  public Throwable getRootCause() {
    return rootCause_;
  }

  /**
   * Without an argument, the trace goes to System.out rather than System.err.
   */
  public void printStackTrace() {
    printStackTrace(System.out);
  }

  public void printStackTrace(PrintStream ps) {
    printStackTrace(new PrintWriter(ps));
  }

  /**
   * The root cause is printed separately only when the superclass output does not already include
   * it as the cause; otherwise this method flushes, because ExceptionHelper flushes after printing
   * the cause.
   */
  public void printStackTrace(PrintWriter pw) {
    super.printStackTrace(pw);
    if (rootCause_!=null && rootCause_!=getCause()) {
      ExceptionHelper.printStackTrace(pw, rootCause_);
    } else
      pw.flush();
  }
}
