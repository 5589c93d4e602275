/*
 * Each test copies the shipped home, starts an ApplicationServer on it and works its MBeans
 * through the MBean server from Oc4jMBeanServerFactory, as a JMX client would. Attributes are read
 * and set, operations invoked, and the effects checked in the answers, in server.xml and in files
 * written to disk. Most tests then stop the server and start a new one on the same home, so values
 * set through the MBeans must come back from the stored config. The call helper builds an invoke
 * signature from the runtime classes of the arguments.
 */
package com.dorbevel.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.Tester;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.management.shared.InstalledLibrary;

import org.junit.Test;

/**
 * The server-level management MBeans and the Tester MBean, used as a JMX client does on the
 * running server.
 */
public class ServerMBeansTest
{
  /**
   * One MBean server for all tests; MBeans are registered at each server start and the query after
   * stop shows they go away again.
   */
  private static final MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();

  /**
   * Appends the J2EEServer key, so name("j2eeType=JSPConfig") gives
   * oc4j:j2eeType=JSPConfig,J2EEServer=standalone.
   */
  private static ObjectName name(String s) throws Exception
  {
    return new ObjectName("oc4j:" + s + ",J2EEServer=standalone");
  }

  @Test
  public void serverMBeansReadWriteAndPersist() throws Exception
  {
    File home = ServerHome.copy();
    File config = new File(home, "j2ee/home/config");
    ObjectName compiler = name("j2eeType=Compiler,name=singleton");
    ObjectName jsp = name("j2eeType=JSPConfig");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      // These values come from the copied home's config: a granularity of 1000 as a Long and a
      // request pool max of 100.
      assertEquals(1000L, mbs.getAttribute(name("j2eeType=TaskManager,name=TaskManager"), "granularity"));
      assertEquals(100, mbs.getAttribute(name("j2eeType=ThreadPool,name=RequestThreadGroup"), "maxPoolSize"));
      // Setting the attribute writes server.xml at once; the file check below passes while the
      // server is still running.
      mbs.setAttribute(compiler, new Attribute("buildCompilerOptions", "-g -nowarn"));
      mbs.setAttribute(jsp, new Attribute("timeout", 42));
      assertTrue(new String(Files.readAllBytes(new File(config, "server.xml").toPath())).contains("-g -nowarn"));

      // The binding jdbc/Orders shows in the XML dump by its last name Orders, and in the text
      // tree of the default application as Orders nested under jdbc after a tab.
      server.getContext().bind("jdbc/Orders", "x");
      String xml = (String)mbs.invoke(name("j2eeType=JNDINamespace,name=JNDINamespace"),
                                      "getAllBindingsAsXMLString", null, new String[0]);
      assertTrue(xml, xml.contains("<oc4j-jndi-bindings") && xml.contains("<name>Orders</name>"));
      String tree = (String)mbs.invoke(name("j2eeType=JNDIResource,name=\"default\",applicationName=default"),
                                       "getBindingsAsString", null, new String[0]);
      assertTrue(tree, tree.contains("jdbc: javax.naming.Context\n\tOrders: java.lang.String\n"));

      File docs = Files.createTempDirectory("docs").toFile();
      // generateDocumentation takes a folder path as its only String argument; an index page and a
      // page per MBean, such as Compiler.html, must be written there.
      mbs.invoke(Tester.MBeanTesterName, "generateDocumentation", new Object[] { docs.getPath() },
                 new String[] { "java.lang.String" });
      assertTrue(new File(docs, "index.html").exists() && new File(docs, "Compiler.html").exists());
    }
    finally
    {
      server.stop();
    }
    // After stop no Compiler MBean is left registered, so the second start can register its own
    // under the same name.
    assertEquals(0, mbs.queryNames(name("j2eeType=Compiler,*"), null).size());

    // A new server on the same home: the compiler options and the JSP timeout set through the
    // MBeans must be read back from the stored files.
    server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      assertEquals("-g -nowarn", mbs.getAttribute(compiler, "buildCompilerOptions"));
      assertEquals(42, mbs.getAttribute(jsp, "timeout"));
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void testerPersistenceAndThresholds() throws Exception
  {
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(ServerHome.copy()), 0);
    server.start();
    try
    {
      ObjectName tester = Tester.MBeanTesterName;
      // The store attribute counts the Tester's stores so far; the test counts from this value and
      // not from zero.
      int stores = (Integer)mbs.getAttribute(tester, "store");
      mbs.setAttribute(tester, new Attribute("persistentAttribute", "a"));
      // The asserts below show that these four sets cause only two stores at once and a third
      // after a wait of 1500 ms, so the throttled and timer attributes do not each store on every
      // set.
      mbs.setAttribute(tester, new Attribute("persistentAttributeNoMoreOftenThanLong", "a"));
      mbs.setAttribute(tester, new Attribute("persistentAttributeNoMoreOftenThanLong", "b"));
      mbs.setAttribute(tester, new Attribute("persistentAttributeOnTimer", "a"));
      assertEquals(stores + 2, mbs.getAttribute(tester, "store"));
      Thread.sleep(1500);
      assertEquals(stores + 3, mbs.getAttribute(tester, "store"));

      List<Notification> received = new ArrayList<Notification>();
      NotificationFilterSupport thresholds = new NotificationFilterSupport();
      thresholds.enableType("threshold");
      // The filter lets through only notifications whose type starts with threshold; they are
      // collected in the order received.
      mbs.addNotificationListener(tester, (n, h) -> received.add(n), thresholds, null);
      mbs.setAttribute(tester, new Attribute("Threshold", 5));
      // With a threshold of 5 and a count of 3, increment by 4 must return 5 and send the upper
      // notification first; decrement by 5 then returns 0 and sends the lower one.
      mbs.setAttribute(tester, new Attribute("Count", 3));
      assertEquals(5, mbs.invoke(tester, "increment", new Object[] { 4 }, new String[] { "java.lang.Integer" }));
      assertEquals(0, mbs.invoke(tester, "decrement", new Object[] { 5 }, new String[] { "java.lang.Integer" }));
      assertEquals("threshold.upper.reached", received.get(0).getType());
      assertEquals("threshold.lower.reached", received.get(1).getType());

      try
      {
        // The operation's exception reaches the client wrapped in MBeanException with a
        // ParseException cause; assertTrue(false) fails the test if nothing is thrown.
        mbs.invoke(tester, "throwException", null, null);
        assertTrue(false);
      }
      catch (MBeanException e)
      {
        assertTrue(e.getCause() instanceof java.text.ParseException);
      }
      // Unregistering the Tester stores it once more: a fresh Tester reads the count back as
      // stores + 4.
      mbs.unregisterMBean(tester);
      assertEquals(stores + 4, new Tester().getstore());
    }
    finally
    {
      server.stop();
    }
  }

  /**
   * Each signature entry is the runtime class name of its argument and a null is typed as String,
   * so every argument must be of the exact class the operation declares: a String[] gives
   * [Ljava.lang.String; and Boolean.TRUE gives java.lang.Boolean.
   */
  private static Object call(ObjectName mbean, String operation, Object... args) throws Exception
  {
    String[] signature = new String[args.length];
    for (int i = 0; i < args.length; i++)
      signature[i] = (args[i] == null) ? "java.lang.String" : args[i].getClass().getName();
    return mbs.invoke(mbean, operation, args, signature);
  }

  @Test
  public void j2eeServerKeepsSharedLibrariesAndPropertiesInServerXml() throws Exception
  {
    File xml = ServerHome.serverXml(ServerHome.copy());
    ObjectName j2ee = new ObjectName("oc4j:j2eeType=J2EEServer,name=standalone");
    ApplicationServer server = new ApplicationServer(xml, 0);
    server.start();
    try
    {
      // Two strings, then a null String, a Boolean, the code-source paths and the imports written
      // as name:min:max; the asserts below read "base:1.0:2.0" back as import base with min 1.0
      // and max 2.0.
      Object[] publish = { "lib", "1.0", "d", null, Boolean.TRUE, new String[] { "a.jar", "b.jar" }, new String[] { "base:1.0:2.0" } };
      call(j2ee, "publishSharedLibrary", publish);
      try
      {
        // Publishing the same name and version a second time must fail with an
        // InstantiationException as the cause.
        call(j2ee, "publishSharedLibrary", publish);
        assertTrue(false);
      }
      catch (MBeanException e)
      {
        assertTrue(e.getCause() instanceof InstantiationException);
      }
      assertArrayEquals(new String[] { "1.0" }, (String[]) call(j2ee, "getSharedLibraryVersions", "lib"));
      assertArrayEquals(new String[] { "a.jar", "b.jar" }, (String[]) call(j2ee, "getSharedLibraryCodeSourcePaths", "lib", "1.0"));
      assertArrayEquals(new String[] { "base" }, (String[]) call(j2ee, "getSharedLibraryImportNames", "lib", "1.0"));
      assertEquals("2.0", call(j2ee, "getSharedLibraryImportMaxVersion", "lib", "1.0", "base"));
      assertEquals(false, call(j2ee, "isSharedLibraryInstantiated", "lib", "1.0"));
      call(j2ee, "setPersistentProperty", "color", "blue");
      // The published library is kept in server.xml, with one code-source element for each path.
      assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("<code-source path=\"b.jar\""));

      // DataSink carries the jar bytes; the installed library must then be listed with the given
      // name, version and code-source path.
      call(j2ee, "installSharedLibrary", new DataSink(new byte[] { 1 }), "inst", "2.0", "lib/c.jar");
      InstalledLibrary[] installed = (InstalledLibrary[]) mbs.getAttribute(j2ee, "installedLibraries");
      assertEquals("inst 2.0 [lib/c.jar]", installed[0].getName() + " " + installed[0].getVersion() + " "
                   + java.util.Arrays.toString(installed[0].getCodeSources()));
    }
    finally
    {
      server.stop();
    }

    // Second start on the same server.xml: the import min version and the persistent property must
    // survive, and removing the library takes every shared-library element out of the file.
    server = new ApplicationServer(xml, 0);
    server.start();
    try
    {
      assertEquals("1.0", call(j2ee, "getSharedLibraryImportMinVersion", "lib", "1.0", "base"));
      assertEquals("blue", call(j2ee, "getPersistentProperty", "color"));
      call(j2ee, "removeSharedLibrary", "lib", "1.0");
      assertEquals(false, call(j2ee, "checkSharedLibraryExists", "lib", "1.0"));
      assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("shared-library"));
    }
    finally
    {
      server.stop();
    }
  }
}
