/*
 * Drives a running application server end to end: a copy of the server home is started once for
 * the class, and the ejbtest EAR that ear("") builds is posted to its deploy console before any
 * test runs. Tests reach beans over HTTP through get, which returns the status and body as one
 * string, or in process through lookup on an application's own naming context. Both read the
 * static server field, so a test that replaces it moves every later test to the new instance.
 * Helpers such as twoModules, items and deployViews deploy their application only when the server
 * lacks it, so several tests share one deployment. The beans report what happened by appending to
 * TestBeans.events, which no code here clears, so assertions check membership or counts and poll
 * with short sleeps wherever the server's own threads record asynchronously.
 */
package com.dorbevel.server.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.UserSubjectBridge;
import com.dorbevel.server.administration.DeploymentTest;
import com.dorbevel.server.ejb.deployment.EJBPackage;
import com.dorbevel.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Principal;
import java.util.UUID;

import javax.ejb.AccessLocalException;
import javax.ejb.EJBException;
import javax.ejb.NoSuchEJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.security.auth.Subject;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.j2ee.ejb.TimeoutExpiredException;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The EJB container through the running server: an EAR with an EJB module and a web module is
 * deployed through the admin console; its servlet calls a stateless, a stateful and a CMP entity
 * bean over HTTP, another reaches a bean, a queue and a data source through new InitialContext();
 * then the chain's rules are checked on the beans looked up in the application's naming context
 * (JAAS is on for the application: orion-application.xml's jazn).
 */
public class EJBContainerTest
{
  /**
   * Binary-name prefix of the nested bean classes: BEANS + "CounterBean" gives
   * "com.dorbevel.server.ejb.TestBeans$CounterBean", the form Class.forName accepts, which is why
   * the descriptors use "$" rather than a dot.
   */
  private static final String BEANS = TestBeans.class.getName() + "$";
  private static ApplicationServer server;
  /**
   * Copy of the server home shared by the class; the restart test builds its new server from this
   * same copy, so it sees what the first deploy wrote into it.
   */
  private static File home;
  /**
   * One role of the Account self-relationship, filled in with the role name; both roles are One
   * and name no cmr-field, so the relation is declared but no accessor navigates it.
   */
  private static final String RELATION_ROLE = "<ejb-relationship-role><ejb-relationship-role-name>%s</ejb-relationship-role-name>"
    + "<multiplicity>One</multiplicity><relationship-role-source><ejb-name>Account</ejb-name></relationship-role-source></ejb-relationship-role>";

  /**
   * Resolved relative to TestBeans' package, so "GreeterBean" reads
   * com/dorbevel/server/ejb/TestBeans$GreeterBean.class from the test class path, the bytes that
   * are then packed into a jar under the same entry name.
   */
  private static byte[] classFile(String nested) throws IOException
  {
    try (InputStream in = TestBeans.class.getResourceAsStream("TestBeans$" + nested + ".class"))
    {
      return in.readAllBytes();
    }
  }

  /**
   * Builds a container-managed session whose interfaces and class are nested TestBeans types.
   * Callers patch the returned string with replace, e.g. turning "Container" into "Bean" for Bmt;
   * that replace hits every "Container" in the string, which occurs only in transaction-type
   * because no name passed here contains it.
   */
  private static String session(String name, String type, String home, String local, String bean)
  {
    return "<session><ejb-name>" + name + "</ejb-name><local-home>" + BEANS + home + "</local-home><local>" + BEANS + local
           + "</local><ejb-class>" + BEANS + bean + "</ejb-class><session-type>" + type + "</session-type>"
           + "<transaction-type>Container</transaction-type></session>";
  }

  /**
   * One container-transaction entry for a method of the Tx bean. Tx methods given no entry, such
   * as required, keep the default attribute, which the test relies on when required begins a
   * transaction of its own.
   */
  private static String tx(String method, String attribute)
  {
    return "<container-transaction><method><ejb-name>Tx</ejb-name><method-name>" + method + "</method-name></method>"
           + "<trans-attribute>" + attribute + "</trans-attribute></container-transaction>";
  }

  /** An EAR with the beans' module (ejb-jar.xml, orion-ejb-jar.xml, the annotated Greeter) and the client's web module. */
  static byte[] ear(String extraSessionTag) throws IOException
  {
    // Declares five beans (Counter, Bmt, Tx, Account, Listener); Greeter, Cart and Echo are absent
    // and come from the annotations of the class files packed below, giving the 8 beans the reread
    // descriptor holds. Tx gains a remote view, an env-entry limit of 3 that orion's mapping
    // replaces with 4, and run-as admin. extraSessionTag lands inside Counter's session, which is
    // how "<bogus/>" reaches the parser.
    String ejbJar = "<ejb-jar version=\"3.0\"><enterprise-beans>"
      + session("Counter", "Stateful", "CounterHome", "Counter", "CounterBean").replace("</session>", extraSessionTag + "</session>")
      + session("Bmt", "Stateless", "BmtHome", "Bmt", "BmtBean").replace("Container", "Bean")
      + session("Tx", "Stateless", "TxHome", "Tx", "TxBean").replace("<local-home>", "<home>" + BEANS + "TxRemoteHome</home><remote>"
                                                                      + BEANS + "TxRemote</remote><local-home>")
        .replace("</session>", "<env-entry><env-entry-name>limit</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>"
                 + "<env-entry-value>3</env-entry-value><injection-target><injection-target-class>" + BEANS + "TxBean"
                 + "</injection-target-class><injection-target-name>limit</injection-target-name></injection-target></env-entry>"
                 + "<security-identity><run-as><role-name>admin</role-name></run-as></security-identity></session>")
      + "<entity><ejb-name>Account</ejb-name><local-home>" + BEANS + "AccountHome</local-home><local>" + BEANS + "Account</local>"
      + "<ejb-class>" + BEANS + "AccountBean</ejb-class><persistence-type>Container</persistence-type>"
      + "<prim-key-class>java.lang.String</prim-key-class><reentrant>false</reentrant><cmp-version>2.x</cmp-version>"
      + "<abstract-schema-name>Account</abstract-schema-name><cmp-field><field-name>id</field-name></cmp-field>"
      + "<cmp-field><field-name>owner</field-name></cmp-field><cmp-field><field-name>balance</field-name></cmp-field>"
      + "<primkey-field>id</primkey-field><query><query-method><method-name>findByOwner</method-name><method-params>"
      + "<method-param>java.lang.String</method-param></method-params></query-method>"
      + "<ejb-ql>SELECT OBJECT(a) FROM Account a WHERE a.owner = ?1</ejb-ql></query></entity>"
      + "<message-driven><ejb-name>Listener</ejb-name><ejb-class>" + BEANS + "ListenerBean</ejb-class>"
      + "<messaging-type>javax.jms.MessageListener</messaging-type><transaction-type>Container</transaction-type></message-driven>"
      + "</enterprise-beans><relationships><ejb-relation><ejb-relation-name>AccountSelf</ejb-relation-name>"
      + String.format(RELATION_ROLE, "owner") + String.format(RELATION_ROLE, "owned") + "</ejb-relation></relationships><assembly-descriptor>"
      + tx("requiresNew", "RequiresNew") + tx("notSupported", "NotSupported") + tx("supports", "Supports")
      + tx("never", "Never") + tx("retried", "RequiresNew") + tx("mandatory", "Mandatory")
      + "<application-exception><exception-class>java.lang.UnsupportedOperationException</exception-class></application-exception>"
      + "<exclude-list><method><ejb-name>Tx</ejb-name><method-name>excluded</method-name></method></exclude-list>"
      + "</assembly-descriptor></ejb-jar>";
    // max-instances 1 limits Counter, Cart and Tx to one instance each, which the passivation and
    // concurrent-call assertions lean on; Tx's call-timeout 200 and max-tx-retries 2 feed the
    // timeout and retry checks. The Account data source names a new random in-memory database on
    // each call, so the ejbtest and other deployments never share an ACCOUNTS table.
    String orion = "<orion-ejb-jar><enterprise-beans>"
      + "<session-deployment name=\"Counter\" max-instances=\"1\"/><session-deployment name=\"Cart\" max-instances=\"1\"/>"
      + "<session-deployment name=\"Tx\" max-tx-retries=\"2\" max-instances=\"1\" call-timeout=\"200\">"
      + "<env-entry-mapping name=\"limit\">4</env-entry-mapping></session-deployment>"
      + "<message-driven-deployment name=\"Listener\" destination-location=\"jms/demoQueue\" connection-factory-location=\"jms/QueueConnectionFactory\"/>"
      + "<entity-deployment name=\"Account\" table=\"ACCOUNTS\" data-source=\"jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1\"/>"
      + "</enterprise-beans></orion-ejb-jar>";
    // Only the three annotated bean classes are packed as entries, since their annotations are the
    // only place those beans are declared; ServerHome.zip takes name and content pairs, the
    // content given as text or bytes.
    byte[] jar = ServerHome.zip("META-INF/ejb-jar.xml", ejbJar, "META-INF/orion-ejb-jar.xml", orion,
                     "com/dorbevel/server/ejb/TestBeans$GreeterBean.class", classFile("GreeterBean"),
                     "com/dorbevel/server/ejb/TestBeans$CartBean.class", classFile("CartBean"),
                     "com/dorbevel/server/ejb/TestBeans$EchoBean.class", classFile("EchoBean"));
    // Template of a local reference injected into the Client servlet; its arguments are the name
    // under ejb/, local home, local interface, ejb-link and field, so ("Counter", ..., "counters")
    // injects ejb/Counter into Client.counters.
    String ref = "<ejb-local-ref><ejb-ref-name>ejb/%s</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><local-home>%s</local-home>"
               + "<local>%s</local><ejb-link>%s</ejb-link><injection-target><injection-target-class>" + BEANS + "Client"
               + "</injection-target-class><injection-target-name>%s</injection-target-name></injection-target></ejb-local-ref>";
    // Client takes every path, Naming /naming and OwnTransaction /tx. ejb/Calc and the
    // resource-ref jdbc/Naming carry no injection target, so servlets reach them only by lookup,
    // and jdbc/Naming has no data source behind it until the naming test adds one.
    byte[] war = ServerHome.zip("WEB-INF/web.xml",
                     "<web-app><servlet><servlet-name>client</servlet-name><servlet-class>" + BEANS + "Client</servlet-class></servlet>"
                     + "<servlet-mapping><servlet-name>client</servlet-name><url-pattern>/*</url-pattern></servlet-mapping>"
                     + "<servlet><servlet-name>naming</servlet-name><servlet-class>" + BEANS + "Naming</servlet-class></servlet>"
                     + "<servlet-mapping><servlet-name>naming</servlet-name><url-pattern>/naming</url-pattern></servlet-mapping>"
                     + "<servlet><servlet-name>tx</servlet-name><servlet-class>" + BEANS + "OwnTransaction</servlet-class></servlet>"
                     + "<servlet-mapping><servlet-name>tx</servlet-name><url-pattern>/tx</url-pattern></servlet-mapping>"
                     + "<ejb-local-ref><ejb-ref-name>ejb/Calc</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><local-home>" + BEANS
                     + "Greeter</local-home><local>" + BEANS + "Greeter</local><ejb-link>Greeter</ejb-link></ejb-local-ref>"
                     + "<resource-ref><res-ref-name>jdbc/Naming</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>"
                     + String.format(ref, "Greeter", BEANS + "Greeter", BEANS + "Greeter", "Greeter", "greeter")
                     + String.format(ref, "Counter", BEANS + "CounterHome", BEANS + "Counter", "Counter", "counters")
                     + String.format(ref, "Account", BEANS + "AccountHome", BEANS + "Account", "Account", "accounts")
                     + "</web-app>");
    // The web module serves under /ejbclient, the prefix every get path aimed at ejbtest uses;
    // beans.jar and client.war are nested archives inside the EAR.
    return ServerHome.zip("META-INF/orion-application.xml", "<orion-application><jazn provider=\"XML\"/></orion-application>",
               "META-INF/application.xml",
               "<application><module><ejb>beans.jar</ejb></module><module><web><web-uri>client.war</web-uri>"
               + "<context-root>/ejbclient</context-root></web></module></application>",
               "beans.jar", jar, "client.war", war);
  }

  /**
   * Deploys in process through the administrator rather than the HTTP console, bound to
   * default-web-site; failures reach the caller as exceptions, whose cause chain the unknown-tag
   * test searches.
   */
  static void deploy(String name, byte[] ear) throws Exception
  {
    ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear), name, null, "default-web-site");
  }

  /**
   * Looks up in the named application's own context, so names are bare bean names such as
   * "Greeter" or "TxLocal" rather than java:comp/env entries.
   */
  static Object lookup(String app, String name) throws Exception
  {
    return server.getApplication(app).getContext().lookup(name);
  }

  /**
   * Deploys under the name ejbtest, which lookup, the MBean names and the deployment-directory
   * path below all use; success is judged only by the text of the console's returned page.
   */
  @BeforeClass
  public static void startAndDeploy() throws Exception
  {
    home = ServerHome.copy();
    server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    String page = DeploymentTest.http(server, "/admin/deploy", null, "command", "DEPLOY", "appname", "ejbtest", "parent", "default",
                                      "bindto", "default-web-site", "file", ear(""));
    assertTrue(page, page.contains("Operation carried out successfully"));
  }

  /**
   * Stops the current server, which may be the one the restart test started rather than the one
   * started here.
   */
  @AfterClass
  public static void stop()
  {
    server.stop();
  }

  /** How often the beans recorded the event; the server's threads add to the list meanwhile. */
  private static long count(String event)
  {
    // The stream iterates the list, so the lock is held for the whole count rather than per call,
    // letting server threads that append under the same monitor wait until it ends.
    synchronized (TestBeans.events)
    {
      return TestBeans.events.stream().filter(event::equals).count();
    }
  }

  /**
   * Uses the port of default-web-site on the current server; the path's context root then decides
   * which application answers.
   */
  private static String get(String path) throws IOException
  {
    return get(server.getHttpServer().getSite("default-web-site").getPort(), path);
  }

  /**
   * Returns status and body as one string, e.g. "200 Hello naming | ping". For 400 and above the
   * body is read from the error stream, since getInputStream throws on such codes, so error pages
   * can be compared like any answer.
   */
  private static String get(int port, String path) throws IOException
  {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    int status = c.getResponseCode();
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
    {
      return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void servletCallsStatelessStatefulAndEntityBeans() throws Exception
  {
    // The Client servlet's whole answer from its injected beans in one string, so a single
    // comparison catches any part that differs.
    assertEquals("@EJB into the servlet", "200 Hello web | 11,12 | 101 | 13 | alice:150 | 0 | Hello cart | remote", get("/ejbclient/"));
    // The same request must have both passivated and reactivated a session tagged 12; the full
    // event list is the failure message.
    assertTrue(TestBeans.events.toString(), TestBeans.events.contains("passivate:12") && TestBeans.events.contains("activate:12"));
    assertTrue(TestBeans.events.contains("account-remove:a1"));
    // The server's own copy of orion-ejb-jar.xml under its deployment directory, ejbtest/beans: it
    // gained a session-deployment for the annotated Greeter and kept the supplied ACCOUNTS table.
    String orion = new String(Files.readAllBytes(new File(server.getConfig().getDeploymentDirectory(),
                                                           "ejbtest/beans/orion-ejb-jar.xml").toPath()), StandardCharsets.UTF_8);
    assertTrue(orion, orion.contains("<session-deployment name=\"Greeter\"") && orion.contains("table=\"ACCOUNTS\""));
    // The module's MBean: ejbs lists bean names, and deploymentDescriptor returns ejb-jar.xml text
    // that names the annotated Greeter next to the declared relation.
    ObjectName module = new ObjectName("oc4j:j2eeType=EJBModule,name=beans.jar,J2EEApplication=ejbtest,J2EEServer=standalone");
    String[] ejbs = (String[]) Oc4jMBeanServerFactory.getMBeanServer().getAttribute(module, "ejbs");
    assertTrue(String.join(",", ejbs), String.join(",", ejbs).contains("Greeter") && String.join(",", ejbs).contains("Counter"));
    String ejbJar = (String) Oc4jMBeanServerFactory.getMBeanServer().getAttribute(module, "deploymentDescriptor");
    assertTrue(ejbJar, ejbJar.contains("<ejb-name>Greeter</ejb-name>") && ejbJar.contains("<ejb-relation-name>AccountSelf</ejb-relation-name>"));
    // Parsing that text again with the server's own parser proves it readable; 8 is the five
    // declared beans plus Greeter, Cart and Echo from annotations.
    EJBPackage reread = new EJBPackage(null, "beans.jar");
    reread.parseEJBJarXML(XMLUtils.getDocument(new InputSource(new StringReader(ejbJar)), null, null, true).getDocumentElement());
    assertEquals(8, reread.getBeans().size());
  }

  @Test
  public void statefulBeanThroughItsBusinessInterface() throws Exception
  {
    // Two lookups give two sessions: after the adds, first holds [tea, milk] and second only
    // [jam].
    TestBeans.Cart first = (TestBeans.Cart) lookup("ejbtest", "Cart");
    TestBeans.Cart second = (TestBeans.Cart) lookup("ejbtest", "Cart");
    assertEquals("@EJB into the bean", "Hello tea", first.add("tea"));
    first.add("milk");
    second.add("jam");
    assertEquals("each lookup is a session of its own", "[tea, milk]", first.items().toString());
    assertTrue("passivated beyond max-instances with its injected greeter", TestBeans.events.contains("cart-activate:[tea, milk]"));
    assertEquals("@Resource SessionContext and a queue into the bean", "[jam] true true", second.checkout());
    // checkout is the @Remove method, so the next call on second must find no session, while first
    // keeps its items.
    try
    {
      second.items();
      fail("the @Remove method did not end the session");
    }
    catch (NoSuchEJBException expected)
    {
    }
    assertEquals("[tea, milk]", first.items().toString());
    // abandon throws an IOException, an application exception, yet as the failure message below
    // states, removal still ends first's session.
    try
    {
      first.abandon();
      fail();
    }
    catch (IOException expected)
    {
    }
    try
    {
      first.items();
      fail("a @Remove method that threw an application exception did not end the session");
    }
    catch (NoSuchEJBException expected)
    {
    }
    // EJB 2.1 view: create through the home, remove through the component; a later call fails with
    // NoSuchObjectLocalException, the 2.1 counterpart of NoSuchEJBException.
    TestBeans.Counter counter = ((TestBeans.CounterHome) lookup("ejbtest", "Counter")).create(0);
    counter.remove();
    try
    {
      counter.increment();
      fail("a removed EJB 2.1 session answered");
    }
    catch (NoSuchObjectLocalException expected)
    {
    }
  }

  @Test
  public void chainRunsInterceptorsCallbacksSecurityAndTimers() throws Exception
  {
    TestBeans.Greeter greeter = (TestBeans.Greeter) lookup("ejbtest", "Greeter");
    assertEquals("Hello you", greeter.greet("you"));
    // The last three events fix the call chain's order: class interceptor, the bean's own
    // around-invoke, then the business method.
    int n = TestBeans.events.size();
    assertEquals("[interceptor:greet, bean-around:greet, greet]", TestBeans.events.subList(n - 3, n).toString());
    // Lifecycle callbacks run in the same order, the interceptor's postConstruct directly before
    // the bean's; created >= 0 guards against indexOf's -1.
    int created = TestBeans.events.indexOf("interceptor-postConstruct");
    assertTrue(TestBeans.events.toString(), created >= 0 && TestBeans.events.indexOf("postConstruct") == created + 1);
    // Instances built so far; compared after the two refused calls to show that neither discarded
    // the instance and built a new one.
    long constructed = count("postConstruct");

    try
    {
      // No transaction is on this thread, so mandatory is refused before the bean runs.
      greeter.mandatory();
      fail("Mandatory without a transaction");
    }
    catch (TransactionRequiredLocalException expected)
    {
    }
    try
    {
      // No user is on the thread yet, so the caller is anonymous, and the role check's message
      // must name it.
      greeter.adminOnly();
      fail("anonymous in role admin");
    }
    catch (AccessLocalException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("anonymous is not allowed"));
    }
    assertEquals("a refused call keeps the pooled instance", constructed, count("postConstruct"));
    // bob and admin become the thread's user through UserSubjectBridge; the finally resets it so
    // later calls on this test thread run anonymous again.
    Subject subject = new Subject();
    subject.getPrincipals().add(principal("bob"));
    subject.getPrincipals().add(principal("admin"));
    ThreadState.getCurrentState().user = UserSubjectBridge.getInstance().toUser(subject);
    try
    {
      assertEquals("secret", greeter.adminOnly());
      // whoAmI lists the principal names of the subject the call runs as, "bob,admin" in the order
      // they were added.
      assertEquals("the call runs as the user's JAAS subject", "bob,admin", greeter.whoAmI());
    }
    finally
    {
      ThreadState.getCurrentState().user = null;
    }

    // Arms a bean timer and an entity timer of 50 each; the loop below polls up to 100 times 50
    // ms, about 5 s, and ends once both timeouts are recorded.
    greeter.startTimer(50);
    TestBeans.AccountHome accounts = (TestBeans.AccountHome) lookup("ejbtest", "Account");
    // t0 is created but never audited, so "audit:t1:5", t1's key and balance, shows the timer
    // called back its own entity rather than another row.
    accounts.create("t0", "auditor", 9);
    accounts.create("t1", "tim", 5).audit(50);
    for (int i = 0; i < 100 && !(TestBeans.events.contains("timeout:tick") && TestBeans.events.contains("audit:t1:5")); i++)
      Thread.sleep(50);
    assertTrue(TestBeans.events.toString(), TestBeans.events.contains("timeout:tick"));
    assertTrue("the entity's timer calls back that entity", TestBeans.events.contains("audit:t1:5"));
    // After removal through the home by key, the finder throws ObjectNotFoundException instead of
    // returning the old entity.
    accounts.remove("t1");
    try
    {
      accounts.findByPrimaryKey("t1");
      fail("found a removed entity");
    }
    catch (javax.ejb.ObjectNotFoundException expected)
    {
    }
  }

  /**
   * A Principal with only a name; equals and hashCode stay identity-based, so two principals of
   * the same name are distinct members of a Subject's set.
   */
  private static Principal principal(final String name)
  {
    return new Principal()
    {
      public String getName() { return name; }
    };
  }

  @Test
  public void applicationListedInServerXmlStartsItsBeansAtTheNextStart() throws Exception
  {
    // Replaces the shared server with a new one on the same home; ejbtest was deployed only by
    // startAndDeploy, so its Greeter answering shows the deploy was kept in the home's
    // configuration.
    server.stop();
    server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    assertEquals("Hello again", ((TestBeans.Greeter) lookup("ejbtest", "Greeter")).greet("again"));
  }

  /** Sends text messages to the destination, each with the string property kind set to its text. */
  private static void send(String factory, String destination, String... texts) throws Exception
  {
    // Factory and destination come from the server's global context, not an application's; closing
    // the connection in finally also closes its session and producer, as JMS defines.
    javax.jms.Connection connection = ((javax.jms.ConnectionFactory) server.getContext().lookup(factory)).createConnection();
    try
    {
      javax.jms.Session session = connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
      javax.jms.MessageProducer producer = session.createProducer((javax.jms.Destination) server.getContext().lookup(destination));
      for (String text : texts)
      {
        javax.jms.TextMessage message = session.createTextMessage(text);
        // The kind property lets a message selector pick messages by their text.
        message.setStringProperty("kind", text);
        producer.send(message);
      }
    }
    finally
    {
      connection.close();
    }
  }

  @Test
  public void messageDrivenBeanConsumesItsQueue() throws Exception
  {
    // Listener consumes jms/demoQueue per orion-ejb-jar.xml. The loop waits up to 100 times 50 ms
    // for fail-once to be counted twice; count rather than contains, because the redelivery
    // records the same event again.
    send("jms/QueueConnectionFactory", "jms/demoQueue", "hello", "fail-once");
    for (int i = 0; i < 100 && count("message:fail-once") < 2; i++)
      Thread.sleep(50);
    assertTrue(TestBeans.events.toString(), TestBeans.events.contains("message:hello"));
    assertEquals("a failed onMessage is rolled back and redelivered", 2, count("message:fail-once"));
  }

  /** A bean of @MessageDriven that ejb-jar.xml does not name, deployed through the console, consumes the topic that orion-ejb-jar.xml names. */
  @Test
  public void messageDrivenBeanDeclaredByItsAnnotationConsumesWhatItsActivationConfigSelects() throws Exception
  {
    // mdb.jar has no ejb-jar.xml at all: orion-ejb-jar.xml binds Mdb to jms/demoTopic, and the
    // class file's annotations declare everything else.
    byte[] ear = ServerHome.zip("META-INF/application.xml", "<application><module><ejb>mdb.jar</ejb></module></application>",
      "mdb.jar", ServerHome.zip("META-INF/orion-ejb-jar.xml", "<orion-ejb-jar><enterprise-beans><message-driven-deployment name=\"Mdb\" "
                                + "destination-location=\"jms/demoTopic\" connection-factory-location=\"jms/TopicConnectionFactory\"/>"
                                + "</enterprise-beans></orion-ejb-jar>", "com/dorbevel/server/ejb/TestBeans$MdbBean.class", classFile("MdbBean")));
    // Deployed with no bindto, as the application has no web module.
    String page = DeploymentTest.http(server, "/admin/deploy", null, "command", "DEPLOY", "appname", "mdb", "parent", "default", "file", ear);
    assertTrue(page, page.contains("Operation carried out successfully"));
    // "other" is sent before "mdb"; the loop waits only for mdb, after which the absence of
    // mdb:other shows the selector filtered it.
    send("jms/TopicConnectionFactory", "jms/demoTopic", "other", "mdb");
    for (int i = 0; i < 100 && !TestBeans.events.contains("mdb:mdb"); i++)
      Thread.sleep(50);
    assertTrue(TestBeans.events.toString(), TestBeans.events.contains("mdb:mdb"));
    assertFalse("its activation config's selector", TestBeans.events.contains("mdb:other"));
    // The descriptor the server generated carries the annotation's selector as a messageSelector
    // activation-config property.
    String ejbJar = (String) Oc4jMBeanServerFactory.getMBeanServer().getAttribute(
      new ObjectName("oc4j:j2eeType=EJBModule,name=mdb.jar,J2EEApplication=mdb,J2EEServer=standalone"), "deploymentDescriptor");
    assertTrue(ejbJar, ejbJar.contains("<activation-config-property-name>messageSelector</activation-config-property-name>"));
  }

  @Test
  public void servletReachesBeanQueueAndDataSourceThroughInitialContext() throws Exception
  {
    assertEquals("200 Hello naming | ping", get("/ejbclient/naming"));

    String ok = "Operation carried out successfully";
    // ADDDS creates the connection pool NamingPool for ejbtest; ADDLONGDS binds NamingDS at
    // jdbc/Naming over that pool, named by its MBean ObjectName, URL-encoded for its colon,
    // commas, equals signs and quotes.
    assertTrue(DeploymentTest.http(server, "/admin/deploy", "command=ADDDS&name=NamingPool&factoryclass=org.h2.Driver&username=sa"
                                   + "&password=pw&url=jdbc:h2:mem:naming&application=ejbtest").contains(ok));
    String pool = URLEncoder.encode("oc4j:j2eeType=JDBCResource,name=\"NamingPool\",J2EEApplication=ejbtest,J2EEServer=standalone", "UTF-8");
    assertTrue(DeploymentTest.http(server, "/admin/deploy", "command=ADDLONGDS&name=NamingDS&username=sa&password=pw&jndilocation=jdbc/Naming"
                                   + "&logintimeout=30&txlevel=global&connectionpoolname=" + pool).contains(ok));
    // ds=jdbc/Naming looks the name up directly, and adding &env goes through the web module's
    // resource-ref; both answer 42.
    assertEquals("200 42", get("/ejbclient/naming?ds=jdbc/Naming"));
    assertEquals("the resource-ref sees a data source added while the module runs", "200 42", get("/ejbclient/naming?ds=jdbc/Naming&env"));
    // REMOVEDS names the source as "NamingDS" (ejbtest), quoted name then application in
    // parentheses; afterwards both lookups report the name missing.
    assertTrue(DeploymentTest.http(server, "/admin/deploy", "command=REMOVEDS&dsname=" + URLEncoder.encode("\"NamingDS\" (ejbtest)", "UTF-8"))
               .contains(ok));
    assertEquals("200 no jdbc/Naming", get("/ejbclient/naming?ds=jdbc/Naming"));
    assertEquals("200 no jdbc/Naming", get("/ejbclient/naming?ds=jdbc/Naming&env"));
  }

  @Test
  public void servletBeginsCommitsAndRollsBackItsOwnTransaction() throws Exception
  {
    assertEquals("committed through java:comp/UserTransaction", "200 1", get("/ejbclient/tx?owner=carol&commit"));
    assertEquals("rolled back through the @Resource UserTransaction", "200 0", get("/ejbclient/tx?owner=dave"));
  }

  @Test
  public void globalDataSourceWorksInTheTransaction() throws Exception
  {
    String ok = "Operation carried out successfully";
    // The JDBC URL is encoded because its ';' and '=' would otherwise be read as separators of the
    // form parameters; the pool and source use names distinct from the naming test's, so either
    // test may run first.
    assertTrue(DeploymentTest.http(server, "/admin/deploy", "command=ADDDS&name=TxPool&factoryclass=org.h2.Driver&username=sa&password=pw&url="
                                   + URLEncoder.encode("jdbc:h2:mem:txpool;DB_CLOSE_DELAY=-1", "UTF-8") + "&application=ejbtest").contains(ok));
    String pool = URLEncoder.encode("oc4j:j2eeType=JDBCResource,name=\"TxPool\",J2EEApplication=ejbtest,J2EEServer=standalone", "UTF-8");
    assertTrue(DeploymentTest.http(server, "/admin/deploy", "command=ADDLONGDS&name=TxDS&username=sa&password=pw&jndilocation=jdbc/Tx"
                                   + "&logintimeout=30&txlevel=global&connectionpoolname=" + pool).contains(ok));
    // With commit erin's answer ends in "1 1", without it fred's ends in "0 0"; the middle part is
    // the same in both.
    assertEquals("200 1 J2EE DS-00262 1 1", get("/ejbclient/tx?owner=erin&ds=jdbc/Tx&commit"));
    assertEquals("200 1 J2EE DS-00262 0 0", get("/ejbclient/tx?owner=fred&ds=jdbc/Tx"));
  }

  @Test
  public void transactionThatARequestLeavesOpenIsRolledBack() throws Exception
  {
    // The open request returns an empty body; the event records the status of the transaction the
    // server then ended, STATUS_ROLLEDBACK.
    assertEquals("200 ", get("/ejbclient/tx?owner=gina&open"));
    assertTrue(TestBeans.events.toString(), TestBeans.events.contains("left-open:" + Status.STATUS_ROLLEDBACK));
    // Reuses owner gina, so the commit's count of 1 also shows nothing of the open request's work
    // survived.
    assertEquals("200 1", get("/ejbclient/tx?owner=gina&commit"));
  }

  @Test
  public void unknownTagFailsTheDeployAndUndeployUnbinds() throws Exception
  {
    try
    {
      // ear("<bogus/>") puts an unknown element inside Counter's session.
      deploy("badejb", ear("<bogus/>"));
      fail("deployed with an unknown tag");
    }
    catch (Exception e)
    {
      String messages = "";
      // The parser's message may sit on any exception of the cause chain, so every message is
      // joined one per line and searched.
      for (Throwable t = e; t != null; t = t.getCause())
        messages += t.getMessage() + "\n";
      assertTrue(messages, messages.contains("Unknown <session> subtag: bogus, see section 22.5 of the EJB 2.1 specification"));
    }
    // A failed deploy leaves no application registered under its name.
    assertNull(server.getApplication("badejb"));

    // not bound to the site: its undeploy would take the client's context root from ejbtest
    ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear("")), "other", null, null);
    // Deployed as a second copy under the name other, so its Greeter is separate from ejbtest's
    // and the MBean below counts only this call.
    TestBeans.Greeter greeter = (TestBeans.Greeter) lookup("other", "Greeter");
    assertEquals("Hello again", greeter.greet("again"));
    ObjectName bean = new ObjectName("oc4j:j2eeType=StatelessSessionBean,name=Greeter,EJBModule=beans.jar,J2EEApplication=other,J2EEServer=standalone");
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    // One greet used one instance, so the high-water mark is 1 and the wrapper statistic of
    // greet(java.lang.String) counts 1.
    assertEquals(1, mbs.getAttribute(bean, "activeInstancesHighWaterMark"));
    javax.management.j2ee.statistics.TimeStatistic greets = (javax.management.j2ee.statistics.TimeStatistic)
      ((javax.management.j2ee.statistics.Stats) mbs.getAttribute(bean, "stats")).getStatistic("greet(java.lang.String)/wrapper");
    assertEquals("the stats count the bean's calls", 1, greets.getCount());
    // The admin console renders the same statistic for the MBean named in its query string.
    String page = get("/admin/oc4j?mbean=" + java.net.URLEncoder.encode(bean.toString(), "UTF-8"));
    assertTrue(page, page.contains("greet(java.lang.String)/wrapper: count 1,"));
    // maxInstances is writable at runtime through JMX and reads back the new value.
    mbs.setAttribute(bean, new Attribute("maxInstances", 5));
    assertEquals(5, mbs.getAttribute(bean, "maxInstances"));
    // Undeploy unregisters the bean's MBean and stops the bean; the proxy still held in greeter
    // then throws EJBException saying the bean is not running.
    ApplicationServer.getApplicationServerAdministrator().undeploy("other", true);
    assertFalse(mbs.isRegistered(bean));
    try
    {
      greeter.greet("gone");
      fail("a stopped bean answered");
    }
    catch (EJBException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("is not running"));
    }
  }

  @Test
  public void transactionAttributesExceptionsAndRetries() throws Exception
  {
    // TxLocal names the local home in the application context and Tx the remote home; each method
    // returns the transaction it ran in, or null.
    TestBeans.Tx bean = ((TestBeans.TxHome) lookup("ejbtest", "TxLocal")).create();
    TransactionManager tm = server.getTransactionManager();
    // Outside a transaction: required begins one, while supports and never run without one.
    assertNotNull("Required without a transaction begins one", bean.required());
    assertNull(bean.supports());
    assertNull(bean.never());

    // Inside the caller's transaction: required and supports join it, requiresNew suspends it for
    // a new one, notSupported runs without any, and each time the caller's transaction is back on
    // the thread afterwards.
    tm.begin();
    Transaction caller = tm.getTransaction();
    try
    {
      assertSame(caller, bean.required());
      assertSame(caller, bean.supports());
      Transaction inner = bean.requiresNew();
      assertNotNull(inner);
      assertNotSame(caller, inner);
      assertNull(bean.notSupported());
      assertSame("the caller's transaction is resumed", caller, tm.getTransaction());
      // Bmt has transaction-type Bean, so it returns a transaction it began itself, distinct from
      // the caller's, which is resumed after it.
      Transaction own = ((TestBeans.BmtHome) lookup("ejbtest", "Bmt")).create().ownTransaction();
      assertTrue("a bean-managed bean runs in its own transaction", own != null && own != caller);
      assertSame(caller, tm.getTransaction());
      try
      {
        bean.never();
        fail("Never in a transaction");
      }
      catch (EJBException expected)
      {
      }
      // The exception's class decides rollback: a checked IOException and the listed
      // UnsupportedOperationException leave the transaction active, while systemFailure's
      // unchecked exception marks it rollback-only and reaches a caller in a transaction as
      // TransactionRolledbackLocalException.
      try
      {
        bean.applicationFailure();
        fail();
      }
      catch (IOException e)
      {
        assertEquals("application failure", e.getMessage());
        assertEquals("an application exception leaves the transaction", Status.STATUS_ACTIVE, tm.getStatus());
      }
      try
      {
        bean.declaredFailure();
        fail();
      }
      catch (UnsupportedOperationException e)
      {
        assertEquals("<application-exception> of ejb-jar.xml", Status.STATUS_ACTIVE, tm.getStatus());
      }
      try
      {
        bean.systemFailure();
        fail();
      }
      catch (TransactionRolledbackLocalException e)
      {
        assertEquals(Status.STATUS_MARKED_ROLLBACK, tm.getStatus());
      }
    }
    finally
    {
      // The caller's transaction is rolled back whatever happened, so this part of the test
      // commits nothing.
      tm.rollback();
    }
    // Outside a transaction the same failure is a plain EJBException, not the rolled-back subtype.
    try
    {
      bean.systemFailure();
      fail();
    }
    catch (EJBException e)
    {
      assertFalse(e instanceof TransactionRolledbackLocalException);
    }

    // The mapping's 4 replaces the ejb-jar.xml value 3 in all three places: the injected field,
    // the java:comp/env lookup and ejbCreate.
    assertEquals("the deployer's env-entry-mapping, injected and in java:comp/env (also to ejbCreate)", "4,4,4", bean.environment());
    // run-as admin lets Tx call Greeter.adminOnly although no user is on the thread.
    assertEquals("run-as admin", "secret", bean.asAdmin((TestBeans.Greeter) lookup("ejbtest", "Greeter")));
    try
    {
      bean.excluded();
      fail("an excluded method ran");
    }
    catch (EJBException e)
    {
      assertEquals("Method in exclude-list", e.getMessage());
    }

    // busy holds Tx's only instance for 600 ms; the 100 ms pause lets it take the instance first,
    // so supports() waits past the 200 ms call-timeout and fails long before busy ends; join frees
    // the instance for the calls below, and the interrupt flag is restored if the sleep is
    // interrupted.
    Thread busy = new Thread(() -> {
      try
      {
        bean.sleep(600);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    });
    busy.start();
    Thread.sleep(100);
    try
    {
      bean.supports();
      fail("a second instance past max-instances 1");
    }
    catch (TimeoutExpiredException expected)
    {
    }
    busy.join();

    // A bean-managed method that returns with its transaction open gets an EJBException, and the
    // thread holds no transaction afterwards.
    try
    {
      ((TestBeans.BmtHome) lookup("ejbtest", "Bmt")).create().leaveOpen();
      fail("a bean-managed transaction left open");
    }
    catch (EJBException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error open transaction is not closed"));
      assertNull("rolled back", tm.getTransaction());
    }

    // The remote view reports through javax.transaction and RMI types: without a transaction the
    // system exception arrives as a RemoteException whose detail is the bean's
    // IllegalStateException, inside one as TransactionRolledbackException keeping the message
    // "system failure".
    TestBeans.TxRemote remote = ((TestBeans.TxRemoteHome) lookup("ejbtest", "Tx")).create();
    try
    {
      remote.mandatory();
      fail("Mandatory without a transaction");
    }
    catch (javax.transaction.TransactionRequiredException expected)
    {
    }
    try
    {
      remote.systemFailure();
      fail();
    }
    catch (java.rmi.RemoteException e)
    {
      assertTrue("a remote client gets a system exception as RemoteException", e.detail instanceof IllegalStateException);
    }
    tm.begin();
    try
    {
      remote.systemFailure();
      fail();
    }
    catch (javax.transaction.TransactionRolledbackException e)
    {
      assertEquals("system failure", e.detail.getMessage());
    }
    finally
    {
      tm.rollback();
    }

    // attempts is the bean's static counter, reset because earlier calls may have raised it; 3 is
    // one first attempt plus the two retries of max-tx-retries.
    TestBeans.TxBean.attempts = 0;
    assertEquals("retried twice (max-tx-retries) after a system exception", 3, bean.retried());
  }

  /** An ejb-jar.xml of one session bean: head (its name, ...), the Echo bean's prefix, tail (its references). */
  private static String echoJar(String head, String prefix, String tail)
  {
    // echoJar("<ejb-name>Echo</ejb-name>", "echo:", "") declares a session with just a name and
    // the prefix env entry, injected into EchoBean.prefix.
    return "<ejb-jar version=\"3.0\"><enterprise-beans><session>" + head + "<env-entry><env-entry-name>prefix</env-entry-name>"
      + "<env-entry-type>java.lang.String</env-entry-type><env-entry-value>" + prefix + "</env-entry-value><injection-target><injection-target-class>"
      + BEANS + "EchoBean</injection-target-class><injection-target-name>prefix</injection-target-name></injection-target></env-entry>"
      + tail + "</session></enterprise-beans></ejb-jar>";
  }

  /**
   * Posts to the console an application of the EJB modules xa.jar and xb.jar (listed in the given
   * order), each with a bean Twin (the Echo bean with its module's prefix; xa.jar's keeps two
   * instances and refers to xb.jar#Twin), and a web module whose servlet refers to xa.jar#Twin:
   * what the servlet answers, or the console's page when the deploy fails.
   */
  private static String twins(String name, String... modules) throws Exception
  {
    // Template of a remote Echo reference whose arguments are the ejb-link, the class and the
    // field to inject; ("xb.jar#Twin", "EchoBean", "other") makes xa.jar's Twin call xb.jar's.
    String ref = "<ejb-ref><ejb-ref-name>ejb/twin</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><remote>" + BEANS + "Echo</remote>"
      + "<ejb-link>%s</ejb-link><injection-target><injection-target-class>" + BEANS + "%s</injection-target-class>"
      + "<injection-target-name>%s</injection-target-name></injection-target></ejb-ref>";
    // Both modules declare a bean named Twin, so only the module path in ejb-link tells them
    // apart.
    String twin = "<ejb-name>Twin</ejb-name><ejb-class>" + BEANS + "EchoBean</ejb-class><session-type>Stateless</session-type>";
    String application = "<application>";
    // modules decides which jars application.xml lists and in what order; both jars are packed
    // regardless, so a jar left out is in the EAR but is no module.
    for (String module : modules)
      application += "<module><ejb>" + module + "</ejb></module>";
    byte[] ear = ServerHome.zip("META-INF/application.xml", application + "<module><web><web-uri>web.war</web-uri><context-root>/" + name
                                  + "</context-root></web></module></application>",
      "xa.jar", ServerHome.zip("META-INF/ejb-jar.xml", echoJar(twin, "xa:", String.format(ref, "xb.jar#Twin", "EchoBean", "other")),
                               "META-INF/orion-ejb-jar.xml", "<orion-ejb-jar><enterprise-beans><session-deployment name=\"Twin\" min-instances=\"2\"/>"
                               + "</enterprise-beans></orion-ejb-jar>"),
      "xb.jar", ServerHome.zip("META-INF/ejb-jar.xml", echoJar(twin, "xb:", "")),
      "web.war", ServerHome.zip("WEB-INF/web.xml", "<web-app><servlet><servlet-name>echo</servlet-name><servlet-class>" + BEANS + "EchoClient"
                                + "</servlet-class></servlet><servlet-mapping><servlet-name>echo</servlet-name><url-pattern>/*</url-pattern>"
                                + "</servlet-mapping>" + String.format(ref, "xa.jar#Twin", "EchoClient", "echo") + "</web-app>"));
    String page = DeploymentTest.http(server, "/admin/deploy", null, "command", "DEPLOY", "appname", name, "parent", "default",
                                      "bindto", "default-web-site", "file", ear);
    // The context root is the application name, so the servlet's answer is fetched at /name/, e.g.
    // "200 xa:1 xb:".
    return page.contains("Operation carried out successfully") ? get("/" + name + "/") : page;
  }

  @Test
  public void ejbLinkWithAModulePathNamesTheBeanOfThatModule() throws Exception
  {
    assertEquals("the WAR's xa.jar#Twin, whose xb.jar#Twin answers after it", "200 xa:1 xb:", twins("twins", "xb.jar", "xa.jar"));
  }

  @Test
  public void eagerInstancesAreMadeOnceEveryEjbModuleRuns() throws Exception
  {
    // With xa.jar listed first, its two eager instances must wait until xb.jar runs, or their
    // reference to xb.jar#Twin would find nothing.
    assertEquals("xa.jar, whose Twin keeps two instances, listed first", "200 xa:1 xb:", twins("twinsfirst", "xa.jar", "xb.jar"));
    // twinsalone lists only xa.jar, so xb.jar#Twin belongs to no module and the console page
    // reports ejb/twin missing.
    String page = twins("twinsalone", "xa.jar");
    assertTrue("a reference that no module answers fails the deploy: " + page, page.contains("ejb/twin not found"));
  }

  /**
   * A bean of the application of two EJB modules: the Cart of cart.jar, whose @EJB Greeter is in
   * greeter.jar, which starts after it, and the Echo of greeter.jar, which its ejb-jar.xml names
   * with an env entry only.
   */
  private static Object twoModules(String bean) throws Exception
  {
    // Deployed on first use only; whichever test calls second reuses the running application.
    if (server.getApplication("twomodules") == null)
    {
      String ejbJar = echoJar("<ejb-name>Echo</ejb-name>", "echo:", "");
      deploy("twomodules", ServerHome.zip("META-INF/application.xml",
                                          "<application><module><ejb>cart.jar</ejb></module><module><ejb>greeter.jar</ejb></module></application>",
                                          "cart.jar", ServerHome.zip("com/dorbevel/server/ejb/TestBeans$CartBean.class", classFile("CartBean")),
                                          "greeter.jar", ServerHome.zip("META-INF/ejb-jar.xml", ejbJar,
                                                                        "com/dorbevel/server/ejb/TestBeans$GreeterBean.class", classFile("GreeterBean"),
                                                                        "com/dorbevel/server/ejb/TestBeans$EchoBean.class", classFile("EchoBean"))));
    }
    return lookup("twomodules", bean);
  }

  @Test
  public void beanReachesABeanOfAnotherModuleOfItsApplication() throws Exception
  {
    assertEquals("Hello tea", ((TestBeans.Cart) twoModules("Cart")).add("tea"));
  }

  @Test
  public void ejbJarEntryWithoutClassCompletesTheAnnotatedBean() throws Exception
  {
    // The answer is the env entry's prefix "echo:" followed by the argument.
    assertEquals("echo:a", ((TestBeans.Echo) twoModules("Echo")).echo("a"));
  }

  /**
   * The application views (bound at /views) of the beans whose business views their interfaces
   * declare, or their single interface; SoleViewBean's idle sessions are passivated after a second.
   */
  private static void deployViews() throws Exception
  {
    // Both view tests call this, so it returns at once when views already runs.
    if (server.getApplication("views") != null)
      return;
    byte[] ear = ServerHome.zip("META-INF/application.xml", "<application><module><ejb>views.jar</ejb></module><module><web><web-uri>web.war"
                                  + "</web-uri><context-root>/views</context-root></web></module></application>",
      "views.jar", ServerHome.zip("META-INF/orion-ejb-jar.xml", "<orion-ejb-jar><enterprise-beans><session-deployment name=\"SoleViewBean\" "
                                  + "pool-cache-timeout=\"1\"/></enterprise-beans></orion-ejb-jar>",
                                  "com/dorbevel/server/ejb/TestBeans$LocalViewBean.class", classFile("LocalViewBean"),
                                  "com/dorbevel/server/ejb/TestBeans$RemoteViewBean.class", classFile("RemoteViewBean"),
                                  "com/dorbevel/server/ejb/TestBeans$SoleViewBean.class", classFile("SoleViewBean")),
      "web.war", ServerHome.zip("WEB-INF/web.xml", "<web-app><servlet><servlet-name>view</servlet-name><servlet-class>" + BEANS + "ViewClient"
                                + "</servlet-class></servlet><servlet-mapping><servlet-name>view</servlet-name><url-pattern>/*</url-pattern>"
                                + "</servlet-mapping></web-app>"));
    String page = DeploymentTest.http(server, "/admin/deploy", null, "command", "DEPLOY", "appname", "views", "parent", "default",
                                      "bindto", "default-web-site", "file", ear);
    assertTrue(page, page.contains("Operation carried out successfully"));
  }

  @Test
  public void businessViewsThatTheInterfacesDeclareOrTheSingleInterfaceGives() throws Exception
  {
    deployViews();
    assertEquals("@EJB of a single interface, whose bean's @EJBs are an @Local and an @Remote interface", "200 sole local remote", get("/views/"));
    // Looked up by the bean class's simple name and cast to its remote business interface.
    assertEquals("remote", ((TestBeans.RemoteView) lookup("views", "RemoteViewBean")).view());
  }

  @Test
  public void statefulSessionThatCannotBeWrittenStaysActiveAndIsNotTriedAgain() throws Exception
  {
    deployViews();
    TestBeans.SoleView idle = (TestBeans.SoleView) lookup("views", "SoleViewBean");
    assertEquals("sole local remote", idle.view("idle"));
    // Polls up to 200 times 50 ms, 10 s, for the first passivation; the 3 s sleep then spans
    // further idle checks, and counts of 1 show the failed write was not tried again while the
    // session was activated once and still answers.
    for (int i = 0; i < 200 && !TestBeans.events.contains("passivate:idle"); i++)
      Thread.sleep(50);
    assertTrue("passivated once idle past its cache timeout", TestBeans.events.contains("passivate:idle"));
    Thread.sleep(3000); // the idle check runs each second
    assertEquals("tried once only", 1, count("passivate:idle"));
    assertEquals("activated again after the failed write", 1, count("activate:idle"));
    assertEquals("sole local remote", idle.view("idle"));
  }

  /** Starts the server of the home in a JVM of its own: a run of its own, whose output is the file log. */
  private static Process run(File home, File log) throws Exception
  {
    // A child JVM with this JVM's java and class path runs the server's main class on the home's
    // server.xml; user.language=en keeps the start-up message English for the check below, and
    // errors are merged into the log.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=en", "-cp",
                                   System.getProperty("java.class.path"), com.dorbevel.server.OC4JServer.class.getName(),
                                   "-config", ServerHome.serverXml(home).getPath()).redirectErrorStream(true).redirectOutput(log).start();
    // Polls up to 600 times 100 ms, 60 s, rereading the whole log each time, until the message
    // appears or the process dies; it returns either way, leaving failure to the callers'
    // requests.
    for (int i = 0; i < 600 && p.isAlive() && !new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("Server initialization completed"); i++)
      Thread.sleep(100);
    return p;
  }

  private static void stop(Process p) throws InterruptedException
  {
    // destroy asks the process to end; if it hasn't exited within 30 s it is killed forcibly.
    p.destroy();
    if (!p.waitFor(30, java.util.concurrent.TimeUnit.SECONDS))
      p.destroyForcibly().waitFor();
  }

  /** A Cart session's view serialized in one run of a server reaches no session of its next run, in which the same calls made one. */
  @Test
  public void statefulSessionIdsDoNotRepeatAcrossRuns() throws Exception
  {
    File runs = ServerHome.copy();
    String site = new String(Files.readAllBytes(new File(runs, "j2ee/home/config/default-web-site.xml").toPath()), StandardCharsets.UTF_8);
    // The greedy (?s).* makes the match take the last port="digits" in the file, and the whole
    // text is replaced by that group; a file ending in port="8081" gives 8081.
    int port = Integer.parseInt(site.replaceFirst("(?s).*port=\"(\\d+)\".*", "$1"));
    String view;
    Process first = run(runs, new File(runs, "first.log"));
    try
    {
      String page = DeploymentTest.http(port, "/admin/deploy", null, "command", "DEPLOY", "appname", "ejbtest", "parent", "default",
                                        "bindto", "default-web-site", "file", ear(""));
      assertTrue(page, page.contains("Operation carried out successfully"));
      // An empty session parameter asks the Naming servlet for a serialized session view, returned
      // after "200 ".
      view = get(port, "/ejbclient/naming?session=");
      assertTrue(view, view.startsWith("200 "));
    }
    finally
    {
      stop(first);
    }
    Process second = run(runs, new File(runs, "second.log"));
    try
    {
      // substring(4) drops "200 " and hands the first run's view to the second run, which must
      // find no session for it.
      assertEquals("200 no session", get(port, "/ejbclient/naming?session=" + view.substring(4)));
    }
    finally
    {
      stop(second);
    }
  }

  /** The Item entity of its own application: a tree of items (one-to-many with itself), children removed with their parent. */
  private static TestBeans.ItemHome items() throws Exception
  {
    if (server.getApplication("cmptest") == null)
    {
      // Template arguments: role name, multiplicity, optional cascade-delete and cmr field; the
      // One role holds children, the Many role holds parent and cascades deletes.
      String role = "<ejb-relationship-role><ejb-relationship-role-name>%s</ejb-relationship-role-name><multiplicity>%s</multiplicity>%s"
        + "<relationship-role-source><ejb-name>Item</ejb-name></relationship-role-source><cmr-field><cmr-field-name>%s</cmr-field-name>"
        + "</cmr-field></ejb-relationship-role>";
      String ejbJar = "<ejb-jar><enterprise-beans><entity><ejb-name>Item</ejb-name><local-home>" + BEANS + "ItemHome</local-home><local>"
        + BEANS + "Item</local><ejb-class>" + BEANS + "ItemBean</ejb-class><persistence-type>Container</persistence-type>"
        + "<prim-key-class>java.lang.String</prim-key-class><reentrant>false</reentrant><cmp-version>2.x</cmp-version>"
        + "<cmp-field><field-name>id</field-name></cmp-field><cmp-field><field-name>name</field-name></cmp-field>"
        + "<primkey-field>id</primkey-field></entity></enterprise-beans><relationships><ejb-relation><ejb-relation-name>Tree</ejb-relation-name>"
        + String.format(role, "parent", "One", "", "children") + String.format(role, "child", "Many", "<cascade-delete/>", "parent")
        + "</ejb-relation></relationships></ejb-jar>";
      // A new random in-memory database each time the application is deployed.
      String orion = "<orion-ejb-jar><enterprise-beans><entity-deployment name=\"Item\" table=\"ITEMS\" data-source=\"jdbc:h2:mem:"
        + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1\"/></enterprise-beans></orion-ejb-jar>";
      deploy("cmptest", ServerHome.zip("META-INF/application.xml", "<application><module><ejb>items.jar</ejb></module></application>",
                                       "items.jar", ServerHome.zip("META-INF/ejb-jar.xml", ejbJar, "META-INF/orion-ejb-jar.xml", orion)));
    }
    return (TestBeans.ItemHome) lookup("cmptest", "Item");
  }

  @Test
  public void entityChangesCommitOrRollBackWithTheTransaction() throws Exception
  {
    TestBeans.ItemHome items = items();
    TransactionManager tm = server.getTransactionManager();
    tm.begin();
    try
    {
      // Inside the transaction the finder sees the uncommitted insert; after the rollback it must
      // not.
      items.create("lost", "lost");
      assertEquals("the transaction reads its own insert", "lost", items.findByPrimaryKey("lost").getName());
    }
    finally
    {
      tm.rollback();
    }
    try
    {
      items.findByPrimaryKey("lost");
      fail("a create of a rolled-back transaction left its row");
    }
    catch (ObjectNotFoundException expected)
    {
    }
    tm.begin();
    items.create("kept", "kept");
    tm.commit();
    TestBeans.Item kept = items.findByPrimaryKey("kept");
    // The boolean chooses whether the rename's transaction rolls back; true leaves "kept", false
    // stores "renamed".
    kept.rename("renamed", true);
    assertEquals("an update in a transaction that rolled back is not stored", "kept", kept.getName());
    kept.rename("renamed", false);
    assertEquals("renamed", kept.getName());
  }

  @Test
  public void relationshipIsNavigatedBothWaysAndCascadeDeleteRemovesTheChildren() throws Exception
  {
    TestBeans.ItemHome items = items();
    TestBeans.Item root = items.create("root", "root");
    TestBeans.Item a = items.create("a", "a");
    // Links are set from both ends, setParent on a and setChildren on root, then a1 is added
    // through a's collection; getParent reads each back from the child side.
    a.setParent(root);
    root.setChildren(java.util.Arrays.asList(a, items.create("b", "b")));
    assertTrue(a.getChildren().add(items.create("a1", "a1")));
    assertEquals("a", items.findByPrimaryKey("a1").getParent().getName());
    assertEquals("root", items.findByPrimaryKey("b").getParent().getName());
    assertNull(root.getParent());
    java.util.List<String> names = new java.util.ArrayList<String>();
    // Collection order isn't fixed, so names are sorted before comparing.
    for (Object child : root.getChildren())
      names.add(((TestBeans.Item) child).getName());
    java.util.Collections.sort(names);
    assertEquals("[a, b]", names.toString());
    root.remove();
    // cascade-delete on the child role reaches grandchild a1 through a, so all four rows must be
    // gone after root's removal.
    for (String id : new String[] { "root", "a", "b", "a1" })
      try
      {
        items.findByPrimaryKey(id);
        fail(id + " outlived its parent");
      }
      catch (ObjectNotFoundException expected)
      {
      }
  }
}
