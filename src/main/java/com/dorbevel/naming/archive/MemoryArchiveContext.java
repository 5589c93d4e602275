package com.dorbevel.naming.archive;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.ApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * A naming context over an archive held in memory, such as a deployment cache bound as bytes: it
 * is unpacked into the folder of its name below its parent's folder, which ContextUtils then gives.
 */
public class MemoryArchiveContext extends ApplicationContext
{
  /**
   * Unpacks length bytes of data from offset; unless replace, a folder unpacked before is kept.
   */
  public MemoryArchiveContext(Context parent, String name, byte[] data, int offset, int length, boolean replace)
    throws IOException, NamingException
  {
    File directory = new File(ContextUtils.getFile(parent, false), name);
    if (replace || !directory.isDirectory())
      ContextUtils.unpack(new ByteArrayInputStream(data, offset, length), directory);
    addToEnvironment(ContextUtils.DIRECTORY, directory);
  }
}
