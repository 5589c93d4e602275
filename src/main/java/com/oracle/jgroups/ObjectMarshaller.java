package com.oracle.jgroups;

import com.dorbevel.io.ClassLoaderObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes and reads the objects that travel between group members. A marshalled object (a
 * ControlMessage or a replica) has a public no-arg constructor and the methods
 * writeExternal(ObjectOutput, ObjectMarshaller) and readExternal(ObjectInput, ObjectMarshaller);
 * a mapped class is written as its number, any other as its name. Plain values (addresses,
 * attribute values) go through Java serialization, resolving classes through the thread's
 * context class loader first.
 */
public class ObjectMarshaller
{
  private static final Logger logger = Logger.getLogger(ObjectMarshaller.class.getName());

  private final List classes = new ArrayList();
  private final Map numbers = new HashMap();

  /**
   * Gives the class a number, so that it is written as that number. Every member maps the same
   * classes in the same order.
   */
  public void map(Class c)
  {
    if (!numbers.containsKey(c))
    {
      numbers.put(c, Integer.valueOf(classes.size()));
      classes.add(c);
    }
  }

  public void writeExternal(ObjectOutput out, Object o) throws IOException
  {
    out.writeObject(o);
  }

  public Object readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    return in.readObject();
  }

  public void writeMarshalled(ObjectOutput out, Object o) throws IOException
  {
    if (o == null)
    {
      out.writeInt(-2);
      return;
    }
    Integer number = (Integer) numbers.get(o.getClass());
    if (number != null)
      out.writeInt(number.intValue());
    else
    {
      out.writeInt(-1);
      out.writeUTF(o.getClass().getName());
    }
    invoke(o, "writeExternal", ObjectOutput.class, out);
  }

  public Object readMarshalled(ObjectInput in) throws IOException, ClassNotFoundException
  {
    int number = in.readInt();
    if (number == -2)
      return null;
    Class c = number == -1 ? marshalledClass(in.readUTF()) : (Class) classes.get(number);
    Object o;
    try
    {
      o = c.getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new ClassNotFoundException("Cannot instantiate " + c.getName(), e);
    }
    invoke(o, "readExternal", ObjectInput.class, in);
    return o;
  }

  private static Class marshalledClass(String name) throws ClassNotFoundException
  {
    Class c = Class.forName(name, false, ObjectMarshaller.class.getClassLoader());
    try
    {
      c.getMethod("readExternal", ObjectInput.class, ObjectMarshaller.class);
      c.getMethod("writeExternal", ObjectOutput.class, ObjectMarshaller.class);
    }
    catch (NoSuchMethodException e)
    {
      throw new ClassNotFoundException(name + " is not a marshalled class", e);
    }
    return c;
  }

  private void invoke(Object o, String name, Class stream, Object arg) throws IOException
  {
    try
    {
      Method m = o.getClass().getMethod(name, stream, ObjectMarshaller.class);
      m.invoke(o, arg, this);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof IOException)
        throw (IOException) e.getCause();
      throw new IOException(e.getCause());
    }
    catch (ReflectiveOperationException e)
    {
      throw new IOException(o.getClass().getName() + " cannot be marshalled", e);
    }
  }

  /**
   * Serializes a value, so that a member can hold it without loading its class.
   */
  public byte[] serializableToBytes(Object o) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(o);
    out.close();
    return bytes.toByteArray();
  }

  /**
   * Serializes the value of a named attribute or binding (a Marshalled one is its bytes); null when
   * it can't be written, which is logged with its name, so that the caller leaves it out on its own.
   */
  public byte[] serializableToBytes(Object name, Object value)
  {
    if (value instanceof Marshalled)
      return ((Marshalled) value).bytes;
    try
    {
      return serializableToBytes(value);
    }
    catch (IOException e)
    {
      logger.log(Level.WARNING, "Not replicated, the value cannot be written: " + name + " (" + e + ")");
      return null;
    }
  }

  public Object bytesToSerializable(byte[] bytes) throws IOException, ClassNotFoundException
  {
    return openInput(new ByteArrayInputStream(bytes)).readObject();
  }

  /**
   * A value that a member could not read, which goes on as the bytes it came as.
   */
  public static class Marshalled implements Serializable
  {
    private final byte[] bytes;

    public Marshalled(byte[] bytes)
    {
      this.bytes = bytes;
    }
  }

  /**
   * An object stream that loads classes through the thread's context class loader.
   */
  ObjectInputStream openInput(InputStream in) throws IOException
  {
    return new ClassLoaderObjectInputStream(in, Thread.currentThread().getContextClassLoader());
  }
}
