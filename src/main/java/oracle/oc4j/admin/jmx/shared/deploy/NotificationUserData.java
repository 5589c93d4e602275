package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * The user data of a lifecycle notification: the source MBean with either the progress (100 when
 * done) or the failure.
 */
public class NotificationUserData implements Serializable
{
  private final ObjectName source_;
  private final int progress_;
  private final Throwable failure_;

  public NotificationUserData(ObjectName source, int progress)
  {
    source_ = source;
    progress_ = progress;
    failure_ = null;
  }

  public NotificationUserData(ObjectName source, Throwable failure)
  {
    source_ = source;
    progress_ = -1;
    failure_ = failure;
  }

  public ObjectName getSource()
  {
    return source_;
  }

  public int getProgress()
  {
    return progress_;
  }

  public Throwable getFailure()
  {
    return failure_;
  }
}
