package com.dorbevel.server;

import com.dorbevel.security.User;

import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The roles a method may be called in, with the application's mapping of roles to users and
 * groups. A user is in a role when its name or one of its groups is mapped to it, or, for a role
 * with no mapping, when it is in a group of the role's name; a run-as identity is in its role.
 */
public class RuntimeSecurityRole
{
  private final Set roles;
  private final Map mappings;

  public RuntimeSecurityRole(Set roles, Map mappings)
  {
    this.roles = roles;
    this.mappings = mappings;
  }

  public Set getRoles()
  {
    return roles;
  }

  public boolean permits(User user)
  {
    for (Iterator i = roles.iterator(); i.hasNext();)
      if (isUserInRole(user, (String) i.next(), mappings))
        return true;
    return false;
  }

  public static boolean isUserInRole(User user, String role, Map mappings)
  {
    if (user == null)
      return false;
    if (user instanceof RoleUser && role.equals(((RoleUser) user).getRole()))
      return true;
    Set names = (Set) mappings.get(role);
    if (names != null && names.contains(user.getName()))
      return true;
    for (Iterator i = user.getGroups().iterator(); i.hasNext();)
    {
      String group = ((Principal) i.next()).getName();
      if (names != null ? names.contains(group) : role.equals(group))
        return true;
    }
    return false;
  }

  public String toString()
  {
    return "roles " + roles;
  }
}
