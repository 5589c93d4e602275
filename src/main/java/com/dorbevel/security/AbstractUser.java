package com.dorbevel.security;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A user known by its name, with the groups it was added to.
 */
public abstract class AbstractUser implements User
{
  private final String name;
  private final Set groups = new LinkedHashSet();

  protected AbstractUser(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public Set getGroups()
  {
    return groups;
  }

  public void addToGroup(Group group)
  {
    groups.add(group);
  }

  public int hashCode()
  {
    return name.hashCode();
  }
}
