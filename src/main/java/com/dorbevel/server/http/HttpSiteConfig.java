package com.dorbevel.server.http;

/**
 * Configuration of one web site: its address, port and web applications.
 */
public interface HttpSiteConfig
{
}
