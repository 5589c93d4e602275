package com.oracle.bricks.j2ee;

import java.io.Serializable;
import java.util.Map;

/**
 * A replicated stateful session bean's state as the EJB container sees it: named values. put
 * sends the one changed value to the replicas, putAll the whole state.
 */
public interface EJBSession
{
  Serializable getId();

  Serializable get(String name);

  void put(String name, Serializable value) throws InterruptedException;

  void putAll(Map state) throws InterruptedException;
}
