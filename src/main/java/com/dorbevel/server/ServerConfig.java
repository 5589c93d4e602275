package com.dorbevel.server;

/**
 * Configuration of one server part, read from its XML file.
 */
public interface ServerConfig
{
}
