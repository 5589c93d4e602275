/*
 * Holds a stream message body as a list of boxed values appended by the write methods. reset makes
 * the body read-only and rewinds the index next, after which the read methods take values in
 * order, converting them through the inherited convert. A byte array can be read in pieces over
 * several readBytes calls, with the array and offset kept in pendingBytes and bytesOffset until it
 * is used up.
 */
package com.dorbevel.server.jms;

import java.util.ArrayList;

import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.StreamMessage;

/**
 * A message whose body is a sequence of values, written and then read in order.
 */
public class DorbevelStreamMessage extends DorbevelMessage implements StreamMessage
{
  private static final long serialVersionUID = 1L;

  private ArrayList<Object> values = new ArrayList<Object>();
  /**
   * Index of the next value to read; it advances only after a read succeeds.
   */
  private int next;
  /**
   * Transient, so a partly read array is not carried through serialization.
   */
  private transient byte[] pendingBytes;
  private transient int bytesOffset;

  private Object read(Class type) throws JMSException
  {
    // Reading requires reset first, which sets readOnlyBody.
    if (!readOnlyBody)
      throw new MessageNotReadableException("Call reset() before reading");
    if (next >= values.size())
      throw new MessageEOFException("No more values");
    Object v = values.get(next);
    // readObject returns the stored value unconverted, while a typed read of a byte array fails;
    // both the conversion and that check come before next++, so a failed read leaves the position
    // unchanged.
    Object converted = type == Object.class ? v : v instanceof byte[] ? null : convert(v, type);
    if (v instanceof byte[] && type != Object.class)
      throw new MessageFormatException("The value is bytes");
    next++;
    return converted;
  }

  public boolean readBoolean() throws JMSException { return (Boolean) read(Boolean.class); }
  public byte readByte() throws JMSException { return (Byte) read(Byte.class); }
  public short readShort() throws JMSException { return (Short) read(Short.class); }
  public char readChar() throws JMSException { return (Character) read(Character.class); }
  public int readInt() throws JMSException { return (Integer) read(Integer.class); }
  public long readLong() throws JMSException { return (Long) read(Long.class); }
  public float readFloat() throws JMSException { return (Float) read(Float.class); }
  public double readDouble() throws JMSException { return (Double) read(Double.class); }
  public String readString() throws JMSException { return (String) read(String.class); }
  public Object readObject() throws JMSException { return read(Object.class); }

  /** Reads a byte array value, in parts when it is longer than buf; -1 when it is null or all read. */
  public int readBytes(byte[] buf) throws JMSException
  {
    // Checked only between arrays: a next value that is neither null nor bytes fails without being
    // consumed.
    if (pendingBytes == null && readOnlyBody && next < values.size() && values.get(next) != null && !(values.get(next) instanceof byte[]))
      throw new MessageFormatException("The value is not bytes");
    byte[] v = pendingBytes != null ? pendingBytes : (byte[]) readObject();
    if (v == null)
      return -1;
    if (pendingBytes != null && bytesOffset == v.length)
    {
      pendingBytes = null;
      bytesOffset = 0;
      return -1;
    }
    // Example: a 10-byte value and a 4-byte buffer give 4, 4, then 2, and the short read ends the
    // value; an 8-byte value gives 4, 4, then -1 from the offset check above.
    int n = Math.min(buf.length, v.length - bytesOffset);
    System.arraycopy(v, bytesOffset, buf, 0, n);
    bytesOffset += n;
    if (n < buf.length)
    {
      pendingBytes = null;
      bytesOffset = 0;
    }
    else
      pendingBytes = v;
    return n;
  }

  private void write(Object v) throws JMSException
  {
    checkWritableBody();
    values.add(v);
  }

  public void writeBoolean(boolean v) throws JMSException { write(v); }
  public void writeByte(byte v) throws JMSException { write(v); }
  public void writeShort(short v) throws JMSException { write(v); }
  public void writeChar(char v) throws JMSException { write(v); }
  public void writeInt(int v) throws JMSException { write(v); }
  public void writeLong(long v) throws JMSException { write(v); }
  public void writeFloat(float v) throws JMSException { write(v); }
  public void writeDouble(double v) throws JMSException { write(v); }
  public void writeString(String v) throws JMSException { write(v); }
  /**
   * Copied so later changes to the caller's array do not alter the message.
   */
  public void writeBytes(byte[] v) throws JMSException { write(v.clone()); }
  public void writeBytes(byte[] v, int off, int len) throws JMSException { write(java.util.Arrays.copyOfRange(v, off, off + len)); }

  public void writeObject(Object v) throws JMSException
  {
    // Only null and the listed types pass; anything else fails before it is written.
    if (v != null && !(v instanceof Boolean || v instanceof Number || v instanceof String || v instanceof Character || v instanceof byte[]))
      throw new MessageFormatException("A stream message takes no " + v.getClass().getName());
    write(v);
  }

  public void reset() throws JMSException
  {
    // Rewinds to the first value and drops any partly read array; the values stay.
    readOnlyBody = true;
    next = 0;
    pendingBytes = null;
    bytesOffset = 0;
  }

  public void clearBody() throws JMSException
  {
    super.clearBody();
    values.clear();
    next = 0;
    pendingBytes = null;
    bytesOffset = 0;
  }
}
