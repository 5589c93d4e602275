package com.dorbevel.server;

/**
 * Entry of the server configuration that names an application and where its configuration lies.
 */
public interface ApplicationConfigReference
{
}
