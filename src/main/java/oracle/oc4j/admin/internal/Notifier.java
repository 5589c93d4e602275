package oracle.oc4j.admin.internal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.mbeans.model.ProviderModelMBean;
import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;

/**
 * The progress reports of one deployment operation: each message is looked up by its id in
 * {@link DeployerMessages}, kept as the operation's output, logged under the operation's type and
 * target (a WARNING_ message or a failure at WARNING), and sent as a notification of the
 * operation's type and source from the target's MBean while that is registered; its user data
 * is a {@link NotificationUserData} with the target and the percent done so far or the failure.
 * The notifier of the operation a thread is running is found through
 * {@link #getNotifierForThread()}.
 */
public abstract class Notifier
{
  private static final Logger logger_ = oracle.j2ee.util.TraceLogger.getLogger(Notifier.class);
  private static final ThreadLocal<Notifier> current_ = new ThreadLocal<Notifier>();

  private final List<String> output_ = new ArrayList<String>();
  private final Map returnValues_ = new HashMap();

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
    long sequence;
    synchronized (output_)
    {
      sequence = output_.size();
      output_.add(message);
    }
    ObjectName target = getTargetObjectName();
    boolean warning = t != null || msgId.startsWith("WARNING_");
    logger_.log(warning ? Level.WARNING : Level.FINE, getNotificationType() + " " + target + ": " + message, t);
    Notification notification = new Notification(getNotificationType(), getNotificationSource(), sequence, System.currentTimeMillis(), message);
    Integer percent = (Integer) returnValues_.get("percent");
    notification.setUserData(t != null ? new NotificationUserData(target, t) : new NotificationUserData(target, percent == null ? 0 : percent.intValue()));
    try
    {
      ProviderModelMBean.sendNotification(target, notification);
    }
    catch (MBeanException e)
    {
      logger_.log(Level.WARNING, e.getMessage(), e);
    }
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
