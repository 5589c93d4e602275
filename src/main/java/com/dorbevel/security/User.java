package com.dorbevel.security;

import java.security.Permission;
import java.security.Principal;
import java.util.Collections;
import java.util.Set;

/**
 * A user known to the server, identified by its name. A user that has no password and holds no
 * permission (such as the anonymous one) keeps the defaults.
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

  /** Whether the password is this user's. */
  default boolean authenticate(String password)
  {
    return false;
  }

  default boolean hasPermission(Permission permission)
  {
    return false;
  }
}
