package com.dorbevel.server.jms;

/**
 * A boolean flag that is tested and set in one step.
 */
final class Tset
{
  private boolean value;

  Tset(boolean value) { this.value = value; }

  synchronized void set(boolean v) { value = v; }

  synchronized boolean test() { return value; }

  /** Sets the flag and returns its previous value. */
  synchronized boolean testAndSet(boolean v)
  {
    boolean old = value;
    value = v;
    return old;
  }
}
