// Stand-in for the object-relational engine behind container-managed persistence: the server's
// maker's O-R mapping product can't be had. It keeps each CMP entity in one table of a JDBC data
// source (one column per cmp-field) and runs the finders' EJB QL translated to SQL.
package com.oracle.server.ejb.persistence.engine;

import com.dorbevel.server.ejb.database.Table;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.Context;
import javax.sql.DataSource;

/**
 * The engine of one CMP entity bean over a JDBC table; each operation runs on its own
 * connection, committed at once.
 */
public class JdbcPersistenceManager implements PersistenceManager
{
  private static final Pattern EJB_QL = Pattern.compile(
    "\\s*SELECT\\s+(?:DISTINCT\\s+)?OBJECT\\s*\\(\\s*(\\w+)\\s*\\)\\s+FROM\\s+\\w+\\s+(?:AS\\s+)?(\\w+)(?:\\s+WHERE\\s+(.*?))?(?:\\s+ORDER\\s+BY\\s+(.*?))?\\s*",
    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern PARAMETER = Pattern.compile("\\?(\\d+)");

  private EntityBeanDescriptor descriptor;
  private Context naming;
  private WrapperFactory wrappers;
  private Table table;
  private List<String> fields;

  public void initialize(EntityBeanDescriptor descriptor, Context namingContext, WrapperFactory wrappers) throws Exception
  {
    this.descriptor = descriptor;
    this.naming = namingContext;
    this.wrappers = wrappers;
    this.fields = new ArrayList<String>(descriptor.getCmpFields());
    if (!fields.contains(descriptor.getPrimaryKeyField()))
      throw new InstantiationException("The primkey-field " + descriptor.getPrimaryKeyField() + " of " + descriptor.getName() + " is no cmp-field");
    this.table = new Table(descriptor.getTable(), fields, descriptor.getPrimaryKeyField());
    StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getName() + " (");
    for (String field : fields)
      ddl.append(field).append(' ').append(columnType(getter(descriptor.getEJBClass(), field).getReturnType())).append(", ");
    ddl.append("PRIMARY KEY (").append(table.getPrimaryKey()).append("))");
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(ddl.toString()))
    {
      ps.execute();
    }
    EJBCompilationMessages.infoAutoCreateTable(descriptor.getEJBPackage(), ddl.toString());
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

  /** A connection of the data source: a JDBC URL, else a DataSource in the naming context. */
  private Connection connect() throws Exception
  {
    String source = descriptor.getDataSource();
    if (source == null)
      throw new SQLException("No data-source for the entity " + descriptor.getName() + " (orion-ejb-jar.xml <entity-deployment data-source>)");
    if (source.startsWith("jdbc:"))
      return DriverManager.getConnection(source);
    return ((DataSource) naming.lookup(source)).getConnection();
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
    // each statement commits at once: nothing to prepare
  }

  public void endCall(int operation, InvocationContext ctx, Exception exception)
  {
    // each statement commits at once: nothing to finish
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
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql.toString()))
    {
      for (int i = 0; i < fields.size(); i++)
        ps.setObject(i + 1, get(bean, fields.get(i)));
      ps.executeUpdate();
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
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql))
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
  }

  public void storeBean(InvocationContext ctx) throws Exception
  {
    StringBuilder sql = new StringBuilder("UPDATE " + table.getName() + " SET ");
    for (int i = 0; i < fields.size(); i++)
      sql.append(i > 0 ? ", " : "").append(fields.get(i)).append(" = ?");
    sql.append(" WHERE ").append(table.getPrimaryKey()).append(" = ?");
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql.toString()))
    {
      for (int i = 0; i < fields.size(); i++)
        ps.setObject(i + 1, get(ctx.getBean(), fields.get(i)));
      ps.setObject(fields.size() + 1, ctx.getPrimaryKey());
      ps.executeUpdate();
    }
  }

  public void removeBean(InvocationContext ctx) throws Exception
  {
    try (Connection c = connect();
         PreparedStatement ps = c.prepareStatement("DELETE FROM " + table.getName() + " WHERE " + table.getPrimaryKey() + " = ?"))
    {
      ps.setObject(1, ctx.getPrimaryKey());
      if (ps.executeUpdate() == 0)
        throw new javax.ejb.NoSuchEntityException("No " + descriptor.getName() + " with primary key " + ctx.getPrimaryKey());
    }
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
    List<Object> keys = new ArrayList<Object>();
    try (Connection c = connect();
         PreparedStatement ps = c.prepareStatement("SELECT " + table.getPrimaryKey() + " FROM " + table.getName() + where))
    {
      for (int i = 0; i < params.size(); i++)
        ps.setObject(i + 1, params.get(i));
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          keys.add(rs.getObject(1));
      }
    }
    return keys;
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
    // connections are closed after each statement
  }
}
