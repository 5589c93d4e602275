package com.dorbevel.server.jms.config;

/**
 * An element of jms.xml handed to the server by a management client.
 */
public interface XMLConfigElement
{
}
