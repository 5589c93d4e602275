package com.oracle.jgroups;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.ChannelFactory;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

/**
 * A member of a jgroups group that exchanges ControlMessages: each message that arrives is
 * dispatched against this group. Subclasses map their message classes in getMarshaller, set
 * channel options in setOptions (both run in the constructor) and follow membership in newView,
 * which runs while viewChangeSync is held. The group joins on {@link #connect()}.
 */
public abstract class AbstractGroup
{
  private static final Logger logger = Logger.getLogger(AbstractGroup.class.getName());

  protected ChannelAdapter adapter;

  /** This member's address; set on connect. */
  protected Address address;

  /** Held while a view change is applied. */
  protected final Semaphore viewChangeSync = new Semaphore(1);

  private final Channel channel;
  private final String clusterName;
  private Set members = new HashSet();

  public AbstractGroup(String clusterName, ChannelFactory factory, Object channelConfig) throws ChannelException
  {
    this.clusterName = clusterName;
    channel = factory.createChannel(channelConfig);
    setOptions(channel);
    adapter = new ChannelAdapter(channel, getMarshaller());
    channel.setReceiver(new ReceiverAdapter()
    {
      public void receive(Message message)
      {
        ControlMessage m = null;
        try
        {
          m = adapter.read(message);
          m.dispatch(AbstractGroup.this);
        }
        catch (Throwable t)
        {
          logger.log(Level.WARNING, "Cannot handle " + (m == null ? "a message" : m.toString()) + " in group " + AbstractGroup.this.clusterName, t);
        }
      }

      public void viewAccepted(View view)
      {
        view(view);
      }
    });
  }

  protected ObjectMarshaller getMarshaller()
  {
    return new ObjectMarshaller();
  }

  protected void setOptions(Channel channel)
  {
  }

  /**
   * Called with the members that joined and those that left since the last view.
   */
  protected void newView(Set newMembers, Set failedMembers)
  {
  }

  /**
   * Joins the group.
   */
  public void connect() throws ChannelException
  {
    adapter.start();
    channel.connect(clusterName);
    address = adapter.physical(channel.getAddress());
    view(null);
  }

  /**
   * Leaves the group once the queued messages are sent.
   */
  public void close()
  {
    try
    {
      adapter.stop();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    channel.close();
  }

  public Address getAddress()
  {
    return address;
  }

  public ChannelAdapter getAdapter()
  {
    return adapter;
  }

  /**
   * Applies a view, or the channel's current one when view is null.
   */
  private synchronized void view(View view)
  {
    if (address == null)
      return;
    if (view == null)
      view = channel.getView();
    viewChangeSync.acquireUninterruptibly();
    try
    {
      List current = adapter.setView(view);
      Set failed = new HashSet(members);
      failed.removeAll(current);
      Set joined = new HashSet(current);
      joined.removeAll(members);
      joined.remove(address);
      members = new HashSet(current);
      if (!joined.isEmpty() || !failed.isEmpty())
        newView(joined, failed);
    }
    finally
    {
      viewChangeSync.release();
    }
  }
}
