package com.dorbevel.server;

import com.dorbevel.security.AbstractUser;
import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The identity a run-as bean calls onward under: its caller (the shielded user) seen in the
 * bean's run-as role. It is in that role and in the groups of its caller.
 */
public class RoleUser extends AbstractUser
{
  private final String role;
  private final User shieldedUser;
  private final Object context;

  public RoleUser(String role, User shieldedUser, Object context)
  {
    super(shieldedUser == null ? role : shieldedUser.getName());
    this.role = role;
    this.shieldedUser = shieldedUser;
    this.context = context;
  }

  public String getRole()
  {
    return role;
  }

  public User getShieldedUser()
  {
    return shieldedUser;
  }

  /** The bean instance (or descriptor) the identity was made for. */
  public Object getContext()
  {
    return context;
  }

  public Set getGroups()
  {
    Set groups = new LinkedHashSet();
    if (shieldedUser != null)
      groups.addAll(shieldedUser.getGroups());
    return groups;
  }

  public void addToGroup(Group group)
  {
    throw new UnsupportedOperationException("A run-as identity takes no groups");
  }

  public boolean equals(Object o)
  {
    return o instanceof RoleUser && ((RoleUser) o).role.equals(role) && getName().equals(((RoleUser) o).getName());
  }

  public String toString()
  {
    return getName() + " as " + role;
  }
}
