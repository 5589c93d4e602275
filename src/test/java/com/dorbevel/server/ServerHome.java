package com.dorbevel.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Copies the shipped home (src/main/home), or another home tree, to a temp folder for a test.
 */
public class ServerHome
{
  public static File copy() throws IOException
  {
    return copy(new File("src/main/home"));
  }

  /**
   * Copies a home tree (e.g. the built target/home) to a temp folder.
   */
  public static File copy(File home) throws IOException
  {
    Path from = home.toPath();
    Path to = Files.createTempDirectory("home");
    try (Stream<Path> paths = Files.walk(from))
    {
      for (Path p : (Iterable<Path>) paths::iterator)
      {
        Path target = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(target);
        else
          Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // Each copy listens on free ports of its own.
    freePort(new File(to.toFile(), "j2ee/home/config/default-web-site.xml"), "port=\"8888\"");
    freePort(new File(to.toFile(), "j2ee/home/config/jms.xml"), "port=\"9127\"");
    freePort(new File(to.toFile(), "j2ee/home/config/rmi.xml"), "port=\"5555\"");
    return to.toFile();
  }

  private static void freePort(File file, String setting) throws IOException
  {
    if (file.isFile())
      Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
                  .replace(setting, "port=\"" + freePort() + "\"").getBytes("UTF-8"));
  }

  /** The ports handed out so far: none is handed out twice, as its server may not listen on it yet. */
  private static final Set<Integer> GIVEN = new HashSet<Integer>();

  public static synchronized int freePort() throws IOException
  {
    while (true)
      try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
      {
        if (GIVEN.add(s.getLocalPort()))
          return s.getLocalPort();
      }
  }

  /** A zip of name, content pairs; a content is a String (written as UTF-8) or bytes. */
  public static byte[] zip(Object... entries) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes))
    {
      for (int i = 0; i < entries.length; i += 2)
      {
        out.putNextEntry(new ZipEntry((String) entries[i]));
        out.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
        out.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  public static File serverXml(File home)
  {
    return new File(home, "j2ee/home/config/server.xml");
  }
}
