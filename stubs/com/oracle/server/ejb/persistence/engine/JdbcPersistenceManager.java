// Stand-in for the object-relational engine behind container-managed persistence: the server's
// maker's O-R mapping product can't be had. It keeps each CMP entity in one table of a JDBC data
// source (one column per cmp-field, one per relationship whose foreign key it holds) and runs the
// finders' EJB QL translated to SQL. Inside a transaction of the server its statements commit or
// roll back with it.
package com.oracle.server.ejb.persistence.engine;

import com.dorbevel.server.ApplicationServerTransaction;
import com.dorbevel.server.ComponentContext;
import com.dorbevel.server.ejb.AbstractEJBObject;
import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.database.Table;
import com.dorbevel.server.ejb.deployment.EJBRelationshipRole;
import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.dorbevel.server.ejb.deployment.EntityQuery;
import com.dorbevel.server.ejb.logging.EJBCompilationMessages;
import com.oracle.server.ejb.persistence.container.InvocationContext;
import com.oracle.server.ejb.persistence.container.WrapperFactory;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.Context;
import javax.sql.DataSource;
import javax.transaction.Transaction;

import oracle.j2ee.datasource.TransactionConnections;

/**
 * The engine of one CMP entity bean over a JDBC table. Inside a transaction of the server its
 * statements run on the transaction's connection to the data source, which commits or rolls back
 * with it; outside one, each runs on a connection of its own, committed at once.
 */
public class JdbcPersistenceManager implements PersistenceManager
{
  private static final Pattern EJB_QL = Pattern.compile(
    "\\s*SELECT\\s+(?:DISTINCT\\s+)?OBJECT\\s*\\(\\s*(\\w+)\\s*\\)\\s+FROM\\s+\\w+\\s+(?:AS\\s+)?(\\w+)(?:\\s+WHERE\\s+(.*?))?(?:\\s+ORDER\\s+BY\\s+(.*?))?\\s*",
    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern PARAMETER = Pattern.compile("\\?(\\d+)");
  /** The engine of each started CMP entity, so that a relationship reaches the other side's. */
  private static final Map<EntityBeanDescriptor, JdbcPersistenceManager> engines = new HashMap<EntityBeanDescriptor, JdbcPersistenceManager>();

  private EntityBeanDescriptor descriptor;
  private Context naming;
  private WrapperFactory wrappers;
  private Table table;
  private List<String> fields;
  /** The relationships of the bean by the role it plays, those with a cmr-field also by its name. */
  private final List<Link> links = new ArrayList<Link>();
  private final Map<String, Link> cmrFields = new HashMap<String, Link>();

  /**
   * A relationship as one role sees it: the foreign key is a column of the table of the many
   * side (one-to-one: of the side that names a cmr-field, the first when both do).
   */
  private static class Link
  {
    EJBRelationshipRole role;
    EntityBeanDescriptor peer;
    boolean holdsKey;
    String column;
  }

  public void initialize(EntityBeanDescriptor descriptor, Context namingContext, WrapperFactory wrappers) throws Exception
  {
    this.descriptor = descriptor;
    this.naming = namingContext;
    this.wrappers = wrappers;
    this.fields = new ArrayList<String>(descriptor.getCmpFields());
    if (!fields.contains(descriptor.getPrimaryKeyField()))
      throw new InstantiationException("The primkey-field " + descriptor.getPrimaryKeyField() + " of " + descriptor.getName() + " is no cmp-field");
    this.table = new Table(descriptor.getTable(), descriptor.getPrimaryKeyField());
    StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getName() + " (");
    for (String field : fields)
      ddl.append(field).append(' ').append(columnType(getter(descriptor.getEJBClass(), field).getReturnType())).append(", ");
    for (Object r : descriptor.getRelationshipRoles())
    {
      Link link = link((EJBRelationshipRole) r);
      if (link == null)
        continue;
      links.add(link);
      if (link.role.getRelation() != null)
        cmrFields.put(link.role.getRelation().getFieldName(), link);
      if (link.holdsKey)
        ddl.append(link.column).append(' ').append(columnType(getter(link.peer.getEJBClass(), link.peer.getPrimaryKeyField()).getReturnType())).append(", ");
    }
    ddl.append("PRIMARY KEY (").append(table.getPrimaryKey()).append("))");
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(ddl.toString()))
    {
      ps.execute();
    }
    EJBCompilationMessages.infoAutoCreateTable(descriptor.getEJBPackage(), ddl.toString());
    synchronized (engines)
    {
      engines.put(descriptor, this);
    }
  }

  /** The relationship of the role; null when neither side names a cmr-field. */
  private Link link(EJBRelationshipRole role) throws InstantiationException
  {
    EJBRelationshipRole peer = role.getPeer();
    EJBRelationshipRole first = role.getEJBRelationship().getFirstRole();
    EJBRelationshipRole second = role.getEJBRelationship().getSecondRole();
    if (first.getRelation() == null && second.getRelation() == null)
      return null;
    if (first.isMany() && second.isMany())
      throw new InstantiationException("The many-to-many relationship " + role.getEJBRelationship().getName() + " of " + descriptor.getName() + " is not supported");
    EJBRelationshipRole holder = first.isMany() || !second.isMany() && first.getRelation() != null ? first : second;
    Link link = new Link();
    link.role = role;
    link.peer = (EntityBeanDescriptor) descriptor.getEJBPackage().getBean(peer.getRoleSource().getEjbName());
    if (link.peer == null)
      throw new InstantiationException("No entity " + peer.getRoleSource().getEjbName() + " for the relationship " + role.getEJBRelationship().getName());
    link.holdsKey = holder == role;
    EJBRelationshipRole other = holder.getPeer();
    link.column = holder.getRelation() != null ? holder.getRelation().getFieldName()
                : other.getRoleSource().getEjbName() + "_" + other.getRelation().getFieldName();
    return link;
  }

  private static JdbcPersistenceManager engine(EntityBeanDescriptor descriptor) throws SQLException
  {
    synchronized (engines)
    {
      JdbcPersistenceManager engine = engines.get(descriptor);
      if (engine == null)
        throw new SQLException("The entity " + descriptor.getName() + " is not started");
      return engine;
    }
  }

  private static String columnType(Class type)
  {
    if (type == String.class) return "VARCHAR(255)";
    if (type == int.class || type == Integer.class || type == short.class || type == Short.class) return "INTEGER";
    if (type == long.class || type == Long.class) return "BIGINT";
    if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "DOUBLE";
    if (type == boolean.class || type == Boolean.class) return "BOOLEAN";
    if (type == java.math.BigDecimal.class) return "DECIMAL(30,10)";
    if (java.util.Date.class.isAssignableFrom(type)) return "TIMESTAMP";
    throw new IllegalArgumentException("No column type for a cmp-field of type " + type.getName());
  }

  /** A connection of the data source: a JDBC URL, else a DataSource of the application's (or the server's) naming context. */
  private Connection connect() throws Exception
  {
    String source = descriptor.getDataSource();
    if (source == null)
      throw new SQLException("No data-source for the entity " + descriptor.getName() + " (orion-ejb-jar.xml <entity-deployment data-source>)");
    if (source.startsWith("jdbc:"))
      return DriverManager.getConnection(source);
    return ((DataSource) ComponentContext.resolve(naming, source)).getConnection();
  }

  private interface Work<T>
  {
    T run(Connection c) throws Exception;
  }

  /**
   * Runs the work inside the thread's transaction on the transaction's connection to the data
   * source (enlisted with it at first use), else on a connection of its own, committed at once.
   */
  private <T> T execute(Work<T> work) throws Exception
  {
    Transaction tx = EJBTransactionManager.getTransaction();
    if (tx != null)
      return work.run(TransactionConnections.of((ApplicationServerTransaction) tx).get(descriptor.getDataSource(), this::connect));
    try (Connection c = connect())
    {
      return work.run(c);
    }
  }

  /** Runs an INSERT, UPDATE or DELETE with its parameters; the count of rows it changed. */
  private int update(String sql, Object... params) throws Exception
  {
    return execute(c -> {
      try (PreparedStatement ps = c.prepareStatement(sql))
      {
        for (int i = 0; i < params.length; i++)
          ps.setObject(i + 1, params[i]);
        return ps.executeUpdate();
      }
    });
  }

  private static Method getter(Class cls, String field) throws NoSuchMethodException
  {
    return cls.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
  }

  private Object get(Object bean, String field) throws Exception
  {
    return getter(bean.getClass(), field).invoke(bean);
  }

  private void set(Object bean, String field, Object value) throws Exception
  {
    Method g = getter(bean.getClass(), field);
    Method s = bean.getClass().getMethod("set" + g.getName().substring(3), g.getReturnType());
    if (value instanceof Number && !g.getReturnType().isInstance(value))
    {
      Number n = (Number) value;
      Class t = g.getReturnType();
      value = t == int.class || t == Integer.class ? Integer.valueOf(n.intValue())
            : t == long.class || t == Long.class ? Long.valueOf(n.longValue())
            : t == short.class || t == Short.class ? Short.valueOf(n.shortValue())
            : t == float.class || t == Float.class ? Float.valueOf(n.floatValue()) : (Object) Double.valueOf(n.doubleValue());
    }
    s.invoke(bean, value);
  }

  public void startCall(int operation, InvocationContext ctx)
  {
    // each statement joins the thread's transaction, or commits at once: nothing to prepare
  }

  public void endCall(int operation, InvocationContext ctx, Exception exception)
  {
    // the transaction ends the statements it holds: nothing to finish
  }

  public Object createBean(InvocationContext ctx) throws Exception
  {
    Object bean = ctx.getBean();
    StringBuilder sql = new StringBuilder("INSERT INTO " + table.getName() + " (" + String.join(", ", fields) + ") VALUES (");
    for (int i = 0; i < fields.size(); i++)
      sql.append(i > 0 ? ", ?" : "?");
    sql.append(")");
    Object key = get(bean, table.getPrimaryKey());
    if (key == null)
      throw new javax.ejb.CreateException("ejbCreate left the primary key " + table.getPrimaryKey() + " of " + descriptor.getName() + " unset");
    Object[] values = new Object[fields.size()];
    for (int i = 0; i < fields.size(); i++)
      values[i] = get(bean, fields.get(i));
    try
    {
      update(sql.toString(), values);
    }
    catch (SQLException e)
    {
      if (e.getSQLState() != null && e.getSQLState().startsWith("23"))
        throw new DuplicateKeyException(descriptor.getName() + " with primary key " + key + " exists already");
      throw e;
    }
    return key;
  }

  public boolean loadBean(InvocationContext ctx) throws Exception
  {
    String sql = "SELECT " + String.join(", ", fields) + " FROM " + table.getName() + " WHERE " + table.getPrimaryKey() + " = ?";
    return execute(c -> {
      try (PreparedStatement ps = c.prepareStatement(sql))
      {
        ps.setObject(1, ctx.getPrimaryKey());
        try (ResultSet rs = ps.executeQuery())
        {
          if (!rs.next())
            return false;
          for (int i = 0; i < fields.size(); i++)
            set(ctx.getBean(), fields.get(i), rs.getObject(i + 1));
          return true;
        }
      }
    });
  }

  public void storeBean(InvocationContext ctx) throws Exception
  {
    StringBuilder sql = new StringBuilder("UPDATE " + table.getName() + " SET ");
    for (int i = 0; i < fields.size(); i++)
      sql.append(i > 0 ? ", " : "").append(fields.get(i)).append(" = ?");
    sql.append(" WHERE ").append(table.getPrimaryKey()).append(" = ?");
    Object[] values = new Object[fields.size() + 1];
    for (int i = 0; i < fields.size(); i++)
      values[i] = get(ctx.getBean(), fields.get(i));
    values[fields.size()] = ctx.getPrimaryKey();
    update(sql.toString(), values);
  }

  /**
   * Deletes the entity's row. The beans related to it through a role that says cascade-delete
   * are removed first (through their bean objects); the others that hold its key forget it.
   */
  public void removeBean(InvocationContext ctx) throws Exception
  {
    Object key = ctx.getPrimaryKey();
    for (Link link : links)
    {
      if (link.role.getPeer().isCascadeDelete())
        for (Object related : related(link, key))
          ((EJBLocalObject) view(link, related)).remove();
      else if (!link.holdsKey)
        engine(link.peer).clear(link, key);
    }
    if (update("DELETE FROM " + table.getName() + " WHERE " + table.getPrimaryKey() + " = ?", key) == 0)
      throw new javax.ejb.NoSuchEntityException("No " + descriptor.getName() + " with primary key " + key);
  }

  /** The keys of the beans related to the entity through the relationship. */
  private List<Object> related(Link link, Object key) throws Exception
  {
    if (!link.holdsKey)
      return engine(link.peer).selectKeys(" WHERE " + link.column + " = ?", Collections.singletonList(key));
    return selectColumn(link.column, " WHERE " + table.getPrimaryKey() + " = ? AND " + link.column + " IS NOT NULL", Collections.singletonList(key));
  }

  /** The local object of the related bean of that key. */
  private static Object view(Link link, Object key) throws SQLException
  {
    return ((AbstractEJBObject) engine(link.peer).wrappers.getWrapper(key, true)).getComponentView(true);
  }

  /** Sets the relationship's key column to null in the rows (of this engine's table) that hold that key. */
  private void clear(Link link, Object key) throws Exception
  {
    update("UPDATE " + table.getName() + " SET " + link.column + " = NULL WHERE " + link.column + " = ?", key);
  }

  public Object getRelated(Object primaryKey, String cmrField) throws Exception
  {
    Link link = cmrField(cmrField);
    List<Object> keys = related(link, primaryKey);
    if (!link.role.getPeer().isMany())
      return keys.isEmpty() ? null : view(link, keys.get(0));
    List views = new ArrayList();
    for (Object key : keys)
      views.add(view(link, key));
    return new RelatedSet(link, primaryKey, views);
  }

  /**
   * Writes the relationship's key column: in the entity's row when it holds the key (a
   * one-to-one partner leaves its former one), else in the rows of the related beans, after
   * the former ones are cleared.
   */
  public void setRelated(Object primaryKey, String cmrField, Object value) throws Exception
  {
    Link link = cmrField(cmrField);
    if (link.holdsKey)
    {
      Object related = value == null ? null : ((EJBLocalObject) value).getPrimaryKey();
      if (related != null && !link.role.isMany())
        clear(link, related);
      update("UPDATE " + table.getName() + " SET " + link.column + " = ? WHERE " + table.getPrimaryKey() + " = ?", related, primaryKey);
      return;
    }
    JdbcPersistenceManager peer = engine(link.peer);
    peer.clear(link, primaryKey);
    Collection values = value instanceof Collection ? (Collection) value : value == null ? Collections.emptyList() : Collections.singletonList(value);
    for (Object v : values)
      peer.refer(link, v, primaryKey);
  }

  /** Writes the key (or null) into the relationship's key column of the row (of this engine's table) of the bean. */
  private void refer(Link link, Object view, Object key) throws Exception
  {
    update("UPDATE " + table.getName() + " SET " + link.column + " = ? WHERE " + table.getPrimaryKey() + " = ?", key, ((EJBLocalObject) view).getPrimaryKey());
  }

  /**
   * The beans of a Collection-valued cmr-field: one added gets the entity's key in its row (it
   * leaves its former partner), one removed loses it.
   */
  private static class RelatedSet extends AbstractSet
  {
    private final Link link;
    private final Object key;
    private final List views;

    RelatedSet(Link link, Object key, List views)
    {
      this.link = link;
      this.key = key;
      this.views = views;
    }

    public int size()
    {
      return views.size();
    }

    public Iterator iterator()
    {
      Iterator i = views.iterator();
      return new Iterator()
      {
        private Object last;

        public boolean hasNext()
        {
          return i.hasNext();
        }

        public Object next()
        {
          return last = i.next();
        }

        public void remove()
        {
          i.remove();
          write(last, null);
        }
      };
    }

    public boolean add(Object view)
    {
      if (views.contains(view))
        return false;
      write(view, key);
      return views.add(view);
    }

    private void write(Object view, Object to)
    {
      try
      {
        engine(link.peer).refer(link, view, to);
      }
      catch (RuntimeException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new EJBException(e);
      }
    }
  }

  private Link cmrField(String name)
  {
    Link link = cmrFields.get(name);
    if (link == null)
      throw new IllegalArgumentException("No cmr-field " + name + " in " + descriptor.getName());
    return link;
  }

  public boolean exists(Object primaryKey) throws Exception
  {
    return !selectKeys(" WHERE " + table.getPrimaryKey() + " = ?", Collections.singletonList(primaryKey)).isEmpty();
  }

  public Object findSingleValuedBean(InvocationContext ctx, Method finder, List args) throws Exception
  {
    Collection found = findMultiValuedBean(ctx, finder, args);
    if (found.isEmpty())
      throw new ObjectNotFoundException("No " + descriptor.getName() + " found by " + finder.getName() + args);
    if (found.size() > 1)
      throw new FinderException(finder.getName() + args + " found " + found.size() + " " + descriptor.getName() + " entities, not one");
    return found.iterator().next();
  }

  public Collection findMultiValuedBean(InvocationContext ctx, Method finder, List args) throws Exception
  {
    List<Object> params = new ArrayList<Object>();
    String where = toSQL(finder, args, params);
    List result = new ArrayList();
    for (Object key : selectKeys(where, params))
      result.add(wrappers.getWrapper(key, ctx.isLocal()));
    return result;
  }

  public Enumeration findEnumeration(InvocationContext ctx, Method finder, List args) throws Exception
  {
    return Collections.enumeration(findMultiValuedBean(ctx, finder, args));
  }

  private List<Object> selectKeys(String where, List params) throws Exception
  {
    return selectColumn(table.getPrimaryKey(), where, params);
  }

  /** The values of a column of the rows that the WHERE part selects. */
  private List<Object> selectColumn(String column, String where, List params) throws Exception
  {
    return execute(c -> {
      List<Object> values = new ArrayList<Object>();
      try (PreparedStatement ps = c.prepareStatement("SELECT " + column + " FROM " + table.getName() + where))
      {
        for (int i = 0; i < params.size(); i++)
          ps.setObject(i + 1, params.get(i));
        try (ResultSet rs = ps.executeQuery())
        {
          while (rs.next())
            values.add(rs.getObject(1));
        }
      }
      return values;
    });
  }

  /**
   * The WHERE/ORDER BY part of the finder's SQL, its parameters added in order:
   * findByPrimaryKey by the key; a finder with an EJB QL query by the query (o.field becomes
   * the column, ?n the n-th argument); findAll by nothing; findByX(v) by the field x.
   */
  private String toSQL(Method finder, List args, List<Object> params) throws FinderException
  {
    if (finder.getName().equals("findByPrimaryKey"))
    {
      params.add(args.get(0));
      return " WHERE " + table.getPrimaryKey() + " = ?";
    }
    for (Object q : descriptor.getQueries())
    {
      EntityQuery query = (EntityQuery) q;
      if (!query.matches(finder))
        continue;
      Matcher m = EJB_QL.matcher(query.getEjbQL());
      if (!m.matches())
        throw new FinderException("Unsupported EJB QL of " + finder.getName() + ": " + query.getEjbQL());
      String var = m.group(2);
      StringBuilder sql = new StringBuilder();
      if (m.group(3) != null)
        sql.append(" WHERE ").append(bind(m.group(3).replaceAll("\\b" + var + "\\.", ""), args, params));
      if (m.group(4) != null)
        sql.append(" ORDER BY ").append(m.group(4).replaceAll("\\b" + var + "\\.", ""));
      return sql.toString();
    }
    if (finder.getName().equals("findAll"))
      return "";
    String field = finder.getName().substring("findBy".length());
    field = Character.toLowerCase(field.charAt(0)) + field.substring(1);
    if (!finder.getName().startsWith("findBy") || !fields.contains(field) || args.size() != 1)
      throw new FinderException("No query for the finder " + finder.getName() + " of " + descriptor.getName());
    params.add(args.get(0));
    return " WHERE " + field + " = ?";
  }

  private static String bind(String condition, List args, List<Object> params)
  {
    Matcher m = PARAMETER.matcher(condition);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      params.add(args.get(Integer.parseInt(m.group(1)) - 1));
      m.appendReplacement(sb, "?");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  public void destroy()
  {
    synchronized (engines)
    {
      engines.remove(descriptor);
    }
  }
}
