/*
 * Declares the tools a destination MBean runs on JMS messages: subscribing and unsubscribing a
 * named subscription, and browsing, draining, copying or moving messages chosen by subscription,
 * selector and count. Every call takes boxed flags and a client id, and may throw Exception.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a JMS destination's MBean: the destination tools.
 */
public interface JMSUtilsCallBackIf
{
  public void subscribe(String name, String selector, Boolean noLocal, Boolean xact, String clientId)
    throws Exception;
  public void unsubscribe(String name, Boolean xact, String clientId)
    throws Exception;
  public String browse(String sub, String selector, Integer count, Boolean xact, String clientId)
    throws Exception;
  public void drain(String sub, String selector, Integer count, Boolean xact, String clientId)
    throws Exception;
  /**
   * copy and move take the target destination as their first argument.
   */
  public void copy(String toDest, String sub, String selector, Integer count, Boolean xact, String clientId)
    throws Exception;
  public void move(String toDest, String sub, String selector, Integer count, Boolean xact, String clientId)
    throws Exception;
}
