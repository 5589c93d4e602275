/*
 * Serves the JMX console pages, building each response as one page in an HtmlGenerator. A request
 * picks an MBeanServer from its servlet path and domain parameter. Without an mbean parameter it
 * lists the names matching a pattern; with one it shows that MBean's page, first setting an
 * attribute when action is set, or shows an operation's result page when action is invoke. Any
 * failure outside the set and invoke steps becomes a ServletException, and the page is written
 * only once it is complete.
 */
package oracle.oc4j.admin.jmx.web;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

/**
 * The admin console's JMX console. At "oc4j" (and "ias") it shows the server's MBeanServer, at
 * "generic?domain=D" the MBeanServer whose default domain is D: the MBeans of a query, one MBean's
 * attribute values and operations; a writable attribute is set and an operation invoked with
 * arguments typed from their text.
 */
public class JMXConsoleServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    // GET and POST share one path, so the page links (GET) and forms (POST) are handled alike.
    doPost(req, res);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    // Must precede the first getParameter, or UTF-8 form values would be decoded with another
    // encoding.
    req.setCharacterEncoding("UTF-8");
    ServletLocalizationHelper loc = new ServletLocalizationHelper("oracle.oc4j.admin.Messages", req, res);
    String domain = req.getParameter("domain");
    // Only the path /generic chooses by domain; with no domain, findServer finds nothing and the
    // response is 404.
    MBeanServer server = "/generic".equals(req.getServletPath()) ? findServer(domain) : Oc4jMBeanServerFactory.getMBeanServer();
    if (server == null)
    {
      res.sendError(HttpServletResponse.SC_NOT_FOUND, domain);
      return;
    }
    // The relative base for links and forms, e.g. /generic with domain d gives
    // "generic?domain=d&", and /oc4j gives "oc4j?".
    String console = req.getServletPath().substring(1) + "?"
      + (domain == null ? "" : "domain=" + URLEncoder.encode(domain, StandardCharsets.UTF_8) + "&");
    HtmlGenerator gen = new HtmlGenerator(server.getDefaultDomain(), loc);
    try
    {
      String mbean = req.getParameter("mbean");
      if (mbean == null)
      {
        String pattern = req.getParameter("pattern");
        // A missing or blank pattern lists the default domain's MBeans, e.g. "d:*".
        if (pattern == null || pattern.trim().isEmpty())
          pattern = server.getDefaultDomain() + ":*";
        gen.addMBeanListPage(console, pattern, server.queryNames(new ObjectName(pattern), null));
      }
      else
      {
        ObjectName name = new ObjectName(mbean);
        MBeanInfo info = server.getMBeanInfo(name);
        String action = req.getParameter("action");
        if ("invoke".equals(action))
          invoke(server, name, info.getOperations()[Integer.parseInt(req.getParameter("operation"))], req, console, gen);
        else
        {
          String message = null;
          if ("set".equals(action))
            message = setAttribute(server, name, info, req.getParameter("attribute"), req.getParameter("value"), loc);
          gen.addMBeanPage(console, mbean, info, attributeValues(server, name, info), message);
        }
      }
    }
    catch (Exception e)
    {
      throw new ServletException(e);
    }
    res.getWriter().print(gen.getContent());
  }

  private static MBeanServer findServer(String domain)
  {
    // Searches every MBeanServer found in the JVM; the first whose default domain equals the
    // parameter wins.
    for (Iterator it = MBeanServerFactory.findMBeanServer(null).iterator(); it.hasNext(); )
    {
      MBeanServer server = (MBeanServer) it.next();
      if (server.getDefaultDomain().equals(domain))
        return server;
    }
    return null;
  }

  private static Map attributeValues(MBeanServer server, ObjectName name, MBeanInfo info)
  {
    Map values = new HashMap();
    MBeanAttributeInfo[] attributes = info.getAttributes();
    for (int i = 0; i < attributes.length; i++)
    {
      // Unreadable attributes are skipped; a failed read stores its exception as the value, so one
      // bad attribute does not stop the page.
      if (!attributes[i].isReadable())
        continue;
      try
      {
        values.put(attributes[i].getName(), server.getAttribute(name, attributes[i].getName()));
      }
      catch (Exception e)
      {
        values.put(attributes[i].getName(), e);
      }
    }
    return values;
  }

  /** Sets an attribute; gives the line that reports the outcome. */
  private static String setAttribute(MBeanServer server, ObjectName name, MBeanInfo info, String attribute, String text,
                                     ServletLocalizationHelper loc)
  {
    try
    {
      // The attribute's declared type, found by name in the MBeanInfo, drives the text conversion;
      // an unknown name, a bad value or a failed set all become an "attribute: exception" line.
      for (MBeanAttributeInfo a : info.getAttributes())
        if (a.getName().equals(attribute))
        {
          server.setAttribute(name, new Attribute(attribute, toValue(a.getType(), text)));
          return attribute + ": " + loc.getLocalizedMessage("OperationExecutedSuccessfully");
        }
      return attribute + ": " + new javax.management.AttributeNotFoundException(attribute);
    }
    catch (Exception e)
    {
      return attribute + ": " + e;
    }
  }

  private static void invoke(MBeanServer server, ObjectName name, MBeanOperationInfo operation, HttpServletRequest req,
                             String console, HtmlGenerator gen)
  {
    MBeanParameterInfo[] params = operation.getSignature();
    Object[] args = new Object[params.length];
    String[] signature = new String[params.length];
    Object result = null;
    Throwable error = null;
    try
    {
      // Argument i comes from request parameter p<i> and is converted to the declared parameter
      // type.
      for (int i = 0; i < params.length; i++)
      {
        signature[i] = params[i].getType();
        args[i] = toValue(signature[i], req.getParameter("p" + i));
      }
      result = server.invoke(name, operation.getName(), args, signature);
    }
    catch (Exception e)
    {
      // A JMException that has a cause, such as an MBeanException, is unwrapped to show the
      // operation's own exception; other exceptions are shown as thrown.
      error = e.getCause() != null && e instanceof javax.management.JMException ? e.getCause() : e;
    }
    gen.addOperationResultPage(console, name.toString(), operation.getName(), result, error);
  }

  /**
   * The value of a parameter or attribute of a simple type from its text; an empty text gives
   * null for an object type.
   */
  static Object toValue(String type, String text)
    throws Exception
  {
    // Missing text, or empty text for any type but String, gives null for a class type and is
    // rejected for a primitive: "java.lang.Integer" with "" gives null, while "int" with ""
    // throws.
    if (text == null || (text.isEmpty() && !type.equals("java.lang.String")))
    {
      if (type.indexOf('.') == -1)
        throw new IllegalArgumentException(type + ": " + text);
      return null;
    }
    switch (type)
    {
      case "java.lang.String": return text;
      // Numbers are trimmed first; unparsable text throws NumberFormatException, which is reported
      // like any other failure.
      case "int": case "java.lang.Integer": return Integer.valueOf(text.trim());
      case "long": case "java.lang.Long": return Long.valueOf(text.trim());
      case "short": case "java.lang.Short": return Short.valueOf(text.trim());
      case "byte": case "java.lang.Byte": return Byte.valueOf(text.trim());
      case "double": case "java.lang.Double": return Double.valueOf(text.trim());
      case "float": case "java.lang.Float": return Float.valueOf(text.trim());
      // Any text other than "true", in any letter case, gives false.
      case "boolean": case "java.lang.Boolean": return Boolean.valueOf(text.trim());
      // Only the first character counts, e.g. "abc" gives 'a'.
      case "char": case "java.lang.Character": return Character.valueOf(text.charAt(0));
      case "javax.management.ObjectName": return new ObjectName(text.trim());
      // A String array is split at commas, with the whitespace around each comma dropped: "a ,
      // b,c" gives {"a", "b", "c"}.
      case "[Ljava.lang.String;": return text.isEmpty() ? new String[0] : text.split("\\s*,\\s*");
      default: throw new IllegalArgumentException(type + ": " + text);
    }
  }
}
