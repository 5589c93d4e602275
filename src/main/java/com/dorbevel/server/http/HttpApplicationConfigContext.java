package com.dorbevel.server.http;

/**
 * Settings shared by the web applications of a site.
 */
public interface HttpApplicationConfigContext
{
}
