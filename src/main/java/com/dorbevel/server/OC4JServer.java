package com.dorbevel.server;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import oracle.j2ee.util.CustomerLogger;

import sun.misc.Signal;

/**
 * Starts the application server from the command line:
 * {@code OC4JServer [-config <server.xml>] [-verbosity <0-10>]}. Without -config it reads
 * config/server.xml below the folder it runs in. SIGTERM or Ctrl-C stops the server, and the
 * process exits 0.
 */
public class OC4JServer
{
  private OC4JServer()
  {
  }

  /**
   * True when the process manager started this server; it sets the system property OPMN.
   */
  public static boolean getOPMNEnabled()
  {
    return Boolean.getBoolean("OPMN");
  }

  public static void main(String[] args)
  {
    File serverXml = new File("config", "server.xml");
    int verbosity = 0;
    for (int i = 0; i < args.length; i++)
    {
      if ("-config".equals(args[i]) && i + 1 < args.length)
        serverXml = new File(args[++i]);
      else if ("-verbosity".equals(args[i]) && i + 1 < args.length)
        verbosity = Integer.parseInt(args[++i]);
      else
      {
        System.err.println("usage: OC4JServer [-config <server.xml>] [-verbosity <level>]");
        System.exit(1);
      }
    }

    ApplicationServer server;
    try
    {
      server = new ApplicationServer(serverXml, verbosity);
    }
    catch (Exception e)
    {
      CustomerLogger.getLogger("oracle.j2ee.server", "com.dorbevel.server.ServerMessageBundle")
        .log(Level.SEVERE, "J2EE OJR-00009", e);
      System.exit(1);
      return;
    }

    CountDownLatch stopped = new CountDownLatch(1);
    Signal.handle(new Signal("TERM"), s -> stopped.countDown());
    Signal.handle(new Signal("INT"), s -> stopped.countDown());
    Runtime.getRuntime().addShutdownHook(new Thread(server::stop, "ShutdownHook"));

    server.start();
    try
    {
      stopped.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    server.stop();
    System.exit(0);
  }
}
