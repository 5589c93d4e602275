/*
 * Builds a nested binding document for one application. It then checks that the parser answers
 * type, data source and JMS queries with slash-joined binding paths, and that it recognises a
 * nested path as present.
 */
package oracle.j2ee.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The binding tree parser answers type and resource queries with binding paths.
 */
public class JNDITreeParserTest
{
  /**
   * Places inner, which may hold further bindings, inside one binding element, so nested calls
   * give nested paths such as jdbc/pool/ds2.
   */
  private static String binding(String name, String type, String inner)
  {
    return "<jndi-binding><name>" + name + "</name><class-name>" + type + "</class-name>" + inner + "</jndi-binding>";
  }

  @Test
  public void answersQueriesWithPaths()
  {
    String ds = "javax.sql.DataSource", ctx = "javax.naming.Context", info = "<object-info>x</object-info>";
    String xml = "<root><application name=\"app1\">"
      + binding("jdbc", ctx, binding("ds", ds, info) + binding("pool", ctx, binding("ds2", ds, info)) + binding("url", "java.lang.String", info))
      + binding("jms", ctx, binding("queue", "javax.jms.Queue", info))
      + "</application></root>";
    JNDITreeParser parser = JNDITreeParserFactory.newInstance();
    assertTrue(parser.init(xml));
    // Only the two DataSource leaves match; the Context bindings jdbc and pool are not reported,
    // and the results must come in this order.
    assertEquals(Arrays.asList("jdbc/ds", "jdbc/pool/ds2"), new ArrayList(parser.queryOnType("app1", ds)));
    // The data source query must also return jdbc/url, a String binding, next to the two
    // DataSource leaves, but not jms/queue.
    assertEquals(Arrays.asList("jdbc/ds", "jdbc/pool/ds2", "jdbc/url"), new ArrayList(parser.queryDataSources("app1")));
    assertEquals(Arrays.asList("jms/queue"), new ArrayList(parser.queryJMSResources("app1")));
    assertTrue(parser.isBindingPresent("jdbc/pool/ds2"));
  }
}
