package com.dorbevel.server;

import java.util.List;

/**
 * A part whose configuration file may change on disk while the server runs.
 */
public interface Refreshable
{
  /** Adds this part to the list when its configuration changed and must be reloaded. */
  void hasChanged(List componentsToRefresh);

  /** Reloads the changed configuration. */
  void refresh();
}
