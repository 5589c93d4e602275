package oracle.hooks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A hook point of the server, declared as a public static field of an {@link InterruptProtocol}.
 * Extensions add named hooks (a second hook of the same name replaces the first); the server
 * fires the point, which runs the hooks in the order they were added. A Readable point hands
 * its arguments to the hooks; an Editable point lets each hook replace its first argument and
 * returns the result, a hook's null result leaving the argument unchanged.
 */
public abstract class Interrupt
{
  private final Map<String, Hook> hooks = new LinkedHashMap<String, Hook>();

  protected synchronized void add(String name, Hook hook)
  {
    hooks.put(name, hook);
  }

  /** The hooks as they stand when the point fires. */
  protected synchronized List<Hook> hooks()
  {
    return new ArrayList<Hook>(hooks.values());
  }

  public static class Readable1 extends Interrupt
  {
    public void addHook(String name, Hook.Read1 hook)
    {
      add(name, hook);
    }

    public void fire(Object arg1)
    {
      for (Hook hook : hooks())
        ((Hook.Read1) hook).execute(arg1);
    }
  }

  public static class Readable2 extends Interrupt
  {
    public void addHook(String name, Hook.Read2 hook)
    {
      add(name, hook);
    }

    public void fire(Object arg1, Object arg2)
    {
      for (Hook hook : hooks())
        ((Hook.Read2) hook).execute(arg1, arg2);
    }
  }

  public static class Editable1 extends Interrupt
  {
    public void addHook(String name, Hook.Edit1 hook)
    {
      add(name, hook);
    }

    public Object fire(Object arg1)
    {
      for (Hook hook : hooks())
        arg1 = edited(arg1, ((Hook.Edit1) hook).execute(arg1));
      return arg1;
    }
  }

  public static class Editable2 extends Interrupt
  {
    public void addHook(String name, Hook.Edit2 hook)
    {
      add(name, hook);
    }

    public Object fire(Object arg1, Object arg2)
    {
      for (Hook hook : hooks())
        arg1 = edited(arg1, ((Hook.Edit2) hook).execute(arg1, arg2));
      return arg1;
    }
  }

  public static class Editable3 extends Interrupt
  {
    public void addHook(String name, Hook.Edit3 hook)
    {
      add(name, hook);
    }

    public Object fire(Object arg1, Object arg2, Object arg3)
    {
      for (Hook hook : hooks())
        arg1 = edited(arg1, ((Hook.Edit3) hook).execute(arg1, arg2, arg3));
      return arg1;
    }
  }

  /** A hook's result: null leaves the argument as it was. */
  private static Object edited(Object arg, Object result)
  {
    return result == null ? arg : result;
  }
}
