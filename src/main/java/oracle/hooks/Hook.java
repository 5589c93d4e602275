package oracle.hooks;

/**
 * The code an extension adds at a hook point ({@link Interrupt}). A Read hook only looks at the
 * point's arguments; an Edit hook returns a replacement for the first argument, or null to leave
 * it unchanged.
 */
public interface Hook
{
  public interface Read1 extends Hook
  {
    public void execute(Object arg1);
  }

  public interface Read2 extends Hook
  {
    public void execute(Object arg1, Object arg2);
  }

  public interface Edit1 extends Hook
  {
    public Object execute(Object arg1);
  }

  public interface Edit2 extends Hook
  {
    public Object execute(Object arg1, Object arg2);
  }

  public interface Edit3 extends Hook
  {
    public Object execute(Object arg1, Object arg2, Object arg3);
  }
}
