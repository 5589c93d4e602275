package com.oracle.jgroups;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.Event;
import org.jgroups.Message;
import org.jgroups.View;

/**
 * Sends control messages over a jgroups channel. Messages are queued and sent in order by one
 * sender thread; a sender blocks while maxBuffers messages wait in the queue. The members are
 * named by their physical (IpAddress) addresses: the adapter keeps the map to the channel's
 * logical addresses, so the host of each member can be seen.
 */
public class ChannelAdapter
{
  private static final Logger logger = Logger.getLogger(ChannelAdapter.class.getName());

  private final Channel channel;
  private final ObjectMarshaller marshaller;
  private final BlockingQueue queue = new LinkedBlockingQueue();
  private volatile int maxBuffers = 1000;
  private volatile List members = new ArrayList();
  private final Map logical = new HashMap();
  private volatile Thread sender;

  public ChannelAdapter(Channel channel, ObjectMarshaller marshaller)
  {
    this.channel = channel;
    this.marshaller = marshaller;
  }

  public ObjectMarshaller getMarshaller()
  {
    return marshaller;
  }

  public void setMaxBuffers(int maxBuffers)
  {
    this.maxBuffers = maxBuffers;
  }

  public int getMaxBuffers()
  {
    return maxBuffers;
  }

  /**
   * The number of messages queued and not yet sent.
   */
  public int getNumMessages()
  {
    return queue.size();
  }

  /**
   * The members of the current view, as physical addresses.
   */
  public List getMembers()
  {
    return members;
  }

  /**
   * The physical address of a member of the channel.
   */
  Address physical(Address member)
  {
    Object a = channel.downcall(new Event(Event.GET_PHYSICAL_ADDRESS, member));
    return a == null ? member : (Address) a;
  }

  /**
   * Takes a new view; returns its members as physical addresses.
   */
  synchronized List setView(View view)
  {
    List list = new ArrayList();
    logical.clear();
    for (Iterator i = view.getMembers().iterator(); i.hasNext(); )
    {
      Address member = (Address) i.next();
      Address p = physical(member);
      logical.put(p, member);
      list.add(p);
    }
    members = list;
    return list;
  }

  private synchronized Address logical(Address to)
  {
    Address a = (Address) logical.get(to);
    return a == null ? to : a;
  }

  /**
   * Queues a message for one member, or for all members when to is null.
   */
  public void send(Address to, ControlMessage message) throws ChannelException
  {
    try
    {
      while (queue.size() >= maxBuffers)
        Thread.sleep(10);
      queue.add(new Object[] { to, message });
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new ChannelException("Interrupted while queueing " + message, e);
    }
  }

  /**
   * Sends a message to each of the targets; when synchronous, on this thread and before it
   * returns, else through the queue.
   */
  public void broadcast(List targets, ControlMessage message, boolean synchronous) throws InterruptedException
  {
    for (Iterator i = new ArrayList(targets).iterator(); i.hasNext(); )
    {
      Address to = (Address) i.next();
      try
      {
        if (synchronous)
          transmit(to, message);
        else
          send(to, message);
      }
      catch (ChannelException e)
      {
        if (Thread.interrupted())
          throw new InterruptedException(e.getMessage());
        logger.log(Level.FINE, "Cannot send " + message + " to " + to, e);
      }
    }
  }

  private void transmit(Address to, ControlMessage message) throws ChannelException
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      marshaller.writeMarshalled(out, message);
      out.close();
      channel.send(new Message(to == null ? null : logical(to), null, bytes.toByteArray()));
    }
    catch (IOException e)
    {
      throw new ChannelException("Cannot marshal " + message, e);
    }
  }

  /**
   * Reads a message that arrived on the channel.
   */
  ControlMessage read(Message message) throws IOException, ClassNotFoundException
  {
    ObjectInput in = marshaller.openInput(new ByteArrayInputStream(message.getRawBuffer(), message.getOffset(), message.getLength()));
    return (ControlMessage) marshaller.readMarshalled(in);
  }

  synchronized void start()
  {
    sender = new Thread("ChannelAdapter " + channel.getClusterName())
    {
      public void run()
      {
        while (true)
        {
          Object[] next;
          try
          {
            next = (Object[]) queue.poll(100, TimeUnit.MILLISECONDS);
          }
          catch (InterruptedException e)
          {
            return;
          }
          if (next == null)
          {
            if (sender != this)
              return;
            continue;
          }
          try
          {
            transmit((Address) next[0], (ControlMessage) next[1]);
          }
          catch (ChannelException | RuntimeException e)
          {
            logger.log(Level.FINE, "Cannot send " + next[1] + " to " + next[0], e);
          }
        }
      }
    };
    sender.setDaemon(true);
    sender.start();
  }

  /**
   * Stops the sender once the queued messages are sent.
   */
  void stop() throws InterruptedException
  {
    Thread t;
    synchronized (this)
    {
      t = sender;
      sender = null;
    }
    if (t != null)
      t.join(5000);
  }
}
