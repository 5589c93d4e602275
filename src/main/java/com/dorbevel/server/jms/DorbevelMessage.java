/*
 * Carries the headers and typed properties shared by the message kinds, with body() as the hook
 * that body subclasses override. Property getters, and the map subclass, read values through the
 * static convert, which allows only certain conversions between types. Property and body setters
 * check the read-only flags that setReadOnly turns on and that clearProperties and clearBody turn
 * off. Producers stamp the headers, a consumer may attach the receiving session for
 * acknowledgement, and copy gives each holder its own instance through a serialization round trip.
 */
package com.dorbevel.server.jms;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;

/**
 * A JMS message with no body: its headers and properties. The body types extend it. A received
 * message is read-only until clearBody / clearProperties.
 */
public class DorbevelMessage implements Message, Serializable
{
  private static final long serialVersionUID = 1L;

  private String messageID;
  private long timestamp;
  private String correlationID;
  /** The bytes of a correlation ID set as bytes, which its string form may not keep. */
  private byte[] correlationIDBytes;
  private Destination replyTo;
  private Destination destination;
  /**
   * Persistent delivery and DEFAULT_PRIORITY hold until a producer stamps its own values.
   */
  private int deliveryMode = DeliveryMode.PERSISTENT;
  private boolean redelivered;
  private String type;
  private long expiration;
  private long deliveryTime;
  private int priority = DEFAULT_PRIORITY;
  /**
   * Keys are property names; values are Boolean, Number, String or null, as setObjectProperty
   * allows.
   */
  private HashMap<String, Object> properties = new HashMap<String, Object>();
  /** The connection that sent it, for consumers that take no local messages. */
  String connectionID;
  /**
   * Set together by setReadOnly; each is cleared on its own by clearBody or clearProperties.
   */
  boolean readOnlyBody, readOnlyProperties;
  /** The session that received it, which acknowledges it. */
  transient DorbevelSession session;
  /** The server's tag of this delivery, named by acknowledgements. */
  long tag;

  /** A copy made by serialization, so the server and each receiver hold their own. */
  DorbevelMessage copy()
  {
    // The session field is transient, so the copy comes back without a receiving session.
    return (DorbevelMessage) TCPHandler.fromBytes(TCPHandler.toBytes(this));
  }

  void setReadOnly(boolean readOnly)
  {
    readOnlyBody = readOnlyProperties = readOnly;
  }

  void checkWritableBody() throws MessageNotWriteableException
  {
    if (readOnlyBody)
      throw new MessageNotWriteableException("The body of a received message is read-only");
  }

  /** Whether its time to live is over. */
  boolean isExpired(long now)
  {
    // Zero means no expiry; example: expiration 5000 is expired at now 5000 and later, but not at
    // 4999.
    return expiration != 0 && expiration <= now;
  }

  public String getJMSMessageID() { return messageID; }
  public void setJMSMessageID(String id) { messageID = id; }
  public long getJMSTimestamp() { return timestamp; }
  public void setJMSTimestamp(long t) { timestamp = t; }
  /**
   * Gives a copy of the bytes when they were set as bytes, else the UTF-8 bytes of the string, so
   * callers cannot change the stored array.
   */
  public byte[] getJMSCorrelationIDAsBytes() { return correlationIDBytes != null ? correlationIDBytes.clone() : correlationID == null ? null : correlationID.getBytes(java.nio.charset.StandardCharsets.UTF_8); }
  /**
   * Both forms are kept: the string is the UTF-8 decoding, and the bytes are copied to keep the
   * exact value.
   */
  public void setJMSCorrelationIDAsBytes(byte[] id) { correlationID = id == null ? null : new String(id, java.nio.charset.StandardCharsets.UTF_8); correlationIDBytes = id == null ? null : id.clone(); }
  /**
   * Setting the string drops the byte form so the two getters agree.
   */
  public void setJMSCorrelationID(String id) { correlationID = id; correlationIDBytes = null; }
  public String getJMSCorrelationID() { return correlationID; }
  public Destination getJMSReplyTo() { return replyTo; }
  public void setJMSReplyTo(Destination d) { replyTo = d; }
  public Destination getJMSDestination() { return destination; }
  public void setJMSDestination(Destination d) { destination = d; }
  public int getJMSDeliveryMode() { return deliveryMode; }
  public void setJMSDeliveryMode(int mode) { deliveryMode = mode; }
  public boolean getJMSRedelivered() { return redelivered; }
  public void setJMSRedelivered(boolean r) { redelivered = r; }
  public String getJMSType() { return type; }
  public void setJMSType(String t) { type = t; }
  public long getJMSExpiration() { return expiration; }
  public void setJMSExpiration(long e) { expiration = e; }
  public long getJMSDeliveryTime() { return deliveryTime; }
  public void setJMSDeliveryTime(long t) { deliveryTime = t; }
  public int getJMSPriority() { return priority; }
  public void setJMSPriority(int p) { priority = p; }

  /**
   * Also makes the properties writable again, which is the only way to change those of a received
   * message.
   */
  public void clearProperties()
  {
    properties.clear();
    readOnlyProperties = false;
  }

  public boolean propertyExists(String name) { return properties.containsKey(name); }

  /** The value of a header or property, as a selector sees it. */
  Object getSelectorValue(String name)
  {
    // JMSDeliveryMode is given as the name PERSISTENT or NON_PERSISTENT, numbers are boxed, and
    // any other name, including headers not listed here, is looked up among the properties.
    switch (name)
    {
      case "JMSDeliveryMode": return deliveryMode == DeliveryMode.PERSISTENT ? "PERSISTENT" : "NON_PERSISTENT";
      case "JMSPriority": return Integer.valueOf(priority);
      case "JMSMessageID": return messageID;
      case "JMSTimestamp": return Long.valueOf(timestamp);
      case "JMSCorrelationID": return correlationID;
      case "JMSType": return type;
      default: return properties.get(name);
    }
  }

  public boolean getBooleanProperty(String name) throws JMSException { return (Boolean) convert(properties.get(name), Boolean.class); }
  public byte getByteProperty(String name) throws JMSException { return (Byte) convert(properties.get(name), Byte.class); }
  public short getShortProperty(String name) throws JMSException { return (Short) convert(properties.get(name), Short.class); }
  public int getIntProperty(String name) throws JMSException { return (Integer) convert(properties.get(name), Integer.class); }
  public long getLongProperty(String name) throws JMSException { return (Long) convert(properties.get(name), Long.class); }
  public float getFloatProperty(String name) throws JMSException { return (Float) convert(properties.get(name), Float.class); }
  public double getDoubleProperty(String name) throws JMSException { return (Double) convert(properties.get(name), Double.class); }
  public String getStringProperty(String name) throws JMSException { return (String) convert(properties.get(name), String.class); }
  public Object getObjectProperty(String name) { return properties.get(name); }
  public Enumeration getPropertyNames() { return Collections.enumeration(properties.keySet()); }

  public void setBooleanProperty(String name, boolean v) throws JMSException { setObjectProperty(name, v); }
  public void setByteProperty(String name, byte v) throws JMSException { setObjectProperty(name, v); }
  public void setShortProperty(String name, short v) throws JMSException { setObjectProperty(name, v); }
  public void setIntProperty(String name, int v) throws JMSException { setObjectProperty(name, v); }
  public void setLongProperty(String name, long v) throws JMSException { setObjectProperty(name, v); }
  public void setFloatProperty(String name, float v) throws JMSException { setObjectProperty(name, v); }
  public void setDoubleProperty(String name, double v) throws JMSException { setObjectProperty(name, v); }
  public void setStringProperty(String name, String v) throws JMSException { setObjectProperty(name, v); }

  public void setObjectProperty(String name, Object v) throws JMSException
  {
    // Checked in this order: read-only state, then the name, then the type; a null value is stored
    // as null.
    if (readOnlyProperties)
      throw new MessageNotWriteableException("The properties of a received message are read-only");
    if (name == null || name.length() == 0)
      throw new IllegalArgumentException("A property needs a name");
    // Character and byte[] are refused here, unlike in a map body.
    if (v != null && !(v instanceof Boolean || v instanceof Number || v instanceof String))
      throw new MessageFormatException("A property takes no " + v.getClass().getName());
    properties.put(name, v);
  }

  /**
   * A value converted as JMS allows: any value to String, a String to any type, and a number to
   * a wider type of its kind.
   */
  static Object convert(Object v, Class target) throws JMSException
  {
    // A value other than null or a byte array reads as its String.valueOf form; null stays null.
    if (target == String.class)
      return v == null ? null : v instanceof byte[] ? null : String.valueOf(v);
    // A missing value throws NumberFormatException for every target but Boolean, which falls
    // through to the parse below and gives false.
    if (v == null && target != Boolean.class)
      throw new NumberFormatException("null cannot be read as " + target.getSimpleName());
    if (v == null || v instanceof String)
    {
      // Strings are parsed by the wrapper valueOf methods, so text such as "abc" read as Integer
      // throws NumberFormatException; a Character only comes from a one-character string, and
      // other lengths fall through to the MessageFormatException at the end.
      String s = (String) v;
      if (target == Boolean.class) return Boolean.valueOf(s);
      if (target == Byte.class) return Byte.valueOf(s);
      if (target == Short.class) return Short.valueOf(s);
      if (target == Integer.class) return Integer.valueOf(s);
      if (target == Long.class) return Long.valueOf(s);
      if (target == Float.class) return Float.valueOf(s);
      if (target == Double.class) return Double.valueOf(s);
      if (target == Character.class && s.length() == 1) return s.charAt(0);
    }
    if (target.isInstance(v))
      return v;
    // Widening only: Byte 7 read as Integer goes through widen(7L, Integer.class) and gives
    // Integer 7, while Integer read as Short or Long read as Double reaches the
    // MessageFormatException.
    if (v instanceof Byte && (target == Short.class || target == Integer.class || target == Long.class))
      return widen(((Byte) v).longValue(), target);
    if (v instanceof Short && (target == Integer.class || target == Long.class))
      return widen(((Short) v).longValue(), target);
    if (v instanceof Integer && target == Long.class)
      return Long.valueOf((Integer) v);
    if (v instanceof Float && target == Double.class)
      return Double.valueOf((Float) v);
    throw new MessageFormatException(v.getClass().getSimpleName() + " cannot be read as " + target.getSimpleName());
  }

  private static Object widen(long v, Class target)
  {
    // The long holds only a byte or short value here, so the narrowing casts lose nothing.
    if (target == Short.class) return (short) v;
    return target == Integer.class ? (Object) Integer.valueOf((int) v) : Long.valueOf(v);
  }

  public void acknowledge() throws JMSException
  {
    // Messages never given a session, such as those built for sending, acknowledge nothing.
    if (session != null)
      session.acknowledge();
  }

  public void clearBody() throws JMSException
  {
    // Only the flag; subclasses such as the map message clear their own data as well as calling
    // this.
    readOnlyBody = false;
  }

  public <T> T getBody(Class<T> c) throws JMSException
  {
    // A null body casts to null for any class, so a message with no body gives null rather than an
    // error.
    Object body = body();
    if (body != null && !c.isInstance(body))
      throw new MessageFormatException("The body is no " + c.getName());
    return c.cast(body);
  }

  public boolean isBodyAssignableTo(Class c)
  {
    return body() == null || c.isInstance(body());
  }

  /** The body, as getBody gives it. */
  Object body()
  {
    // Subclasses with a body return it here.
    return null;
  }

  public String toString()
  {
    return getClass().getSimpleName() + "[" + messageID + " " + properties + " " + body() + "]";
  }
}
