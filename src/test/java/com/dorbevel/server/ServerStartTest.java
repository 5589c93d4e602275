/*
 * Starts OC4JServer in a child JVM with the test's class path and a copy of the shipped home, with
 * both output streams sent to a log file in that home. The log is polled for the start message,
 * the process is told to end, and the exit code and the shutdown message are checked. The finally
 * step kills the child forcibly whatever the outcome, so a failed test leaves no server running.
 */
package com.dorbevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The server starts from a copy of the shipped home and stops on SIGTERM with exit 0.
 */
public class ServerStartTest
{
  @Test
  public void startsAndStopsOnSigterm() throws Exception
  {
    File home = ServerHome.copy();
    ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-Duser.language=en", "-cp", System.getProperty("java.class.path"), OC4JServer.class.getName(),
      "-config", ServerHome.serverXml(home).getPath());
    File log = new File(home, "server.log");
    pb.redirectErrorStream(true);
    pb.redirectOutput(log);
    Process p = pb.start();
    try
    {
      // The loop stops on the start message, on an early exit of the child, or after 60 seconds;
      // the assert after it shows the log when the message is missing.
      long deadline = System.currentTimeMillis() + 60000;
      while (!read(log).contains("initialization completed") && p.isAlive() && System.currentTimeMillis() < deadline)
        Thread.sleep(200);
      assertTrue("server did not come up:\n" + read(log), read(log).contains("initialization completed"));

      // destroy asks the process to end normally, which is SIGTERM on Unix, so the server runs its
      // shutdown; destroyForcibly in finally matters only if it did not exit.
      p.destroy();
      assertTrue(p.waitFor(30, TimeUnit.SECONDS));
      String out = read(log);
      assertEquals(out, 0, p.exitValue());
      assertTrue(out, out.contains("shutdown completed"));
    }
    finally
    {
      p.destroyForcibly();
    }
  }

  private static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }
}
