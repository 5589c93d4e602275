/*
 * Starts a server on a copied instance home whose process configuration file first gets an empty
 * security-parameters category. It then changes the home process over JMX by setting a start
 * parameter, adding an environment variable and setting two ports. It reads parameters and ports
 * back through the MBeans, then rereads the file from disk to check what was stored and that the
 * environment element is written ahead of module-data.
 */
package oracle.oc4j.admin.management.mbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.Test;

/**
 * The OPMN configuration over JMX on a running server: process parameters, environment and
 * ports are set and stored to opmn.xml.
 */
public class OpmnConfigMBeansTest
{
  @Test
  public void setAndStore() throws Exception
  {
    File oh = oracle.oc4j.admin.config.InstanceToolsTest.copyHome();
    File opmnXml = new File(oh, "opmn/conf/opmn.xml");
    // An empty category is inserted so the read-back can show that a category without data is left
    // out of getParameters.
    Files.write(opmnXml.toPath(), new String(Files.readAllBytes(opmnXml.toPath()), StandardCharsets.UTF_8)
                .replace("<module-data>", "<module-data><category id=\"security-parameters\"/>").getBytes(StandardCharsets.UTF_8));
    // Built from the copied home's server.xml so the MBeans read and write that home's
    // configuration file.
    ApplicationServer server = new ApplicationServer(new File(oh, "j2ee/home/config/server.xml"), 0);
    server.start();
    try
    {
      MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName group = new ObjectName("oc4j:type=OpmnCompOc4jGroup,OpmnConfig=default,name=default_group");
      // The default group must hold exactly one process, the one named home.
      ObjectName[] procs = (ObjectName[]) mbs.invoke(group, "getOc4jProcs", null, null);
      assertEquals(1, procs.length);
      ObjectName home = procs[0];
      assertEquals(new ObjectName("oc4j:type=OpmnProcOc4j,OpmnConfig=default,OpmnCompOc4jGroup=default_group,name=home"),
                   home);

      // Each signature array names the parameter classes the MBean server uses to pick the
      // operation; here the arguments are category, data id and value.
      mbs.invoke(home, "setParameter", new Object[] { "start-parameters", "oc4j-options", "-verbosity 10" },
                 new String[] { "java.lang.String", "java.lang.String", "java.lang.String" });
      // Arguments are the variable name, its values and two flags; the stored element carries
      // append="false".
      mbs.invoke(home, "addEnvironment", new Object[] { "LANG", new String[] { "C" }, false, true },
                 new String[] { "java.lang.String", "[Ljava.lang.String;", "boolean", "boolean" });
      // A port given a range and no third value is stored with only a range attribute.
      mbs.invoke(home, "setPort", new Object[] { "rmi", "23791-23800", null },
                 new String[] { "java.lang.String", "java.lang.String", "java.lang.String" });
      // a category without data and a port without attributes are left out of what is read
      assertEquals(new HashSet<String>(Arrays.asList("start-parameters", "stop-parameters")),
                   ((CompositeData) mbs.invoke(home, "getParameters", null, null)).getCompositeType().keySet());
      // A port set without any attributes is not returned by getPorts.
      mbs.invoke(home, "setPort", new Object[] { "newport", null, null },
                 new String[] { "java.lang.String", "java.lang.String", "java.lang.String" });
      assertFalse(((CompositeData) mbs.invoke(home, "getPorts", null, null)).containsKey("newport"));

      String opmn = new String(Files.readAllBytes(new File(oh, "opmn/conf/opmn.xml").toPath()),
                               StandardCharsets.UTF_8);
      assertTrue(opmn, opmn.contains("<data id=\"oc4j-options\" value=\"-verbosity 10\"/>"));
      assertTrue(opmn, opmn.contains("<variable append=\"false\" id=\"LANG\" value=\"C\"/>"));
      assertTrue(opmn, opmn.contains("<port id=\"rmi\" range=\"23791-23800\"/>"));
      assertTrue(opmn.indexOf("<environment>") < opmn.indexOf("<module-data>"));
    }
    finally
    {
      // Stopped in finally so a failed assertion does not leave the server running for later
      // tests.
      server.stop();
    }
  }
}
