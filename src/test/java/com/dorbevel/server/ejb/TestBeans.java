package com.dorbevel.server.ejb;

import com.dorbevel.server.ApplicationServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.Local;
import javax.ejb.Remove;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateful;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.interceptor.Interceptors;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transaction;

/**
 * The beans of the test EJB module and the servlet of its web module. What they do is recorded
 * in {@link #events}.
 */
public class TestBeans
{
  public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

  static Transaction currentTransaction() throws Exception
  {
    return ApplicationServer.getInstance().getTransactionManager().getTransaction();
  }

  // --- an EJB 3 stateless bean with a user interceptor, callbacks, a role and a timer ---------

  public interface Greeter
  {
    String greet(String name);
    String mandatory();
    String adminOnly();
    String whoAmI();
    void startTimer(long millis);
  }

  public static class Trace
  {
    @AroundInvoke
    public Object trace(InvocationContext ic) throws Exception
    {
      events.add("interceptor:" + ic.getMethod().getName());
      return ic.proceed();
    }

    @PostConstruct
    public void created(InvocationContext ic) throws Exception
    {
      events.add("interceptor-postConstruct");
      ic.proceed();
    }
  }

  @Stateless(name = "Greeter")
  @Local(Greeter.class)
  @Interceptors(Trace.class)
  public static class GreeterBean implements Greeter, SessionBean
  {
    @Resource
    private javax.ejb.TimerService timers;

    public void setSessionContext(SessionContext context) { }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }

    @PostConstruct
    public void created() { events.add("postConstruct"); }

    @AroundInvoke
    public Object own(InvocationContext ic) throws Exception
    {
      events.add("bean-around:" + ic.getMethod().getName());
      return ic.proceed();
    }

    public String greet(String name)
    {
      events.add("greet");
      return "Hello " + name;
    }

    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public String mandatory() { return "in a transaction"; }

    @RolesAllowed("admin")
    public String adminOnly() { return "secret"; }

    /** The principals of the JAAS subject the call runs as. */
    public String whoAmI()
    {
      List<String> names = new ArrayList<String>();
      for (java.security.Principal p : javax.security.auth.Subject.getSubject(java.security.AccessController.getContext()).getPrincipals())
        names.add(p.getName());
      return String.join(",", names);
    }

    public void startTimer(long millis) { timers.createTimer(millis, "tick"); }

    @Timeout
    public void timeout(Timer timer) { events.add("timeout:" + timer.getInfo()); }
  }

  // --- an EJB 3 stateful bean, reached through its business interface -----------------------

  public interface Cart
  {
    String add(String item);
    List<String> items();
    String checkout();
    void abandon() throws IOException;
  }

  @Stateful(name = "Cart")
  @Local(Cart.class)
  public static class CartBean implements Cart, java.io.Serializable
  {
    private final List<String> items = new ArrayList<String>();
    @Resource
    private SessionContext context;
    @Resource(name = "jms/demoQueue")
    private javax.jms.Queue queue;
    private Greeter greeter;

    @EJB
    public void setGreeter(Greeter greeter) { this.greeter = greeter; }

    public String add(String item)
    {
      items.add(item);
      return greeter.greet(item);
    }

    public List<String> items() { return new ArrayList<String>(items); }

    @javax.ejb.PostActivate
    public void activated() { events.add("cart-activate:" + items); }

    /** Ends the session; whether the context knows the session's business object, and whether the queue was injected. */
    @Remove
    public String checkout() { return items + " " + (context.getBusinessObject(Cart.class) instanceof Cart) + " " + (queue != null); }

    /** Ends the session with an application exception. */
    @Remove
    public void abandon() throws IOException { throw new IOException("abandoned"); }
  }

  /** A business interface that its bean alone declares remote. */
  public interface Echo
  {
    String echo(String text);
  }

  @Stateless(name = "Echo")
  @javax.ejb.Remote(Echo.class)
  public static class EchoBean implements Echo
  {
    /** An env entry that an ejb-jar.xml may inject. */
    private String prefix = "";
    /** A bean that an ejb-jar.xml may inject: echo of a text adds what it echoes of none. */
    private Echo other;

    public String echo(String text) { return prefix + text + (other == null || text.isEmpty() ? "" : " " + other.echo("")); }
  }

  /** A servlet that answers what its injected Echo echoes of "1". */
  public static class EchoClient extends HttpServlet
  {
    private Echo echo;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      response.getWriter().print(echo.echo("1"));
    }
  }

  // --- an EJB 2 stateful bean ----------------------------------------------------------------

  public interface CounterHome extends EJBLocalHome
  {
    Counter create(int start) throws CreateException;
  }

  public interface Counter extends EJBLocalObject
  {
    int increment();
  }

  public static class CounterBean implements SessionBean
  {
    private int count;

    public void ejbCreate(int start) { count = start; }
    public int increment() { return ++count; }
    public void setSessionContext(SessionContext context) { }
    public void ejbRemove() { events.add("counter-remove"); }
    public void ejbActivate() { events.add("activate:" + count); }
    public void ejbPassivate() { events.add("passivate:" + count); }
  }

  // --- a CMP entity bean ---------------------------------------------------------------------

  public interface AccountHome extends EJBLocalHome
  {
    Account create(String id, String owner, int balance) throws CreateException;
    Account findByPrimaryKey(String id) throws FinderException;
    Collection findByOwner(String owner) throws FinderException;
  }

  public interface Account extends EJBLocalObject
  {
    String getOwner();
    int getBalance();
    void deposit(int amount);
    void audit(long millis);
  }

  public abstract static class AccountBean implements EntityBean, javax.ejb.TimedObject
  {
    private EntityContext context;

    public abstract String getId();
    public abstract void setId(String id);
    public abstract String getOwner();
    public abstract void setOwner(String owner);
    public abstract int getBalance();
    public abstract void setBalance(int balance);

    public String ejbCreate(String id, String owner, int balance)
    {
      setId(id);
      setOwner(owner);
      setBalance(balance);
      return null;
    }

    public void ejbPostCreate(String id, String owner, int balance) { }
    public void deposit(int amount) { setBalance(getBalance() + amount); }
    public void audit(long millis) { context.getTimerService().createTimer(millis, "audit"); }
    public void ejbTimeout(Timer timer)
    {
      try
      {
        // another entity is read first, through the pool of this one's home
        for (Object other : ((AccountHome) context.getEJBLocalHome()).findByOwner("auditor"))
          ((Account) other).getBalance();
      }
      catch (FinderException e)
      {
        throw new javax.ejb.EJBException(e);
      }
      events.add(timer.getInfo() + ":" + getId() + ":" + getBalance());
    }
    public void setEntityContext(EntityContext context) { this.context = context; }
    public void unsetEntityContext() { }
    public void ejbRemove() { events.add("account-remove:" + getId()); }
    public void ejbActivate() { }
    public void ejbPassivate() { }
    public void ejbLoad() { }
    public void ejbStore() { }
  }

  // --- the transaction rules -----------------------------------------------------------------

  public interface Tx extends EJBLocalObject
  {
    Transaction required() throws Exception;
    Transaction requiresNew() throws Exception;
    Transaction notSupported() throws Exception;
    Transaction supports() throws Exception;
    Transaction never() throws Exception;
    void systemFailure();
    void applicationFailure() throws IOException;
    void declaredFailure();
    int retried() throws Exception;
    String asAdmin(Greeter greeter);
    void sleep(long millis) throws InterruptedException;
    String environment();
    void excluded();
  }

  public interface TxHome extends EJBLocalHome
  {
    Tx create() throws CreateException;
  }

  /** The remote view of the same bean. */
  public interface TxRemote extends javax.ejb.EJBObject
  {
    void systemFailure() throws java.rmi.RemoteException;
    String mandatory() throws java.rmi.RemoteException;
  }

  public interface TxRemoteHome extends javax.ejb.EJBHome
  {
    TxRemote create() throws CreateException, java.rmi.RemoteException;
  }

  public static class TxBean implements SessionBean
  {
    public static int attempts;
    private Integer limit;
    private SessionContext context;
    /** The env entry as new InitialContext() gave it to ejbCreate. */
    private Object limitAtCreate;

    public void ejbCreate() throws javax.naming.NamingException { limitAtCreate = new javax.naming.InitialContext().lookup("java:comp/env/limit"); }
    public Transaction required() throws Exception { return currentTransaction(); }
    public Transaction requiresNew() throws Exception { return currentTransaction(); }
    public Transaction notSupported() throws Exception { return currentTransaction(); }
    public Transaction supports() throws Exception { return currentTransaction(); }
    public Transaction never() throws Exception { return currentTransaction(); }
    public void systemFailure() { throw new IllegalStateException("system failure"); }
    public String mandatory() { return "in a transaction"; }
    public void applicationFailure() throws IOException { throw new IOException("application failure"); }
    public void declaredFailure() { throw new UnsupportedOperationException("declared application exception"); }

    public int retried() throws Exception
    {
      if (++attempts < 3)
        throw new IllegalStateException("attempt " + attempts);
      return attempts;
    }

    /** Calls the greeter in the bean's run-as role. */
    public String asAdmin(Greeter greeter) { return greeter.adminOnly(); }
    public void excluded() { }
    public void sleep(long millis) throws InterruptedException { Thread.sleep(millis); }
    /** The injected env entry, the one looked up in java:comp/env, and the one ejbCreate looked up. */
    public String environment() { return limit + "," + context.lookup("java:comp/env/limit") + "," + limitAtCreate; }

    public void setSessionContext(SessionContext context) { this.context = context; }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }
  }

  // --- a bean-managed transaction bean ------------------------------------------------------

  public interface Bmt extends EJBLocalObject
  {
    Transaction ownTransaction() throws Exception;
    void leaveOpen() throws Exception;
  }

  public interface BmtHome extends EJBLocalHome
  {
    Bmt create() throws CreateException;
  }

  public static class BmtBean implements SessionBean
  {
    private SessionContext context;

    public void ejbCreate() { }

    /** Begins and commits its own transaction; the transaction it ran in. */
    public Transaction ownTransaction() throws Exception
    {
      javax.transaction.UserTransaction ut = context.getUserTransaction();
      ut.begin();
      Transaction own = currentTransaction();
      ut.commit();
      return own;
    }

    public void leaveOpen() throws Exception { context.getUserTransaction().begin(); }

    public void setSessionContext(SessionContext context) { this.context = context; }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }
  }

  // --- a message-driven bean ----------------------------------------------------------------

  public static class ListenerBean implements javax.ejb.MessageDrivenBean, javax.jms.MessageListener
  {
    public void setMessageDrivenContext(javax.ejb.MessageDrivenContext context) { }
    public void ejbRemove() { }

    /** Fails the first delivery of "fail-once". */
    public void onMessage(javax.jms.Message message)
    {
      try
      {
        String text = ((javax.jms.TextMessage) message).getText();
        events.add("message:" + text);
        if (text.equals("fail-once") && !message.getJMSRedelivered())
          throw new IllegalStateException("first delivery");
      }
      catch (javax.jms.JMSException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

  // --- a servlet of the web module that reaches names through new InitialContext() alone ---------

  /**
   * Answers the data source's SELECT 6*7 when a ds parameter names one (or "no" and the name when
   * it is not bound), a Cart session's view or an older one's items when a session parameter is
   * given, else what the bean at java:comp/env/ejb/Calc greets and a message sent to and received
   * from a queue.
   */
  public static class Naming extends HttpServlet
  {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      try
      {
        javax.naming.Context naming = new javax.naming.InitialContext();
        String older = request.getParameter("session");
        if (older != null)
        {
          // a new session of the Cart; given an older one's view serialized (Base64), what that one holds, else the new one's
          Cart cart = (Cart) naming.lookup("Cart");
          cart.add("new");
          if (older.isEmpty())
          {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes))
            {
              out.writeObject(cart);
            }
            response.getWriter().print(java.util.Base64.getUrlEncoder().encodeToString(bytes.toByteArray()));
          }
          else
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(java.util.Base64.getUrlDecoder().decode(older))))
            {
              response.getWriter().print(((Cart) in.readObject()).items());
            }
            catch (java.io.InvalidObjectException e)
            {
              response.getWriter().print("no session");
            }
          return;
        }
        String ds = request.getParameter("ds");
        if (ds != null)
        {
          // with env, through the module's java:comp/env context (the web module's resource-ref)
          javax.naming.Context from = request.getParameter("env") != null ? (javax.naming.Context) naming.lookup("java:comp/env") : naming;
          try (java.sql.Connection c = ((javax.sql.DataSource) from.lookup(ds)).getConnection();
               java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT 6*7"))
          {
            rs.next();
            response.getWriter().print(rs.getInt(1));
          }
          catch (javax.naming.NameNotFoundException e)
          {
            response.getWriter().print("no " + ds);
          }
          return;
        }
        String greeting = ((Greeter) naming.lookup("java:comp/env/ejb/Calc")).greet("naming");
        javax.jms.QueueConnection connection = ((javax.jms.QueueConnectionFactory) naming.lookup("jms/QueueConnectionFactory")).createQueueConnection();
        try
        {
          javax.jms.QueueSession session = connection.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
          javax.jms.Queue queue = (javax.jms.Queue) naming.lookup("jms/persistentQueue");
          session.createSender(queue).send(session.createTextMessage("ping"));
          connection.start();
          response.getWriter().print(greeting + " | " + ((javax.jms.TextMessage) session.createReceiver(queue).receive(5000)).getText());
        }
        finally
        {
          connection.close();
        }
      }
      catch (Exception e)
      {
        throw new IOException(e);
      }
    }
  }

  /**
   * Creates an account of the owner parameter in the servlet's own transaction, begun through
   * java:comp/UserTransaction and committed through it (commit parameter) or rolled back through the
   * @Resource UserTransaction, and answers how many accounts the owner has then. With a ds parameter
   * the transaction also inserts the owner into a table of that data source, counts it there on a
   * second connection and tries to commit the first, and the count after the end is answered too;
   * with open, the transaction is left open.
   */
  public static class OwnTransaction extends HttpServlet
  {
    @Resource
    private javax.transaction.UserTransaction injected;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      try
      {
        javax.naming.Context naming = new javax.naming.InitialContext();
        javax.transaction.UserTransaction tx = (javax.transaction.UserTransaction) naming.lookup("java:comp/UserTransaction");
        AccountHome accounts = (AccountHome) naming.lookup("java:comp/env/ejb/Account");
        String owner = request.getParameter("owner");
        javax.sql.DataSource ds = request.getParameter("ds") == null ? null : (javax.sql.DataSource) naming.lookup(request.getParameter("ds"));
        if (ds != null)
          try (java.sql.Connection c = ds.getConnection())
          {
            c.createStatement().execute("CREATE TABLE IF NOT EXISTS OWNERS(NAME VARCHAR(20))");
          }
        tx.begin();
        accounts.create(owner, owner, 1);
        if (request.getParameter("open") != null)
        {
          currentTransaction().registerSynchronization(new javax.transaction.Synchronization()
          {
            public void beforeCompletion() { }
            public void afterCompletion(int status) { events.add("left-open:" + status); }
          });
          return;
        }
        if (ds != null)
        {
          java.sql.Connection first = ds.getConnection();
          java.sql.PreparedStatement insert = first.prepareStatement("INSERT INTO OWNERS VALUES(?)");
          insert.setString(1, owner);
          insert.executeUpdate();
          response.getWriter().print(count(ds, owner) + " ");
          try
          {
            first.commit();
          }
          catch (java.sql.SQLException e)
          {
            response.getWriter().print(e.getMessage().substring(0, 14));
          }
          first.close();
        }
        if (request.getParameter("commit") != null)
          tx.commit();
        else
          injected.rollback();
        response.getWriter().print(accounts.findByOwner(owner).size() + (ds == null ? "" : " " + count(ds, owner)));
      }
      catch (Exception e)
      {
        throw new IOException(e);
      }
    }

    private static int count(javax.sql.DataSource ds, String owner) throws java.sql.SQLException
    {
      try (java.sql.Connection c = ds.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM OWNERS WHERE NAME = ?"))
      {
        ps.setString(1, owner);
        java.sql.ResultSet rs = ps.executeQuery();
        rs.next();
        return rs.getInt(1);
      }
    }
  }

  /** Declared by its annotation alone; its activation config selects the messages of kind mdb. */
  @javax.ejb.MessageDriven(name = "Mdb", activationConfig = @javax.ejb.ActivationConfigProperty(propertyName = "messageSelector",
                                                                                             propertyValue = "kind = 'mdb'"))
  public static class MdbBean implements javax.jms.MessageListener
  {
    public void onMessage(javax.jms.Message message)
    {
      try
      {
        events.add("mdb:" + ((javax.jms.TextMessage) message).getText());
      }
      catch (javax.jms.JMSException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

  // --- EJB 3 business views that the interfaces declare, or a bean's single interface --------

  @Local
  public interface LocalView
  {
    String view();
  }

  @javax.ejb.Remote
  public interface RemoteView
  {
    String view();
  }

  public interface SoleView
  {
    String view(String caller);
  }

  @Stateless
  public static class LocalViewBean implements LocalView, java.io.Serializable
  {
    public String view() { return "local"; }
  }

  @Stateless
  public static class RemoteViewBean implements RemoteView
  {
    public String view() { return "remote"; }
  }

  /**
   * Reached through its single interface; it is not Serializable, so its state can't be written.
   * Its resource is made at creation and activation, and freed at passivation.
   */
  @Stateful
  public static class SoleViewBean implements SoleView
  {
    @EJB
    private LocalView local;
    @EJB
    private RemoteView remote;
    private String caller;
    private Object resource;

    public String view(String caller)
    {
      if (resource == null)
        throw new IllegalStateException("called without its resource");
      this.caller = caller;
      return "sole " + local.view() + " " + remote.view();
    }

    @PostConstruct
    public void open() { resource = new Object(); }

    @javax.ejb.PrePassivate
    public void passivating()
    {
      events.add("passivate:" + caller);
      resource = null;
    }

    @javax.ejb.PostActivate
    public void activated()
    {
      events.add("activate:" + caller);
      resource = new Object();
    }
  }

  /** A servlet that answers what its injected SoleView answers. */
  public static class ViewClient extends HttpServlet
  {
    @EJB
    private SoleView sole;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      response.getWriter().print(sole.view("servlet"));
    }
  }

  // --- the web module's servlet ----------------------------------------------------------------

  /** Calls the beans, injected through the web module's ejb-local-refs, and answers what they return. */
  public static class Client extends HttpServlet
  {
    private Greeter greeter;
    private CounterHome counters;
    private AccountHome accounts;
    @EJB(beanName = "Cart")
    private Cart cart;
    @EJB(beanName = "Echo")
    private Echo echo;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      StringBuilder out = new StringBuilder();
      try
      {
        out.append(greeter.greet("web"));
        Counter first = counters.create(10);
        out.append(" | ").append(first.increment()).append(",").append(first.increment());
        Counter second = counters.create(100);
        out.append(" | ").append(second.increment());
        out.append(" | ").append(first.increment());
        accounts.create("a1", "alice", 100).deposit(50);
        accounts.create("a2", "bob", 7);
        for (Object o : accounts.findByOwner("alice"))
          out.append(" | ").append(((Account) o).getOwner()).append(":").append(((Account) o).getBalance());
        accounts.findByPrimaryKey("a1").remove();
        out.append(" | ").append(accounts.findByOwner("alice").size());
        out.append(" | ").append(cart.add("cart")).append(" | ").append(echo.echo("remote"));
      }
      catch (Exception e)
      {
        throw new IOException(e);
      }
      response.getWriter().print(out);
    }
  }

  // --- a CMP entity in a one-to-many relationship with itself (its own module) ----------------

  public interface ItemHome extends EJBLocalHome
  {
    Item create(String id, String name) throws CreateException;
    Item findByPrimaryKey(String id) throws FinderException;
  }

  public interface Item extends EJBLocalObject
  {
    String getName();
    void rename(String name, boolean rollback);
    Item getParent();
    void setParent(Item parent);
    Collection getChildren();
    void setChildren(Collection children);
  }

  public abstract static class ItemBean implements EntityBean
  {
    private EntityContext context;

    public abstract String getId();
    public abstract void setId(String id);
    public abstract String getName();
    public abstract void setName(String name);
    public abstract Item getParent();
    public abstract void setParent(Item parent);
    public abstract Collection getChildren();
    public abstract void setChildren(Collection children);

    public String ejbCreate(String id, String name)
    {
      setId(id);
      setName(name);
      return null;
    }

    public void ejbPostCreate(String id, String name) { }

    /** Renames the item; with rollback, then marks the call's transaction for rollback. */
    public void rename(String name, boolean rollback)
    {
      setName(name);
      if (rollback)
        context.setRollbackOnly();
    }

    public void setEntityContext(EntityContext context) { this.context = context; }
    public void unsetEntityContext() { }
    public void ejbRemove() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }
    public void ejbLoad() { }
    public void ejbStore() { }
  }
}
