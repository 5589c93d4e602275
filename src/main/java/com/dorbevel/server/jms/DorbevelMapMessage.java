/*
 * Holds a map body of named values of the JMS primitive types, strings and byte arrays. Each
 * setter goes through put, which refuses changes to a read-only body. Each typed getter converts
 * the stored value with DorbevelMessage.convert, so a missing name reads as false, null or a
 * NumberFormatException depending on the type; getBytes and getObject do no conversion.
 */
package com.dorbevel.server.jms;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageFormatException;

/**
 * A message whose body maps names to values.
 */
public class DorbevelMapMessage extends DorbevelMessage implements MapMessage
{
  private static final long serialVersionUID = 1L;

  /**
   * A HashMap, so getMapNames gives the names in no set order.
   */
  private HashMap<String, Object> map = new HashMap<String, Object>();

  public boolean getBoolean(String n) throws JMSException { return (Boolean) convert(map.get(n), Boolean.class); }
  public byte getByte(String n) throws JMSException { return (Byte) convert(map.get(n), Byte.class); }
  public short getShort(String n) throws JMSException { return (Short) convert(map.get(n), Short.class); }
  public char getChar(String n) throws JMSException { return (Character) convert(map.get(n), Character.class); }
  public int getInt(String n) throws JMSException { return (Integer) convert(map.get(n), Integer.class); }
  public long getLong(String n) throws JMSException { return (Long) convert(map.get(n), Long.class); }
  public float getFloat(String n) throws JMSException { return (Float) convert(map.get(n), Float.class); }
  public double getDouble(String n) throws JMSException { return (Double) convert(map.get(n), Double.class); }
  public String getString(String n) throws JMSException { return (String) convert(map.get(n), String.class); }
  /**
   * Only a byte array or a missing entry is accepted, and the stored array itself is returned.
   */
  public byte[] getBytes(String n) throws JMSException
  {
    Object v = map.get(n);
    if (v != null && !(v instanceof byte[]))
      throw new MessageFormatException(n + " holds no bytes");
    return (byte[]) v;
  }
  public Object getObject(String n) { return map.get(n); }
  public Enumeration getMapNames() { return Collections.enumeration(map.keySet()); }
  public boolean itemExists(String n) { return map.containsKey(n); }

  public void setBoolean(String n, boolean v) throws JMSException { put(n, v); }
  public void setByte(String n, byte v) throws JMSException { put(n, v); }
  public void setShort(String n, short v) throws JMSException { put(n, v); }
  public void setChar(String n, char v) throws JMSException { put(n, v); }
  public void setInt(String n, int v) throws JMSException { put(n, v); }
  public void setLong(String n, long v) throws JMSException { put(n, v); }
  public void setFloat(String n, float v) throws JMSException { put(n, v); }
  public void setDouble(String n, double v) throws JMSException { put(n, v); }
  public void setString(String n, String v) throws JMSException { put(n, v); }
  /**
   * The array is copied, so changes the caller makes to it afterwards do not reach the message.
   */
  public void setBytes(String n, byte[] v) throws JMSException { put(n, v == null ? null : v.clone()); }
  /**
   * Stores a copy of len bytes starting at off, detached from the caller's array.
   */
  public void setBytes(String n, byte[] v, int off, int len) throws JMSException { put(n, java.util.Arrays.copyOfRange(v, off, off + len)); }

  public void setObject(String n, Object v) throws JMSException
  {
    // Character and byte[] are allowed here, unlike in properties; a byte array given this way is
    // stored as given, not copied.
    if (v != null && !(v instanceof Boolean || v instanceof Number || v instanceof String || v instanceof Character || v instanceof byte[]))
      throw new MessageFormatException("A map message takes no " + v.getClass().getName());
    put(n, v);
  }

  private void put(String n, Object v) throws JMSException
  {
    // The read-only check comes first, so a received message rejects a write even with a bad name;
    // an existing name is overwritten.
    checkWritableBody();
    if (n == null || n.length() == 0)
      throw new IllegalArgumentException("A map entry needs a name");
    map.put(n, v);
  }

  public void clearBody() throws JMSException
  {
    super.clearBody();
    map.clear();
  }

  /**
   * An empty map gives null, so getBody returns null for any class; otherwise a copy, so changes
   * to the result do not reach the message.
   */
  Object body() { return map.isEmpty() ? null : new HashMap<String, Object>(map); }
}
