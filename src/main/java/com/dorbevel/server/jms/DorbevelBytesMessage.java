/*
 * Keeps the body as one byte array, with the readOnlyBody flag of the superclass separating the
 * write phase from the read phase. Each write appends to a buffer seeded from that array and
 * copies the result back. Each read goes through a data stream over the array, which reset()
 * discards. All reads and writes pass through the Reader/Writer helpers, which turn stream
 * failures into JMS exceptions.
 */
package com.dorbevel.server.jms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;

/**
 * A message whose body is a stream of bytes, written and then read with the encodings of
 * DataOutput/DataInput.
 */
public class DorbevelBytesMessage extends DorbevelMessage implements BytesMessage
{
  private static final long serialVersionUID = 1L;

  /**
   * The body as written so far; it starts empty, so body() yields null until something is written.
   */
  private byte[] bytes = new byte[0];
  /**
   * The buffer of the current write phase, made on the first write after reset or clearBody and
   * dropped by both.
   */
  private transient ByteArrayOutputStream written;
  /**
   * Holds the read position; made on the first read and set to null by reset and clearBody, so the
   * next read starts again at byte 0.
   */
  private transient DataInputStream in;

  private interface Reader { Object read(DataInputStream in) throws IOException; }
  private interface Writer { void write(DataOutputStream out) throws IOException; }

  /**
   * Runs one typed read on the shared stream. Example: readInt on a body with 2 bytes left hits
   * end of data, and the EOFException surfaces as MessageEOFException; other I/O errors become
   * MessageFormatException.
   */
  private Object read(Reader r) throws JMSException
  {
    if (!readOnlyBody)
      throw new MessageNotReadableException("Call reset() before reading");
    if (in == null)
      in = new DataInputStream(new ByteArrayInputStream(bytes));
    try
    {
      return r.read(in);
    }
    catch (EOFException e)
    {
      throw new MessageEOFException("No more bytes");
    }
    catch (IOException e)
    {
      throw new MessageFormatException(e.toString());
    }
  }

  private void write(Writer w) throws JMSException
  {
    checkWritableBody();
    // Seeding from bytes makes writes continue after the earlier content instead of starting over.
    if (written == null)
    {
      written = new ByteArrayOutputStream();
      written.write(bytes, 0, bytes.length);
    }
    try
    {
      DataOutputStream out = new DataOutputStream(written);
      w.write(out);
      // Flushed before the copy so toByteArray sees every byte the data stream wrote.
      out.flush();
    }
    catch (IOException e)
    {
      throw new MessageFormatException(e.toString());
    }
    // The whole buffer is copied back after every write, so bytes always holds the complete body.
    bytes = written.toByteArray();
  }

  /**
   * The length of the whole body, not of what is left to read, and only in read mode.
   */
  public long getBodyLength() throws JMSException
  {
    if (!readOnlyBody)
      throw new MessageNotReadableException("Call reset() first");
    return bytes.length;
  }

  public boolean readBoolean() throws JMSException { return (Boolean) read(DataInputStream::readBoolean); }
  public byte readByte() throws JMSException { return (Byte) read(DataInputStream::readByte); }
  public int readUnsignedByte() throws JMSException { return (Integer) read(DataInputStream::readUnsignedByte); }
  public short readShort() throws JMSException { return (Short) read(DataInputStream::readShort); }
  public int readUnsignedShort() throws JMSException { return (Integer) read(DataInputStream::readUnsignedShort); }
  public char readChar() throws JMSException { return (Character) read(DataInputStream::readChar); }
  public int readInt() throws JMSException { return (Integer) read(DataInputStream::readInt); }
  public long readLong() throws JMSException { return (Long) read(DataInputStream::readLong); }
  public float readFloat() throws JMSException { return (Float) read(DataInputStream::readFloat); }
  public double readDouble() throws JMSException { return (Double) read(DataInputStream::readDouble); }
  public String readUTF() throws JMSException { return (String) read(in -> in.readUTF()); }
  public int readBytes(byte[] buf) throws JMSException { return readBytes(buf, buf.length); }

  public int readBytes(byte[] buf, int len) throws JMSException
  {
    // In.read returns -1 at the end of the body instead of throwing, so this gives -1 when no
    // bytes remain and may give fewer than len.
    return (Integer) read(in -> { int n = in.read(buf, 0, len); return n; });
  }

  public void writeBoolean(boolean v) throws JMSException { write(out -> out.writeBoolean(v)); }
  public void writeByte(byte v) throws JMSException { write(out -> out.writeByte(v)); }
  public void writeShort(short v) throws JMSException { write(out -> out.writeShort(v)); }
  public void writeChar(char v) throws JMSException { write(out -> out.writeChar(v)); }
  public void writeInt(int v) throws JMSException { write(out -> out.writeInt(v)); }
  public void writeLong(long v) throws JMSException { write(out -> out.writeLong(v)); }
  public void writeFloat(float v) throws JMSException { write(out -> out.writeFloat(v)); }
  public void writeDouble(double v) throws JMSException { write(out -> out.writeDouble(v)); }
  /**
   * Writes a 2-byte length and then the modified UTF-8 bytes; a string that encodes to more than
   * 65535 bytes fails, and that surfaces as MessageFormatException.
   */
  public void writeUTF(String v) throws JMSException { write(out -> out.writeUTF(v)); }
  public void writeBytes(byte[] v) throws JMSException { write(out -> out.write(v)); }
  public void writeBytes(byte[] v, int off, int len) throws JMSException { write(out -> out.write(v, off, len)); }

  /**
   * Picks the write by boxed type. A byte[] goes in as raw bytes with no length before it, and
   * null or any other type is refused.
   */
  public void writeObject(Object v) throws JMSException
  {
    if (v instanceof Boolean) writeBoolean((Boolean) v);
    else if (v instanceof Byte) writeByte((Byte) v);
    else if (v instanceof Short) writeShort((Short) v);
    else if (v instanceof Character) writeChar((Character) v);
    else if (v instanceof Integer) writeInt((Integer) v);
    else if (v instanceof Long) writeLong((Long) v);
    else if (v instanceof Float) writeFloat((Float) v);
    else if (v instanceof Double) writeDouble((Double) v);
    else if (v instanceof String) writeUTF((String) v);
    else if (v instanceof byte[]) writeBytes((byte[]) v);
    else throw new MessageFormatException("A bytes message takes no " + (v == null ? "null" : v.getClass().getName()));
  }

  /**
   * Switches to read mode and drops both streams while keeping the bytes, so reading starts at
   * byte 0.
   */
  public void reset() throws JMSException
  {
    readOnlyBody = true;
    in = null;
    written = null;
  }

  /**
   * After the superclass's clearing, empties the body and drops both streams so no stale position
   * or buffer survives.
   */
  public void clearBody() throws JMSException
  {
    super.clearBody();
    bytes = new byte[0];
    in = null;
    written = null;
  }

  /**
   * Hands out a copy, so later changes to this message do not reach the caller; an empty body
   * counts as none.
   */
  Object body() { return bytes.length == 0 ? null : bytes.clone(); }
}
