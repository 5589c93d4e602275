/*
 * Tests build an XMLApplicationServerConfig from server.xml, read its thread-pool configs, store
 * them and read the file again to see what was kept. Some tests use a temp copy of the shipped
 * home and others a small server.xml written to a temp file. The old-format switch is a static
 * field shared by all tests, so an @After step puts it back after each one. One test also starts
 * an ApplicationServer on a bare config and runs a task on its pool.
 */
package com.dorbevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import oracle.oc4j.configuration.ConfigException;

import org.junit.After;
import org.junit.Test;

/**
 * The thread-pool settings of server.xml (read, stored back, old format, defaults, an invalid
 * number refused) and the reading of server.xml that the start rests on.
 */
public class ServerConfigTest
{
  /**
   * THREADPOOL_OUTPUT_OLDFORMAT is static, so without this reset any test run after
   * oldFormatIsWrittenAndReadAgain would store in the old format too.
   */
  @After
  public void resetFormat()
  {
    ApplicationServerThreadPoolConfig.THREADPOOL_OUTPUT_OLDFORMAT = false;
  }

  @Test
  public void workManagerPoolIsReadAndStoredBack() throws Exception
  {
    // The test writes server.xml back, so it works on a temp copy of the home and leaves the
    // shipped file alone.
    File xml = ServerHome.serverXml(ServerHome.copy());
    XMLApplicationServerConfig config = new XMLApplicationServerConfig(xml);
    WorkManagerThreadPoolConfig pool = config.getWorkManagerThreadPoolConfig();
    assertEquals(2, pool.getMinPoolSize());
    assertEquals(1025, pool.getMaxPoolSize());

    // validateMinPoolSize runs before the store; the values read back afterwards must still be min
    // 2 and max 1025.
    pool.validateMinPoolSize();
    config.store();

    WorkManagerThreadPoolConfig read = new XMLApplicationServerConfig(xml).getWorkManagerThreadPoolConfig();
    assertEquals(2, read.getMinPoolSize());
    assertEquals(1025, read.getMaxPoolSize());
    // The application-server pool must still read a min of 10 after the store, so storing one pool
    // leaves the other pool in the file.
    assertEquals(10, new XMLApplicationServerConfig(xml).getApplicationServerThreadPoolConfig().getMinPoolSize());
  }

  @Test
  public void oldFormatIsWrittenAndReadAgain() throws Exception
  {
    File xml = ServerHome.serverXml(ServerHome.copy());
    XMLApplicationServerConfig config = new XMLApplicationServerConfig(xml);
    config.getWorkManagerThreadPoolConfig().setMaxPoolSize(7);
    // With the switch on, store writes the pool as a thread-pool element and writes no
    // work-manager-thread-pool element, yet reading the file back still gives the max of 7.
    ApplicationServerThreadPoolConfig.THREADPOOL_OUTPUT_OLDFORMAT = true;
    config.store();

    String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
    assertTrue(text, text.contains("<thread-pool") && !text.contains("work-manager-thread-pool"));
    assertEquals(7, new XMLApplicationServerConfig(xml).getWorkManagerThreadPoolConfig().getMaxPoolSize());
  }

  @Test
  public void absentPoolsTakeDefaultsAndConnectionsShareTheRequestPool() throws Exception
  {
    File xml = File.createTempFile("server", ".xml");
    // A bare root element configures no pool, so the work-manager pool is implicit and there is no
    // connection pool config.
    Files.write(xml.toPath(), "<application-server/>".getBytes("UTF-8"));
    XMLApplicationServerConfig config = new XMLApplicationServerConfig(xml);
    assertTrue(config.getWorkManagerThreadPoolConfig().isImplicit());
    assertEquals(null, config.getConnectionThreadPoolConfig());
    config.store();
    // An implicit pool is not written back, so the stored file holds no thread-pool text at all.
    assertTrue(!new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("thread-pool"));

    ApplicationServer server = new ApplicationServer(xml, 0);
    server.start();
    try
    {
      // No connection pool is configured, so the server hands out the very same pool object for
      // connections and for requests.
      assertTrue(server.getConnectionThreadPool() == server.getThreadPool());
      final boolean[] ran = new boolean[1];
      // launch runs while this thread holds the lock, so the task can only set the flag and notify
      // after wait has released it, and the notify cannot be lost; wait gives up after 5000 ms.
      synchronized (ran)
      {
        server.getThreadPool().launch(() -> { synchronized (ran) { ran[0] = true; ran.notify(); } });
        ran.wait(5000);
      }
      assertTrue(ran[0]);
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void invalidNumberIsAConfigError() throws Exception
  {
    File xml = File.createTempFile("server", ".xml");
    // min="x" is not a number, so the constructor must throw ConfigException; reaching fail()
    // fails the test.
    Files.write(xml.toPath(), "<application-server><global-thread-pool min=\"x\"/></application-server>".getBytes("UTF-8"));
    try
    {
      new XMLApplicationServerConfig(xml);
      fail();
    }
    catch (ConfigException expected)
    {
    }
  }
}
