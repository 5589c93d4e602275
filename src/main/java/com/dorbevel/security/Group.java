package com.dorbevel.security;

import java.security.Principal;

/**
 * A group of users; a user's groups decide the roles it is in.
 */
public interface Group extends Principal
{
}
