/*
 * Stores a group's name once at construction and bases the hash code on that name alone; a null
 * name makes hashCode throw.
 */
package com.dorbevel.security;

/**
 * A group known by its name.
 */
public abstract class AbstractGroup implements Group
{
  private final String name;

  protected AbstractGroup(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public int hashCode()
  {
    return name.hashCode();
  }
}
