/*
 * Starts servers whose rmi.xml iiop element has been rewritten with chosen ports, then reaches
 * them through a client ORB's name service or a TLS socket. One test deploys an archive built in
 * memory with a stateless, a stateful and a container-managed entity bean and calls them over
 * IIOP. It checks bean identity, removal, finders, unbinding on undeploy, and that references from
 * an earlier deployment stay dead after a redeploy. The stores helper creates a key pair with the
 * JDK keytool once per VM, derives a trust store from its certificate and writes the EJB security
 * properties naming both. The SSL tests use it for a handshake and for a refused key store
 * password.
 */
package oracle.oc4j.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Collection;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.PortableRemoteObject;

import oracle.oc4j.corba.security.IIOPSSLUtils;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * The server's ORB binds the remote homes of a deployed application in its name service on
 * the configured port and serves their beans over IIOP; over SSL it listens with the stores of
 * the EJB security properties.
 */
public class IiopTransportTest
{
  /** A copy of the shipped home whose rmi.xml has the given iiop attributes. */
  private static File home(String iiopAttributes) throws IOException
  {
    // Every call copies the home anew, so tests never share configuration.
    File home = ServerHome.copy();
    File rmi = new File(home, "j2ee/home/config/rmi.xml");
    String xml = new String(Files.readAllBytes(rmi.toPath()), "UTF-8");
    // The first iiop start tag is replaced whole, so only the given attributes remain on it.
    Files.write(rmi.toPath(), xml.replaceFirst("<iiop [^>]*>", "<iiop " + iiopAttributes + " />").getBytes("UTF-8"));
    return home;
  }

  private static ORB clientOrb(int port)
  {
    // Initial host and port make the client ORB's resolve_initial_references reach the server's
    // name service on the given port.
    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBInitialHost", "127.0.0.1");
    props.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
    return ORB.init(new String[0], props);
  }

  public interface HelloHome extends EJBHome
  {
    Hello create() throws CreateException, RemoteException;
  }

  public interface Hello extends EJBObject
  {
    String hello(String name) throws RemoteException;
  }

  /**
   * Implementation class named in the descriptor for both Hello and, through TallyBean, for its
   * callbacks; the lifecycle methods are empty.
   */
  public static class HelloBean implements SessionBean
  {
    public String hello(String name) { return "Hello " + name; }
    public void ejbCreate() { }
    public void setSessionContext(SessionContext context) { }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }
  }

  public interface TallyHome extends EJBHome
  {
    Tally create(int start) throws CreateException, RemoteException;
  }

  public interface Tally extends EJBObject
  {
    int add(int amount) throws RemoteException;
  }

  /**
   * Inherits the empty callbacks; ejbCreate(int) matches TallyHome.create(int) and keeps a running
   * total for each stateful instance.
   */
  public static class TallyBean extends HelloBean
  {
    private int total;
    public void ejbCreate(int start) { total = start; }
    public int add(int amount) { return total += amount; }
  }

  public interface ItemHome extends EJBHome
  {
    Item create(String id, int count) throws CreateException, RemoteException;
    Item findByPrimaryKey(String id) throws FinderException, RemoteException;
    Collection findByCount(int count) throws FinderException, RemoteException;
  }

  public interface Item extends EJBObject
  {
    int getCount() throws RemoteException;
  }

  /**
   * The abstract accessors are the container-managed fields id and count, implemented by the
   * container.
   */
  public abstract static class ItemBean implements EntityBean
  {
    public abstract String getId();
    public abstract void setId(String id);
    public abstract int getCount();
    public abstract void setCount(int count);

    public String ejbCreate(String id, int count)
    {
      setId(id);
      setCount(count);
      // Returns null as container-managed entities do; the descriptor names id as the primary key
      // field.
      return null;
    }

    public void ejbPostCreate(String id, int count) { }
    public void setEntityContext(EntityContext context) { }
    public void unsetEntityContext() { }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }
    public void ejbLoad() { }
    public void ejbStore() { }
  }

  /**
   * Builds a session element whose classes are this test's nested classes, given by binary names
   * of the form Outer$Inner; type is Stateless, Stateful or empty when the caller rewrites the
   * element into an entity.
   */
  private static String session(String name, String type, String home, String remote, String bean)
  {
    String prefix = IiopTransportTest.class.getName() + "$";
    return "<session><ejb-name>" + name + "</ejb-name><home>" + prefix + home + "</home><remote>" + prefix + remote
           + "</remote><ejb-class>" + prefix + bean + "</ejb-class><session-type>" + type + "</session-type>"
           + "<transaction-type>Container</transaction-type></session>";
  }

  private static Object resolve(NamingContext root, String... path) throws Exception
  {
    // Each path element becomes a name component with an empty kind, so resolve(root, "iiopapp",
    // "Hello") looks up iiopapp/Hello.
    NameComponent[] name = new NameComponent[path.length];
    for (int i = 0; i < path.length; i++)
      name[i] = new NameComponent(path[i], "");
    return root.resolve(name);
  }

  @Test
  public void beansOfADeployedApplicationCalledOverIiop() throws Exception
  {
    // The free port serves as the IIOP port and also names the in-memory database, giving each run
    // its own database.
    int port = ServerHome.freePort();
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home("port=\"" + port + "\"")), 0);
    server.start();
    ORB client = clientOrb(port);
    try
    {
      // Item reuses the session builder: session tags become entity tags, and the empty
      // session-type with its transaction-type is swapped for CMP 2.x details, a String key on id
      // and an EJB-QL query for findByCount.
      String ejbJar = "<ejb-jar><enterprise-beans>" + session("Hello", "Stateless", "HelloHome", "Hello", "HelloBean")
                      + session("Tally", "Stateful", "TallyHome", "Tally", "TallyBean")
                      + session("Item", "", "ItemHome", "Item", "ItemBean").replace("session>", "entity>")
                        .replace("<session-type></session-type><transaction-type>Container</transaction-type>",
                                 "<persistence-type>Container</persistence-type><prim-key-class>java.lang.String</prim-key-class>"
                                 + "<reentrant>false</reentrant><cmp-version>2.x</cmp-version><abstract-schema-name>Item</abstract-schema-name>"
                                 + "<cmp-field><field-name>id</field-name></cmp-field><cmp-field><field-name>count</field-name></cmp-field>"
                                 + "<primkey-field>id</primkey-field><query><query-method><method-name>findByCount</method-name>"
                                 + "<method-params><method-param>int</method-param></method-params></query-method>"
                                 + "<ejb-ql>SELECT OBJECT(i) FROM Item i WHERE i.count = ?1</ejb-ql></query>")
                      + "</enterprise-beans></ejb-jar>";
      // The entity maps to table ITEMS in an in-memory H2 database; DB_CLOSE_DELAY=-1 keeps that
      // database alive while no connection is open.
      String orion = "<orion-ejb-jar><enterprise-beans><entity-deployment name=\"Item\" table=\"ITEMS\" data-source=\"jdbc:h2:mem:iiop"
                     + port + ";DB_CLOSE_DELAY=-1\"/></enterprise-beans></orion-ejb-jar>";
      // The EJB jar is nested in the EAR under the name its application.xml module entry points
      // to.
      byte[] jar = ServerHome.zip("META-INF/ejb-jar.xml", ejbJar, "META-INF/orion-ejb-jar.xml", orion);
      byte[] ear = ServerHome.zip("META-INF/application.xml", "<application><module><ejb>beans.jar</ejb></module></application>",
                                        "beans.jar", jar);
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear), "iiopapp", null, null);

      // Remote homes are bound under a context named after the application, one name per bean.
      NamingContext root = NamingContextHelper.narrow(client.resolve_initial_references("NameService"));
      HelloHome helloHome = (HelloHome) PortableRemoteObject.narrow(resolve(root, "iiopapp", "Hello"), HelloHome.class);
      assertEquals("Hello IIOP", helloHome.create().hello("IIOP"));
      TallyHome tallyHome = (TallyHome) PortableRemoteObject.narrow(resolve(root, "iiopapp", "Tally"), TallyHome.class);
      // Each stateful create keeps its own total: 10+5=15, then 15+7=22, while the second bean's
      // 1+2=3 is unaffected.
      Tally tally = tallyHome.create(10);
      assertEquals(15, tally.add(5));
      assertEquals(22, tally.add(7));
      Tally other = tallyHome.create(1);
      assertEquals(3, other.add(2));
      assertTrue(tally.isIdentical(tally));
      assertFalse(tally.isIdentical(other));
      assertTrue("one bean object serves a stateless bean", helloHome.create().isIdentical(helloHome.create()));
      // Once removed, the stateful reference must fail with NoSuchObjectException.
      other.remove();
      try
      {
        other.add(1);
        fail("a removed session answered");
      }
      catch (NoSuchObjectException expected)
      {
      }
      ItemHome itemHome = (ItemHome) PortableRemoteObject.narrow(resolve(root, "iiopapp", "Item"), ItemHome.class);
      itemHome.create("a", 4);
      itemHome.create("b", 4);
      // Both the key lookup and the EJB-QL finder read the rows just created; both items have
      // count 4, so the finder returns two.
      assertEquals(4, itemHome.findByPrimaryKey("a").getCount());
      Collection found = itemHome.findByCount(4);
      assertEquals(2, found.size());
      // Elements of the finder's collection arrive as CORBA references and have to be narrowed
      // before use.
      assertEquals(4, ((Item) PortableRemoteObject.narrow(found.iterator().next(), Item.class)).getCount());

      // Undeploying with file removal must unbind the application's context and invalidate every
      // reference still held.
      ApplicationServer.getApplicationServerAdministrator().undeploy("iiopapp", true);
      try
      {
        resolve(root, "iiopapp");
        fail("the application is still bound");
      }
      catch (NotFound expected)
      {
      }
      try
      {
        tally.add(1);
        fail("a reference of an undeployed application answered");
      }
      catch (NoSuchObjectException expected)
      {
      }

      // Redeploying the same archive binds fresh homes; 1000+1=1001 shows the new deployment
      // works, while the old tally reference must still fail.
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear), "iiopapp", null, null);
      tallyHome = (TallyHome) PortableRemoteObject.narrow(resolve(root, "iiopapp", "Tally"), TallyHome.class);
      assertEquals(1001, tallyHome.create(1000).add(1));
      try
      {
        tally.add(1);
        fail("a reference of the earlier deployment reached a new session");
      }
      catch (NoSuchObjectException expected)
      {
      }
    }
    finally
    {
      // The client ORB is destroyed before the server stops, also on failure.
      client.destroy();
      server.stop();
    }
  }

  /** The folder of key.p12 (a key pair, password secret) and trust.jks (its certificate), made once. */
  private static File stores;

  /**
   * Writes ejb_sec.properties in dir naming the stores with the given key store password; returns
   * the trust store.
   */
  private static File stores(File dir, String keyPass) throws Exception
  {
    // The key pair is generated only on the first call; later calls reuse the folder and only
    // write a new properties file.
    if (stores == null)
    {
      File folder = Files.createTempDirectory("stores").toFile();
      // Runs the JDK's keytool to put an RSA key pair with subject CN=localhost into a PKCS12
      // store; a nonzero exit code fails the test.
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
        "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", new File(folder, "key.p12").getPath(),
        "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret").inheritIO().start();
      assertEquals(0, p.waitFor());
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(new File(folder, "key.p12")))
      {
        keys.load(in, "secret".toCharArray());
      }
      // The trust store is a JKS that holds only the server certificate; load(null, null)
      // initializes it empty before the entry is added.
      KeyStore certs = KeyStore.getInstance("JKS");
      certs.load(null, null);
      certs.setCertificateEntry("server", keys.getCertificate("server"));
      try (FileOutputStream out = new FileOutputStream(new File(folder, "trust.jks")))
      {
        certs.store(out, "trusted".toCharArray());
      }
      stores = folder;
    }
    File key = new File(stores, "key.p12");
    File trust = new File(stores, "trust.jks");
    File props = new File(dir, "ejb_sec.properties");
    Properties p2 = new Properties();
    // Only the key store password depends on the argument, so a test can write a wrong one while
    // the store locations and trust password stay correct.
    p2.setProperty("oc4j.iiop.keyStoreLoc", key.getPath());
    p2.setProperty("oc4j.iiop.keyStorePass", keyPass);
    p2.setProperty("oc4j.iiop.trustStoreLoc", trust.getPath());
    p2.setProperty("oc4j.iiop.trustStorePass", "trusted");
    try (FileOutputStream out = new FileOutputStream(props))
    {
      p2.store(out, null);
    }
    // Returned so the client side can build a trust manager that accepts the server's certificate.
    return trust;
  }

  @Test
  public void sslListenerWithTheStoresOfTheProperties() throws Exception
  {
    int sslPort = ServerHome.freePort();
    // Both a plain and an SSL IIOP port are configured, but only the SSL one is dialed.
    File home = home("port=\"" + ServerHome.freePort() + "\" ssl-port=\"" + sslPort + "\"");
    // The properties file is written into the copied home's config directory before the server
    // starts.
    File trust = stores(new File(home, "j2ee/home/config"), "secret");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      KeyStore certs = KeyStore.getInstance("JKS");
      try (FileInputStream in = new FileInputStream(trust))
      {
        certs.load(in, "trusted".toCharArray());
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
      tmf.init(certs);
      SSLContext context = SSLContext.getInstance("TLS");
      // No key managers are given to the client, so the handshake authenticates only the server.
      context.init(null, tmf.getTrustManagers(), null);
      try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", sslPort))
      {
        // A listener that never answers then fails the test after ten seconds instead of hanging
        // it.
        socket.setSoTimeout(10000);
        socket.startHandshake();
        // The peer must present the certificate keytool made for CN=localhost.
        assertEquals("CN=localhost", socket.getSession().getPeerPrincipal().getName());
      }
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void wrongKeyStorePasswordRefused() throws Exception
  {
    // A separate directory: the shared stores are reused and only the properties file with the
    // wrong password is new.
    File dir = Files.createTempDirectory("stores").toFile();
    stores(dir, "wrong");
    // Points initStores at this properties file; cleared in finally so later code reads its own
    // configuration.
    System.setProperty("ejb_sec.properties", new File(dir, "ejb_sec.properties").getPath());
    try
    {
      // Loading the PKCS12 key store with the wrong password must surface as an IOException.
      IIOPSSLUtils.getInstance().initStores();
      fail("a wrong key store password was taken");
    }
    catch (IOException expected)
    {
    }
    finally
    {
      System.clearProperty("ejb_sec.properties");
    }
  }
}
