package com.dorbevel.server.deployment;

/**
 * The &lt;icon&gt; of a component: its small and large image files.
 */
public class IconDescriptor
{
  private final String smallIcon;
  private final String largeIcon;

  public IconDescriptor(String smallIcon, String largeIcon)
  {
    this.smallIcon = smallIcon;
    this.largeIcon = largeIcon;
  }

  public String getSmallIcon()
  {
    return smallIcon;
  }

  public String getLargeIcon()
  {
    return largeIcon;
  }
}
