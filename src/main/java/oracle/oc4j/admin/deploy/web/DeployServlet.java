package oracle.oc4j.admin.deploy.web;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin console's "deploy" pages: each request is handled by a {@link RequestHandler}. A
 * request that names no charset has its parameters read as ISO-8859-1, the servlet default, whose
 * bytes RequestHandler decodes again as the UTF-8 that its pages are served in.
 */
public class DeployServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest req, HttpServletResponse res)
    throws IOException
  {
    doPost(req, res);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse res)
    throws IOException
  {
    if (req.getCharacterEncoding() == null)
      req.setCharacterEncoding("ISO-8859-1");
    new RequestHandler(req, res).handleRequest();
  }
}
