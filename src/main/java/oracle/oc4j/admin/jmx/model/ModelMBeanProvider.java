package oracle.oc4j.admin.jmx.model;

import java.util.Set;

import javax.management.Descriptor;
import javax.management.MBeanRegistration;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.modelmbean.ModelMBeanNotificationBroadcaster;

/**
 * A managed resource that describes itself to the model MBean wrapping it (see
 * {@code ModelMBeanFactory}): the model MBean builds its MBeanInfo from these infos, hands the
 * resource its notification broadcaster and reports the listeners added to it.
 */
public interface ModelMBeanProvider extends MBeanRegistration
{
  /** The ModelMBeanAttributeInfo of each attribute. */
  public Set getModelMBeanAttributeInfos();

  /** The ModelMBeanOperationInfo of each operation. */
  public Set getModelMBeanOperationInfos();

  /** The ModelMBeanNotificationInfo of each notification; may be null. */
  public Set getModelMBeanNotificationInfos();

  /** The ModelMBeanConstructorInfo of each constructor; may be null. */
  public Set getModelMBeanConstructorInfos();

  /** The MBean descriptor; null for the default one. */
  public Descriptor getDescriptor();

  public String getDescription();

  /** Gives the resource the broadcaster through which it sends its notifications. */
  public void registerModelMBeanNotificationBroadcaster(ModelMBeanNotificationBroadcaster broadcaster);

  /** Called after a listener was added; listenerCount is the number of listeners now held. */
  public void addNotificationListenerCallBack(NotificationListener listener,
                                              NotificationFilter filter,
                                              Object handback,
                                              long listenerCount);

  /** Called after a listener was removed; listenerCount is the number of listeners left. */
  public void removeNotificationListenerCallBack(NotificationListener listener,
                                                 NotificationFilter filter,
                                                 Object handback,
                                                 long listenerCount);
}
