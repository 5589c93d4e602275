package com.dorbevel.security;

import java.security.Permission;
import java.security.Principal;

/**
 * A user known to the server, identified by its name. A user that has no password and holds no
 * permission (such as the anonymous one) keeps the defaults.
 */
public interface User extends Principal
{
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
