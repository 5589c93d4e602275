package oracle.oc4j.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the administration code.
 */
public class FileUtils
{
  private FileUtils()
  {
  }

  /**
   * Deletes a file, or a folder with all it holds; a missing file is no error.
   */
  public static void recursiveRemove(File f)
    throws IOException
  {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      recursiveRemove(children[i]);
    if (f.exists() && !f.delete())
      throw new IOException("Unable to delete " + f);
  }
}
