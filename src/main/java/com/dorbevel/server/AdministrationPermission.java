package com.dorbevel.server;

import java.security.BasicPermission;

/**
 * The permission to administer the server, held by the administrator.
 */
public class AdministrationPermission extends BasicPermission
{
  public static final AdministrationPermission INSTANCE = new AdministrationPermission();

  private AdministrationPermission()
  {
    super("administration");
  }
}
