package oracle.oc4j.admin.jmx.shared.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * Data uploaded to the server for an operation (an archive to deploy or install), held in
 * memory under an id.
 */
public class DataSink implements Serializable
{
  private final Integer id_;
  private byte[] content_;

  public DataSink(byte[] content)
  {
    id_ = IdGenerator.getId();
    content_ = content;
  }

  public Integer getId()
  {
    return id_;
  }

  public byte[] getContent()
  {
    return content_;
  }

  /**
   * Writes the content to the file.
   */
  public void copyOrMoveTo(File file)
    throws IOException
  {
    if (file.getParentFile() != null)
      file.getParentFile().mkdirs();
    Files.write(file.toPath(), content_);
  }

  /** Drops the content. */
  public void clean()
  {
    content_ = new byte[0];
  }
}
