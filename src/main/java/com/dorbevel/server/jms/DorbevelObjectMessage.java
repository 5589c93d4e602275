package com.dorbevel.server.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * A message whose body is a serialized object, kept as bytes so that the object is read with
 * the receiver's classes.
 */
public class DorbevelObjectMessage extends DorbevelMessage implements ObjectMessage
{
  private static final long serialVersionUID = 1L;

  private byte[] object;

  public void setObject(Serializable o) throws JMSException
  {
    checkWritableBody();
    object = o == null ? null : TCPHandler.toBytes(o);
  }

  public Serializable getObject() throws JMSException
  {
    return object == null ? null : (Serializable) TCPHandler.fromBytes(object);
  }

  public void clearBody() throws JMSException
  {
    super.clearBody();
    object = null;
  }

  Object body()
  {
    return object == null ? null : TCPHandler.fromBytes(object);
  }
}
