package com.dorbevel.server.jms;

import java.util.List;

import javax.jms.JMSException;

/**
 * What a client connection asks of the JMS server, in the JVM or over the wire. Connections,
 * sessions and consumers are named by the ids the server gives them; a received message is
 * named by its delivery tag.
 */
interface JMSCommands
{
  String connect(String clientID) throws JMSException;
  void setClientID(String connection, String clientID) throws JMSException;
  void closeConnection(String connection) throws JMSException;

  String createSession(String connection, boolean transacted, int ackMode, boolean xa, int domain) throws JMSException;
  void closeSession(String session) throws JMSException;

  /** A consumer of a queue, or a subscriber of a topic (durable when durableName is given). */
  String createConsumer(String session, DorbevelDestination d, String selector, boolean noLocal, String durableName) throws JMSException;
  void closeConsumer(String consumer) throws JMSException;
  void unsubscribe(String session, String name) throws JMSException;

  /** The next message for the consumer, waiting up to wait ms (0: not at all); ack: acknowledged at once. */
  DorbevelMessage receive(String consumer, long wait, boolean ack) throws JMSException;

  void send(String session, DorbevelMessage msg) throws JMSException;
  void acknowledge(String session, long[] tags) throws JMSException;
  /** Gives received messages back, to be delivered again. */
  void recover(String session, long[] tags) throws JMSException;

  /** Sends and acknowledges at once, as one local transaction. */
  void commit(String session, SessionID sid, DorbevelMessage[] sends, long[] acks) throws JMSException;
  /** Records the sends and acknowledgements of an XA branch; returns an XAResource vote. */
  int prepare(String session, SessionID sid, DorbevelMessage[] sends, long[] acks) throws JMSException;
  void commitPrepared(SessionID sid) throws JMSException;
  void rollbackPrepared(SessionID sid) throws JMSException;
  /** The prepared XA branches. */
  SessionID[] recoverXids() throws JMSException;

  List browse(String session, DorbevelDestination d, String selector) throws JMSException;
  DorbevelDestination createTemporary(String connection, boolean queue) throws JMSException;
  void deleteTemporary(String connection, DorbevelDestination d) throws JMSException;
}
