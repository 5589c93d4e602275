package com.dorbevel.util;

/**
 * Base of the descriptors that carry a name, a display name and a description.
 */
public abstract class AbstractDescribable
{
  private String name;
  private String displayName;
  private String description;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Called when a property changes; the server registers no listener on its descriptors.
   */
  protected void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
  {
  }
}
