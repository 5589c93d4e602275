package com.dorbevel.security;

import java.security.Principal;

/**
 * A user known to the server, identified by its name.
 */
public interface User extends Principal
{
}
