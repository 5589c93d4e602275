package com.dorbevel.server.jms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A map kept in a file: it is read when made and written whole after each change (through a
 * new file renamed over the old, so that a crash leaves the old or the new contents), and by
 * {@link #close()}.
 */
final class PersistentMap extends HashMap
{
  private static final long serialVersionUID = 1L;

  private final File file;
  private final boolean sync;

  /**
   * @param file    the file
   * @param create  whether a missing file is made (else a missing file is an error)
   * @param load    whether the file's contents are read
   * @param sync    whether each change is written at once (else only at close)
   */
  PersistentMap(String file, boolean create, boolean load, boolean sync) throws IOException
  {
    this.file = new File(file);
    this.sync = sync;
    if (this.file.exists() && load)
      super.putAll((Map) TCPHandler.fromBytes(Files.readAllBytes(this.file.toPath())));
    else if (!this.file.exists() && !create)
      throw new IOException("No file " + file);
    if (this.file.getParentFile() != null)
      this.file.getParentFile().mkdirs();
  }

  public Object put(Object key, Object value)
  {
    Object old = super.put(key, value);
    changed();
    return old;
  }

  public Object remove(Object key)
  {
    Object old = super.remove(key);
    changed();
    return old;
  }

  public void clear()
  {
    super.clear();
    changed();
  }

  private void changed()
  {
    if (sync)
      write();
  }

  void close()
  {
    write();
  }

  private void write()
  {
    try
    {
      ServerFile.write(file, new HashMap(this));
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Unable to write " + file + ": " + e, e);
    }
  }
}
