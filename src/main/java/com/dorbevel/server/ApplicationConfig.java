package com.dorbevel.server;

/**
 * Configuration of one deployed application.
 */
public interface ApplicationConfig
{
}
