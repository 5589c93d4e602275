package com.dorbevel.security;

import java.security.Principal;
import java.util.Collections;
import java.util.Set;

/**
 * A user known to the server, identified by its name.
 */
public interface User extends Principal
{
  /** The groups (Group) the user belongs to; none by default. */
  default Set getGroups()
  {
    return Collections.emptySet();
  }

  default void addToGroup(Group group)
  {
    throw new UnsupportedOperationException(getName() + " takes no groups");
  }
}
