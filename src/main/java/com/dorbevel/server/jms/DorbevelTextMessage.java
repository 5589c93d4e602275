/*
 * Stores the body as one string, writable only while the body is writable, and cleared back to
 * null.
 */
package com.dorbevel.server.jms;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/**
 * A message whose body is a text.
 */
public class DorbevelTextMessage extends DorbevelMessage implements TextMessage
{
  private static final long serialVersionUID = 1L;

  private String text;

  public void setText(String text) throws JMSException
  {
    checkWritableBody();
    this.text = text;
  }

  public String getText() { return text; }

  public void clearBody() throws JMSException
  {
    super.clearBody();
    text = null;
  }

  /**
   * Gives the text as the generic body value.
   */
  Object body() { return text; }
}
