package oracle.oc4j.admin.internal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;
import javax.management.ObjectName;

/**
 * The progress reports of one deployment operation: each message is looked up by its id in
 * {@link DeployerMessages}, logged, kept as the operation's output and handed to the listeners
 * as a JMX notification of the operation's type. The notifier of the operation a thread is
 * running is found through {@link #getNotifierForThread()}.
 */
public abstract class Notifier
{
  private static final Logger logger_ = oracle.j2ee.util.TraceLogger.getLogger(Notifier.class);
  private static final ThreadLocal<Notifier> current_ = new ThreadLocal<Notifier>();
  private static final List<javax.management.NotificationListener> listeners_ = new ArrayList<javax.management.NotificationListener>();

  private final List<String> output_ = new ArrayList<String>();
  private final Map returnValues_ = new HashMap();
  private long sequence_;

  /** Adds a listener that receives the notifications of every operation. */
  public static void addListener(javax.management.NotificationListener listener)
  {
    synchronized (listeners_)
    {
      listeners_.add(listener);
    }
  }

  public static void removeListener(javax.management.NotificationListener listener)
  {
    synchronized (listeners_)
    {
      listeners_.remove(listener);
    }
  }

  /** The notifier of the operation this thread runs, or null. */
  public static Notifier getNotifierForThread()
  {
    return current_.get();
  }

  public void registerNotifierWithThread()
  {
    current_.set(this);
  }

  public void unregisterNotifierWithThread()
  {
    if (current_.get() == this)
      current_.remove();
  }

  private static String format(String msgId, String[] params)
  {
    ResourceBundle bundle = ResourceBundle.getBundle(DeployerMessages.class.getName());
    String text = bundle.containsKey(msgId) ? bundle.getString(msgId) : msgId;
    return params == null ? text : MessageFormat.format(text, (Object[]) params);
  }

  public void sendNotification(String msgId)
  {
    sendNotification(msgId, null, null);
  }

  public void sendNotification(String msgId, String[] params)
  {
    sendNotification(msgId, params, null);
  }

  public void sendNotification(String msgId, String[] params, Throwable t)
  {
    String message = format(msgId, params);
    if (t != null)
      message = message + ": " + t;
    synchronized (output_)
    {
      output_.add(message);
    }
    logger_.log(t == null ? Level.FINE : Level.WARNING, message, t);
    Notification n = new Notification(getNotificationType(), String.valueOf(getNotificationSource()), ++sequence_, message);
    n.setUserData(getTargetObjectName());
    List<javax.management.NotificationListener> listeners;
    synchronized (listeners_)
    {
      listeners = new ArrayList<javax.management.NotificationListener>(listeners_);
    }
    for (javax.management.NotificationListener l : listeners)
      l.handleNotification(n, this);
  }

  /**
   * Reports a state of the operation, done to percent; the return values record whether a
   * restart is required.
   */
  public void reportStateChange(String msgId, String[] params, int percent, boolean requiresRestart)
  {
    returnValues_.put("requiresRestart", Boolean.valueOf(requiresRestart));
    reportStateChange(msgId, params, percent);
  }

  public void reportStateChange(String msgId, String[] params, int percent)
  {
    returnValues_.put("percent", Integer.valueOf(percent));
    sendNotification(msgId, params);
  }

  public void reportError(String msgId, String[] params, Throwable t)
  {
    returnValues_.put("error", t);
    sendNotification(msgId, params, t);
  }

  /** Puts the messages sent so far into the return values, under "output". */
  public void addOutput()
  {
    synchronized (output_)
    {
      returnValues_.put("output", new ArrayList<String>(output_));
    }
  }

  public Map getReturnValues()
  {
    return returnValues_;
  }

  protected abstract String getNotificationType();

  protected abstract Object getNotificationSource();

  protected abstract ObjectName getTargetObjectName();

  protected abstract boolean isRar();
}
