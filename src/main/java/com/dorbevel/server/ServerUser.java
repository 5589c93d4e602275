package com.dorbevel.server;

import com.dorbevel.security.User;

import java.security.Permission;

import oracle.security.jazn.spi.xml.XMLRealmUser;

/**
 * A user of the server's realm file (config/jazn.xml), or the anonymous user, who has no
 * password and is never authenticated by one.
 */
class ServerUser implements User
{
  private final String name;
  private final XMLRealmUser realmUser;
  private final boolean admin;

  ServerUser(String name, XMLRealmUser realmUser, boolean admin)
  {
    this.name = name;
    this.realmUser = realmUser;
    this.admin = admin;
  }

  public String getName()
  {
    return name;
  }

  /** A deactivated user, and the anonymous one, never authenticate. */
  public boolean authenticate(String password)
  {
    return realmUser != null && !realmUser.isDeactivated() && realmUser.checkCredentials(password);
  }

  /** The administrator holds every permission; the others none of the server's. */
  public boolean hasPermission(Permission permission)
  {
    return admin;
  }

  public boolean equals(Object o)
  {
    return o instanceof ServerUser && ((ServerUser) o).name.equals(name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  public String toString()
  {
    return name;
  }
}
