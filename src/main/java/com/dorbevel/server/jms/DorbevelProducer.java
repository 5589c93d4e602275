/*
 * Sends messages for one session: every send, publish and completion-listener variant ends in the
 * five-argument send, which checks the producer and its arguments, stamps the JMS headers from a
 * single clock reading and the producer's settings, and passes the message to session.send. A
 * producer with a fixed destination sends only to an equal one, while one built with a null
 * destination takes the destination of each call. The completion-listener sends are synchronous.
 */
package com.dorbevel.server.jms;

import java.util.UUID;

import javax.jms.CompletionListener;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.IllegalStateException;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.Topic;
import javax.jms.TopicPublisher;

/**
 * A message producer of a session: it stamps the headers of each message and hands it to the
 * session.
 */
public class DorbevelProducer implements QueueSender, TopicPublisher
{
  private final DorbevelSession session;
  private final DorbevelDestination destination;
  private int deliveryMode = DeliveryMode.PERSISTENT;
  private int priority = Message.DEFAULT_PRIORITY;
  /**
   * Both 0 by default: no expiry and no delivery delay.
   */
  private long timeToLive, deliveryDelay;
  /**
   * closed is only set by close, which sends nothing to the server and cannot be undone.
   */
  private boolean disableID, disableTimestamp, closed;

  DorbevelProducer(DorbevelSession session, DorbevelDestination destination)
  {
    this.session = session;
    this.destination = destination;
  }

  public void setDisableMessageID(boolean b) { disableID = b; }
  public boolean getDisableMessageID() { return disableID; }
  public void setDisableMessageTimestamp(boolean b) { disableTimestamp = b; }
  public boolean getDisableMessageTimestamp() { return disableTimestamp; }
  public void setDeliveryMode(int mode) { deliveryMode = mode; }
  public int getDeliveryMode() { return deliveryMode; }
  public void setPriority(int p) { priority = p; }
  public int getPriority() { return priority; }
  public void setTimeToLive(long ttl) { timeToLive = ttl; }
  public long getTimeToLive() { return timeToLive; }
  public void setDeliveryDelay(long d) { deliveryDelay = d; }
  public long getDeliveryDelay() { return deliveryDelay; }
  public Destination getDestination() { return destination; }
  public Queue getQueue() { return (Queue) destination; }
  public Topic getTopic() { return (Topic) destination; }

  public void close() { closed = true; }

  /**
   * With a null destination this reaches the send below with d null and throws
   * InvalidDestinationException.
   */
  public void send(Message m) throws JMSException { send(destination, m, deliveryMode, priority, timeToLive); }
  public void send(Message m, int mode, int prio, long ttl) throws JMSException { send(destination, m, mode, prio, ttl); }
  public void send(Destination d, Message m) throws JMSException { send(d, m, deliveryMode, priority, timeToLive); }
  public void send(Queue q, Message m) throws JMSException { send(q, m, deliveryMode, priority, timeToLive); }
  /**
   * The cast to Destination selects the general overload; without it this call would resolve to
   * this same method and recurse.
   */
  public void send(Queue q, Message m, int mode, int prio, long ttl) throws JMSException { send((Destination) q, m, mode, prio, ttl); }
  public void publish(Message m) throws JMSException { send(destination, m, deliveryMode, priority, timeToLive); }
  public void publish(Message m, int mode, int prio, long ttl) throws JMSException { send(destination, m, mode, prio, ttl); }
  public void publish(Topic t, Message m) throws JMSException { send(t, m, deliveryMode, priority, timeToLive); }
  public void publish(Topic t, Message m, int mode, int prio, long ttl) throws JMSException { send((Destination) t, m, mode, prio, ttl); }

  public void send(Message m, CompletionListener l) throws JMSException { send(destination, m, deliveryMode, priority, timeToLive, l); }
  public void send(Message m, int mode, int prio, long ttl, CompletionListener l) throws JMSException { send(destination, m, mode, prio, ttl, l); }
  public void send(Destination d, Message m, CompletionListener l) throws JMSException { send(d, m, deliveryMode, priority, timeToLive, l); }

  /** Sends, then tells the listener (the send is done when it returns). */
  public void send(Destination d, Message m, int mode, int prio, long ttl, CompletionListener l) throws JMSException
  {
    try
    {
      // Runs on the caller's thread, so the listener is called before this method returns.
      send(d, m, mode, prio, ttl);
    }
    catch (JMSException e)
    {
      // A JMSException goes to the listener and is not rethrown, so the caller sees a normal
      // return; runtime exceptions such as the UnsupportedOperationException below pass by the
      // listener.
      l.onException(m, e);
      return;
    }
    l.onCompletion(m);
  }

  public void send(Destination d, Message m, int mode, int prio, long ttl) throws JMSException
  {
    if (closed)
      throw new IllegalStateException("The producer is closed");
    if (d == null)
      throw new InvalidDestinationException("No destination");
    // Equality is DorbevelDestination.equals, so a destination of the same kind, name, location
    // and persistence file passes even when it is another object.
    if (destination != null && !destination.equals(d))
      throw new UnsupportedOperationException("The producer sends to " + destination + " only");
    if (!(m instanceof DorbevelMessage) || !(d instanceof DorbevelDestination))
      throw new MessageFormatException("Not a message or destination of this provider");
    long now = System.currentTimeMillis();
    m.setJMSDestination(d);
    m.setJMSDeliveryMode(mode);
    m.setJMSPriority(prio);
    // Example: ttl 5000 at now 1000 gives expiration 6000; a ttl of 0 or less gives 0, which
    // isExpired treats as never.
    m.setJMSExpiration(ttl > 0 ? now + ttl : 0);
    m.setJMSTimestamp(disableTimestamp ? 0 : now);
    m.setJMSDeliveryTime(now + deliveryDelay);
    // A random UUID after the ID: prefix makes each message ID distinct; with IDs disabled it is
    // left null.
    m.setJMSMessageID(disableID ? null : "ID:" + UUID.randomUUID());
    session.send((DorbevelMessage) m);
  }
}
