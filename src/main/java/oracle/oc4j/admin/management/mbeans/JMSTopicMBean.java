package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.JMSTopicMBeanProxy;

/**
 * Provide Support for JMS Topics. This interface defines the methods
 * that can be called either remotely (Managed Bean) or locally (Base Managed
 * Object)
 *
 */
public interface JMSTopicMBean extends JMSTopicMBeanProxy,
                                       JMSDestinationMBean
{
  /**
  Create a new subscription
  @param name the name of the subscription
  @param noLocal if <code>true</code>, do not deliver messages from the same connection used
    to create this subscription
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID to use for the subscription
  @param selector the JMS message selector
  */
  public void subscribe(
    String name,
    Boolean noLocal,
    Boolean xact,
    String clientId,
    String selector) throws Exception;
  
  /**
  Unsubscribe from the topic
  @param name the name of the subscription
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID of the subscription
  */
  public void unsubscribe(
    String name,
    Boolean xact,
    String clientId) throws Exception;

  /**
  Browse the messages in the topic without consuming them
  @param sub the subscription name
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID of the subscription
  @param selector the JMS message selector
  @param count the maximum number of messages to browse
  */
  public String browse(
    String sub,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception;
  
  /**
  Remove the messages in the topic without delivering them
  @param sub the subscription name
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID of the subscription
  @param selector the JMS message selector
  @param count the maximum number of messages to drain
  */
  public void drain(
    String sub,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception;
  
  /**
  Copy the messages in a destination to another destination
  @param sub the subscription name
  @param toDestination the destination to which to copy the messages
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID of the subscription
  @param selector the JMS message selector
  @param count the maximum number of messages to copy
  */
  public void copy(
    String sub,
    String toDestination,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception;
  
  /**
  Move the messages in a destination to another destination
  @param sub the subscription name
  @param toDestination the destination to which to move the messages
  @param xact if <code>true</code>, use a transacted session
  @param clientId the client ID of the subscription
  @param selector the JMS message selector
  @param count the maximum number of messages to move
  */
  public void move(
    String sub,
    String toDestination,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception;
}
