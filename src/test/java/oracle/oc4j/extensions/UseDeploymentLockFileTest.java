package oracle.oc4j.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.dorbevel.server.administration.DeploymentTest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import oracle.oc4j.hooks.ApplicationProtocol;

import org.junit.Test;

/**
 * With oracle.ons.numprocs=2 the server installs the deployment lock: each deploy and undeploy
 * takes the home's lock file at its PRE hook point and gives it back at the POST point, also when
 * the deploy fails, and waits while another process holds it.
 */
public class UseDeploymentLockFileTest
{
  /** Another process on the same home: holds the lock file for the given milliseconds. */
  public static void main(String[] args) throws Exception
  {
    try (RandomAccessFile file = new RandomAccessFile(args[0], "rw"))
    {
      FileLock lock = file.getChannel().lock();
      System.out.println("held");
      System.out.flush();
      Thread.sleep(Long.parseLong(args[1]));
      lock.release();
    }
  }

  @Test
  public void deploymentsTakeTurnsWithAnotherProcess() throws Exception
  {
    File home = ServerHome.copy();
    List<String> fired = new ArrayList<String>();
    System.setProperty("oracle.ons.numprocs", "2");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    Process other = null;
    try
    {
      ApplicationProtocol.PRE_DEPLOY_APPLICATION.addHook("test", (archive, name) -> fired.add("pre " + name + " " + UseDeploymentLockFile.isLocked()) ? null : null);
      ApplicationProtocol.POST_DEPLOY_APPLICATION.addHook("test", (archive, name) -> fired.add("post " + name + " " + (archive != null)) ? null : null);
      ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.addHook("test", app -> fired.add("pre undeploy " + UseDeploymentLockFile.isLocked()) ? null : null);

      other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                                 UseDeploymentLockFileTest.class.getName(), new File(home, "j2ee/home/DEPLOYMENT_LOCK").getPath(), "500").start();
      assertEquals("held", new BufferedReader(new InputStreamReader(other.getInputStream())).readLine());
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(DeploymentTest.helloEar()), "hello", null, null);
      assertFalse("deployed while the other process held the lock", other.isAlive());
      assertFalse(UseDeploymentLockFile.isLocked());
      try
      {
        ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), "broken", null, null);
        fail("not an archive");
      }
      catch (Exception expected)
      {
      }
      assertFalse(UseDeploymentLockFile.isLocked());
      ApplicationServer.getApplicationServerAdministrator().undeploy("hello", true);
      assertFalse(UseDeploymentLockFile.isLocked());
      assertEquals("[pre hello true, post hello true, pre broken true, post broken false, pre undeploy true]", fired.toString());
    }
    finally
    {
      if (other != null)
        other.destroy();
      System.clearProperty("oracle.ons.numprocs");
      ApplicationProtocol.PRE_DEPLOY_APPLICATION.addHook("test", (a, b) -> null);
      ApplicationProtocol.POST_DEPLOY_APPLICATION.addHook("test", (a, b) -> null);
      ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.addHook("test", a -> null);
      server.stop();
    }
  }
}
