package oracle.hooks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A set of hook points: a subclass declares them as public static {@link Interrupt} fields and
 * fills them by calling {@link #initializeProtocol} from its static initializer.
 */
public abstract class InterruptProtocol
{
  /**
   * Fills each public static Interrupt field of the protocol class that is still null with a new
   * point of its declared type.
   */
  protected static void initializeProtocol(Class protocol)
  {
    try
    {
      for (Field f : protocol.getDeclaredFields())
      {
        int mod = f.getModifiers();
        if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && Interrupt.class.isAssignableFrom(f.getType())
            && f.get(null) == null)
          f.set(null, f.getType().getDeclaredConstructor().newInstance());
      }
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Unable to initialize the hook points of " + protocol.getName(), e);
    }
  }

  /**
   * Makes the extension of that class, loads the protocols it depends on and activates it with args.
   */
  public static Extension loadDynamicExtension(String className, String[] args)
    throws ReflectiveOperationException
  {
    Class c = Class.forName(className, true, InterruptProtocol.class.getClassLoader());
    Extension extension = (Extension) c.getDeclaredConstructor().newInstance();
    for (Class protocol : extension.getDependentProtocols())
      Class.forName(protocol.getName(), true, protocol.getClassLoader());
    extension.activate(args);
    return extension;
  }
}
