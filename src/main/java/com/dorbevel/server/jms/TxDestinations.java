/*
 * Collects the destinations a transaction changed, each kept once in first-added order, and
 * reports whether any of them has a file.
 */
package com.dorbevel.server.jms;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The destinations that one transaction changed.
 */
final class TxDestinations
{
  private final Set<ServerDestination> destinations = new LinkedHashSet<ServerDestination>();

  TxDestinations()
  {
  }

  void add(ServerDestination d)
  {
    if (d != null)
      destinations.add(d);
  }

  Iterator<ServerDestination> iterator()
  {
    return destinations.iterator();
  }

  boolean isPersistent()
  {
    // True as soon as one destination has a file; an empty set gives false.
    for (ServerDestination d : destinations)
      if (d.getFile() != null)
        return true;
    return false;
  }
}
