package oracle.classloader;

import com.dorbevel.server.ApplicationServer;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Questions about the server's class loading: its home folder and the shared code sources in use.
 */
public class ClassLoaderQuery
{
  private static final Map<File, SharedCodeSource> codeSources = new ConcurrentHashMap<File, SharedCodeSource>();

  private ClassLoaderQuery()
  {
  }

  /** The server's home: the folder that holds its config folder. */
  public static String getHomeDirectory()
  {
    return new File(ApplicationServer.getInstance().getConfig().getPropPath()).getParent();
  }

  /** The shared code source of that file, made on first use. */
  public static SharedCodeSource getCodeSource(File file)
  {
    return codeSources.compute(file.getAbsoluteFile(), (key, source) ->
        source == null || source.getState() == SharedCodeSource.RELEASED ? new SharedCodeSource(key) : source);
  }

  /** The shared code source of that file, or null when none is in use. */
  public static SharedCodeSource findCodeSource(File file)
  {
    SharedCodeSource source = codeSources.get(file.getAbsoluteFile());
    if (source != null && source.getState() == SharedCodeSource.RELEASED)
    {
      codeSources.remove(file.getAbsoluteFile());
      return null;
    }
    return source;
  }
}
