/*
 * Gives a snapshot view of a queue's messages: each getEnumeration asks the server to browse the
 * queue with the stored selector, under this session's id.
 */
package com.dorbevel.server.jms;

import java.util.Collections;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueBrowser;

/**
 * Looks at the messages of a queue without taking them.
 */
public class DorbevelQueueBrowser implements QueueBrowser
{
  private final DorbevelSession session;
  private final DorbevelQueue queue;
  private final String selector;

  DorbevelQueueBrowser(DorbevelSession session, DorbevelQueue queue, String selector)
  {
    this.session = session;
    this.queue = queue;
    this.selector = selector;
  }

  public Queue getQueue() { return queue; }
  public String getMessageSelector() { return selector; }

  /** The messages as they are now. */
  public Enumeration getEnumeration() throws JMSException
  {
    session.checkOpen();
    // The list is taken at call time, so messages that arrive later are not seen; a closed session
    // fails first in checkOpen.
    return Collections.enumeration(session.conn.commands.browse(session.id, queue, selector));
  }

  /**
   * Nothing to release, since no state is kept between enumerations.
   */
  public void close() { }
}
