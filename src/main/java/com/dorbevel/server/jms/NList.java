package com.dorbevel.server.jms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of links, each of which knows its owner and can take itself out of the list; the
 * iterator yields the owners.
 */
final class NList
{
  private final List<Link> links = new ArrayList<Link>();

  /** A link of an owner; {@link #remove()} takes it out of the list it was added to. */
  static final class Link
  {
    private final Object owner;
    private NList list;

    Link(Object owner) { this.owner = owner; }

    void remove()
    {
      if (list != null)
        list.links.remove(this);
      list = null;
    }
  }

  void add(Link link)
  {
    link.list = this;
    links.add(link);
  }

  Iterator iterator()
  {
    List owners = new ArrayList();
    for (Link l : links)
      owners.add(l.owner);
    return owners.iterator();
  }

  void clear()
  {
    for (Link l : links)
      l.list = null;
    links.clear();
  }
}
