/*
 * Pulls messages for one consumer of a session from the server, either on demand through receive
 * or on a daemon thread that feeds a listener. Both paths go through next, which asks for one
 * message with a wait of at most SLICE ms, so a long wait becomes a series of short requests.
 * While the connection is not started, next only sleeps out its wait and returns null. The
 * volatile closed flag ends both loops, and clearing the listener ends the thread's loop.
 */
package com.dorbevel.server.jms;

import javax.jms.IllegalStateException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * A message consumer of a session: it asks the server for the next message, in short waits so
 * that other calls of its connection get through, while the connection is started. A listener
 * gets the messages on a thread of its own.
 */
public class DorbevelConsumer implements QueueReceiver, TopicSubscriber
{
  /** The longest wait of one request to the server, in ms. */
  private static final long SLICE = 100;

  private final DorbevelSession session;
  private final DorbevelDestination destination;
  private final String selector;
  private final boolean noLocal;
  private final String id;
  private volatile boolean closed;
  private volatile MessageListener listener;
  private Thread listenerThread;

  DorbevelConsumer(DorbevelSession session, DorbevelDestination destination, String selector, boolean noLocal, String id)
  {
    this.session = session;
    this.destination = destination;
    this.selector = selector;
    this.noLocal = noLocal;
    this.id = id;
  }

  public String getMessageSelector() { return selector; }
  public Queue getQueue() { return (Queue) destination; }
  public Topic getTopic() { return (Topic) destination; }
  public boolean getNoLocal() { return noLocal; }
  public MessageListener getMessageListener() { return listener; }

  /**
   * Synchronized with the end of listen: a thread is started only while listenerThread is null, so
   * replacing one listener with another reuses the running thread.
   */
  public synchronized void setMessageListener(MessageListener l) throws JMSException
  {
    if (closed)
      throw new IllegalStateException("The consumer is closed");
    listener = l;
    if (l != null && listenerThread == null)
    {
      listenerThread = new Thread(this::listen, "JMS listener " + id);
      listenerThread.setDaemon(true);
      listenerThread.start();
    }
  }

  private void listen()
  {
    while (!closed && listener != null)
    {
      try
      {
        Message m = next(SLICE);
        // Read once into a local, so a listener cleared by another thread between the test and the
        // call cannot cause a NullPointerException here.
        MessageListener l = listener;
        if (m != null && l != null)
          l.onMessage(m);
      }
      catch (JMSException | RuntimeException e)
      {
        if (closed)
          break;
        if (session.conn.getExceptionListener() != null && e instanceof JMSException)
          session.conn.getExceptionListener().onException((JMSException) e);
        // The pause keeps a failing server from being asked again in a tight loop; an interrupt
        // ends the thread.
        try { Thread.sleep(SLICE); } catch (InterruptedException ie) { break; }
      }
    }
    synchronized (this)
    {
      // Cleared under the lock, so a later setMessageListener with a listener starts a new thread.
      listenerThread = null;
    }
  }

  public Message receive() throws JMSException { return receive(0); }

  public Message receiveNoWait() throws JMSException
  {
    // A negative timeout gives a deadline of 0, so receive makes one request with wait 0 and
    // returns its result.
    return receive(-1);
  }

  /** Waits up to timeout ms (0: without end; below 0: not at all). */
  public Message receive(long timeout) throws JMSException
  {
    if (listener != null)
      throw new IllegalStateException("The consumer has a message listener");
    // Example: timeout 250 gives waits of 100, 100 and 50 ms and then returns null; timeout 0 sets
    // the deadline to Long.MAX_VALUE, so only a message or close ends the loop.
    long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : timeout == 0 ? Long.MAX_VALUE : 0;
    for (;;)
    {
      long left = deadline - System.currentTimeMillis();
      Message m = next(Math.max(0, Math.min(left, SLICE)));
      if (m != null || closed || System.currentTimeMillis() >= deadline)
        return m;
    }
  }

  private Message next(long wait) throws JMSException
  {
    session.checkOpen();
    if (closed)
      return null;
    if (!session.conn.isStarted())
    {
      try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
      return null;
    }
    // The ack flag goes to the server with the request; in that mode the message only gets its
    // session, otherwise the session is told of it through delivered.
    boolean ack = session.autoAcknowledges();
    DorbevelMessage m = session.conn.commands.receive(id, wait, ack);
    if (m != null)
    {
      if (ack)
        m.session = session;
      else
        session.delivered(m);
    }
    return m;
  }

  public void close() throws JMSException
  {
    if (closed)
      return;
    // Set before telling the server, so the listener thread and receive loops stop, and a second
    // close returns at once.
    closed = true;
    session.conn.commands.closeConsumer(id);
    session.removeConsumer(this);
  }
}
