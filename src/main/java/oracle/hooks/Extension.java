package oracle.hooks;

/**
 * A set of hooks that is turned on as a whole, by {@link InterruptProtocol#loadDynamicExtension}.
 */
public interface Extension
{
  /** Adds the extension's hooks. */
  public void activate(String[] args);

  /** The protocols whose hook points must be filled before {@link #activate} runs. */
  public Class[] getDependentProtocols();
}
