package com.dorbevel.server.jms;

/**
 * Told when a JMS config property changes.
 */
interface ConfigPropertyListener
{
  void onConfigPropertyChange(ConfigPropertyEvent event);
}
