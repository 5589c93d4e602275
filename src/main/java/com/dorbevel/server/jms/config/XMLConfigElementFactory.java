package com.dorbevel.server.jms.config;

/**
 * Makes the configuration elements of a listener of jms.xml.
 */
public interface XMLConfigElementFactory
{
}
