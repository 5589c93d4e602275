/*
 * Runs the instance creation and removal tools as separate JVMs on a fresh copy of the built
 * server home, feeding them standard input and capturing their combined output. The tests check
 * the files each tool writes or deletes and the entries in the process configuration file. They
 * also check rollback after a failed creation, refusal to remove the home instance or a running
 * one, and that a created instance boots with its JSP configuration MBean. setUp gives each test
 * its own copy, so no test sees another test's instances.
 */
package oracle.oc4j.admin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.Before;
import org.junit.Test;

/**
 * createinstance and removeinstance run as a user runs them, on a copy of the built server home
 * (target/home).
 */
public class InstanceToolsTest
{
  /**
   * Per-test copy of the home; every tool run and every file read targets it.
   */
  private File oh;
  /**
   * Combined output of the last run, used as the assertion message so a failure shows what the
   * tool printed.
   */
  private String output;

  /** A copy of target/home in a temp folder. */
  public static File copyHome() throws IOException
  {
    return ServerHome.copy(new File("target/home"));
  }

  @Before
  public void setUp() throws IOException
  {
    oh = copyHome();
  }

  /**
   * Starts tool's main class with this JVM's java binary and class path, so the child uses the
   * same built classes, and returns the exit code. Standard input is written and then closed,
   * which ends the input for any prompt. All output is read before waitFor, so a full pipe cannot
   * block the child.
   */
  private int run(Class tool, String input, String... args) throws Exception
  {
    List<String> cmd = new ArrayList<>(Arrays.asList(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), tool.getName()));
    cmd.addAll(Arrays.asList(args));
    // Merging stderr into stdout lets one stream carry the whole output.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (OutputStream in = p.getOutputStream())
    {
      in.write(input.getBytes(StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.getInputStream().transferTo(out);
    output = out.toString(StandardCharsets.UTF_8);
    return p.waitFor();
  }

  private String read(String path) throws IOException
  {
    return new String(Files.readAllBytes(new File(oh, path).toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void createInstance() throws Exception
  {
    // With no arguments the creator exits with 9, unlike the exit 1 of the later failures.
    assertEquals(9, run(Oc4jCreator.class, ""));
    // The admin password comes twice on standard input because -defaultAdminPass is not given.
    assertEquals(output, 0, run(Oc4jCreator.class, "secret\nsecret\n",
                                "-oracleHome", oh.getPath(), "-instanceName", "i1"));
    assertTrue(new File(oh, "j2ee/i1/config/server.xml").isFile());
    String realm = read("j2ee/i1/config/jazn.xml");
    // The realm must hold an active user whose credential is stored as a SHA-256 value, not as the
    // typed password.
    assertTrue(realm, realm.contains("deactivated=\"false\"") && realm.contains("credentials=\"{SHA-256}"));
    String opmn = read("opmn/conf/opmn.xml");
    assertTrue(opmn, opmn.contains("<process-type id=\"i1\" module-id=\"OC4J\" status=\"enabled\">"));
    // The process entry points at the instance's own policy file through $ORACLE_HOME, and that
    // policy grants the instance's directory tree.
    assertTrue(opmn, opmn.contains("$ORACLE_HOME/j2ee/i1/config/java2.policy"));
    assertTrue(read("j2ee/i1/config/java2.policy").contains("/j2ee/i1/-"));

    // the new instance starts with the server-level MBeans, the JSP configuration among them
    ApplicationServer server = new ApplicationServer(new File(oh, "j2ee/i1/config/server.xml"), 0);
    // Boots the new instance in this JVM from its server.xml; stop runs in finally, so a failed
    // assertion still shuts it down.
    server.start();
    try
    {
      assertEquals(1, Oc4jMBeanServerFactory.getMBeanServer().queryNames(new ObjectName("oc4j:j2eeType=JSPConfig,*"), null).size());
    }
    finally
    {
      server.stop();
    }

    // A second creation of i1 must exit with 1 and name the existing group default_group, which is
    // the group used when -groupName is omitted.
    assertEquals(output, 1, run(Oc4jCreator.class, "", "-oracleHome", oh.getPath(),
                                "-instanceName", "i1", "-defaultAdminPass"));
    assertTrue(output, output.contains("\"i1\" already exists in group \"default_group\""));
  }

  @Test
  public void removeInstance() throws Exception
  {
    assertEquals(output, 0, run(Oc4jCreator.class, "", "-oracleHome", oh.getPath(),
                                "-instanceName", "i2", "-groupName", "g2", "-defaultAdminPass"));
    // Naming a new group adds a component entry for it to the process configuration.
    assertTrue(read("opmn/conf/opmn.xml").contains("<ias-component id=\"g2\">"));

    assertEquals(output, 0, run(Oc4jRemover.class, "", "-oracleHome", oh.getPath(), "-instanceName", "i2"));
    assertFalse(new File(oh, "j2ee/i2").exists());
    String opmn = read("opmn/conf/opmn.xml");
    // i2 was the only instance in g2, so removing it must leave neither name anywhere in the file.
    assertFalse(opmn, opmn.contains("i2") || opmn.contains("g2"));

    // The name HOME is refused with exit 1, and j2ee/home is left in place.
    assertEquals(output, 1, run(Oc4jRemover.class, "", "-oracleHome", oh.getPath(), "-instanceName", "HOME"));
    assertTrue(new File(oh, "j2ee/home").isDirectory());
  }

  @Test
  public void failedCreationIsRolledBack() throws Exception
  {
    // http without -httpPort fails after the directory and the new group were made.
    assertEquals(output, 1, run(Oc4jCreator.class, "", "-oracleHome", oh.getPath(), "-instanceName", "i3",
                                "-groupName", "g3", "-protocol", "http", "-defaultAdminPass"));
    // The error output must name the missing option.
    assertTrue(output, output.contains("-httpPort"));
    assertFalse(new File(oh, "j2ee/i3").exists());
    String opmn = read("opmn/conf/opmn.xml");
    // Rollback removes the instance directory and also the new group from the process
    // configuration.
    assertFalse(opmn, opmn.contains("i3") || opmn.contains("g3"));
  }

  @Test
  public void runningInstanceIsNotRemoved() throws Exception
  {
    assertEquals(output, 0, run(Oc4jCreator.class, "", "-oracleHome", oh.getPath(),
                                "-instanceName", "i4", "-defaultAdminPass"));
    // A state file that marks the process manager as running and i4 as Alive must make the remover
    // refuse, leaving the directory in place.
    Files.write(new File(oh, "opmn/state.properties").toPath(),
                "running=true\ndefault_group/i4=Alive\n".getBytes(StandardCharsets.UTF_8));
    assertEquals(output, 1, run(Oc4jRemover.class, "", "-oracleHome", oh.getPath(), "-instanceName", "i4"));
    assertTrue(output, output.contains("still running"));
    assertTrue(new File(oh, "j2ee/i4").isDirectory());
  }
}
